/*
 * Lets a user set a new password, either to recover it or to change it while logged in. Two
 * password fields feed watchers that enable the complete button only when both fields hold the
 * same 6 to 20 character value. A focus listener warns about a bad length, and the eye icons
 * toggle plain display. On completion the new password is MD5-hashed and sent through UserModel.
 * The callback then closes the screen, setting RESULT_OK for the caller only when the screen was
 * opened with isLogined.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.MD5;
import com.eltalin.xys.util.ToastUtil;

/**
 * 用户的密码修改或找回
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * uid and isLogined come from the intent extras; without extras they stay 0 and false.
     */
    private int mUid = 0;
    private boolean isLogined = false;
    /**
     * When true, the matching field shows its text in plain form. Both flags start false, so the
     * first tap on an eye icon reveals the text.
     */
    private boolean isNotSee_1; // 是否看到
    private boolean isNotSee_2;
    private EditText mNewPwdText;
    private EditText mConfirmPwdText;
    private ImageView mPwdSee_1;
    private ImageView mPwdSee_2;
    private TextView mCompleteBtn;
    private UserModel mUserModel = new UserModel(new MyUserModelResult());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mUid = bundle.getInt("uid");
            isLogined = bundle.getBoolean("isLogined");
        }

        initView();

    }

    private void initView() {
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.actionbar_submit_button);
        // The actionbar_submit_button view is used here to show the page title.
        title.setText(R.string.password_modify);
        mNewPwdText = (EditText) findViewById(R.id.input_new_password);
        mConfirmPwdText = (EditText) findViewById(R.id.input_new_password_confirm);
        mNewPwdText.addTextChangedListener(new InputPasswordWatcher());
        mConfirmPwdText.addTextChangedListener(new ConfirmPasswordWatcher());
        MyFocusListener listener = new MyFocusListener();
        mNewPwdText.setOnFocusChangeListener(listener);
        mConfirmPwdText.setOnFocusChangeListener(listener);

        mCompleteBtn = (TextView) findViewById(R.id.complete_input);
        mCompleteBtn.setOnClickListener(this);
        mPwdSee_1 = (ImageView) findViewById(R.id.login_can_not_see_1);
        mPwdSee_1.setOnClickListener(this);
        mPwdSee_2 = (ImageView) findViewById(R.id.login_can_not_see_2);
        mPwdSee_2.setOnClickListener(this);
    }

    /**
     * 密码找回或者新的密码修改页面活动入口
     * @param context
     * @param uid
     * @param isLogined
     */
    public static void startActivity(Activity context, int uid, boolean isLogined) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("isLogined", isLogined);
        // Started for a result with request code 0. The caller sees RESULT_OK only after a
        // successful change when isLogined was true; otherwise it gets the default cancelled
        // result.
        context.startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_common_back:
                finish();
                break;
            case R.id.complete_input: //完成
                String newPwd = mNewPwdText.getText().toString();
                // Only the hash is sent. The confirm field is not re-read here, because the button
                // is enabled only after the watchers below found both fields equal.
                String md5_pwd = MD5.md5(newPwd);
                //忘记密码  找回密码页 uid存在
                if (!UserConfigManage.getInstance().isUserLogined()) {
                    // The branch follows the login state stored in UserConfigManage, not the
                    // isLogined extra. When logged out, the uid from the intent identifies the
                    // account; otherwise the request carries no uid.
                    mUserModel.requestModifyPassword(mUid, md5_pwd);
                } else {
                    //修改密码已登录
                    mUserModel.requestModifyPassword(md5_pwd);
                }
                break;
            case R.id.login_can_not_see_1:
                // Each tap flips the flag. HideReturnsTransformationMethod shows the characters,
                // and PasswordTransformationMethod masks them again.
                isNotSee_1 = !isNotSee_1;
                if (isNotSee_1) {
                    mPwdSee_1.setImageResource(R.drawable.password_to_login_see);
                    mNewPwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdSee_1.setImageResource(R.drawable.password_to_login_can_not_see);
                    mNewPwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.login_can_not_see_2:
                isNotSee_2 = !isNotSee_2;
                if (isNotSee_2) {
                    mPwdSee_2.setImageResource(R.drawable.password_to_login_see);
                    mConfirmPwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdSee_2.setImageResource(R.drawable.password_to_login_can_not_see);
                    mConfirmPwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }
    }

    private class MyUserModelResult extends UserModelResult {

        @Override
        public void requestModifyPasswordResult(StatusResult info) {
            // Base handling runs first. Then status 1 counts as success, any other status only
            // shows the server's content, and a null result leaves the screen open with no
            // message.
            super.requestModifyPasswordResult(info);
            if (info != null) {
                if (info.getStatus() != 1) {
                    ToastUtil.showToast(info.getContent());
                } else {
                    ToastUtil.showToast(info.getContent());
                    // RESULT_OK is set only in the logged-in case. In the recovery flow the screen
                    // still closes, but the caller gets no OK result.
                    if (isLogined) {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                }
            }
        }
    }

    private class InputPasswordWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Re-checks against the other field each time this one changes, so the button tracks
            // whichever field was edited last. For example, new "abcdef " (7 chars) and confirm
            // "abcdef" trim to equal strings, but 7 != 6 fails the length test and the button
            // stays disabled.
            String confirmPassword = mConfirmPwdText.getText().toString().trim();
            if (editable.length() >= 6 && editable.length() <= 20
                    && editable.toString().trim().equals(confirmPassword)
                    && !TextUtils.isEmpty(confirmPassword)
                    && confirmPassword.length() == editable.length()) {
                mCompleteBtn.setEnabled(true);
            } else {
                mCompleteBtn.setEnabled(false);
            }

        }
    }

    private class ConfirmPasswordWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Same check as above with the roles swapped. New "abc123" and confirm "abc123" pass
            // (6 chars, equal, non-empty), while a 5-character pair such as "abc12" fails the
            // lower bound.
            String newPassword = mNewPwdText.getText().toString().trim();
            if (editable.length() >= 6 && editable.length() <= 20
                    && editable.toString().trim().equals(newPassword)
                    && !TextUtils.isEmpty(newPassword)
                    && newPassword.length() == editable.length()) {
                mCompleteBtn.setEnabled(true);
            } else {
                mCompleteBtn.setEnabled(false);

            }
        }
    }

    private class MyFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Runs only when a field loses focus. The length is counted untrimmed, so leaving an
            // empty field (length 0) also shows the length message. The warning is only a toast;
            // it does not change the button state.
            if (!hasFocus) {
                EditText editText = (EditText) view;
                String password = editText.getText().toString();
                if (password != null && (password.length() < 6 || password.length() > 20)) {
                    ToastUtil.showToast(getResources().getString(R.string.password_len));
                }
            }
        }
    }
}
