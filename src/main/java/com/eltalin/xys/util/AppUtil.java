package com.eltalin.xys.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks of other apps on the device.
 */
public class AppUtil {

    /** True when WeChat (com.tencent.mm) is installed. */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
