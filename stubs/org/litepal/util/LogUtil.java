// Stand-in for LitePal's org.litepal.util.LogUtil: logs through android.util.Log.
package org.litepal.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LitePal";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tagName, String message) {
        Log.d(tagName, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
