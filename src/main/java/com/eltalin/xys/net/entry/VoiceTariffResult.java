/*
 * Extends the status answer with one int data, which reads 0 when unset.
 */
package com.eltalin.xys.net.entry;

public class VoiceTariffResult extends StatusResult {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
