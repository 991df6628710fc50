/*
 * Keeps one process-wide set of integer ids behind static methods. Adding an id twice stores it
 * once, and the getter hands out the live set itself, so changes through it affect every caller.
 */
package com.eltalin.xys.module.user.bean;

import java.util.HashSet;
import java.util.Set;

public class SelectCheck {

    private static Set<Integer> mDelteIdSet = new HashSet<Integer>();


    public static Set<Integer> getmDelteIdSet() {
        return mDelteIdSet;
    }


    public static void put(int id) {
        mDelteIdSet.add(id);
    }

    public static void remove(int id) {
        mDelteIdSet.remove(id);
    }

    public static void clear() {
        mDelteIdSet.clear();
    }
}
