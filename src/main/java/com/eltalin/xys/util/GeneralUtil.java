/*
 * Hides the soft keyboard through InputMethodManager, using the window token of a given view.
 */
package com.eltalin.xys.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard helpers.
 */
public class GeneralUtil {

    /** Hides the soft keyboard shown for this view. */
    public static void hideKeyBord(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view is ignored. Only the view's window token is used, so any view in that window
        // serves.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
