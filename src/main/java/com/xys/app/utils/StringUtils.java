/*
 * Holds loose emptiness checks for text that may come from user input or server responses.
 */
package com.xys.app.utils;

/**
 * String checks of the com.xys.app module.
 */
public class StringUtils {

    /**
     * True for null, empty, blank or the text "null".
     */
    public static boolean isNull(String text) {
        // For example, "  NULL " is trimmed to "NULL", which matches ignoring case, so the result
        // is true.
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }
}
