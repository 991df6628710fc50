// Stand-in for Umeng social's com.umeng.socialize.sso.UMQQSsoHandler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    String mTargetUrl;
    String mTitle;

    /**
     * This stub ignores the activity and keeps only the app id and key.
     */
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(appId, appKey);
    }

    public void setTargetUrl(String url) {
        mTargetUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
