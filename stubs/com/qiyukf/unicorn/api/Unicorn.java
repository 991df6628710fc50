// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api.Unicorn): the service is not rebuilt; init keeps the
// options and image loader, and the notification switch is kept.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    private static YSFOptions sOptions;
    private static UnicornImageLoader sImageLoader;
    private static boolean sNotification;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        sOptions = options;
        sImageLoader = imageLoader;
        return appKey != null;
    }

    public static void toggleNotification(boolean on) {
        sNotification = on;
    }
}
