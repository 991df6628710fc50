/*
 * Converts dp to pixels, reads the screen and status bar sizes, and shortens large counts for
 * display. Screen figures come from the default display's metrics through the private metrics
 * helper. The dp2px overload without a context uses the system resources' metrics instead.
 */
package com.eltalin.xys.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Sizes on screen: dp to px, the screen and status bar size, and counts shortened for display.
 */
public class DimenUtil {

    /** dp in px on this device's screen. */
    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 3 dp gives
        // 4.5 + 0.5, which casts to 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Same rounding, but with the metrics of the context's default display.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Height of the status bar over the activity's window. */
    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Once the window is laid out, the top of its visible frame is the status bar height.
        // Before that it is 0, so the system dimen status_bar_height is read instead, and 0 is
        // returned when that dimen is not found.
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The count as shown: below weight as it is, else divided by weight with one decimal and "k"
     * for 1000 or "w" for 10000 (1500 by 1000 gives "1.5k", 2000 gives "2k").
     */
    public static String getShowByNumberWeight(int number, int weight) {
        if (number < weight) {
            return String.valueOf(number);
        }
        String unit = weight == 10000 ? "w" : "k";
        // The count is computed in tenths with a long product so that number * 10 cannot overflow
        // an int. 12345 by 10000 gives 12 tenths, shown as "1.2w", which truncates rather than
        // rounds. Any weight other than 10000 gets "k".
        int tenths = (int) ((long) number * 10 / weight);
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10)) + unit;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
