/*
 * Reads the ANDROID_ID setting through the content resolver.
 */
package com.eltalin.xys.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id the analytics identify this install by.
 */
public class YoumengDeviceUtil {

    /** The device's ANDROID_ID. */
    public static String getDeviceInfo(Context context) {
        // On newer Android the value is tied to the device, the user and the app's signing key.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
