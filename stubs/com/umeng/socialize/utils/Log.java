// Stand-in for Umeng social's com.umeng.socialize.utils.Log: logs through android.util.Log.
package com.umeng.socialize.utils;

public class Log {

    public static void e(String msg) {
        android.util.Log.e("umengsocial", String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
