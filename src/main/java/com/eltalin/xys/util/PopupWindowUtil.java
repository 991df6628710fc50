/*
 * Computes a popup's screen position from the anchor's location, the screen size from ScreenUtils
 * and the content's measured size.
 */
package com.eltalin.xys.util;

import android.view.View;

/**
 * Places popups beside their anchor.
 */
public class PopupWindowUtil {

    /**
     * Screen position {x, y} for contentView shown at anchor: right-aligned with the anchor, below
     * it, or above it when it would not fit below.
     */
    public static int[] calculatePopWindowPos(View anchor, View contentView) {
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchor.getHeight();
        int screenHeight = ScreenUtils.getScreenHeight(anchor.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(anchor.getContext());
        // Measuring with UNSPECIFIED gives the content's natural size before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();
        // Example: on a screen 1920 high, an anchor at y 1700 with height 100 leaves 120 below it.
        // Content 300 high does not fit, so y becomes 1700 - 300 = 1400.
        boolean above = screenHeight - anchorLoc[1] - anchorHeight < height;
        int[] pos = new int[2];
        // x puts the popup's right edge at the screen's right edge, whatever the anchor's x.
        pos[0] = screenWidth - width;
        pos[1] = above ? anchorLoc[1] - height : anchorLoc[1] + anchorHeight;
        return pos;
    }
}
