/*
 * Gives each config singleton one private SharedPreferences file, opened from the application
 * context in the constructor, plus typed setConfig helpers that write one key each. Every write
 * uses apply, so the in-memory values change at once and reach disk in the background.
 */
package com.eltalin.xys.manage.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltalin.xys.module.CustomeApplication;

import java.util.Set;

/**
 * Base of the config managers: each keeps its values in one SharedPreferences file named by the
 * subclass, and writes a value through setConfig as soon as it changes.
 */
public class BaseConfigManage {

    protected SharedPreferences mSharePreference;

    /**
     * Each subclass passes its own file name, so keys of different managers never mix.
     */
    protected BaseConfigManage(String shareName) {
        mSharePreference = CustomeApplication.getContext().getSharedPreferences(shareName, Context.MODE_PRIVATE);
    }

    protected void setConfig(String key, String value) {
        mSharePreference.edit().putString(key, value).apply();
    }

    protected void setConfig(String key, boolean value) {
        mSharePreference.edit().putBoolean(key, value).apply();
    }

    protected void setConfig(String key, int value) {
        mSharePreference.edit().putInt(key, value).apply();
    }

    protected void setConfig(String key, long value) {
        mSharePreference.edit().putLong(key, value).apply();
    }

    protected void setConfig(String key, Set<String> value) {
        mSharePreference.edit().putStringSet(key, value).apply();
    }
}
