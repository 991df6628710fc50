/*
 * Adds a single int type, 0 until set, to StatusResult.
 */
package com.eltalin.xys.net.entry;

public class NoDisturbResult extends StatusResult {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
