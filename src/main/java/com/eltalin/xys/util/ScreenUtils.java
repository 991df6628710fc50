/*
 * Passes screen width and height in px straight through to DimenUtil, which reads them from the
 * default display's metrics.
 */
package com.eltalin.xys.util;

import android.content.Context;

/**
 * Screen size in px.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return DimenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DimenUtil.getScreenHeight(context);
    }
}
