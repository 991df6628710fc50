/*
 * Extends StatusResult with three plain int fields: code, duration and isLauncher. Each setter
 * stores its value unchanged and each getter returns it unchanged, so each field reads 0 until it
 * is set.
 */
package com.eltalin.xys.net.entry;

public class Chat5PriceResult extends StatusResult {
    private int code;
    private int duration;
    private int isLauncher;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsLauncher() {
        return isLauncher;
    }

    public void setIsLauncher(int isLauncher) {
        this.isLauncher = isLauncher;
    }
}
