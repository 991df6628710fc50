// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.chatroom.ChatRoomService.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The chat rooms this device is in; a room's messages reach the observers only while in it. */
public class ChatRoomService {
    /** Failure code of a send to a room this device has not entered. */
    private static final int CODE_NOT_IN_ROOM = 404;

    private final Set<String> rooms = new HashSet<>();

    ChatRoomService() {
    }

    /**
     * Entering always succeeds at once in this stub, with no server call, while entering through
     * the SDK can fail.
     */
    public InvocationFuture<Void> enterChatRoom(EnterChatRoomData data) {
        rooms.add(data.getRoomId());
        InvocationFuture<Void> future = new InvocationFuture<>();
        future.success(null);
        return future;
    }

    public void exitChatRoom(String roomId) {
        rooms.remove(roomId);
    }

    /**
     * resend is ignored in this stub, and nothing is sent to a server as the SDK does; success is
     * set only on a later post.
     */
    public InvocationFuture<Void> sendMessage(final ChatRoomMessage msg, boolean resend) {
        InvocationFuture<Void> future = new InvocationFuture<>();
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setFromAccount(NimCore.account());
        if (!rooms.contains(msg.getSessionId())) {
            msg.setStatus(MsgStatusEnum.fail);
            future.failure(CODE_NOT_IN_ROOM);
            return future;
        }
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                msg.setStatus(MsgStatusEnum.success);
            }
        });
        future.success(null);
        return future;
    }

    /**
     * Stand-in plumbing (NimPeer calls it): a message another member sent to the room; it reaches
     * the observers only while this device is in that room. Returns whether it was delivered.
     */
    public boolean receive(ChatRoomMessage msg, String from, String senderNick, String senderAvatar) {
        if (!rooms.contains(msg.getSessionId())) {
            return false;
        }
        msg.setDirect(MsgDirectionEnum.In);
        msg.setFromAccount(from);
        msg.setFromNick(senderNick);
        msg.setStatus(MsgStatusEnum.success);
        msg.setRemoteExtension(NimCore.overTheWire(msg.getRemoteExtension()));
        msg.setChatRoomMessageExtension(new ChatRoomMessageExtension(senderNick, senderAvatar));
        NIMClient.getService(ChatRoomServiceObserver.class).receive.fireList(Collections.singletonList(msg));
        return true;
    }
}
