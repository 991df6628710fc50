// Stand-in for Umeng social's com.umeng.socialize.controller.UMSocialService: sharing is not rebuilt here, so a
// share is never made: postShare and openShare report it as not done (code 40000, cancelled).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

    public static final int NOT_SHARED = 40000;

    private final SocializeEntity mEntity;
    private final SocializeConfig mConfig = new SocializeConfig();
    private UMediaObject mShareMedia;

    UMSocialService(String descriptor) {
        mEntity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareMedia(UMediaObject media) {
        mShareMedia = media;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener == null) return;
        listener.onStart();
        listener.onComplete(platform, NOT_SHARED, mEntity);
    }

    /**
     * Umeng's openShare shows a panel for picking the platform, but this stub shows none and
     * reports to the listener with a null platform.
     */
    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        postShare(activity, null, listener);
    }
}
