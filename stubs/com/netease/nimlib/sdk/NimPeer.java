// Stand-in for the NetEase IM SDK: the other side of the in-process stand-in (not an SDK class).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * The one entry through which a test plays the IM server and the other accounts: what they send
 * reaches the app's registered observers on the main looper (run the main looper to deliver).
 */
public final class NimPeer {
    private NimPeer() {
    }

    /**
     * Account from (nick fromNick) sends msg to this device. Build msg with MessageBuilder, its
     * sessionId being from (the conversation as this device sees it); a custom message's attachment
     * goes through the parser the app registered.
     */
    public static void receiveMessage(String from, String fromNick, IMMessage msg) {
        NIMClient.getService(MsgService.class).receive(msg, from, fromNick);
    }

    /** Account from sends a custom notification with this content (MsgServiceObserve.observeCustomNotification). */
    public static void receiveCustomNotification(String from, String content) {
        NIMClient.getService(MsgService.class).receive(new CustomNotification(from, SessionTypeEnum.P2P, content));
    }

    /** The IM server sends a system notice (SystemMessageObserver.observeReceiveSystemMsg). */
    public static void receiveSystemMessage(String from, String content) {
        NIMClient.getService(MsgService.class).receive(new SystemMessage(from, content));
    }

    /**
     * A member of the room sends msg (built with ChatRoomMessageBuilder for that room id).
     * Returns false, delivering nothing, when this device is not in the room.
     */
    public static boolean receiveChatRoomMessage(String from, String senderNick, String senderAvatar, ChatRoomMessage msg) {
        return NIMClient.getService(ChatRoomService.class).receive(msg, from, senderNick, senderAvatar);
    }

    /** Account from calls this device (AVChatManager.observeIncomingCall); null if a call is going on. */
    public static AVChatData incomingCall(String from, AVChatType type) {
        return AVChatManager.getInstance().peerCalls(from, type);
    }

    /** The callee answers this device's outgoing call; false when none waits for an answer. */
    public static boolean answerCall(boolean agree) {
        return AVChatManager.getInstance().peerAnswers(agree);
    }

    /** The other side hangs up the current call; false when there is none. */
    public static boolean hangUp() {
        return AVChatManager.getInstance().peerHangsUp();
    }

    /** The IM server's profile of an account, which UserService.fetchUserInfo brings to this device. */
    public static void setUserInfo(NimUserInfo info) {
        NIMClient.getService(UserService.class).putServerInfo(info);
    }

    /** The server changes this session's status, e.g. StatusCode.KICKOUT when another device logs in. */
    public static void changeStatus(StatusCode code) {
        if (code.wontAutoLogin() || code == StatusCode.UNLOGIN) {
            NimCore.setAccount(null);
        }
        NIMClient.changeStatus(code);
    }

    /**
     * Forgets all IM state (login, messages, rooms, calls, observers). The stand-in lives in static
     * state, so a test that wants a fresh SDK calls this before the app starts.
     */
    public static void reset() {
        NIMClient.reset();
    }
}
