/*
 * Lets the user type the verification code sent to a phone number, then logs in by that code, or
 * binds to a third-party openId when one was passed in. The resend button follows the
 * ValidNumTimerManager singleton countdown. The activity registers as its observer in onCreate and
 * drops it in onDestroy. Each tick goes through timeChanged to MyWeakReferenceHandler, which
 * rewrites the button. Server replies arrive in MyUserModelResult. On success it stores sign and
 * uid, sets RESULT_OK, and opens the next step (password, avatar/nickname or honor), or posts
 * EventBus message 510, which onEventMainThread answers by finishing.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.manage.timer.ValidNumTimerManager;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.LoginResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.PhoneCodeView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/*注册账号*/
public class LoginCheckCodeInputActivity extends BaseActivity implements View.OnClickListener, ValidNumTimerManager.TimerObserver {
    /**
     * Codes switched on in MyWeakReferenceHandler.handleMessage; timeChanged sends
     * HAND_REFRESH_BUTTON while the countdown runs and HAND_SEND_COMPLETED when it reaches zero.
     */
    static final private int HAND_SMS_SUCCEED = 2;
    static final private int HAND_REGESITER_FAILED = 3;
    static final private int HAND_REGESITER_SUCCEED = 4;
    static final private int HAND_REFRESH_BUTTON = 5;
    static final private int HAND_SEND_COMPLETED = 6;
    static final private int HAND_VOICE_CHECK_CODE_COMPLETED = 7;

    private PhoneCodeView phoneCodeView;
    /**
     * MyUserModelResult is an inner class, so every network callback for requests made through
     * mUserModel runs with access to this activity's fields and views.
     */
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    private TextView mPhoneNumText;
    private TextView mCheckCodeButton;
    private TextView mVoiceCheckCodeButton;

    private String mPhoneNum;
    /**
     * Null selects the plain requestLogin path in onClick; non-null selects requestQuickLoginBind
     * with platform.
     */
    private String mOpenId;
    /*已经发送了短信验证码*/
    private String mHaveSentMessage;
    private String mReSendMessage;
    private String mRegisterSuccess;
    private String mReceivePhone;//接收语音电话提示
    private String mVerifyCancel;//暂不验证
    private String mKnow;//知道了
    private String mInputCheckcode;//请输入验证码
    private String mWait;//等待
    private String mGetVoice;//获取语音验证码

    private String mCountryCode;//国家代码

    /**
     * Last value passed to timeChanged, read later by the handler to build the countdown label.
     */
    private int mTimeCount;

    /**
     * MyWeakReferenceHandler is a static nested class, so it carries no implicit reference to the
     * activity; its only link is the one handed to the WeakReferenceHandler constructor.
     */
    private WeakReferenceHandler<LoginCheckCodeInputActivity> mHandler = new MyWeakReferenceHandler(this);
    /**
     * Static, so it outlives this activity; it stays -1 until a successful login or bind reply
     * stores the server uid.
     */
    public static int uid = -1;

    private String mRegetMessage;
    private int platform;
    private TextView codeCheck;

