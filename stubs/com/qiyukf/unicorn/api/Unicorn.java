// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api.Unicorn): the service is not rebuilt; init keeps the
// options and image loader, and the notification switch is kept; openServiceActivity opens nothing and keeps the
// title and source of the last request.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    private static YSFOptions sOptions;
    private static UnicornImageLoader sImageLoader;
    private static boolean sNotification;
    private static String sServiceTitle;
    private static ConsultSource sConsultSource;

    /**
     * Ignores context, succeeding for any non-null appKey; the Qiyu SDK uses the context to start
     * itself.
     */
    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        sOptions = options;
        sImageLoader = imageLoader;
        return appKey != null;
    }

    public static void toggleNotification(boolean on) {
        sNotification = on;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        sServiceTitle = title;
        sConsultSource = source;
    }
}
