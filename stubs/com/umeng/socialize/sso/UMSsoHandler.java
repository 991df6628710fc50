// Stand-in for Umeng social's com.umeng.socialize.sso.UMSsoHandler: a platform's app id and key, added to the SDK.
package com.umeng.socialize.sso;

import java.util.ArrayList;
import java.util.List;

public class UMSsoHandler {

    /** The handlers added with addToSocialSDK. */
    public static final List<UMSsoHandler> ADDED = new ArrayList<UMSsoHandler>();

    public final String mAppId;
    public final String mAppKey;

    public UMSsoHandler(String appId, String appKey) {
        mAppId = appId;
        mAppKey = appKey;
    }

    public void addToSocialSDK() {
        if (!ADDED.contains(this)) ADDED.add(this);
    }
}
