// Stand-in for Umeng social's com.umeng.socialize.weixin.controller.UMWXHandler: WeChat (or, toCircle, WeChat Moments).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    boolean mToCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(appId, appSecret);
    }

    public void setToCircle(boolean toCircle) {
        mToCircle = toCircle;
    }
}
