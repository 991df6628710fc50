/*
 * Extends StatusResult with one int, times, which reads 0 until setTimes runs.
 */
package com.eltalin.xys.net.entry;

public class ChargeResult extends StatusResult {
    private int times;

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
