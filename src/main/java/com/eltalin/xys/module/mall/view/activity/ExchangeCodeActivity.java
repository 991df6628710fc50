/*
 * Lets the user redeem a recharge code. A text watcher turns the button pink once the input
 * reaches six characters and gray below that. Tapping the button rejects an empty or shorter code
 * with a toast and otherwise sends the code through MallModel. The callback shows a success
 * message on status 1 and the server's content on any other status, and the screen stays open in
 * both cases.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.tencent.open.utils.Util;

/**
 * 充值码
 */

public class ExchangeCodeActivity extends BaseActivity{
    private String mExchangeCode;
    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    private String mExchangeCodeUnInput;
    private String mExchangeCodeMin;
    private String mExchangeCodeFinish;
    private EditText mExchangeEdit;
    private Button mExchangeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_code);
        mExchangeCode = getResources().getString(R.string.activity_exchange_code);
        customCommonActionBar(mExchangeCode);
        initView();
    }
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ExchangeCodeActivity.class);
        context.startActivity(intent);
    }
    /**
     * 初始化当前界面控件
     */
    private void initView() {
        mExchangeCodeUnInput = getResources().getString(R.string.activity_exchange_code);
        mExchangeCodeMin = getResources().getString(R.string.activity_exchange_code_min);
        mExchangeCodeFinish = getResources().getString(R.string.activity_exchange_code_finish);
        mExchangeEdit = (EditText) findViewById(R.id.exchange_code_edittext);
        // The watcher uses mExchangeButton, which is only assigned a few lines below. This works
        // because the watcher runs on later text changes, and by then initView has set the field.
        mExchangeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six is the same minimum that the click handler checks. Example: 5 characters
                // show button_gray, and 6 or more show border_pink_click. The colour is only a
                // hint, since the button stays clickable either way.
                if (s.length() >= 6) {
                    mExchangeButton.setBackgroundResource(R.drawable.border_pink_click);
                } else {
                    mExchangeButton.setBackgroundResource(R.drawable.button_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mExchangeButton = (Button) findViewById(R.id.exchange_button);
        mExchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order. An empty code gets the un-input toast, 1 to 5
                // characters get the minimum-length toast, and only codes of 6 or more characters
                // reach requestEnvelopeCash.
                String code = mExchangeEdit.getText().toString();
                if (Util.isEmpty(code)) {
                    ToastUtil.showToast(mExchangeCodeUnInput);
                    return;
                }
                if (code.length() < 6) {
                    ToastUtil.showToast(mExchangeCodeMin);
                    return;
                }
                mMallModel.requestEnvelopeCash(code);
            }
        });
    }
    // 数据请求回调Inner Class
    private class MyMallModelResult extends MallModelResult {
        @Override
        public void requestEnvelopeCashResult(StatusResult rst) {
            // A null result is ignored. The typed code stays in the field after both success and
            // failure.
            if (null != rst) {
                if (rst.getStatus() != 1) {
                    ToastUtil.showToast(rst.getContent());
                } else {
                    ToastUtil.showToast(mExchangeCodeFinish);
                }
            }
        }
    }
}
