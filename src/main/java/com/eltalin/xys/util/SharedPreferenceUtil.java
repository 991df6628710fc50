/*
 * Keeps one private preferences file named "APicture" and offers typed put and get helpers on it.
 * The preferences object and a single editor are created on first use and cached in static fields.
 * Every setter writes through that editor and commits synchronously. Every getter reads from the
 * cached object. The first call needs CustomeApplication to already supply a context.
 */
package com.eltalin.xys.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltalin.xys.module.CustomeApplication;

/**
 * SharedPreferenceUtil  
 *  描述:SharedPreferences xml 工具
 */
public class SharedPreferenceUtil {

    private static SharedPreferences mSharedPreferences;
    /**
     * One editor is reused by all setters, and each setter commits at once, so no pending edits
     * carry over between calls.
     */
    private static SharedPreferences.Editor mEditor;

    private static SharedPreferences getSharedPreferencesInstance() {
        if (mSharedPreferences == null) {
            mSharedPreferences = CustomeApplication.getContext().getSharedPreferences("APicture", Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    private static SharedPreferences.Editor getEditorInstance() {
        if (mEditor == null) {
            mEditor = getSharedPreferencesInstance().edit();
        }
        return mEditor;
    }

    public static void setSharedIntData(String key, int value) {
        getEditorInstance().putInt(key, value).commit();
    }

    public static int getSharedIntData(String key) {
        // Returns -1 when the key is absent, so a stored -1 reads the same as a missing key.
        return getSharedPreferencesInstance().getInt(key, -1);
    }

    public static void setSharedlongData(String key, long value) {
        getEditorInstance().putLong(key, value).commit();

    }

    public static long getSharedlongData(String key) {
        return getSharedPreferencesInstance().getLong(key, -1);

    }

    public static void setSharedFloatData(String key, float value) {
        getEditorInstance().putFloat(key, value).commit();

    }

    public static Float getSharedFloatData(String key) {
        // A missing key gives -1f, which is boxed into a Float on return.
        return getSharedPreferencesInstance().getFloat(key, -1);

    }

    public static void setSharedBooleanData(String key, boolean value) {
        getEditorInstance().putBoolean(key, value).commit();

    }

    public static Boolean getSharedBooleanData(String key, boolean defaut) {
        return getSharedPreferencesInstance().getBoolean(key, defaut);
    }

    public static void setSharedStringData(String key, String value) {
        getEditorInstance().putString(key, value).commit();
    }

    public static String getSharedStringData(String key) {
        // Returns null when the key has never been set.
        return getSharedPreferencesInstance().getString(key, null);
    }

    /**
     * 删除sharedpreferences数据
     */
    public static void deleteSharedPreferences() {
        // clear() removes every key in the "APicture" file, including keys written outside this
        // class.
        getEditorInstance().clear().commit();
    }

}
