/*
 * Checks the user's current phone number with a text or voice code before the change-number screen
 * is opened. The masked number arrives in the "secretPhone" extra and is only displayed; every
 * request sends the number held by UserConfigManage. A successful SMS request starts the shared
 * ValidNumTimerManager countdown and sets mIsVerifiedPhone, which gates the complete button and
 * the code watcher. Each timer tick arrives in timeChanged and becomes a handler message that
 * redraws the send button. The activity registers with the timer in initView, must unregister in
 * onDestroy, and passes a RESULT_OK from the screen it opens back to its own caller.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.manage.timer.ValidNumTimerManager;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;

/**
 * 描述 手机号码修改验证
 */
public class SecretPhoneNumActivity extends BaseActivity implements View.OnClickListener, ValidNumTimerManager.TimerObserver {

    private static final int HAND_REFRESH_BUTTON = 0x05; // 刷新倒计时按钮
    private static final int HAND_SEND_COMPLETED = 0x06; // 倒计时结束
    private TextView mSendCheckCode; // 发送验证码按钮
    private TextView mInputPhoneNum; // 手机号
    private String mSecretPhone; // 脱密手机号
    private TextView mInputPassword; // 验证码
    private TextView mCompleteButton; // 完成按钮
    private boolean mIsVerifiedPhone = false; // 手机号是否已经验证
    /**
     * Text colour for the send button during the countdown, read once in initView.
     */
    private int color_8;
    /**
     * Written by timeChanged just before each message is sent, so the handler shows the latest
     * value when it runs.
     */
    private int mTimeCount; // 验证码剩余时间
    private String mSendAgain; // 重新发送验证码
    private String mResend; // 重新获取

    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    private WeakReferenceHandler<SecretPhoneNumActivity> mHandler = new MyWeakReferenceHandler(this);
    private TextView mVoiceCheckCode; // 语音验证
    private String mReceivePhone;
    private String mVerifyCancel;
    private String mKnow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_phonenum);
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if(null != data){
            // Without extras mSecretPhone stays null.
            mSecretPhone = data.getString("secretPhone");
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView so the shared timer no longer reports to this
        // activity.
        ValidNumTimerManager.getInstance().cancelObserver(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 重置发送验证码按钮
        mSendCheckCode.setBackgroundResource(R.drawable.password_to_login_send);
        mSendCheckCode.setTextColor(getResources().getColor(R.color.color_global_9));
        mSendCheckCode.setText(getResources().getString(R.string.send_check_code));
    }

    private void initView() {
        mSendAgain = getResources().getString(R.string.send_again);
        mResend = getResources().getString(R.string.activity_login_resend);
        mReceivePhone = getResources().getString(R.string.activity_login_receive_phone);
        mVerifyCancel = getResources().getString(R.string.activity_login_verify_cancel);
        mKnow = getResources().getString(R.string.activity_login_know);
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_submit_button)).setText(R.string.change_phone_num);
        color_8 = getResources().getColor(R.color.color_global_8);
        mInputPhoneNum = (TextView) findViewById(R.id.login_input_phone);
        mInputPhoneNum.setText(mSecretPhone);
        mSendCheckCode = (TextView) findViewById(R.id.send_check_code);
        mSendCheckCode.setOnClickListener(this);
        mInputPassword = (EditText) findViewById(R.id.login_input_password);
        mInputPassword.addTextChangedListener(new CheckCodeWatcher());
        mCompleteButton = (TextView) findViewById(R.id.complete_input);
        mCompleteButton.setOnClickListener(this);
        mVoiceCheckCode = (TextView) findViewById(R.id.voice_check_code);
        mVoiceCheckCode.setOnClickListener(this);
        // Registered after all views exist, since timeChanged leads to handler code that uses
        // mSendCheckCode.
        ValidNumTimerManager.getInstance().registObserver(this);
    }

    /**
     * 恢复初始状态
     */
    private void buttonChangeNomal(String buttonText) {
        // Used when the countdown ends; it sets colour 25 and makes the button clickable again,
        // while the reset in onStart uses colour 9.
        mSendCheckCode.setBackgroundResource(R.drawable.password_to_login_send);
        mSendCheckCode.setTextColor(getResources().getColor(R.color.color_global_25));
        mSendCheckCode.setText(buttonText);
        mSendCheckCode.setFocusable(true);
        mSendCheckCode.setClickable(true);
    }

    public static void startActivity(Activity context,String secretPhone) {
        Intent intent = new Intent(context, SecretPhoneNumActivity.class);
        intent.putExtra("secretPhone",secretPhone);
        // Started for result with request code 0, so the caller's onActivityResult learns when the
        // change has finished.
        context.startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, is passed on and this screen closes, so the
        // whole flow returns to the caller in one step.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_back:
                finish();
                break;
            case R.id.send_check_code: // 获取验证码
                // Code type 3 is sent with the stored phone number, not the masked text shown on
                // screen.
                mUserModel.requestSMS(UserConfigManage.getInstance().getPhoneNumber(), 3);
                break;
            case R.id.complete_input:
                // Nothing happens until an SMS request has succeeded at least once in this
                // activity.
                if (mIsVerifiedPhone) {
                    String verifCode = mInputPassword.getText().toString();
                    // Input of only spaces counts as empty, but the untrimmed text is what gets
                    // sent.
                    if (verifCode.trim().isEmpty()) {
                        ToastUtil.showToast(getResources().getString(R.string.activity_login_input_checkcode));
                        return;
                    }
                    mUserModel.requestChangePhoneNum(UserConfigManage.getInstance().getPhoneNumber(),  verifCode, 1);
                }
                break;
            case R.id.voice_check_code: // 语音验证码
                // Dialog text is filled through the map keys content, cancel and confirm; only
                // confirm sends a request, and cancel does nothing.
                GlobalTextConfirmDialogFragment textConfirmDialog = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
                textConfirmDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        textViewMap.get("content").setText(mReceivePhone);
                        textViewMap.get("cancel").setText(mVerifyCancel);
                        textViewMap.get("confirm").setText(mKnow);
                    }
                });
                textConfirmDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... args) {
                        mUserModel.requestVoiceCheckCode(UserConfigManage.getInstance().getPhoneNumber(), 3);
                    }

                    @Override
                    public void cancel(String... args) {

                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void timeChanged(int time) {
        mTimeCount = time;
        // Zero or below ends the countdown: for example time 0 restores the button with the
        // send-again label, while time 30 shows "30s" followed by the resend text.
        if (time <= 0) {
            mHandler.sendEmptyMessage(HAND_SEND_COMPLETED);
        } else {
            mHandler.sendEmptyMessage(HAND_REFRESH_BUTTON);
        }
    }

    /**
     * 网络回调
     */
    private class MyUserModelResult extends UserModelResult {

        @Override
        public void requestSMSResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() == 1) {// 成功发送验证码
                    // The timer is cleared and then started again, so a repeat send begins a new
                    // countdown.
                    ValidNumTimerManager.getInstance().clearTimer();
                    ValidNumTimerManager.getInstance().startTimer();
                    // Set only here, after a successful send, and never set back to false.
                    mIsVerifiedPhone = true;
                }
                // The server text is shown whether or not the send worked.
                ToastUtil.showToast(result.getContent());
            }
        }

        @Override
        public void requestChangePhoneNumResult(StatusResult result) {
            super.requestChangePhoneNumResult(result);
            if (result != null) {
                if (result.getStatus() == 1) { // 验证成功

                    // On success the countdown is stopped and the next screen opened; this screen
                    // stays open until that screen returns RESULT_OK.
                    ValidNumTimerManager.getInstance().clearTimer();
                    ChangePhoneNumActivity.startActivity(SecretPhoneNumActivity.this);
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestVoiceCheckCodeResult(StatusResult result) {
            if (result != null) {
                // Status 1 or 2 both count as sent; the voice button is then disabled and
                // re-enabled 60000 ms (one minute) later by a runnable posted on the same handler.
                if (result.getStatus() == 1 || result.getStatus() == 2) {// 成功发送验证码
                    mVoiceCheckCode.setText(getResources().getString(R.string.activity_login_wait));
                    mVoiceCheckCode.setEnabled(false);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVoiceCheckCode.setText(getResources().getString(R.string.voice_check_code));
                            mVoiceCheckCode.setEnabled(true);
                        }
                    }, 60000);
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }
    }

    /**
     * Declared static, so it reaches the activity's fields only through ref.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<SecretPhoneNumActivity> {

        public MyWeakReferenceHandler(SecretPhoneNumActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(SecretPhoneNumActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_REFRESH_BUTTON: // 倒计时
                    // Each tick makes the button unclickable and, with 45 seconds left, shows
                    // "45s" followed by mResend.
                    ref.mSendCheckCode.setClickable(false);
                    ref.mSendCheckCode.setBackgroundResource(R.drawable.password_to_login_sent);
                    ref.mSendCheckCode.setTextColor(ref.color_8);
                    ref.mSendCheckCode.setText(ref.mTimeCount + "s" + ref.mResend);
                    break;
                case HAND_SEND_COMPLETED:
                    ref.buttonChangeNomal(ref.mSendAgain);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 描述 验证码信息输入监听器
     */
    private class CheckCodeWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fewer than 4 characters always disables the button; 4 or more enable it only after a
            // successful send and otherwise leave it unchanged, so typing 123 disables it and
            // typing 1234 before any send changes nothing.
            if (s.length() < 4) {
                mCompleteButton.setEnabled(false);
            } else {
                if (mIsVerifiedPhone) {
                    mCompleteButton.setEnabled(true);
                }
            }
        }
    }
}
