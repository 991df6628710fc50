// Stand-in for com.forlong401.log's LogManager (a file logger with a crash handler): logs to android.util.Log;
// the crash handler logs an uncaught exception and hands it on to the previous handler.
package com.forlong401.log.transaction.log.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class LogManager {

    private static LogManager sManager;
    private Thread.UncaughtExceptionHandler mPrevious;
    private Thread.UncaughtExceptionHandler mHandler;

    private LogManager() {
    }

    public static synchronized LogManager getManager(Context context) {
        if (sManager == null) sManager = new LogManager();
        return sManager;
    }

    public void log(String tag, String msg, int level) {
        Log.println(level, tag, String.valueOf(msg));
    }

    public synchronized void registerCrashHandler() {
        if (mHandler != null) return;
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
        mHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("CrashHandler", "uncaught in " + t.getName(), e);
                if (mPrevious != null) mPrevious.uncaughtException(t, e);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(mHandler);
    }

    public synchronized void unregisterCrashHandler() {
        if (mHandler == null) return;
        if (Thread.getDefaultUncaughtExceptionHandler() == mHandler) Thread.setDefaultUncaughtExceptionHandler(mPrevious);
        mHandler = null;
        mPrevious = null;
    }

    public void registerActivity(Activity activity) {
        Log.d("LogManager", "start " + activity.getClass().getSimpleName());
    }

    public void unregisterActivity(Activity activity) {
        Log.d("LogManager", "stop " + activity.getClass().getSimpleName());
    }
}
