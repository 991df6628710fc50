/*
 * Collects a phone number and country code, asks UserModel to send a verification SMS, and on
 * success opens LoginCheckCodeInputActivity with the number, platform, openId and code.
 * MyTextWatcher reformats typed digits into dashed 3-4-4 groups and enables the send button only
 * once the input is long enough; onClick strips the dashes again before it validates. Server
 * replies come back through MyUserModelResult. Any RESULT_OK from a later screen, except the
 * country picker's request 12, is passed up to the caller before this activity finishes. An openId
 * in the start extras switches the screen into a binding variant.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.CountryCodeActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.manage.timer.ValidNumTimerManager;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.LoginResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.GeneralUtil;
import com.eltalin.xys.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginCheckPhoneActivity extends CountryCodeActivity implements View.OnClickListener {
    private static final int HAND_CHANGE_TO_BIND_PAGE = 1;
    private EditText inputPhone;
    private Button getCheckcode;
    private String mPhoneNum;
    /**
     * Non-null means binding mode: initView changes the title, the first back press clears this
     * field instead of finishing, and the value is forwarded to the code input screen.
     */
    private String mOpenId;
    private int platform;
    private String mChargeGiveUp;
    private String mContact;
    private String mFastContact;
    public static String mFlymeToken;
    /**
     * Holds digits only, without '+'; the value 86 selects the 11-digit check in onClick and the
     * 13-character length rule in MyTextWatcher.
     */
    private String mCountryCode = "86";
    /**
     * Built with the field initialisers, so SMS and login replies reach MyUserModelResult for the
     * whole life of the activity.
     */
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    private TextView tvNationalCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_in_check_phone);
        if (getIntent().getExtras() != null) {
            mOpenId = getIntent().getExtras().getString("openId");
            // Without extras, mOpenId stays null and platform stays 0.
            platform = getIntent().getExtras().getInt("platform");
        }
        initView();
    }

    public static void startLoginActivity(Activity context) {
        Intent intent = new Intent(context, LoginCheckPhoneActivity.class);
        context.startActivityForResult(intent, 0);
    }

    public static void startLoginActivity(Activity context, int platform, String openId) {
        Intent intent = new Intent(context, LoginCheckPhoneActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("platform", platform);
        context.startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_login_in:
                // In binding mode the first press only drops the openId, so a later SMS request
                // carries no openId; the next press finishes.
                if (mOpenId != null) {
                    mOpenId = null;
                } else {
                    finish();
                }
                break;
            case R.id.tv_phone_national_code:
                Intent intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                // Request code 12 marks the country picker, so that onActivityResult does not
                // forward its OK result and close this screen.
                startActivityForResult(intent, 12);
                break;
            case R.id.login_get_checkcode:
                // The field holds the watcher's dashed form, such as 138-1234-5678, so dashes are
                // removed to get 13812345678 before checking and sending.
                mPhoneNum = inputPhone.getText().toString().replaceAll("-", "");
                // Only numbers under code 86 are pattern-checked; under other codes the text is
                // sent without a format check.
                if (!isMobile(mPhoneNum) && "86".equals(mCountryCode)) {
                    ToastUtil.showToast(getResources().getString(R.string.activity_login_illeage_phone));
                    break;
                }
                GeneralUtil.hideKeyBord(this, inputPhone);
                mUserModel.requestSMS(mPhoneNum, 3,mCountryCode);
                break;
        }
    }

    private void initView() {
        mChargeGiveUp = getResources().getString(R.string.activity_charge_cancel);

        mContact = getResources().getString(R.string.activity_login_contact_service);
        mFastContact = getResources().getString(R.string.activity_login_fast_contact);

        findViewById(R.id.back_login_in).setOnClickListener(this);
        inputPhone = (EditText) findViewById(R.id.login_input_phone);
        getCheckcode = (Button) findViewById(R.id.login_get_checkcode);
        getCheckcode.setOnClickListener(this);
        // Starts disabled, and only MyTextWatcher or a country change sets its state afterwards.
        getCheckcode.setEnabled(false);

        inputPhone.addTextChangedListener(new MyTextWatcher());

        tvNationalCode = (TextView) findViewById(R.id.tv_phone_national_code);

        tvNationalCode.setOnClickListener(this);

        if (mOpenId != null) {
            ((TextView) findViewById(R.id.tv_register)).setText("绑定手机号");
        }

    }
    private boolean isMobile(String phoneNumber){
        // Matches exactly 11 digits starting with 1: 13812345678 passes, while 1381234567 (ten
        // digits) and 23812345678 fail.
        Pattern p = Pattern.compile("^[1]\\d{10}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }
    /**
     * Keeps the phone field in dashed 3-4-4 form. beforeTextChanged records the old length and
     * dash count, onTextChanged copies the new text into buffer and decides whether to reformat,
     * and afterTextChanged rewrites the field. isChanged marks a pending reformat and also
     * suppresses the nested callbacks caused by the watcher's own setText.
     */
    class MyTextWatcher implements TextWatcher {
        int beforeTextLength = 0;
        int onTextLength = 0;
        boolean isChanged = false;
        int location = 0;
        private char[] tempChar;
        private StringBuffer buffer = new StringBuffer();
        int midLineNumberB = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeTextLength = s.length();
            // Emptying buffer before each edit means onTextChanged appends only the new text; the
            // old dash count is kept for the cursor shift.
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
            // Skips same-length replacements, text of two characters or fewer, and the nested pass
            // triggered by setText below; skipped edits leave the button state unchanged.
            if (onTextLength == beforeTextLength || onTextLength <= 2 || isChanged) {
                isChanged = false;
                return;
            }
            isChanged = true;

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                location = inputPhone.getSelectionEnd();
                int index = 0;
                // Every dash is removed first, so digits typed or deleted next to a dash are
                // regrouped from scratch.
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
                    // Inserting at 3 and then at 8 gives 3-4-4: 13812345678 becomes 138-12345678,
                    // then 138-1234-5678. A dash is added only when a digit follows it, so 138
                    // stays 138 and 1381 becomes 138-1.
                    if (index == 3 || index == 8) {
                        buffer.insert(index, '-');
                        midLineNumberC++;
                    }
                    index++;
                }

                // The cursor moves right by each added dash; typing a fourth digit after 138
                // leaves the selection end at 4, one dash is added, and the cursor lands at 5,
                // after 138-1.
                if (midLineNumberC > midLineNumberB) {
                    location += midLineNumberC - midLineNumberB;
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);

                String str = buffer.toString();


                // The clamp keeps setSelection inside the rewritten text.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                // setText fires the watcher again; because isChanged is still true, that nested
                // pass returns early.
                inputPhone.setText(str);
                Editable etable = inputPhone.getText();

                Selection.setSelection(etable, location);
                isChanged = false;

                if(!mCountryCode.equals("86")) {
                    getCheckcode.setEnabled(str.length() > 0);
                   return;
                }

                // Under code 86, 13 characters is 11 digits plus two dashes; shorter text disables
                // the button, and longer text leaves its state as it was.
                if (str.length() < 13) {
                    getCheckcode.setEnabled(false);
                } else if (str.length() == 13){
                    getCheckcode.setEnabled(true);
                }
            }

        }
    }

    class MyUserModelResult extends UserModelResult {

        @Override
        public void requestSMSResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() == 1) {
                    // Status 1 opens the code input screen and restarts the shared countdown by
                    // clearing it and then starting it; status 2 opens the screen without touching
                    // the timer; any other status shows the reply's content as a toast.
                    LoginCheckCodeInputActivity.startActivity(LoginCheckPhoneActivity.this, mPhoneNum, platform, mOpenId,mCountryCode);
                    ValidNumTimerManager.getInstance().clearTimer();
                    ValidNumTimerManager.getInstance().startTimer();

                } else if (result.getStatus() == 2) {
                    LoginCheckCodeInputActivity.startActivity(LoginCheckPhoneActivity.this, mPhoneNum, platform, mOpenId,mCountryCode);
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestQuickLoginResult(LoginResult loginResult) {
            if (loginResult != null) {
                if (loginResult.getStatus() == 1) {
                    LoginResult.UserLoginInfo userLoginInfo = loginResult.getUserInfo();
                    if (userLoginInfo != null) {
                        // Login info is stored first; the EventBus message with what 510 is posted
                        // only after setResult and finish.
                        UserConfigManage.getInstance().initUserLoginInfo(LoginCheckPhoneActivity.this, userLoginInfo);
                        setResult(RESULT_OK);
                        finish();
                        Message msg = Message.obtain();
                        msg.what = 510;
                        EventBus.getDefault().post(msg);
                    }
                } else {
                    // A status other than 1 is handed to mHandler as HAND_CHANGE_TO_BIND_PAGE
                    // rather than handled here.
                    mHandler.sendEmptyMessage(HAND_CHANGE_TO_BIND_PAGE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result other than the country picker's is forwarded upward with its data, and
        // this screen closes.
        if (resultCode == RESULT_OK) {
            if(requestCode!=12){
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onCountryCodeReturn(String countryName, String countryCode) {
           // The send button is disabled until the watcher sees new input, and any '+' is dropped,
           // so +852 is stored as 852 and shown as Name(+852).
           getCheckcode.setEnabled(false);
           mCountryCode = countryCode.replace("+","");
           tvNationalCode.setText(String.format("%s(%s)",countryName,countryCode));
    }

    @Override
    protected void updateEdtPhoneLimit(InputFilter[] filters) {
        // The old number is cleared before the new filters apply; empty text is below the
        // watcher's threshold, so no formatting runs.
        inputPhone.setText("");
        inputPhone.setFilters(filters);
    }

    /**
     * A Handler subclass typed to this activity; handleMessage receives the activity as ref
     * together with each message.
     */
    static class MyWeakReferenceHandler extends WeakReferenceHandler<LoginCheckPhoneActivity> {

        public MyWeakReferenceHandler(LoginCheckPhoneActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(LoginCheckPhoneActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_CHANGE_TO_BIND_PAGE:
                    break;
            }
        }
    }
}
