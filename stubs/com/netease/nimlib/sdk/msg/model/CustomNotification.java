// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.model.CustomNotification.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/** A notification that another account sent to this one; not stored as a message. */
public class CustomNotification implements Serializable {
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String content;

    public CustomNotification(String sessionId, SessionTypeEnum sessionType, String content) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.content = content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }
}
