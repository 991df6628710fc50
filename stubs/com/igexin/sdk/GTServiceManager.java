// Stand-in for the GeTui push SDK's com.igexin.sdk.GTServiceManager: holds the SDK's context, which is the app's.
package com.igexin.sdk;

import android.content.Context;

public class GTServiceManager {

    public static Context context;

    static {
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            context = null;
        }
    }
}
