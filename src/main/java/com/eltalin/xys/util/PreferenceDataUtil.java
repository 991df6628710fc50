/*
 * Writes one string value under a key into the private preferences file preference_data, through
 * the application context.
 */
package com.eltalin.xys.util;

import android.content.Context;

import com.eltalin.xys.module.CustomeApplication;

/**
 * Loose values kept in the "preference_data" preferences.
 */
public class PreferenceDataUtil {

    private static final String SHARE_NAME = "preference_data";

    public static void savePreferenceData(String key, String value) {
        // apply writes to disk in the background and reports no failure. A value already under the
        // key is replaced.
        CustomeApplication.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
