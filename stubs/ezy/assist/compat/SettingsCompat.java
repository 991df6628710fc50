// Stand-in for ezy.assist.compat.SettingsCompat: the overlay ("draw over other apps") permission through Android's Settings.
package ezy.assist.compat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class SettingsCompat {

    public static boolean canDrawOverlays(Context context) {
        // Below API 23 this stub always answers true, while the library checks the overlay app-op
        // from API 19.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public static boolean manageDrawOverlays(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
