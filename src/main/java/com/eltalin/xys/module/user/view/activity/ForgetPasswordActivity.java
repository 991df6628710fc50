/*
 * Reset-password screen. The user types a phone number, which is reformatted with dashes as they
 * type, and requests an SMS code. On success the shared countdown timer starts, and its ticks
 * reach the send button through the weak handler. A code of at least four characters enables the
 * next step. Submitting calls requestModifyPassword, and status 1 makes the handler open
 * ModifyPasswordActivity with the returned uid and close this screen. mIsVerifiedPhone and
 * mPhoneNum carry state from the send-code step to the submit step. The timer observer is
 * registered in initView and removed in onDestroy.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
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
import com.eltalin.xys.module.global.view.dialog.GlobalTextNotifyDialogFragment;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.ModifyPasswordResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.GeneralUtil;
import com.eltalin.xys.util.ToastUtil;
import com.tencent.open.utils.Util;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 忘记密码界面
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, ValidNumTimerManager.TimerObserver {


    /**
     * Message codes posted by timeChanged and requestModifyPasswordResult and handled in
     * MyWeakReferenceHandler.
     */
    private static final int HAND_REFRESH_BUTTON = 0x05;
    private static final int HAND_SEND_COMPLETED = 0x06;
    private static final int HAND_NEXT_STEP = 0x07;

    private EditText mInputPhoneNum;
    private TextView mSendCheckCode;
    private EditText mInputPassword;
    private TextView mCompleteButton;
    /**
     * Digits-only phone number, captured each time the send-code button is tapped. The voice-code
     * and modify-password requests reuse it, so later edits to the input are not sent until send
     * is tapped again.
     */
    private String mPhoneNum;
    private TextView mVoiceCheckCode;


    /**
     * Latest remaining seconds from the timer, stored before the handler message so the handler
     * can read it.
     */
    private int mTimeCount;

    private String mSendAgain;
    private String mResend;
    private int color_8;
    private String mReceivePhone;
    private String mVerifyCancel;
    private String mKnow;

    private String mNotifyMessage;
    private String mVerifyMessage;
    /**
     * Comes from the "isLogined" extra and is passed on to ModifyPasswordActivity.
     */
    private boolean isLogined = false;
    /**
     * Reset to false on every send-code tap and set to true only when the SMS request returns
     * status 1. It gates both the complete button's click handling and its enabling in
     * CheckCodeWatcher.
     */
    private boolean mIsVerifiedPhone = false;
    /**
     * Uid from a successful modify-password response, handed to the next screen when
     * HAND_NEXT_STEP is handled.
     */
    private int mUid;
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    /**
     * Timer ticks and the modify-password success result post messages here instead of changing
     * views directly.
     */
    private WeakReferenceHandler<ForgetPasswordActivity> mHandler = new MyWeakReferenceHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        Intent intent = getIntent();
        Bundle data;
        // With no extras, isLogined keeps its false default.
        if ((data = intent.getExtras()) != null) {
            isLogined = data.getBoolean("isLogined");
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer that initView registered, so ticks from the shared timer stop
        // reaching a destroyed activity.
        ValidNumTimerManager.getInstance().cancelObserver(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Resets the send button's look each time the screen becomes visible. A countdown that is
        // still running replaces this label on its next tick.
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

        mNotifyMessage = getResources().getString(R.string.havenot_register);
        mVerifyMessage = getResources().getString(R.string.fast_verify);
        //绑定返回事件
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        TextView completeButton = (TextView) findViewById(R.id.actionbar_submit_button);
        completeButton.setText(R.string.password_modify);

        color_8 = getResources().getColor(R.color.color_global_8);
        mInputPhoneNum = (EditText) findViewById(R.id.login_input_phone);
        mInputPhoneNum.addTextChangedListener(new MyTextWatcher());
        mSendCheckCode = (TextView) findViewById(R.id.send_check_code);
        mSendCheckCode.setOnClickListener(this);
        mInputPassword = (EditText) findViewById(R.id.login_input_password);
        mInputPassword.addTextChangedListener(new CheckCodeWatcher());
        mCompleteButton = (TextView) findViewById(R.id.complete_input);
        mCompleteButton.setOnClickListener(this);
        mVoiceCheckCode = (TextView) findViewById(R.id.voice_check_code);
        mVoiceCheckCode.setOnClickListener(this);
        // The timer manager is a shared singleton, so this screen also receives ticks from a
        // countdown that was started elsewhere.
        ValidNumTimerManager.getInstance().registObserver(this);
    }

    /**
     * 字符监听器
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
            // Fewer than 4 characters always disables the button. With 4 or more, it is enabled
            // only after the phone is verified, so typing a code before the SMS succeeds leaves
            // the button as it was.
            if (s.length() < 4) {
                mCompleteButton.setEnabled(false);
            } else {
                if (mIsVerifiedPhone) {
                    mCompleteButton.setEnabled(true);
                    mCompleteButton.setText(getResources().getString(R.string.next_step));
                }
            }
        }
    }


    /**
     * 过滤输入的字符信息,修改全部手机号码信息
     */
    private class MyTextWatcher implements TextWatcher {
        /**
         * Reformats the phone input into 3-4-4 groups; for example, typing 13812345678 yields
         * 138-1234-5678. beforeTextChanged counts the dashes in the old text, onTextChanged copies
         * the new text into buffer, and afterTextChanged rebuilds the dashes.
         */
        int beforeTextLength = 0;// 改变之前输入框中的长度
        int onTextLength = 0;// 改变后输入框中的长度
        boolean isChanged = false;// 是否可以被修改
        private int location = 0;// 记录光标的位置
        private char[] tempChar;
        private StringBuffer buffer = new StringBuffer();
        int midLineNumberB = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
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
            // setText in afterTextChanged runs this watcher again. Because isChanged is already
            // true, the nested call clears it and returns, which stops the recursion. Texts of 2
            // characters or fewer, and edits that keep the length, are left alone.
            if (onTextLength == beforeTextLength || onTextLength <= 2 || isChanged) {
                isChanged = false;
                return;
            }
            isChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                location = mInputPhoneNum.getSelectionEnd();
                int index = 0;
                // Strips all existing dashes first so the groups are always rebuilt from the bare
                // digits.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == '-') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }
                index = 0;
                int midLineNumberC = 0;
                while (index < buffer.length()) {
                    // Index 8 is checked after the first dash is inserted at 3, so it falls after
                    // the 7th digit. "1381" becomes "138-1", while "138" gets no dash because
                    // index 3 is not below its length.
                    if (index == 3 || index == 8) {
                        buffer.insert(index, '-');
                        midLineNumberC++;
                    }
                    index++;
                }
                // Moves the cursor forward past newly added dashes. Typing the 4th digit turns
                // "138" into "138-1" with one new dash, so the cursor goes from 4 to 5. It never
                // moves backward when dashes disappear.
                if (midLineNumberC > midLineNumberB) {
                    location += (midLineNumberC - midLineNumberB);
                }
                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                // Keeps the cursor inside the rebuilt text so setSelection gets a valid index.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }
                mInputPhoneNum.setText(str);
                Editable etable = mInputPhoneNum.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
            }

        }

    }

    /**
     * Restores the send button to its clickable normal state with the given label. It is used when
     * the countdown reaches zero.
     */
    private void buttonChangeNomal(String string) {
        mSendCheckCode.setBackgroundResource(R.drawable.password_to_login_send);
        mSendCheckCode.setTextColor(getResources().getColor(R.color.color_global_25));
        mSendCheckCode.setText(string);
        mSendCheckCode.setFocusable(true);
        mSendCheckCode.setClickable(true);
    }

    /**
     * 设置进入这个界面的静态信息
     *
     * @param context
     */
    public static void startActivity(Activity context, boolean isLogined) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra("isLogined", isLogined);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from an activity started here is passed back to this screen's caller, and
        // this screen closes.
        if (resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_back:
                //finishiing界面
                finish();
                break;
            case R.id.send_check_code:
                // 获取验证码输入按钮
                mIsVerifiedPhone = false;
                // Removes the dashes MyTextWatcher inserted before validating and sending the
                // number.
                mPhoneNum = mInputPhoneNum.getText().toString().replaceAll("-", "");
                if (isMobile(mPhoneNum)) {
                    GeneralUtil.hideKeyBord(ForgetPasswordActivity.this, mInputPhoneNum);
                    // Shows progress on the complete button. requestSMSResult replaces this text
                    // with the server's content.
                    mCompleteButton.setText(getResources().getString(R.string.is_verifying));
                    // 发送给服务器请求
                    // 表示重置密码
                    mUserModel.requestSMS(mPhoneNum, 2);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.activity_login_illeage_phone));
                }
                break;
            case R.id.complete_input:
                // Taps before a successful SMS request are ignored silently.
                if (!mIsVerifiedPhone) {
                    return;
                }
                String verifCode = mInputPassword.getText().toString();
                if (verifCode.trim().isEmpty()) {
                    ToastUtil.showToast(getResources().getString(R.string.activity_login_input_checkcode));
                    return;
                }
                // A code that fails the numeric check is dropped without a message.
                if (!Util.isNumeric(verifCode)) {
                    return;
                }
                // 当前的手机号和如果登陆了的手机号不一样的话,就不允许修改,告诉用户必须先登陆,然后才能修改自己登陆的手机号状态
                if (UserConfigManage.getInstance().isUserLogined()) {
                    String userPhoneNum = UserConfigManage.getInstance().getPhoneNumber();
                    // The stored number is compared with the dash-free mPhoneNum.
                    if (!userPhoneNum.equals(mPhoneNum)) {
                        ToastUtil.showToast(getResources().getString(R.string.correct_phonenum));
                        return;
                    }
                }
                GeneralUtil.hideKeyBord(ForgetPasswordActivity.this, mInputPassword);
                // The server response decides the next step in requestModifyPasswordResult.
                mUserModel.requestModifyPassword(mPhoneNum, verifCode);
                break;
            case R.id.voice_check_code:
                // 收取不到验证码，语音听写
                GlobalTextConfirmDialogFragment textConfirmDialog = (GlobalTextConfirmDialogFragment)
                        BaseDialogFragment.showDialog(ForgetPasswordActivity.this, GlobalTextConfirmDialogFragment.class);
                textConfirmDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        // The keys "content", "cancel" and "confirm" must match the text views the
                        // dialog puts in the map.
                        textViewMap.get("content").setText(mReceivePhone);
                        textViewMap.get("cancel").setText(mVerifyCancel);
                        textViewMap.get("confirm").setText(mKnow);
                    }
                });
                textConfirmDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... optionalParams) {
                        mUserModel.requestVoiceCheckCode(mPhoneNum, 3);
                    }

                    @Override
                    public void cancel(String... optionalParams) {
                    }
                });
                break;
        }
    }

    @Override
    public void timeChanged(int time) {
        // The value is stored before posting so the handler shows the current second. A value of 0
        // or less ends the countdown; any other value is a tick.
        mTimeCount = time;
        if (time <= 0) {
            mHandler.sendEmptyMessage(HAND_SEND_COMPLETED);
        } else {
            mHandler.sendEmptyMessage(HAND_REFRESH_BUTTON);
        }
    }

    private boolean isMobile(String phoneNumber) {
        // Accepts exactly 11 digits starting with 1. "13812345678" matches, and the 10-digit
        // "1381234567" does not.
        Pattern p = Pattern.compile("^[1]\\d{10}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }


    /**
     * Shown when modify-password returns status -1. Confirm closes this screen and cancel does
     * nothing.
     */
    private void showDialog() {
        GlobalTextNotifyDialogFragment newFragment = (GlobalTextNotifyDialogFragment)
                BaseDialogFragment.showDialog(ForgetPasswordActivity.this,
                        GlobalTextNotifyDialogFragment.class);
        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                // The keys "notify_message" and "bottom_message" must match the text views of the
                // notify dialog.
                textViewMap.get("notify_message").setText(mNotifyMessage);
                textViewMap.get("bottom_message").setText(mVerifyMessage);
            }
        });
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            // 立即验证点击
            @Override
            public void confirm(String... optionalParams) {
                finish();
            }

            // 取消
            @Override
            public void cancel(String... optionalParams) {
            }
        });
    }


    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestSMSResult(StatusResult result) {
            if (result != null) {
                // Status 1 restarts the shared timer from scratch and marks the phone as verified;
                // any other status shows the server message. In both cases the complete button
                // shows the server content. A null result changes nothing.
                if (result.getStatus() == 1) {
                    ValidNumTimerManager.getInstance().clearTimer();
                    ValidNumTimerManager.getInstance().startTimer();
                    mIsVerifiedPhone = true;
                } else {
                    ToastUtil.showToast(result.getContent());
                }
                mCompleteButton.setText(result.getContent());
            }
        }

        @Override
        public void requestVoiceCheckCodeResult(StatusResult result) {
            if (result != null) {
                // Statuses 1 and 2 both count as accepted. The voice button is then disabled for
                // 1000*60*1 = 60000 ms and re-enabled by a delayed post on the handler.
                if (result.getStatus() == 1 || result.getStatus() == 2) {
                    // 设置60s之后恢复状态
                    mVoiceCheckCode.setText(getResources().getString(R.string.activity_login_wait));
                    mVoiceCheckCode.setEnabled(false);
                    mHandler.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 mVoiceCheckCode.setText(getResources().getString(R.string.voice_check_code));
                                                 mVoiceCheckCode.setEnabled(true);
                                             }
                                         }, 1000 * 60 * 1
                    );
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestModifyPasswordResult(ModifyPasswordResult result) {
            super.requestModifyPasswordResult(result);
            if (result != null) {
                // Status 1 moves on through the handler, -1 shows the not-registered dialog, and
                // any other status shows a toast. A null result is ignored.
                if (result.getStatus() == 1) {
                    // 跳转到修改密码的界面,进入设置新密码的界面,并且将此Activity关掉
                    mUid = result.getUid();
                    mHandler.sendEmptyMessage(HAND_NEXT_STEP);
                } else if (result.getStatus() == -1) {
                    showDialog();
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<ForgetPasswordActivity> {

        public MyWeakReferenceHandler(ForgetPasswordActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(ForgetPasswordActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_REFRESH_BUTTON:
                    ref.mSendCheckCode.setClickable(false);
                    ref.mSendCheckCode.setBackgroundResource(R.drawable.password_to_login_sent);
                    ref.mSendCheckCode.setTextColor(ref.color_8);
                    // For example, mTimeCount 45 shows "45s" followed by the resend text.
                    ref.mSendCheckCode.setText(ref.mTimeCount + "s" + ref.mResend);
                    break;
                case HAND_SEND_COMPLETED:
                    ref.buttonChangeNomal(ref.mSendAgain);
                    break;
                case HAND_NEXT_STEP:
                    // Passes the uid and isLogined on, then finishes so that Back does not return
                    // to this screen.
                    ModifyPasswordActivity.startActivity(ref, ref.mUid, ref.isLogined);
                    ref.finish();
                    break;
                default:
                    break;
            }
        }
    }
}
