/*
 * Lets the user enter a coupon code and submits it through MallModel.requestEnvelopeCash. The
 * confirm button rejects an empty field with a toast; otherwise it sends the code, and the
 * response comes back to MyMallModelResult. A failure shows the server's message and keeps the
 * page open for another try. A success posts HAND_INPUT_COUPON, so the handler shows the success
 * text and closes the page.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;

/**
 * - 描述：输入优惠卷页面
 */
public class InputCouponCodeActivity extends BaseActivity {

    private EditText inputCodeEdit;

    private MallModel mallModel = new MallModel(new MyMallModelResult());
    private static final int HAND_INPUT_COUPON = 1;
    private String mUnInputCode;
    private String mInputCouponSuccess;
    private WeakReferenceHandler<InputCouponCodeActivity> mHandler = new MyWeakReferenceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_input);
        // Both messages are loaded once here so that the click listener and the handler can use
        // them later.
        mUnInputCode = getResources().getString(R.string.activity_code_uninput);
        mInputCouponSuccess =
                getResources().getString(R.string.activity_input_coupon_success);
        inputCodeEdit = (EditText) findViewById(R.id.input_coupon_code);
        // Cancel closes the page without sending anything.
        findViewById(R.id.dialog_coupon_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                getSystemService(Context.INPUT_METHOD_SERVICE);
            }
        });

        findViewById(R.id.dialog_coupon_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputCode = inputCodeEdit.getText().toString();
                // Only an empty string is rejected; text made only of spaces passes this check and
                // is sent as typed.
                if (!TextUtils.isEmpty(inputCode)) {
                    requestEnvelopeCash(inputCode);
                } else {
                    ToastUtil.showToast(mUnInputCode);
                }

            }
        });
    }

    private void requestEnvelopeCash(String inputCode) {
        mallModel.requestEnvelopeCash(inputCode);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, InputCouponCodeActivity.class);
        context.startActivity(intent);
    }

    private class MyMallModelResult extends MallModelResult {

        @Override
        public void requestEnvelopeCashResult(StatusResult result) {
            super.requestEnvelopeCashResult(result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mHandler.sendEmptyMessage(HAND_INPUT_COUPON);
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<InputCouponCodeActivity> {

        public MyWeakReferenceHandler(InputCouponCodeActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(InputCouponCodeActivity ref, Message msg) {
            switch (msg.what) {
                // The page closes only here, after a confirmed success, and the success toast is
                // shown first.
                case HAND_INPUT_COUPON:
                    ToastUtil.showToast(ref.mInputCouponSuccess);
                    ref.finish();
                    break;
            }
        }
    }
}
