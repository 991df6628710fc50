/*
 * Sends a WeChat Pay request built from prepay data, for either the ucoin flow or the mall flow.
 * Each request method first checks that WeChat is installed and that the prepay data is non-null;
 * if either check fails it shows a toast and returns. It then sets the static NOTIFY_URL for its
 * flow, copies the prepay fields into the reused req, records the pay type on BasePayManage and
 * calls payApi.sendReq.
 */
package com.eltalin.xys.manage;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.eltalin.xys.entry.WeixinPrePay;
import com.eltalin.xys.module.global.bean.Keys;
import com.eltalin.xys.util.AppUtil;
import com.eltalin.xys.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.Log;

/**
 * 微信支付
 */
public class WXpayManage {
    public final static String WX_PAY_UCOIN_URL = "http://api.app.example/interface/notify_url_wx.php";
    public final static String WX_PAY_MALL_URL = "http://www.app.example/notify_url_wx.php";
    /**
     * Static and overwritten by each request with the URL for its flow, so it holds the value from
     * whichever request ran last across all instances.
     */
    public static String NOTIFY_URL;
    /**
     * One PayReq per instance, reused; each request overwrites every field it sets.
     */
    private PayReq req = new PayReq();
    private IWXAPI payApi;
    private WeixinPrePay mWeixinPrePay;

    public WXpayManage(Context context) {
        // Created with a null app id, then registered with wx_app_id from Keys; each request
        // registers it again before sending.
        payApi = WXAPIFactory.createWXAPI(context, null);
        payApi.registerApp(Keys.getValueByKeys(Keys.KeysEnum.wx_app_id));
    }

    public void requestPayUcoin(Context context, WeixinPrePay weinxinPrePay) {
        if (!AppUtil.isWeixinAvilible(context)) {
            ToastUtil.showToast("请先安装微信客户端");
            return;
        }
        if (weinxinPrePay == null) {
            ToastUtil.showToast("获取预支付信息失败");
            return;
        }

        NOTIFY_URL = WX_PAY_UCOIN_URL;
        mWeixinPrePay = weinxinPrePay;

        // pay
        payApi.registerApp(Keys.getValueByKeys(Keys.KeysEnum.wx_app_id));
        // The prepay's expand value becomes packageValue; every other field maps to the field of
        // the same name.
        req.appId = mWeixinPrePay.getAppid();
        req.partnerId = mWeixinPrePay.getPartnerid();
        req.prepayId = mWeixinPrePay.getPrepayid();
        Log.e("WXpayManage", "mWeixinPrePay.getExpand()=======" + mWeixinPrePay.getExpand());
        req.packageValue = mWeixinPrePay.getExpand();
        req.nonceStr = mWeixinPrePay.getNoncestr();
        req.sign = mWeixinPrePay.getSign();
        req.timeStamp = mWeixinPrePay.getTimestamp();
        // The pay type is recorded before sendReq, so it is already set when the request goes to
        // WeChat.
        BasePayManage.getInstance().setPayType(BasePayManage.PayType.umoneypay);
        // 预支付
        payApi.sendReq(req);
    }

    /**
     * Same flow as requestPayUcoin, but with WX_PAY_MALL_URL and mallpay as the pay type, and all
     * prepay fields are logged before sending.
     */
    public void requestMallPay(Context context, WeixinPrePay weinxinPrePay) {
        if (!AppUtil.isWeixinAvilible(context)) {
            ToastUtil.showToast("请先安装微信客户端");
            return;
        }
        if (weinxinPrePay == null) {
            ToastUtil.showToast("获取预支付信息失败");
            return;
        }

        NOTIFY_URL = WX_PAY_MALL_URL;
        mWeixinPrePay = weinxinPrePay;

        Logger.e("appId = " + mWeixinPrePay.getAppid() + " partnerId = " + mWeixinPrePay.getPartnerid() + " prepayId = "
                + mWeixinPrePay.getPrepayid() + " packageValue = " + mWeixinPrePay.getExpand() + " nonceStr = "
                + mWeixinPrePay.getNoncestr() + " sign = " + mWeixinPrePay.getSign() + " timeStamp = "
                + mWeixinPrePay.getTimestamp());

        // pay
        payApi.registerApp(Keys.getValueByKeys(Keys.KeysEnum.wx_app_id));
        req.appId = mWeixinPrePay.getAppid();
        req.partnerId = mWeixinPrePay.getPartnerid();
        req.prepayId = mWeixinPrePay.getPrepayid();
        req.packageValue = mWeixinPrePay.getExpand();
        req.nonceStr = mWeixinPrePay.getNoncestr();
        req.sign = mWeixinPrePay.getSign();
        req.timeStamp = mWeixinPrePay.getTimestamp();
        BasePayManage.getInstance().setPayType(BasePayManage.PayType.mallpay);
        // 预支付
        payApi.sendReq(req);
    }
}
