/*
 * Drives a login screen. It tracks password visibility and the typed phone number, country code
 * and password to enable the login button, and sends password or QQ/WeChat quick logins through
 * UserModel. On success both result handlers store the returned sign in SystemConfigManage, pass
 * the user info to the view and start the socket login. A failed quick login sends the view to a
 * bind page with the recorded platform and openId.
 */
package com.eltalin.xys.module.user.presenter;

import android.text.TextUtils;

import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.user.view.custom.LoginView;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.LoginResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.socket.SocketClient;
import com.eltalin.xys.util.MD5;

public class LoginPresenter extends BasePresenter<LoginView> {

    private String mCountryCode;

    private boolean isCanSee = false;

    private String phoneNumber;
    private String password;

    private UserModel mUserModel;

    private String mOpenId;
    private int platform;



    public LoginPresenter() {
        mUserModel = new UserModel(new MyUserModelResult());
    }
    

    /**
     * Flips visibility and reports the new state; a view must be attached, since baseView is used
     * without a null check.
     */
    public void onCanSeeClick() {
        isCanSee = !isCanSee;
        baseView.onPasswordStatusChanged(isCanSee);
    }

    public void updatePhoneNumber(String phoneNumber,String mCountryCode) {
        this.phoneNumber = phoneNumber;
        this.mCountryCode = mCountryCode;
        updateBtnLoginEnableStatus();
    }

    public void updatePassword(String password) {
        this.password = password;
        updateBtnLoginEnableStatus();
    }

    private void updateBtnLoginEnableStatus() {
        // The button is enabled when the number has at least 11 characters or the country code is
        // anything but "86" (null included), and the password is non-empty in either case. E.g.
        // code "86" with a 10-digit number stays disabled, while code "1" with an empty number is
        // enabled once a password is typed.
        boolean canSubmit = (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 11)
                || !"86".equals(mCountryCode);
        canSubmit &= !TextUtils.isEmpty(password) && password.length() >= 1;
        baseView.updateLoginButtonEnableStatus(canSubmit);
    }

    public void login(String phoneNumber, String password) {
        // Only the MD5 of the password is sent. The phone number is the argument as given, not the
        // field kept for button state.
        mUserModel.requestPwdLogin(phoneNumber, MD5.md5(password));
    }

    public void loginQQ(String mOpenId) {
        this.mOpenId = mOpenId;
        // platform and mOpenId are remembered so that a failed quick login can hand them to the
        // bind page.
        this.platform = 1;
        mUserModel.requestQuickLogin(platform, mOpenId);
    }

    public void loginWechat(String mOpenId) {
        this.mOpenId = mOpenId;
        this.platform = 2;
        mUserModel.requestQuickLogin(platform, mOpenId);
    }



    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestPwdLoginResult(LoginResult result) {
            super.requestPwdLoginResult(result);
            if (result != null) {
                try {
                    if (result.getStatus() == 1) {
                        SystemConfigManage.getInstance().setSign(result.getYouLoveSM());
                        baseView.onLoginSuccess(result.getUserInfo());
                        SocketClient.getInstance().login();
                    } else {
                        // Status -4 opens the unregistered-number dialog; any other non-1 status
                        // shows the server content.
                        if (result.getStatus() == -4) {
                            // 未注册手机号
                            baseView.showUnRegisterDialog();
                        } else {
                            baseView.showErrorMessage(result.getContent());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void requestQuickLoginResult(LoginResult loginResult) {
            // Unlike the password handler, this one checks for a null view, so the sign is stored
            // and the socket login runs even after the view is detached.
            if (loginResult != null) {
                if (loginResult.getStatus() == 1) {
                    if (baseView != null) {
                        baseView.onLoginSuccess(loginResult.getUserInfo());
                    }
                    SystemConfigManage.getInstance().setSign(loginResult.getYouLoveSM());
                    SocketClient.getInstance().login();
                } else {
                    if (baseView != null) {
                        baseView.goBindPage(platform, mOpenId);
                    }
                }
            }
        }
    }
}
