/*
 * Static wrappers over android.util.Log that drop any message below one global level and apply
 * String.format only when arguments are passed.
 */
package com.telnora.core;

import android.util.Log;

public class Logger2 {

    /**
     * This is compared against the Log level constants, so setting it to Log.WARN, for example,
     * silences verbose, debug and info.
     */
    public static int minLevel = Log.VERBOSE;

    /**
     * The tag is ignored, and only the level decides.
     */
    public static boolean isLoggable(String tag, int level) {
        return minLevel <= level;
    }

    /**
     * Returns Log's result, or 0 when filtered out. With no arguments the message is logged as is,
     * so a literal % in it is never parsed as a format.
     */
    public static int verbose(String tag, String msg, Object... args) {
        return isLoggable(tag, Log.VERBOSE) ? (args.length > 0 ? Log.v(tag, String.format(msg, args)) : Log.v(tag, msg)) : 0;
    }

    public static int debug(String tag, String msg, Object... args) {
        return isLoggable(tag, Log.DEBUG) ? (args.length > 0 ? Log.d(tag, String.format(msg, args)) : Log.d(tag, msg)) : 0;
    }

    public static int info(String tag, String msg, Object... args) {
        return isLoggable(tag, Log.INFO) ? (args.length > 0 ? Log.i(tag, String.format(msg, args)) : Log.i(tag, msg)) : 0;
    }

    public static int warn(String tag, String msg, Object... args) {
        return isLoggable(tag, Log.WARN) ? (args.length > 0 ? Log.w(tag, String.format(msg, args)) : Log.w(tag, msg)) : 0;
    }

    public static int error(String tag, String msg, Object... args) {
        return isLoggable(tag, Log.ERROR) ? (args.length > 0 ? Log.e(tag, String.format(msg, args)) : Log.e(tag, msg)) : 0;
    }
}
