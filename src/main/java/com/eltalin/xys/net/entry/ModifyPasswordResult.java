/*
 * Adds a single int uid to StatusResult; it reads 0 until setUid runs.
 */
package com.eltalin.xys.net.entry;

public class ModifyPasswordResult extends StatusResult {

    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
