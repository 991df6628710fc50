/*
 * A process-wide in-memory map, guarded by the class lock, that holds values put by one screen and
 * read by another.
 */
package com.eltalin.xys.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Values handed from one screen to the next in memory, by key.
 */
public class TransferCacheUtils {

    /**
     * An entry stays until removeTransferData is called, since nothing else here clears the map. A
     * put on an existing key replaces its value.
     */
    private static final Map<String, Object> DATA = new HashMap<>();

    public static synchronized void putTransferData(String key, Object value) {
        DATA.put(key, value);
    }

    public static synchronized Object getTransferData(String key) {
        return DATA.get(key);
    }

    public static synchronized void removeTransferData(String key) {
        DATA.remove(key);
    }
}
