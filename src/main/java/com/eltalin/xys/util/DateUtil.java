/*
 * Formats the current time with SimpleDateFormat patterns; both public methods go through format.
 */
package com.eltalin.xys.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date in the formats the screens show.
 */
public class DateUtil {

    /** Today as yyyy-MM-dd, e.g. 2017-05-04. */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd", new Date());
    }

    /** This year as yyyy, e.g. 2017. */
    public static String getCurrentYear() {
        return format("yyyy", new Date());
    }

    /**
     * A new SimpleDateFormat is built on every call, so no formatter is shared between threads.
     * The locale is fixed to Locale.CHINA.
     */
    static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
