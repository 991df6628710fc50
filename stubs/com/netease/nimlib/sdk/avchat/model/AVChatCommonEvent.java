// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

import java.io.Serializable;

/** What the other side of call chatId did (such as hanging up). */
public class AVChatCommonEvent implements Serializable {
    private final long chatId;
    private final String account;
    private final AVChatEventType event;

    public AVChatCommonEvent(long chatId, String account, AVChatEventType event) {
        this.chatId = chatId;
        this.account = account;
        this.event = event;
    }

    public long getChatId() {
        return chatId;
    }

    public String getAccount() {
        return account;
    }

    public AVChatEventType getEvent() {
        return event;
    }
}
