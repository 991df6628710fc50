/*
 * Callbacks RoomPresenter uses for filtered incoming chat, each outgoing message, and leaving.
 */
package com.eltalin.xys.module.wolfkill.room;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface RoomView {
    void OnMessageReceived(List<ChatRoomMessage> messages);

    void OnMessageSend(ChatRoomMessage message);

    void onLeaveRoom();
}
