/*
 * Collects a new phone number and an SMS code, asks UserModel to send the code and then to change
 * the number, and shows each server reply as a toast. UserModel calls back into MyUserModelResult.
 * Only a change reply with status 1 saves the number, sets RESULT_OK and closes the screen, so the
 * caller that started it for a result can refresh.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

/**
 * 更换手机号（旧号码已在SecretPhoneNumActivity验证）：输入新号码和短信验证码，成功后以RESULT_OK返回
 */
public class ChangePhoneNumActivity extends XYSBaseActivity implements View.OnClickListener {

    private EditText mInputPhone;
    private EditText mInputCode;
    /**
     * Built at field initialization with the inner result class, so replies arrive on this
     * activity's callbacks.
     */
    private UserModel mUserModel = new UserModel(new MyUserModelResult());

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, ChangePhoneNumActivity.class);
        // Request code 0; the caller gets RESULT_OK only after a successful change, and the
        // default cancelled result otherwise.
        context.startActivityForResult(intent, 0);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_phone_num;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mInputPhone = (EditText) findViewById(R.id.change_phone_input_phone);
        mInputCode = (EditText) findViewById(R.id.change_phone_input_code);
    }

    @Override
    public void initClick() {
        findViewById(R.id.change_phone_back).setOnClickListener(this);
        findViewById(R.id.change_phone_send_code).setOnClickListener(this);
        findViewById(R.id.change_phone_complete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed on every click, back included, so the value sent always matches the
        // field at the moment of the tap.
        String phone = mInputPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.change_phone_back:
                finish();
                break;
            case R.id.change_phone_send_code:
                // An empty or blank-only number stops here with a toast; no other format check is
                // made before the request.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入新的手机号");
                } else {
                    mUserModel.requestSMS(phone, 3);
                }
                break;
            case R.id.change_phone_complete:
                String code = mInputCode.getText().toString().trim();
                // Both fields must be non-empty; if either is missing, one combined toast is shown
                // and nothing is sent.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入手机号和验证码");
                } else {
                    mUserModel.requestChangePhoneNum(phone, code, 2);
                }
                break;
            default:
                break;
        }
    }

    private class MyUserModelResult extends UserModelResult {

        @Override
        public void requestSMSResult(StatusResult result) {
            if (result != null) {
                ToastUtil.showToast(result.getContent());
            }
        }

        @Override
        public void requestChangePhoneNumResult(StatusResult result) {
            // A null reply shows nothing. A non-null reply always shows its content, and only
            // status 1 also saves the trimmed number from the field.
            if (result != null) {
                ToastUtil.showToast(result.getContent());
                if (result.getStatus() == 1) {
                    UserConfigManage.getInstance().setPhoneNumber(mInputPhone.getText().toString().trim());
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }
}
