/*
 * Lets a user set a password for the uid passed in the extras along with a phone number. A text
 * watcher enables the complete button once at least six characters are typed. The click sends the
 * MD5 digest of the typed text with the uid through UserModel, and status 1 moves on to
 * RegisterAvatarNicknameActivity. The eye icon toggles between plain and masked display, and an
 * event whose what equals 510 closes the screen.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.ModifyPasswordResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.MD5;
import com.eltalin.xys.util.ToastUtil;

/**
 * 设置密码
 */
public class SetPasswrodActivity extends BaseActivity {

    /**
     * The annotated fields are filled by ButterKnife.bind in onCreate and must not be used before
     * it.
     */
    @BindView(R.id.login_input_password)
    EditText edtPassword;
    @BindView(R.id.login_can_not_see)
    ImageView imgCanNotSee;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    String mPhoneNumber;
    /**
     * Stays 0 if the extras bundle is missing.
     */
    int uid;
    /**
     * Tracks which display mode the toggle last applied; starts false.
     */
    boolean canSee;

    private UserModel mUserModel = new UserModel(new MyUserModelResult());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Bind must come before the watcher is added to edtPassword.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPhoneNumber  = bundle.getString("phoneNumber");
            uid = bundle.getInt("uid");
        }
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every edit: 5 characters disable the button, 6 or more enable it.
                if (s.length() >= 6) {
                    btnComplete.setEnabled(true);
                } else {
                    btnComplete.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static void start(Activity activity, String phoneNumber, int uid) {
        Intent intent = new Intent();
        intent.setClass(activity, SetPasswrodActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    @OnClick(R.id.btn_complete)
    void btnCompleteClicked() {
        // The digest of the raw, untrimmed text is sent, not the text itself.
        mUserModel.requestModifyPassword(uid, MD5.md5(edtPassword.getText().toString()));
    }

    @OnClick(R.id.actionbar_common_back)
    void onBackClicked() {
        finish();
    }

    @OnClick(R.id.login_can_not_see)
    void onCanNotSeeClick() {
        // State, icon and transformation method change together, so they stay in step.
        if (!canSee) {
            canSee = true;
            imgCanNotSee.setImageResource(R.drawable.password_to_login_see);
            edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            canSee = false;
            imgCanNotSee.setImageResource(R.drawable.password_to_login_can_not_see);
            edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void onEventMainThread(Message message) {
        super.onEventMainThread(message);
        // Only code 510 closes this screen; any other event gets just the base handling.
        if(message.what==510){
            finish();
        }
    }

    /**
     * 网络回调
     */
    class MyUserModelResult extends UserModelResult {

        /**
         * Both overloads, one per result type, toast the same success text and open the next
         * screen while this one stays open.
         */
        @Override
        public void requestModifyPasswordResult(StatusResult result) {
            if (result.getStatus() == 1) {
                ToastUtil.showToast("设置成功");
                RegisterAvatarNicknameActivity.startActivity(SetPasswrodActivity.this);
            } else {
                ToastUtil.showToast(result.getContent());
            }
        }

        @Override
        public void requestModifyPasswordResult(ModifyPasswordResult result) {
            if (result.getStatus() == 1) {
                ToastUtil.showToast("设置成功");
                Message.obtain();
                RegisterAvatarNicknameActivity.startActivity(SetPasswrodActivity.this);
            } else {
                ToastUtil.showToast(result.getContent());
            }
        }
    }
}
