/*
 * Phone sign-up screen that also offers QQ and WeChat login. Typing runs
 * PhoneNumberChangedListener, which groups the digits as 3-4-4 with hyphens and passes the bare
 * digits with the country code to RegisterPresenter. The presenter answers through the
 * RegisterView callbacks: it enables the send button, reports code results or hands back a login.
 * A login goes to the avatar and nickname page, to the honor title page, or is completed at once,
 * depending on which profile fields are empty. The presenter is attached in onCreate and detached
 * in onDestroy.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.eltalin.xys.manage.timer.ValidNumTimerManager;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.user.presenter.RegisterPresenter;
import com.eltalin.xys.module.user.view.custom.RegisterView;
import com.eltalin.xys.net.entry.LoginResult;
import com.eltalin.xys.util.GeneralUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.thirdpartlogin.ThirdPartLoginActivity;
import com.eltalin.xys.util.thirdpartlogin.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class RegisterActivity extends ThirdPartLoginActivity implements RegisterView {


    @BindView(R.id.tv_phone_national_code)
    TextView tvPhoneNationalCode;
    @BindView(R.id.login_input_phone)
    EditText edtPhone;
    @BindView(R.id.btn_send_code)
    Button btnSendCode;
    @BindView(R.id.register_thirdpard)
    LinearLayout llytThirdpart;

    RegisterPresenter registerPresenter;
    /**
     * Address of the agreement page that onAgreementClick opens.
     */
    private String URL = "http://api.appvendor.example/html/app/agreements/index.html";
    /**
     * Country code without its '+'. It is sent with every number, starts as 86 and is replaced by
     * onCountryCodeReturn.
     */
    private String mCountryCode = "86";
    String openId = null;


    /**
     * Message what 510 is posted by onLoginSuccess here and by RegistUserHonorActivity when
     * sign-in completes, so this screen closes along with them.
     */
    @Override
    public void onEventMainThread(Message msg) {
        super.onEventMainThread(msg);
        if (msg.what == 510) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // ShareSDK is initialised here, before either third-party login image can be tapped.
        ShareSDK.initSDK(this);
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String packageName = info.packageName;
        if (!packageName.equals("com.eltalin.xys"))
            llytThirdpart.setVisibility(View.GONE);
        if (!packageName.equals("com.xys.xys"))
            llytThirdpart.setVisibility(View.GONE);

        // Attached here and detached in onDestroy. Presenter callbacks made between those two
        // points reach this activity as its RegisterView.
        registerPresenter = new RegisterPresenter();
        registerPresenter.attachView(this);
        init();

    }

    @OnClick(R.id.btn_send_code)
    void onSendCodeClick() {
        // Hyphens added by the formatter are stripped, so 138-1234-5678 is sent as 13812345678.
        registerPresenter.getCode(edtPhone.getText().toString().replace("-", ""), mCountryCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerPresenter.deattachView();
    }

    @OnClick(R.id.img_qq)
    void onQQLoginClick() {
        loginQQ();
    }

    @OnClick(R.id.img_wechat)
    void onWechatClick() {
        loginWeChat();
    }

    @Override
    public boolean onLogin(final String platform, final HashMap<String, Object> res) {
        // The open id is read from ShareSDK's stored account data for the platform, not from res.
        // Platforms other than QQ and WeChat are passed over.
        Platform platform1 = ShareSDK.getPlatform(platform);
        String openId = platform1.getDb().getUserId();
        if (platform.equals(QQ.NAME)) {
            registerPresenter.loginQQ(openId);
        } else if (platform.equals(Wechat.NAME)) {
            registerPresenter.loginWechat(openId);
        }
        return false;
    }

    @Override
    public boolean onRegister(UserInfo info) {
        return false;
    }

    private void init() {
        // openId is set only when the starting intent carries that extra; otherwise it stays null.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("openId")) {
            openId = getIntent().getStringExtra("openId");
        }
        edtPhone.addTextChangedListener(new PhoneNumberChangedListener());
        // Sending stays disabled until the presenter enables it through
        // updateLoginButtonEnableStatus.
        btnSendCode.setEnabled(false);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.back_login_in)
    void backPressed() {
        finish();
    }

    @OnClick(R.id.tv_phone_national_code)
    void onPhoneNationalCodeClick() {
        Intent intent = new Intent();
        intent.setClass(this, CountryActivity.class);
        this.startActivityForResult(intent, 0x0c);
    }

    @Override
    protected void onCountryCodeReturn(String countryName, String countryCode) {
        // Changing country disables sending until the number is checked again for the new code.
        btnSendCode.setEnabled(false);
        // The label keeps the '+' while the stored code drops it: +852 is stored as 852.
        mCountryCode = countryCode.replace("+", "");
        tvPhoneNationalCode.setText(String.format("%s(%s)", countryName, countryCode));
    }

    @Override
    protected void updateEdtPhoneLimit(InputFilter[] filter) {
        // The text is cleared before the new filters apply, so a number typed for the old country
        // does not stay in the field.
        edtPhone.setText("");
        edtPhone.setFilters(filter);
    }

    @Override
    public void getCodeSuccess() {
        // The code page receives the digits without hyphens and the same country code.
        LoginCheckCodeInputActivity.startActivity(this, edtPhone.getText().toString().replace("-", ""), true, mCountryCode);
        // Clearing before starting means the resend countdown begins again for this request.
        ValidNumTimerManager.getInstance().clearTimer();
        ValidNumTimerManager.getInstance().startTimer();
    }

    @Override
    public void getCodeFail(String error) {
        ToastUtil.showToast(error);
        // The toast is shown for every error. The dialog appears only when the error text equals
        // this fixed message: confirming opens the login page, and cancelling closes this screen.
        if (error.equals("账号已存在")) {
            final GlobalTextConfirmDialogFragment dialogFragment = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
            dialogFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                @Override
                public void customDialogText(HashMap<String, TextView> textViewMap) {
                    textViewMap.get("content").setText("该账号已注册,请立即登录");
                    textViewMap.get("cancel").setText("取消");
                    textViewMap.get("confirm").setText("登录");
                }
            });
            dialogFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                @Override
                public void confirm(String... strings) {
                    LoginActivity.startLoginActivity(RegisterActivity.this);
                }

                @Override
                public void cancel(String... strings) {
                    RegisterActivity.this.finish();
                }
            });
        }


    }

    @Override
    public void updateLoginButtonEnableStatus(boolean enable) {
        btnSendCode.setEnabled(enable);
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void onLoginSuccess(LoginResult.UserLoginInfo userInfo) {

        if (userInfo != null) {
            // Stored statically so RegistUserHonorActivity can set the real user id later.
            LoginCheckCodeInputActivity.uid = userInfo.getUid();
            // profile fields: nickname, gender, age, avatar
            if (userInfo.getUsername() == null || "".equals(userInfo.getUsername())
                    || userInfo.getGender() == null || "".equals(userInfo.getGender())
                    || userInfo.getAge() == -1
                    || userInfo.getAvatar() == null || "".equals(userInfo.getAvatar())) {
                // Incomplete profile, where an age of -1 counts as missing. The login info is
                // stored with false as its third argument and the user id is set to -1 before the
                // profile page opens. The title is checked only when all four fields are filled.
                UserConfigManage.getInstance().initUserLoginInfo(this, userInfo, false);
                UserConfigManage.getInstance().setUserId(-1);
                RegisterAvatarNicknameActivity.startActivity(this);

            } else if (userInfo.getTitle() == null || "".equals(userInfo.getTitle())) {
                UserConfigManage.getInstance().initUserLoginInfo(this, userInfo, false);
                UserConfigManage.getInstance().setUserId(-1);
                RegistUserHonorActivity.startActivity(this);
            } else {
                // Everything is present: the full login info is stored, the keyboard is hidden,
                // and message 510 closes this screen through onEventMainThread.
                UserConfigManage.getInstance().initUserLoginInfo(this, userInfo);
                GeneralUtil.hideKeyBord(this, edtPhone);
                Message msg = Message.obtain();
                msg.what = 510;
                EventBus.getDefault().post(msg);
            }

        }

    }

    @Override
    public void goBindPage(int platform, String mOpenId) {
        LoginCheckPhoneActivity.startLoginActivity(this, platform, mOpenId);

    }

    @OnClick(R.id.tv_agreement)
    void onAgreementClick() {
        BaseWebActivity.startActivity(this, URL);
    }

    /**
     * Formats the phone field as groups of three, four and four digits. beforeTextChanged empties
     * buffer and counts the existing hyphens. onTextChanged copies the new text into buffer and
     * decides whether to reformat. afterTextChanged rebuilds the hyphens, moves the cursor and
     * reports the bare digits.
     */
    class PhoneNumberChangedListener implements TextWatcher {
        int beforeTextLength = 0;
        int onTextLength = 0;
        /**
         * Guards against re-entry. The setText in afterTextChanged fires this watcher again while
         * the flag is still true, so onTextChanged sets it to false, the nested afterTextChanged
         * does nothing, and formatting does not loop.
         */
        boolean isChanged = false;

        int location = 0;
        private char[] tempChar;
        private StringBuffer buffer = new StringBuffer();
        /**
         * Hyphen count before the edit. It is compared with the count after reformatting to decide
         * how far to shift the cursor.
         */
        int midLineNumberB = 0;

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
            // Reformatting needs a change in length and more than two characters. A same-length
            // replacement, or text of two or fewer characters, skips both the formatting and the
            // presenter update.
            if (onTextLength != beforeTextLength && onTextLength > 2 && !isChanged) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


            if (isChanged) {
                // Cursor position in the edited text, taken before the hyphens are rebuilt.
                location = edtPhone.getSelectionEnd();
                int index = 0;
                // Removes every hyphen. The index moves forward only when nothing was deleted, so
                // adjacent hyphens are all removed.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == '-') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                index = 0;
                int midLineNumberC = 0;
                // Inserts hyphens at positions 3 and 8 of the growing buffer: 13812345678 becomes
                // 138-12345678 and then 138-1234-5678. No hyphen is added at a position equal to
                // the length, so 138 stays 138 while 1381 becomes 138-1.
                while (index < buffer.length()) {
                    if (index == 3 || index == 8) {
                        buffer.insert(index, '-');
                        midLineNumberC++;
                    }
                    index++;
                }

                // Only added hyphens move the cursor. Typing 1 after 138 puts the cursor at 4, and
                // the new hyphen shifts it to 5. Removed hyphens do not move it back.
                if (midLineNumberC > midLineNumberB) {
                    location += (midLineNumberC - midLineNumberB);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                // Clamps the cursor into the range of the new text before setSelection uses it.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                edtPhone.setText(str);
                Editable etable = edtPhone.getText();
                Selection.setSelection(etable, location);
                isChanged = false;

                // The presenter receives digits only, with the current country code.
                registerPresenter.updatePhoneNumber(etable.toString().replace("-", ""), mCountryCode);
            }
        }
    }


}