    private boolean isRegister = false; // 是否注册



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_checkcode_input);
        // With no extras every field keeps its default (null strings, false, 0), and the phone
        // label would read "(+null)null".
        Intent it = getIntent();
        Bundle bundle = it.getExtras();
        if(bundle != null) {
            mPhoneNum = bundle.getString("phoneNum");
            mOpenId = bundle.getString("openId");
            isRegister = bundle.getBoolean("isRegister");
            // Only the login overload of startActivity puts "platform"; after the register
            // overload getInt yields 0.
            platform = bundle.getInt("platform");
            //区号
            mCountryCode = bundle.getString("countryCode");
        }

        //初始化控件及数据源
        initView();
        // Registered after initView so that any tick arriving through timeChanged finds
        // mCheckCodeButton already set; onDestroy must cancel this registration.
        ValidNumTimerManager.getInstance().registObserver(this);
    }

    /**
     * 初始化控件及数据源
     */
    private void initView() {
        // Loaded once here because the handler, the dialogs and the network callbacks all read
        // these strings later.
        mHaveSentMessage = this.getResources().getString(R.string.activity_login_have_sent_message);
        mReSendMessage = this.getResources().getString(R.string.activity_login_resend);
        mRegetMessage = this.getResources().getString(R.string.activity_login_reget);
        mRegisterSuccess = this.getResources().getString(R.string.activity_login_register_succuss);
        mInputCheckcode = this.getResources().getString(R.string.activity_login_input_checkcode);
        mReceivePhone = this.getResources().getString(R.string.activity_login_receive_phone);
        mVerifyCancel = this.getResources().getString(R.string.activity_login_verify_cancel);
        mKnow = this.getResources().getString(R.string.activity_login_know);
        mWait = this.getResources().getString(R.string.activity_login_wait);
        mGetVoice = this.getResources().getString(R.string.activity_login_get_voice);

        mVoiceCheckCodeButton = (TextView) findViewById(R.id.back_login_get_voice);
        mVoiceCheckCodeButton.setOnClickListener(this);
        findViewById(R.id.back_login_checkcode).setOnClickListener(this);
        phoneCodeView = (PhoneCodeView)findViewById(R.id.phone_code_view);
        codeCheck = (TextView) findViewById(R.id.login_input_check_code_check);
        codeCheck.setOnClickListener(this);
        mCheckCodeButton = (TextView) findViewById(R.id.login_check_code_input_send);
        mPhoneNumText = (TextView) findViewById(R.id.login_check_code_input_phone);
        // For example, country code "86" and phone "12345" show as "(+86)12345".
        mPhoneNumText.setText(String.format("(+%s)%s", mCountryCode, mPhoneNum));
        // Stays disabled until the listener below sees at least four characters.
        codeCheck.setEnabled(false);

        mCheckCodeButton.setOnClickListener(this);

        phoneCodeView.setOnCodeChangedListener(new PhoneCodeView.OnCodeChangedListener() {
            @Override
            public void onCodeChanged(String code) {
                // Length 3 keeps the check button disabled; length 4 or more enables it, and
                // deleting back to 3 disables it again.
                if (code.length() < 4 ) {
                    codeCheck.setEnabled(false);
                }else {
                    codeCheck.setEnabled(true);
                }
            }
        });

        /*定时器timerCount不为0 控制发送按钮状态*/
        if (ValidNumTimerManager.getInstance().getTimerCount() > 0) {
            buttonChangeTimer();
        } else {
            buttonChangeNomal(mReSendMessage);
        }
    }

    /**
     * 发送按钮置为倒计时状态（不可点击）
     */
    private void buttonChangeTimer() {
        // Only color and clickability change; the text is left as is until the next
        // HAND_REFRESH_BUTTON tick writes the seconds into it.
        mCheckCodeButton.setTextColor(this.getResources().getColor(R.color.color_global_4));
        mCheckCodeButton.setClickable(false);
        mCheckCodeButton.setFocusable(false);
    }

    /**
     * setText 控件TextView改变
     *
     * @param text 设置控件的text
     */
    private void buttonChangeNomal(String text) {
        // Reverses buttonChangeTimer and also replaces the text, so the caller picks the resend or
        // reget label.
        mCheckCodeButton.setTextColor(this.getResources().getColor(R.color.color_global_25));
        mCheckCodeButton.setText(text);
        mCheckCodeButton.setFocusable(true);
        mCheckCodeButton.setClickable(true);
    }



    /**
     * login
     *
     * @param activity 启动LoginCheckCodeInputActivity的activity
     * @param phoneNum 手机号
     * @param platform 平台
     * @param openId   openId，第三方登录返回
     */
    public static void startActivity(Activity activity, String phoneNum, int platform, String openId,String countryCode) {
        // Passing openId makes onClick use the quick-login bind request; requestCode 0 is shared
        // with the register overload.
        Intent it = new Intent(activity, LoginCheckCodeInputActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNum", phoneNum);
        bundle.putString("openId", openId);
        bundle.putInt("platform", platform);
        bundle.putString("countryCode",countryCode);
        it.putExtras(bundle);
        activity.startActivityForResult(it,0);
    }

    /**
     * register
     *
     * @param activity 启动LoginCheckCodeInputActivity的activity
     * @param phoneNum 手机号
     */
    public static void startActivity(Activity activity, String phoneNum, boolean isRegister, String countryCode) {
        // No openId or platform is stored, so mOpenId stays null and the check button uses plain
        // requestLogin.
        Intent it = new Intent(activity, LoginCheckCodeInputActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNum", phoneNum);
        bundle.putBoolean("isRegister", isRegister);
        bundle.putString("countryCode",countryCode);
        it.putExtras(bundle);
        activity.startActivityForResult(it,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog's cancel button, labelled "返回", finishes the activity; its confirm
            // button, labelled "等待", leaves the user on this screen.
            case R.id.back_login_checkcode:
                //dialog
                GlobalTextConfirmDialogFragment dialog = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
                dialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViews) {
                        textViews.get("content").setText("短信验证可能略有延误，确定返回上一页？");
                        textViews.get("cancel").setText("返回");
                        textViews.get("confirm").setText("等待");
                    }
                });
                dialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... params) {
                    }

                    @Override
                    public void cancel(String... params) {
                        LoginCheckCodeInputActivity.this.finish();
                    }
                });

                break;
            case R.id.login_input_check_code_check:
                // A blank code (after trim) only shows the prompt toast; otherwise the reply comes
                // back in requestLoginResult or requestQuickLoginBindResult.
                String mCheckCode = phoneCodeView.getText();

                if (mCheckCode.trim().isEmpty()) {
                    ToastUtil.showToast(mInputCheckcode);
                } else {
                    if (mOpenId == null) {
                        //登陆
                        mUserModel.requestLogin(mPhoneNum, mCheckCode);
                    } else {
                        //快速登陆（注册和绑定）
                        mUserModel.requestQuickLoginBind(mPhoneNum, mCheckCode, platform, mOpenId);
                    }
                }
                break;

            // Both branches send the same SMS request (type 3 with the country code); the reply is
            // handled in requestSMSResult, which starts the countdown.
            case R.id.login_check_code_input_send://短信
                if (isRegister) {
                    mUserModel.requestSMS(mPhoneNum, 3,mCountryCode);
                } else {
                    mUserModel.requestSMS(mPhoneNum, 3,mCountryCode);
                }
                break;

            // The voice-code request goes out only when the user presses the dialog's confirm
            // button; cancel does nothing.
            case R.id.back_login_get_voice://语音验证
                GlobalTextConfirmDialogFragment textConfirmDialog = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
                textConfirmDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViews) {
                        textViews.get("content").setText(mReceivePhone);
                        textViews.get("cancel").setText(mVerifyCancel);
                        textViews.get("confirm").setText(mKnow);
                    }
                });
                textConfirmDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... params) {
                        //语音验证
                        mUserModel.requestVoiceCheckCode(mPhoneNum, 3);
                    }

                    @Override
                    public void cancel(String... params) {

                    }
                });


                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer stops the singleton timer from calling timeChanged on this
        // destroyed instance.
        ValidNumTimerManager.getInstance().cancelObserver(this);
        // 统一返回结果
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void timeChanged(int time) {
        mTimeCount = time;
        if (time <= 0) {
            mHandler.sendEmptyMessage(HAND_SEND_COMPLETED);
        } else {
            mHandler.sendEmptyMessage(HAND_REFRESH_BUTTON);
        }
    }

    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Every key event goes to the code view first. If the code view does not handle it, the
        // superclass onKeyDown handles it.
        return phoneCodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEventMainThread(Message message) {
        super.onEventMainThread(message);
        switch (message.what) {
            // 510 is posted by the final branch of both login callbacks; any receiver of this
            // event finishes.
            case 510:
                finish();
                break;
        }
    }

    /**
     * 更新定时器的显示
     */
    static private class MyWeakReferenceHandler extends WeakReferenceHandler<LoginCheckCodeInputActivity> {
        public MyWeakReferenceHandler(LoginCheckCodeInputActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(LoginCheckCodeInputActivity ref, Message msg) {
            // When msg.obj is null, String.valueOf gives "null"; only the HAND_REGESITER_FAILED
            // case shows this text.
            String result = String.valueOf(msg.obj);
            switch (msg.what) {
                case HAND_REGESITER_FAILED:
                    ToastUtil.showToast(result);
                    break;
                case HAND_REGESITER_SUCCEED:
                    ToastUtil.showToast(ref.mRegisterSuccess);
                    break;
                case HAND_SMS_SUCCEED:
                    ToastUtil.showToast(ref.mHaveSentMessage);
                    // Unlike requestSMSResult, this path starts the timer without clearing it
                    // first.
                    ref.buttonChangeTimer();
                    ValidNumTimerManager.getInstance().startTimer();
                    break;
                case HAND_REFRESH_BUTTON:
                    // With mTimeCount 30 the button shows "30s" followed by the resend string.
                    ref.mCheckCodeButton.setText(ref.mTimeCount + "s" + ref.mReSendMessage);
                    break;
                case HAND_SEND_COMPLETED:
                    ref.buttonChangeNomal(ref.mRegetMessage);
                    break;
            }
        }
    }

    class MyUserModelResult extends UserModelResult {
        @Override
        public void requestSMSResult(StatusResult statusResult) {
            // A null reply is ignored; status 1 locks the button and restarts the countdown
            // (clear, then start); any other status shows the server's content as a toast.
            if (statusResult != null ){
                if (statusResult.getStatus() == 1){
                    buttonChangeTimer();
                    ValidNumTimerManager.getInstance().clearTimer();
                    ValidNumTimerManager.getInstance().startTimer();
                }else {
                    ToastUtil.showToast(statusResult.getContent());
                }
            }

        }

        @Override
        public void requestQuickLoginBindResult(LoginResult loginResult) {
            if (loginResult != null) {
                // Any status other than 1 shows the server's message, and nothing is stored.
                if (loginResult.getStatus() != 1) {
                    ToastUtil.showToast(loginResult.getContent());
                } else {
                    LoginResult.UserLoginInfo mUserLoginInfo = loginResult.getUserInfo();
                    // Here the sign is stored before the user-info null check, so it is saved even
                    // when getUserInfo returns null.
                    SystemConfigManage.getInstance().setSign(loginResult.getYouLoveSM());
                    if (mUserLoginInfo != null) {
                        // uid and RESULT_OK are set before routing, so the calling activity gets
                        // RESULT_OK whichever next screen opens.
                        uid = mUserLoginInfo.getUid();
                        LoginCheckCodeInputActivity.this.setResult(RESULT_OK);
                        // Checks run in order and the first match wins: no password leads to the
                        // password screen, even if the profile is also incomplete. A missing
                        // username, gender or avatar, or age -1, leads to avatar/nickname. A
                        // missing title leads to honor. Otherwise login is complete.
                        if (loginResult.getUserInfo().getIsHavePwd() == 0) {
                            // Each incomplete-profile branch stores the login info with the false
                            // flag and resets the user id to -1 before opening the next step.
                            UserConfigManage.getInstance().initUserLoginInfo(LoginCheckCodeInputActivity.this, mUserLoginInfo, false);
                            UserConfigManage.getInstance().setUserId(-1);
                            SetPasswrodActivity.start(LoginCheckCodeInputActivity.this, mPhoneNum, mUserLoginInfo.getUid());
                        } else if (mUserLoginInfo.getUsername() == null || "".equals(mUserLoginInfo.getUsername()) ||
                                mUserLoginInfo.getGender() == null || "".equals(mUserLoginInfo.getGender()) ||
                                mUserLoginInfo.getAge() == -1 || mUserLoginInfo.getAvatar() == null || "".equals(mUserLoginInfo.getAvatar())) {
                            UserConfigManage.getInstance().initUserLoginInfo(LoginCheckCodeInputActivity.this, mUserLoginInfo, false);
                            UserConfigManage.getInstance().setUserId(-1);
                            RegisterAvatarNicknameActivity.startActivity(LoginCheckCodeInputActivity.this);
                        } else if (mUserLoginInfo.getTitle() == null || "".equals(mUserLoginInfo.getTitle())) {
                            UserConfigManage.getInstance().initUserLoginInfo(LoginCheckCodeInputActivity.this, mUserLoginInfo, false);
                            UserConfigManage.getInstance().setUserId(-1);
                            RegistUserHonorActivity.startActivity(LoginCheckCodeInputActivity.this);
                        } else {
                            // Only a complete profile uses the two-argument initUserLoginInfo and
                            // then broadcasts 510 to close this screen.
                            UserConfigManage.getInstance().initUserLoginInfo(LoginCheckCodeInputActivity.this, mUserLoginInfo);
                            Message msg = Message.obtain();
                            msg.what = 510;
                            EventBus.getDefault().post(msg);
                        }
                    }
                }
            }
        }

        @Override
        public void requestLoginResult(LoginResult loginResult) {
            // Same routing as requestQuickLoginBindResult, except that the sign is stored only
            // when user info is present.
            if (loginResult != null) {
                if (loginResult.getStatus() != 1) {
                    ToastUtil.showToast(loginResult.getContent());
                } else {
                    LoginResult.UserLoginInfo mUserLoginInfo = loginResult.getUserInfo();
                    if (mUserLoginInfo != null) {
                        SystemConfigManage.getInstance().setSign(loginResult.getYouLoveSM());
                        uid = mUserLoginInfo.getUid();
                        LoginCheckCodeInputActivity.this.setResult(RESULT_OK);
                        if (loginResult.getUserInfo().getIsHavePwd() == 0) {
                            UserConfigManage.getInstance().initUserLoginInfo(LoginCheckCodeInputActivity.this, mUserLoginInfo, false);
                            UserConfigManage.getInstance().setUserId(-1);
                            SetPasswrodActivity.start(LoginCheckCodeInputActivity.this, mPhoneNum, mUserLoginInfo.getUid());
                        } else if (mUserLoginInfo.getUsername() == null || "".equals(mUserLoginInfo.getUsername()) ||
                                mUserLoginInfo.getGender() == null || "".equals(mUserLoginInfo.getGender()) ||
                                mUserLoginInfo.getAge() == -1 || mUserLoginInfo.getAvatar() == null || "".equals(mUserLoginInfo.getAvatar())) {
                            UserConfigManage.getInstance().initUserLoginInfo(LoginCheckCodeInputActivity.this, mUserLoginInfo, false);
                            UserConfigManage.getInstance().setUserId(-1);
                            RegisterAvatarNicknameActivity.startActivity(LoginCheckCodeInputActivity.this);
                        } else if (mUserLoginInfo.getTitle() == null || "".equals(mUserLoginInfo.getTitle())) {
                            UserConfigManage.getInstance().initUserLoginInfo(LoginCheckCodeInputActivity.this, mUserLoginInfo, false);
                            UserConfigManage.getInstance().setUserId(-1);
                            RegistUserHonorActivity.startActivity(LoginCheckCodeInputActivity.this);
                        } else {
                            UserConfigManage.getInstance().initUserLoginInfo(LoginCheckCodeInputActivity.this, mUserLoginInfo);
                            Message msg = Message.obtain();
                            msg.what = 510;
                            EventBus.getDefault().post(msg);
                        }
                    }
                }
            }


        }

        @Override
        public void requestVoiceCheckCodeResult(StatusResult loginResult) {
            if (loginResult != null) {
                // Statuses 1 and 2 both count as a sent voice code; other statuses show the server
                // content.
                if (loginResult.getStatus() == 1 || loginResult.getStatus() == 2) {
                    mVoiceCheckCodeButton.setText(mWait);
                    mVoiceCheckCodeButton.setEnabled(false);
                    // 60 * 1000 = 60,000 ms. The voice button is re-enabled one minute later on
                    // mHandler, separately from the ValidNumTimerManager countdown.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVoiceCheckCodeButton.setText(mGetVoice);
                            mVoiceCheckCodeButton.setEnabled(true);
                        }
                    }, 60 * 1000);

                    // A voice request also locks the SMS button and restarts the shared countdown,
                    // so the user cannot ask for an SMS code right after asking for a voice code.
                    buttonChangeTimer();
                    ValidNumTimerManager.getInstance().clearTimer();
                    ValidNumTimerManager.getInstance().startTimer();
                } else {
                    ToastUtil.showToast(loginResult.getContent());
                }
            }

        }


    }
}
