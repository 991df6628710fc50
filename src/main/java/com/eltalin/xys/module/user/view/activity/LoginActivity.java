/*
 * Login screen for phone number plus password, with QQ or WeChat login through ShareSDK. Text
 * watchers pass each edit to a LoginPresenter. The presenter decides whether the login button is
 * enabled, whether the password is visible and whether a login succeeded. It reports back through
 * the LoginView callbacks, and this activity turns those into navigation. The presenter is
 * attached in onCreate and detached in onDestroy. A successful login with a complete profile posts
 * a Message with what 510 on EventBus. onEventMainThread closes this screen when that message
 * arrives.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.user.presenter.LoginPresenter;
import com.eltalin.xys.module.user.view.custom.LoginView;
import com.eltalin.xys.net.entry.LoginResult;
import com.eltalin.xys.util.GeneralUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.thirdpartlogin.ThirdPartLoginActivity;
import com.eltalin.xys.util.thirdpartlogin.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginActivity extends ThirdPartLoginActivity implements LoginView {
    public static final String USER_AGREEMENT = "http://api.vendor.example/html/app/agreements/index.html";
    @BindView(R.id.llyt_thirdpart_login)
    LinearLayout llytThirdPardLogin;
    @BindView(R.id.login_input_phone)
    EditText edtPhone;
    @BindView(R.id.tv_phone_national_code)
    TextView tvPhoneNationalCode;
    @BindView(R.id.login_input_password)
    EditText edtPwd;
    @BindView(R.id.login_can_not_see)
    ImageView imgCanNotSee;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.img_wechat)
    ImageView imWechat;
    @BindView(R.id.img_qq)
    ImageView imgQQ;
    @BindView(R.id.tv_agreement)
    TextView tvAgressment;
    @BindView(R.id.tv_fast_login)
    TextView tvFastLogin;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    LoginPresenter loginPresenter;
    private String mNotifyMessage;
    private String mVerifyMessage;
    /**
     * Dial prefix without "+", sent to the presenter together with every formatted phone number;
     * it starts as 86 and is replaced by onCountryCodeReturn.
     */
    private String mCountryCode = "86";

    @Override
    public void onEventMainThread(Message event) {
        super.onEventMainThread(event);
        switch (event.what) {
            // Code 510 is the value that onLoginSuccess posts once a full login is done.
            case 510:
                LoginActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        ShareSDK.initSDK(this);
        loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);
        init();

    }

    /**
     * Builds the screen from package identity. The third-party row and the WeChat button are
     * hidden by package name. The login button starts disabled until the presenter enables it.
     * Watchers are then attached to both input fields.
     */
    void init() {
        PackageManager manager = this.getPackageManager();// 获取包管理器
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }// 获取包信息
        String packageName = info.packageName;// 获取包名
        // The third-party login row stays only for package com.eltalin.xys. The WeChat button is
        // also kept for com.xys.xys.
        if (!packageName.equals("com.eltalin.xys")) {
            llytThirdPardLogin.setVisibility(View.GONE);
        }
        if (!packageName.equals("com.xys.xys") && !packageName.equals("com.eltalin.xys")) {
            imWechat.setVisibility(View.GONE);
            ((View) imWechat.getParent()).setVisibility(View.GONE); // the control's word goes with it
        }
        btnLogin.setEnabled(false);
        edtPhone.addTextChangedListener(new PhoneNumberChangedListener());

        edtPwd.addTextChangedListener(new PwdChangedListener());

        mNotifyMessage = getResources().getString(R.string.havenot_register);
        mVerifyMessage = getResources().getString(R.string.fast_verify);
    }

    @Override
    public boolean onLogin(String platform, HashMap<String, Object> res) {
        // The open id is read from the ShareSDK platform's stored account data and sent to the
        // presenter method for that platform name; a platform name other than QQ or WeChat is
        // ignored.
        Platform sharePlatform = ShareSDK.getPlatform(platform);
        String openId = sharePlatform.getDb().getUserId();
        if (platform.equals(QQ.NAME)) {
            loginPresenter.loginQQ(openId);
        } else if (platform.equals(Wechat.NAME)) {
            loginPresenter.loginWechat(openId);
        }
        return false;
    }

    @Override
    public boolean onRegister(final UserInfo res) {
        return false;
    }


    class PwdChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit sends the full current password to the presenter, which can then
            // recompute the login button state.
            loginPresenter.updatePassword(s.toString());
        }
    }


    /**
     * Reformats the phone field as 3-4-4 digit groups with dashes. The cursor is moved past any
     * newly inserted dash. The digits are sent to the presenter without dashes.
     */
    class PhoneNumberChangedListener implements TextWatcher {
        private char[] tempChar;
        /**
         * midLineNumberB counts the dashes present before the edit, so afterTextChanged can tell
         * how many dashes it added.
         */
        int beforeTextLength = 0, onTextLength = 0, midLineNumberB = 0;
        ;
        boolean isChanged = false;
        int location = 0;
        /**
         * Holds a copy of the text after the edit; beforeTextChanged empties it so that each edit
         * starts from the current text only.
         */
        private StringBuffer buffer = new StringBuffer();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            midLineNumberB = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == '-') {
                    midLineNumberB++;
                }
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTextLength = s.length();
            buffer.append(s.toString());
            // The flag is set only for real length changes on text longer than two characters
            // while no reformat is running. The setText call in afterTextChanged fires this
            // watcher again while the flag is still true, so that nested pass clears the flag and
            // does not reformat again.
            if (onTextLength != beforeTextLength && onTextLength > 2 && isChanged == false) {
                isChanged = true;
            } else isChanged = false;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                // Cursor position taken before setText replaces the content, then shifted to match
                // the dashes added.
                location = edtPhone.getSelectionEnd();
                int index = 0;
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == '-') {
                        buffer.deleteCharAt(index);
                    } else index++;
                }
                index = 0;
                int midLineNumberC = 0;
                while (index < buffer.length()) {
                    // Dashes go at index 3 and then index 8, counted after the first insert. For
                    // example, 13812345678 becomes 138-12345678 and then 138-1234-5678.
                    if (index == 3 || index == 8) {
                        buffer.insert(index, '-');
                        midLineNumberC += 1;
                    }
                    index++;
                }
                // Example: the field holds 138-1234 (one dash) and 5 is typed, so the cursor is at
                // 9. The rebuilt 138-1234-5 has two dashes, so the cursor moves to 10, the end of
                // the text.
                if (midLineNumberC > midLineNumberB) {
                    location += (midLineNumberC - midLineNumberB);
                }
                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                // Clamped so that Selection.setSelection always receives an index inside the new
                // text.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }
                edtPhone.setText(str);
                Editable etable = edtPhone.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
                // The presenter always receives plain digits, read back from the field after
                // setText, plus the current country code.
                loginPresenter.updatePhoneNumber(etable.toString().replace("-", ""), mCountryCode);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view so the presenter stops calling into this destroyed activity.
        loginPresenter.deattachView();
    }

    @OnClick(R.id.tv_back)
    void backPressed() {
        finish();
    }

    @OnClick(R.id.tv_phone_national_code)
    void onPhoneNationalCodeClick() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, CountryActivity.class);
        startActivityForResult(intent, 12);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCountryCodeReturn(String countryName, String countryCode) {
        // The button is disabled because the number that was typed may not suit the new country
        // until the presenter checks it again.
        btnLogin.setEnabled(false);
        // A code such as +86 is stored as 86, while the label keeps the plus, as in Name(+86).
        mCountryCode = countryCode.replace("+", "");
        tvPhoneNationalCode.setText(String.format("%s(%s)", countryName, countryCode));
    }

    @OnClick(R.id.tv_register)
    void goRegister() {
        RegisterActivity.start(LoginActivity.this);
    }

    @Override
    protected void updateEdtPhoneLimit(InputFilter[] filters) {
        // The old text is cleared before the new filters apply, so no earlier number stays in the
        // field under the new length rules.
        edtPhone.setText("");
        edtPhone.setFilters(filters);
    }

    @OnClick(R.id.login_can_not_see)
    void onCanNotSeeClick() {
        // The presenter holds the visibility state and answers through onPasswordStatusChanged.
        loginPresenter.onCanSeeClick();
    }

    @Override
    public void onPasswordStatusChanged(boolean canSee) {
        if (canSee) {
            imgCanNotSee.setImageResource(R.drawable.password_to_login_see);
            edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            imgCanNotSee.setImageResource(R.drawable.password_to_login_can_not_see);
            edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.btn_login)
    void btnLoginClick() {
        // Dashes added by the formatter are removed so the presenter gets only digits.
        loginPresenter.login(edtPhone.getText().toString().replace("-", ""), edtPwd.getText().toString());
    }

    @OnClick(R.id.tv_fast_login)
    void onFastLoginClick() {
        LoginCheckPhoneActivity.startLoginActivity(LoginActivity.this);
    }

    @OnClick(R.id.tv_forget_password)
    void onForgetPasswordClick() {
        ForgetPasswordActivity.startActivity(this, false);
    }

    @OnClick(R.id.img_qq)
    void onQQLoginClick() {
        loginQQ();
    }

    @OnClick(R.id.img_wechat)
    void onWechatClick() {
        loginWeChat();
    }

    @OnClick(R.id.tv_agreement)
    void onAgreementClick() {
        BaseWebActivity.startActivity(this, USER_AGREEMENT);
    }


    public static void startLoginActivity(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivityForResult(intent, 0);
    }

    @Override
    public void updateLoginButtonEnableStatus(boolean enable) {
        Log.d("logintag", "enable:" + enable);
        btnLogin.setEnabled(enable);
    }

    @Override
    public void showUnRegisterDialog() {
        showDialog();
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onLoginSuccess(LoginResult.UserLoginInfo userLoginInfo) {
        if (userLoginInfo != null) {
            LoginCheckCodeInputActivity.uid = userLoginInfo.getUid();
            // An incomplete profile is one with an empty username, gender or avatar, or an age of
            // -1. Such a login is stored with the false flag and user id -1, and the user goes to
            // set an avatar and nickname first.
            if (userLoginInfo.getUsername() == null || "".equals(userLoginInfo.getUsername())
                    || userLoginInfo.getGender() == null || "".equals(userLoginInfo.getGender())
                    || userLoginInfo.getAge() == -1
                    || userLoginInfo.getAvatar() == null || "".equals(userLoginInfo.getAvatar())) {
                UserConfigManage.getInstance().initUserLoginInfo(LoginActivity.this, userLoginInfo, false);
                UserConfigManage.getInstance().setUserId(-1);
                RegisterAvatarNicknameActivity.startActivity(LoginActivity.this);
            } else {
                // If the profile is complete but has no title, the login is stored the same
                // partial way and the user is sent to the honor screen.
                if(userLoginInfo.getTitle() == null || "".equals(userLoginInfo.getTitle())){
                    UserConfigManage.getInstance().initUserLoginInfo(LoginActivity.this, userLoginInfo, false);
                    UserConfigManage.getInstance().setUserId(-1);
                    RegistUserHonorActivity.startActivity(LoginActivity.this);
                }else{
                    // Only this branch stores the login without the false flag and posts the 510
                    // message that closes the login screen.
                    UserConfigManage.getInstance().initUserLoginInfo(LoginActivity.this, userLoginInfo);
                    GeneralUtil.hideKeyBord(this, edtPhone);
                    GeneralUtil.hideKeyBord(this, edtPwd);
                    Message msg = Message.obtain();
                    msg.what = 510;
                    EventBus.getDefault().post(msg);
                }
            }
        }
    }

    @Override
    public void goBindPage(int platform, String mOpenId) {
        LoginCheckPhoneActivity.startLoginActivity(this, platform, mOpenId);
    }

    @Override
    public void showNormalView() {

    }

    private void showDialog() {
        // The dialog's "confirm" button opens registration, while "cancel" closes the login screen
        // itself, not just the dialog.
        final GlobalTextConfirmDialogFragment dialogFragment = (GlobalTextConfirmDialogFragment)
                BaseDialogFragment.showDialog(LoginActivity.this, GlobalTextConfirmDialogFragment.class);
        dialogFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                textViewMap.get("content").setText("您输入的手机号码尚未注册");
                textViewMap.get("cancel").setText("取消");
                textViewMap.get("confirm").setText("去注册");
            }
        });

        dialogFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... params) {
                RegisterActivity.start(LoginActivity.this);
            }

            @Override
            public void cancel(String... params) {
                LoginActivity.this.finish();
            }
        });
    }

}
