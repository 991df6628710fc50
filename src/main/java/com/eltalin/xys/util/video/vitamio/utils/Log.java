/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null"
 * instead of passing null on.
 */
package com.eltalin.xys.util.video.vitamio.utils;

/**
 * The app's log: tag and message on to android.util.Log.
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
