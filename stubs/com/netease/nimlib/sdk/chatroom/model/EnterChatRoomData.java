// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class EnterChatRoomData implements Serializable {
    private final String roomId;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
