package com.xys.app.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps android.util.Log; debug messages can also be collected into a list enabled through
 * setDebug.
 */
public class YBLogUtil {
    private static boolean isPrint = true;
    // 是否打开debug
    private static boolean isDebug = true;
    // 默认TAG
    public static final String TAG = "";
    // 描述
    public static final String MSG = "log msg is null.";

    private static List<String> logList;

    /**
     * verbose
     *
     * @param msg log text
     */
    public static void v(String msg) {
        v(TAG, msg);
    }

    /**
     * verbose
     *
     * @param classSimpleName tag
     * @param msg             log text
     */
    public static void v(String classSimpleName, String msg) {
        print(Log.VERBOSE, classSimpleName, msg);
    }

    /**
     * debug
     *
     * @param msg log text
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    /**
     * debug
     *
     * @param classSimpleName tag
     * @param msg             log text
     */
    public static void d(String classSimpleName, String msg) {
        print(Log.DEBUG, classSimpleName, msg);
        // Every debug message, including those routed from info, is also offered to the collection
        // list.
        print(isDebug, msg);
    }

    /**
     * info
     *
     * @param msg log text
     */
    public static void i(String msg) {
        i(TAG, msg);
    }

    /**
     * info
     *
     * @param classSimpleName tag
     * @param msg             log text
     */
    public static void i(String classSimpleName, String msg) {
        print(Log.INFO, classSimpleName, msg);
    }

    /**
     * warn
     *
     * @param msg log text
     */
    public static void w(String msg) {
        w(TAG, msg);
    }

    /**
     * warn
     *
     * @param classSimpleName tag
     * @param msg             log text
     */
    public static void w(String classSimpleName, String msg) {
        print(Log.WARN, classSimpleName, msg);
    }

    /**
     * error
     *
     * @param msg log text
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * error
     *
     * @param classSimpleName tag
     * @param msg             log text
     */
    public static void e(String classSimpleName, String msg) {
        print(Log.ERROR, classSimpleName, msg);
    }

    /**
     * print
     *
     * @param level    type
     * @param tag        TAG
     * @param msg        message
     */
    private static void print(int level, String tag, String msg) {
        if (!isPrint) {
            return;
        }
        // The tag must be non-null or contains throws.
        if (!tag.contains(TAG)) {
            tag = TAG + tag;
        }
        // A null message is replaced by the fixed MSG text, always at error level.
        if (msg == null) {
            Log.e(tag, MSG);
            return;
        }
        switch (level) {
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            // Info goes through d(), so it is written at debug level and collected into logList;
            // no recursion, since d() passes DEBUG.
            case Log.INFO:
                d(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
            default:
                Log.d(tag, msg);
                break;
        }
    }

    /**
     * 将日志记录到列表
     *
     * @param key 开启debug
     * @param msg text
     */
    private static void print(boolean key, String msg) {
        // Collection needs isDebug true and an existing list; the list stays null until
        // setDebug(true).
        if (!key) {
            return;
        }
        if (logList == null) {
            return;
        }
        // The list has no size limit and is only emptied by setDebug.
        logList.add(msg);
    }

    /**
     * 设置Log信息
     *
     * @param key 开启debug
     */
    public static void setDebug(boolean key) {
        // True starts an empty list, discarding earlier entries; false drops the list so nothing
        // is collected.
        if (key) {
            if (logList == null) {
                logList = new ArrayList<String>();
            } else {
                logList.clear();
            }
        } else {
            if (logList != null) {
                logList.clear();
                logList = null;
            }

        }
        isDebug = key;
    }

    /**
     * 返回类名
     *
     * @param th 类
     * @return 类名
     */
    public static String getLogUtilsTag(Class<?> th) {
        // For a class named Foo this returns ".Foo".
        return "." + th.getSimpleName();
    }
}
