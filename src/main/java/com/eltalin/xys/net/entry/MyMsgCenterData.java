/*
 * Holds a flat set of five values with plain accessors and no StatusResult parent. icon is an int
 * here, unlike the String icons of other classes in this package. time is a long and unReadnum an
 * int, both 0 until set, while title and lastMessage start null.
 */
package com.eltalin.xys.net.entry;

public class MyMsgCenterData {

    private int icon;
    private String lastMessage;
    private long time;
    private String title;
    private int unReadnum;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnReadnum() {
        return unReadnum;
    }

    public void setUnReadnum(int unReadnum) {
        this.unReadnum = unReadnum;
    }
}
