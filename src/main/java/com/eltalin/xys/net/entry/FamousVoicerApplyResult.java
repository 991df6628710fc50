/*
 * Puts three values straight on the result, with no nested list: an int check, an avatar string
 * and an int times. Both ints read 0 until set.
 */
package com.eltalin.xys.net.entry;

public class FamousVoicerApplyResult extends StatusResult {
    private int check;
    private String avatar;
    private int times;

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
