/*
 * Checks connectivity without a Context argument by reading the static AppConfig.application.
 */
package com.xys.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xys.app.config.AppConfig;

/**
 * Network state, read through AppConfig.application.
 */
public class NetStatusManagerUtils {

    /**
     * True when a network is connected.
     */
    public static boolean isNetAvailable() {
        // AppConfig.application must already be set, which BSApplication.onCreate does. Otherwise
        // this line throws NullPointerException.
        ConnectivityManager cm = (ConnectivityManager) AppConfig.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
