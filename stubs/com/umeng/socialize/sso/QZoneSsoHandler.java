// Stand-in for Umeng social's com.umeng.socialize.sso.QZoneSsoHandler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    /**
     * This stub ignores the activity.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(appId, appKey);
    }
}
