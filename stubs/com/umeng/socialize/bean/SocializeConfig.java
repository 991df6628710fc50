// Stand-in for Umeng social's com.umeng.socialize.bean.SocializeConfig: the platforms and SSO handler of a controller.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    public final List<SHARE_MEDIA> mPlatforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
    public UMSsoHandler mSsoHandler;

    public void setSsoHandler(UMSsoHandler handler) {
        mSsoHandler = handler;
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
        mPlatforms.removeAll(Arrays.asList(platforms));
    }
}
