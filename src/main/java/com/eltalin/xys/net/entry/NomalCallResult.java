/*
 * Adds one int data field, 0 until set, to StatusResult.
 */
package com.eltalin.xys.net.entry;

public class NomalCallResult extends StatusResult {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
