/*
 * Keeps a static registry of activities keyed by local class name, so code anywhere can finish a
 * registered activity by that name.
 */
package com.eltalin.xys.base;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：activity管理
 */
public class ActivityManager {
    public static Map<String, Activity> activityMap = new HashMap<String, Activity>();


    public static void addActivity(Activity activity) {
        // A second activity of the same class overwrites the earlier entry, so only the latest
        // instance can be finished by name.
        activityMap.put(activity.getLocalClassName(), activity);
    }

    public static void removeActivityByName(String activityName) {
        activityMap.remove(activityName);
    }

    /**
     * 按名称关闭已登记的activity
     *
     * @param name activity的LocalClassName
     */
    public static void finishActivityByName(String name) {
        if (activityMap.get(name) != null) {
            activityMap.get(name).finish();
        }
    }

}
