// Stand-in for the Tencent open SDK's com.tencent.open.utils.Util: the two string checks the app uses.
package com.tencent.open.utils;

public class Util {

    /** True for text of one or more digits 0-9. */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
