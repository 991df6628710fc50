/*
 * Launches the UnionPay payment control for an order number, then turns the pay_result string it
 * returns into a PayResultActivity screen plus a result dialog. requestPayUcoin or requestMallPay
 * stores mOrderNum and records the pay flow on the BasePayManage singleton before requestPay
 * starts the control. The host activity must forward its result to onActivityResult.
 */
package com.eltalin.xys.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.eltalin.xys.module.mall.view.activity.PayResultActivity;
import com.unionpay.UPPayAssistEx;

import org.litepal.util.LogUtil;

public class UnionPayManage {
    private String mOrderNum;

    public void requestPayUcoin(Activity activity, String orderNum) {
        mOrderNum = orderNum;
        BasePayManage.getInstance().setPayType(BasePayManage.PayType.umoneypay);
        requestPay(activity);
    }

    public void requestMallPay(Activity activity, String orderNum) {
        mOrderNum = orderNum;
        BasePayManage.getInstance().setPayType(BasePayManage.PayType.mallpay);
        requestPay(activity);
    }

    /**
     * open union pay view
     */
    private void requestPay(Activity activity) {
        // Passes the mOrderNum stored by the preceding request method as the order, with the mode
        // string "00" as it stands and two null arguments.
        UPPayAssistEx.startPay(activity, null, null, mOrderNum, "00");
    }

    /**
     * requestCode and resultCode are not checked, and only a non-null data Intent is handled. A
     * cancel goes to PAY_RESULT_FAIL, the same as a failure. Any other pay_result value leaves msg
     * empty and starts no PayResultActivity, but the dialog is still shown.
     */
    public void onActivityResult(final Context context, int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String msg = "";
            /* 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消 */
            String str = data.getExtras().getString("pay_result");
            LogUtil.d("PAY_RESULT == " + str);
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
                PayResultActivity.startActivity(context, PayResultActivity.PAY_RESULT_SUCCESS);
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
                PayResultActivity.startActivity(context, PayResultActivity.PAY_RESULT_FAIL);
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
                PayResultActivity.startActivity(context, PayResultActivity.PAY_RESULT_FAIL);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.create().show();
        }
    }
}
