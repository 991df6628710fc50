// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessage msg = new ChatRoomMessage(roomId, MsgTypeEnum.text);
        msg.setContent(text);
        return msg;
    }
}
