/*
 * Maps the WeChat pay error code in msg.arg1 to a result screen: 0 opens PayResultActivity with
 * PAY_RESULT_SUCCESS, and any other value, e.g. -1 or -2, opens it with PAY_RESULT_FAIL.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;

import com.eltalin.xys.module.mall.view.activity.PayResultActivity;

/**
 * 微信支付回调
 */

public class WeixinPayResultEvent extends BaseEvent {
    @Override
    protected void handle(Activity context, Message msg) {
        int errCode = msg.arg1;
        if (errCode == 0) {
            PayResultActivity.startActivity(context, PayResultActivity.PAY_RESULT_SUCCESS);
        } else {
            PayResultActivity.startActivity(context, PayResultActivity.PAY_RESULT_FAIL);
        }
    }

    @Override
    protected void handle(Activity context, String message) {
    }
}
