/*
 * Shows the phone number bound to the current account. onCreate sets the title from a string
 * resource and asks VoicerModel for the binding. The callback in MyVoicerModelResult writes the
 * returned mobile into the phone view when the status is 1, and otherwise shows the server's
 * content as a toast.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.BindPhoneResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;

/**
 * 绑定手机Activity
 */
public class BindPhoneActivity extends BaseActivity {

    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    private TextView phone;// 手机号码

    private String mBindPhone;
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        mBindPhone = getResources().getString(R.string.activity_bind_phone_title);
        customCommonActionBar(mBindPhone);
        initView();
        initData();
    }

    private void initView() {
        phone = (TextView) findViewById(R.id.phone_num);
    }

    private void initData() {
        mVoicerModel.requestBindPhone();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    private class MyVoicerModelResult extends VoicerModelResult {

        @Override
        public void requestBindPhoneResult(BindPhoneResult result) {
            // The base implementation runs first; a null result then changes nothing on screen.
            super.requestBindPhoneResult(result);
            if (null != result) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mMobile = result.getMobile();
                    // mMobile keeps the same value that is shown.
                    phone.setText(mMobile);
                }
            }
        }
    }
}
