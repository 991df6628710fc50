/*
 * Holds the values for one list entry: an icon, a title, the latest IMMessage, an unread count and
 * an integer type code. It is a plain mutable bean with no superclass, and its setters store each
 * value as given, with no checks.
 */
package com.eltalin.xys.entry;

public class MsgCenterData {
    private String icon;
    private String title;
    private IMMessage lastMessage;
    private int unReadnum;
    private int type;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public IMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(IMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnReadnum() {
        return unReadnum;
    }

    public void setUnReadnum(int unReadnum) {
        this.unReadnum = unReadnum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
