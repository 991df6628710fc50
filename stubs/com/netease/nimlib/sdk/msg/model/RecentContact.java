// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.model.RecentContact.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/** One conversation: its latest message and how many received messages are unread. */
public class RecentContact {
    private final String contactId;
    private final String fromAccount;
    private final String content;
    private final long time;
    private final int unreadCount;

    /** Built from the conversation's latest message. */
    public RecentContact(IMMessage last, int unreadCount) {
        this.contactId = last.getSessionId();
        this.fromAccount = last.getFromAccount();
        this.time = last.getTime();
        this.unreadCount = unreadCount;
        if (last.getContent() != null) {
            content = last.getContent();
        } else if (last.getMsgType() == MsgTypeEnum.custom) {
            content = "[自定义消息]";
        } else if (last.getMsgType() == MsgTypeEnum.image) {
            content = "[图片]";
        } else {
            content = "";
        }
    }

    public String getContactId() {
        return contactId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
