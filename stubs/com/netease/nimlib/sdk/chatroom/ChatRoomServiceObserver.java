// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public class ChatRoomServiceObserver {
    final NimCore.Observers<List<ChatRoomMessage>> receive = new NimCore.Observers<>();

    /**
     * The SDK's ChatRoomServiceObserver is an interface, not a class as in this stub.
     */
    ChatRoomServiceObserver() {
    }

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        receive.register(observer, register);
    }
}
