/*
 * Three static helpers that share no state. One asks the PackageManager whether a package is
 * installed, one hands its arguments unchanged to AircupScanWifiActivity.startActivity, and one
 * opens the Unicorn service screen.
 */
package com.eltalin.xys.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.module.sayu.view.activity.AircupScanWifiActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * Checks of other apps on the device, and the ways into the aircup and customer-service screens.
 */
public class AppUtil {

    /** True when WeChat (com.tencent.mm) is installed. */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // Flags 0 asks for no extra package data. The lookup throws NameNotFoundException when
            // the package is absent, and that exception leads to false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the aircup device connection (AircupScanWifiActivity) for a call partner, or with
     * userInfo null and isSelf true for the user's own device (Mine tab).
     */
    public static void turnToAircupConnect(Activity activity, CallingUserInfo userInfo, boolean isSelf) {
        AircupScanWifiActivity.startActivity(activity, userInfo, isSelf);
    }

    /**
     * Opens the Qiyu customer-service screen, titled title, with the calling screen as source.
     */
    public static void showQiyuService(String title, Context context) {
        // The source is keyed by the fully qualified class name of the passed context, such as its
        // activity class, with null as the third argument.
        ConsultSource source = new ConsultSource(context.getClass().getName(), title, null);
        Unicorn.openServiceActivity(context, title, source);
    }
}
