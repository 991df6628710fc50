/*
 * Keeps one static time for every caller, so taps on different buttons count against each other.
 */
package com.eltalin.xys.util.video.videoRecord;

import android.os.SystemClock;

/**
 * Tells a second tap that comes within half a second of the previous one.
 */
public class CheckDoubleClick {

    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // With taps at 1000 and 1400 ms the second is fast; at 1000 and 1600 ms it is not.
        boolean fast = now - sLastClickTime < INTERVAL;
        sLastClickTime = now;
        return fast;
    }
}
