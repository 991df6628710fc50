/*
 * Response extending StatusResult with one int duration, which reads 0 when unset.
 */
package com.eltalin.xys.net.entry;

public class CallStatusResult extends StatusResult {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
