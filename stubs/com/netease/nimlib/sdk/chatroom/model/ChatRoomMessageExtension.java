// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/** The sender's nick and avatar as the room shows them. */
public class ChatRoomMessageExtension implements Serializable {
    private final String senderNick;
    private final String senderAvatar;

    public ChatRoomMessageExtension(String senderNick, String senderAvatar) {
        this.senderNick = senderNick;
        this.senderAvatar = senderAvatar;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }
}
