// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** A message of a chat room; its sessionId is the room id. */
public class ChatRoomMessage extends IMMessage {
    private ChatRoomMessageExtension extension;

    public ChatRoomMessage(String roomId, MsgTypeEnum msgType) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType);
    }

    /** The sender's nick and avatar; set on received messages. */
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension extension) {
        this.extension = extension;
    }
}
