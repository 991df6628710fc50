/*
 * Hides the soft keyboard of an activity through GeneralUtil.
 */
package com.eltalin.xys.util;

import android.app.Activity;
import android.view.View;

/**
 * Screen helpers.
 */
public class XysUtils {

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hindKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view the decor view is used instead, since only its window token
        // matters.
        GeneralUtil.hideKeyBord(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }
}
