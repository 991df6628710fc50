/*
 * A lazily created singleton that finishes activities registered in ActivityManager.activityMap,
 * matched by class name. Matching entries are also removed from that static map, so later lookups
 * no longer see them.
 */
package com.xys.app.utils;

import android.app.Activity;

import com.eltalin.xys.base.ActivityManager;

import java.util.Iterator;
import java.util.Map;

/**
 * Closes open activities by class, over the app's registry of open activities
 * (com.eltalin.xys.base.ActivityManager).
 */
public class BaseAppExitUtils {

    private static BaseAppExitUtils mInstance;

    public static synchronized BaseAppExitUtils getInstance() {
        if (mInstance == null) {
            mInstance = new BaseAppExitUtils();
        }
        return mInstance;
    }

    /**
     * Finishes every registered activity of the class with this full name and drops it from the
     * registry.
     */
    public void removeActivity(String className) {
        // Walking with an explicit Iterator allows it.remove(). Removing through the map while
        // iterating it would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, Activity>> it = ActivityManager.activityMap.entrySet().iterator();
        while (it.hasNext()) {
            Activity activity = it.next().getValue();
            // Compares the full class name exactly, so subclasses do not match. Null entries are
            // skipped and left in the map.
            if (activity != null && activity.getClass().getName().equals(className)) {
                activity.finish();
                it.remove();
            }
        }
    }
}
