// Stand-in for Umeng social's com.umeng.socialize.media.UMImage: an image to share, from a resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

    public final int mResId;
    public final String mUrl;

    public UMImage(Context context, int resId) {
        mResId = resId;
        mUrl = null;
    }

    public UMImage(Context context, String url) {
        mResId = 0;
        mUrl = url;
    }
}
