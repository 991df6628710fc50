/*
 * Turns an Alipay payment result, passed as a string in message.obj, into a screen and a toast.
 * Only 9000 opens the success screen; any other status shows a toast and then opens the fail
 * screen.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.eltalin.xys.R;
import com.eltalin.xys.module.mall.view.activity.PayResultActivity;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.pay.PayResult;

public class AlipayResultEvent extends BaseEvent {

    @Override
    protected void handle(Activity context, String content) {

    }

    /**
     * The String overload is left empty, so all handling happens here; message.obj must be a
     * String, or the cast throws ClassCastException.
     */
    @Override
    protected void handle(Activity context, Message message) {
        PayResult payResult = new PayResult((String) message.obj);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            PayResultActivity.startActivity(context, PayResultActivity.PAY_RESULT_SUCCESS);
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            // "8000"代表支付结果还在等待确认
            if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtil.showToast(context.getResources().getString(R.string.event_pay_confirm));
            } else {
                // 其他值就可以判断为支付失败
                ToastUtil.showToast(context.getResources().getString(R.string.event_pay_fail));
            }
            // Runs for both the pending and the failed case: a status of 8000 shows the confirm
            // text and still opens the fail screen.
            PayResultActivity.startActivity(context, PayResultActivity.PAY_RESULT_FAIL);

        }
    }
}
