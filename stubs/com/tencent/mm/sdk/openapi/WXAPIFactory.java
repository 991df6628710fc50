// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. WeChat is not installed here: the API
// registers the app id but sends nothing, so no payment or sign-in is done (sendReq answers false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * Ignores context and checkSignature; the WeChat SDK uses checkSignature to decide whether to
     * verify WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String mAppId = appId;

            @Override
            public boolean registerApp(String id) {
                mAppId = id;
                return id != null;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
