/*
 * Backs a registration screen. It requests an SMS code through UserModel with type 3, enables the
 * submit button from the phone number and country code, and runs QQ/WeChat quick logins. The
 * callback treats SMS statuses 1 and 2 as a sent code. A quick login with status 1 gives the user
 * info to the view, and any other status opens the bind page with the stored platform and openId.
 * Unlike LoginPresenter, success here neither stores a sign nor starts the socket login.
 */
package com.eltalin.xys.module.user.presenter;

import android.text.TextUtils;

import com.eltalin.xys.module.user.view.custom.RegisterView;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.LoginResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    private UserModel mUserModel;

    private String phoneNumber;
    private String mCountryCode;

    // 登录方式 1QQ 2微信
    private int platform;
    private String mOpenId;

    public RegisterPresenter() {
        mUserModel = new UserModel(new MyUserModelResult());
    }

    public void getCode(String phoneNumber, String mCountryCode) {
        mUserModel.requestSMS(phoneNumber, 3, mCountryCode);
    }

    public void updatePhoneNumber(String phoneNumber, String mCountryCode) {
        this.phoneNumber = phoneNumber;
        this.mCountryCode = mCountryCode;
        updateBtnLoginEnableStatus();
    }

    public void loginQQ(String mOpenId) {
        this.mOpenId = mOpenId;
        this.platform = 1;
        mUserModel.requestQuickLogin(platform, mOpenId);
    }

    public void loginWechat(String mOpenId) {
        this.mOpenId = mOpenId;
        this.platform = 2;
        mUserModel.requestQuickLogin(platform, mOpenId);
    }

    private void updateBtnLoginEnableStatus() {
        // For code "86" the number needs at least 11 characters; for any other code, any non-empty
        // number enables the button. mCountryCode must be non-null, and for non-86 codes
        // phoneNumber must be non-null too, since both are dereferenced directly.
        boolean canSubmit = mCountryCode.equals("86");
        if (canSubmit) {
            canSubmit &= !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 11;
        } else {
            canSubmit = phoneNumber.length() > 0;
        }
        baseView.updateLoginButtonEnableStatus(canSubmit);
    }

    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestSMSResult(StatusResult smsResult) {
            try {
                // Statuses 1 and 2 both count as success. Exceptions, including those from an
                // unattached view, are printed and not rethrown.
                if (1 == smsResult.getStatus() || 2 == smsResult.getStatus()) {
                    baseView.getCodeSuccess();
                } else {
                    baseView.getCodeFail(smsResult.getContent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void requestQuickLoginResult(LoginResult loginResult) {
            // A null result or a detached view drops the callback silently.
            if (loginResult != null && baseView != null) {
                if (loginResult.getStatus() == 1) {
                    baseView.onLoginSuccess(loginResult.getUserInfo());
                } else {
                    baseView.goBindPage(platform, mOpenId);
                }
            }
        }
    }
}
