/*
 * Runs the local player's side of a game room over two channels. Game commands go to the server as
 * JSON text through the static TcpService.sendMessage. Each command carries a sign that
 * SocketEncoder computes from a query-string form of the same fields. Voice and chat go through
 * the NIM SDK. joinRoom joins the audio room and enters the chat room; when the chat room entry
 * succeeds, observers are registered that filter incoming chat before passing it to RoomView.
 * leaveRoom quits on the server, exits the chat room, drops the observers and any pending voice
 * retry, and then leaves the audio room.
 */
package com.eltalin.xys.module.wolfkill.room;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.wolfkill.bean.VoteData;
import com.eltalin.xys.service.TcpService;
import com.eltalin.xys.socket.SocketEncoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomPresenter {
    private RoomView roomView;
    /**
     * The same id names both the audio room and the chat room, and sendMessage and leaveRoom use
     * it as well.
     */
    private String roomId = "";
    private int count = 0;
    private TcpService tcpService;
    private Gson gson;
    /**
     * The registered observer instances are kept because NIM removes an observer only when the
     * same instance is passed again with false.
     */
    private Observer<List<ChatRoomMessage>> incomingChatRoomMsg;
    private Observer<IMMessage> msgStatusObserver;
    /**
     * Main-looper handler that holds the delayed voice-join retries; leaveRoom removes all of its
     * callbacks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public RoomPresenter(RoomView roomView, String roomName, TcpService tcpService) {
        this.roomView = roomView;
        this.roomId = roomName;
        gson = new Gson();
        this.tcpService = tcpService;
    }

    /**
     * The sign is computed over fields in the order type, then seat. For type 3 and seat 5 it
     * signs "action=vote.poll&type=3&seat=5". The sign is set before toJson, so it appears in the
     * JSON.
     */
    public void vote(int type, int seat) {
        String actionDetail = "action=vote.poll&type=" + type + "&seat=" + seat;
        VoteData voteData = new VoteData("vote.poll", type, seat);
        String sign = SocketEncoder.encode(actionDetail);
        voteData.setSign(sign);
        String mssage = gson.toJson(voteData);
        TcpService.sendMessage(mssage);
    }

    public void joinRoom() {
        AVChatOptionalConfig config = new AVChatOptionalConfig();
        config.enableAudienceRole(false);  //不开启观众模式
        config.enableCallProximity(false);
        config.setAudioEffectAECMode("audio_effect_mode_sdk_builtin_priority");
        AVChatManager.getInstance().joinRoom(roomId, AVChatType.AUDIO, config, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData aVChatData) {
                // This flips the current speaker setting instead of setting a fixed one.
                AVChatManager.getInstance().setSpeaker(!AVChatManager.getInstance().speakerEnabled());
                AVChatManager.getInstance().muteLocalAudio(true);     //默认不开麦
            }

            @Override
            public void onFailed(int i) {
                // Only the voice join is tried again, a second later; the chat room below is
                // entered once. leaveRoom drops a retry that is still waiting.
                mHandler.postDelayed(() -> AVChatManager.getInstance().joinRoom(roomId, AVChatType.AUDIO, config, this), 1000);
            }

            @Override
            public void onException(Throwable throwable) {
                // The retry passes this same callback again, so failures keep retrying once a
                // second until a join succeeds or leaveRoom clears the handler.
                mHandler.postDelayed(() -> AVChatManager.getInstance().joinRoom(roomId, AVChatType.AUDIO, config, this), 1000);
            }
        });
        // Chat entry starts at the same time as the voice join and does not wait for it.
        EnterChatRoomData data = new EnterChatRoomData(roomId);

        //进入聊天室
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // Observers are registered only after the chat room has been entered. A failed
                // entry is only logged.
                receivedMessage();
            }

            @Override
            public void onFailed(int i) {
                Log.d("fail", i + "");
            }

            @Override
            public void onException(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void receivedMessage() {
        // Removing earlier observers first means a repeated successful entry does not deliver
        // every message twice.
        unregisterObservers();
        incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
            @Override
            public void onEvent(List<ChatRoomMessage> messages) {
                int uid = UserConfigManage.getInstance().getUserId();
                // First pass: drops every message with an attachment, which is cast as a
                // notification. After a removal, i-- rechecks the slot, so for [note, note, text]
                // both notes go and only the text remains.
                for (int i = 0; i < messages.size(); i++) {
                    ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) messages.get(i).getAttachment();
                    if (attachment != null) {
                        messages.remove(i);
                        i--;
                    }
                }
                if (messages != null && messages.size() > 0) {
                    for (int i = 0; i < messages.size(); i++) {
                        // Second pass: a message without a remote extension is kept. A message
                        // with one is kept only if its uidList text contains this user's id or
                        // "-1". The check works on the list's printed form, so "[12, 40]" passes
                        // for uid 12 and "[-1]" passes for every user.
                        Map<String, Object> maps = messages.get(i).getRemoteExtension();
                        if (maps != null) {
                            String listString = maps.get("uidList").toString();
                            if (!(listString.contains(uid + "") || listString.contains("-1"))) {
                                messages.remove(i);
                                i--;
                            }
                        }
                    }
                }
                // The view is called only when at least one message is left after filtering.
                if (messages != null && messages.size() > 0)
                    roomView.OnMessageReceived(messages);
            }
        };
        msgStatusObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage imMessage) {
            }
        };
        // Passing true registers the observer; unregisterObservers passes false with the same
        // instances.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, true);
    }

    private void unregisterObservers() {
        if (incomingChatRoomMsg != null) {
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, false);
            incomingChatRoomMsg = null;
        }
        if (msgStatusObserver != null) {
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, false);
            msgStatusObserver = null;
        }
    }

    /**
     * Seat vote with the type fixed at 21. The sign covers seat before type, e.g.
     * "action=vote.poll&seat=4&type=21". The JSON sends seat as a number and type as a quoted
     * string.
     */
    public void policeBadge(int seat) {
        int type = 21;
        String sign = SocketEncoder.encode("action=vote.poll&seat=" + seat + "&type=" + type);
        String mesage = "{ \"action\":\"vote.poll\",\"seat\":" + seat + "," + "\"sign\":\"" + sign + "\","
                + "\"type\":\"" + type + "\"}";
        TcpService.sendMessage(mesage);
    }

    /**
     * Same vote.poll action but without a seat. The type is sent as a quoted string.
     */
    public void pollSpeakOrder(int type) {

        String sign = SocketEncoder.encode("action=vote.poll&type=" + type);
        String mesage = "{ \"action\":\"vote.poll\"," + "\"sign\":\"" + sign + "\"," + "\"type\":\"" + type + "\"}";
        TcpService.sendMessage(mesage);
    }

    /**
     * The steps run in this order so that no chat message is delivered after the quit and no
     * pending voice retry rejoins the room. The view hears onLeaveRoom only if leaving the audio
     * room succeeds.
     */
    public void leaveRoom() {
        String sign = SocketEncoder.encode("action=room.quit");
        String message = "{ \"action\":\"room.quit\"," + "\"sign\":\"" + sign + "\"}";
        Log.d("TCP_SOCKET", message);
        TcpService.sendMessage(message);
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        unregisterObservers();
        mHandler.removeCallbacksAndMessages(null);

        AVChatManager.getInstance().leaveRoom(new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                roomView.onLeaveRoom();
            }

            @Override
            public void onFailed(int i) {
                Log.d("fail", i + "");
            }

            @Override
            public void onException(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Kicks the player in the given seat. The signed string holds the same action and seat that
     * the JSON carries.
     */
    public void kick(int kickSeat) {
        String sign = SocketEncoder.encode("action=room.kickGamer&seat=" + kickSeat);
        String message = "{ \"action\":\"room.kickGamer\"," + "\"seat\":" + kickSeat + "," + "\"sign\":\"" + sign + "\"}";
        TcpService.sendMessage(message);
    }

    /**
     * Sends room.ready with the given type, signed over the action and type.
     */
    public void getReady(int type) {
        String sign = SocketEncoder.encode("action=room.ready&type=" + type);
        String message = "{ \"action\":\"room.ready\"," + "\"type\":" + type + "," + "\"sign\":\"" + sign + "\"}";
        TcpService.sendMessage(message);
    }

    /**
     * room.dumpskip with the given type, built the same way as startSpeak.
     */
    public void skipSpeak(int type) {
        String sign = SocketEncoder.encode("action=room.dumpskip&type=" + type);
        String message = "{" + "\"action\":\"room.dumpskip\"," + "\"type\":" + type + "," + "\"sign\":\"" + sign + "\"}";
        TcpService.sendMessage(message);
    }

    /**
     * room.speak with the given type. The sign input and the JSON carry the same two fields.
     */
    public void startSpeak(int type) {
        String sign = SocketEncoder.encode("action=room.speak&type=" + type);
        String message = "{" + "\"action\":\"room.speak\"," + "\"type\":" + type + "," + "\"sign\":\"" + sign + "\"}";
        TcpService.sendMessage(message);
    }

    /**
     * startTalk and endTalk send the same room.userTalk action, with type 1 to start and type 0 to
     * end.
     */
    public void startTalk() {

        String sign = SocketEncoder.encode("action=room.userTalk&type=" + 1);
        String message = "{" + "\"action\":\"room.userTalk\"," + "\"type\":" + 1 + "," + "\"sign\":\"" + sign + "\"}";
        TcpService.sendMessage(message);
    }

    public void endTalk() {
        String sign = SocketEncoder.encode("action=room.userTalk&type=" + 0);
        String message = "{" + "\"action\":\"room.userTalk\"," + "\"type\":" + 0 + "," + "\"sign\":\"" + sign + "\"}";
        TcpService.sendMessage(message);
    }

    /**
     * room.start is always sent with type 1.
     */
    public void startGame() {
        String sign = SocketEncoder.encode("action=room.start&type=" + 1);
        String message = "{" + "\"action\":\"room.start\"," + "\"type\":" + 1 + "," + "\"sign\":\"" + sign + "\"}";
        TcpService.sendMessage(message);
    }

    /**
     * joinCampaign and abstain share the room.campaign action, with type 1 to join and type 2 to
     * abstain.
     */
    public void joinCampaign() {
        String sign = SocketEncoder.encode("action=room.campaign&type=" + 1);
        String message = "{" + "\"action\":\"room.campaign\"," + "\"type\":" + 1 + "," + "\"sign\":\"" + sign + "\"}";
        TcpService.sendMessage(message);
    }

    public void abstain() {
        String sign = SocketEncoder.encode("action=room.campaign&type=" + 2);
        String message = "{" + "\"action\":\"room.campaign\"," + "\"type\":" + 2 + "," + "\"sign\":\"" + sign + "\"}";
        TcpService.sendMessage(message);
    }

    /**
     * The uidList and msgType put in the extension are what receiving clients read in the uidList
     * filter above. The view gets the message before the SDK sends it.
     */
    public void sendMessage(String content, List<String> uidList, String msgType) {
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, content);
        Map<String, Object> map = new HashMap<>();
        map.put("uidList", uidList);
        map.put("msgType", msgType);
        message.setRemoteExtension(map);
        roomView.OnMessageSend(message);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, true);
    }

    /**
     * This int parameter hides the String roomId field. TcpServiceConnection passes the parsed
     * room id here.
     */
    public void getUsers(int roomId) {
        String sign = SocketEncoder.encode("action=room.activeEnter&roomId=" + roomId);
        String message = "{ \"action\":\"room.activeEnter\"," + "\"roomId\":" + roomId + "," + "\"sign\":\"" + sign + "\"}";
        TcpService.sendMessage(message);
    }

    /**
     * Buys a role by id through shop.buyRole, signed over the action and roleId.
     */
    public void buyRole(int roleId) {
        String sign = SocketEncoder.encode("action=shop.buyRole&roleId=" + roleId);
        String message = "{ \"action\":\"shop.buyRole\"," + "\"roleId\":" + roleId + "," + "\"sign\":\"" + sign + "\"}";
        TcpService.sendMessage(message);
    }

    /**
     * room.reEnter for the given room, built like getUsers but with a different action.
     */
    public void requestReconnect(int roomId) {
        String sign = SocketEncoder.encode("action=room.reEnter&roomId=" + roomId);
        String message = "{ \"action\":\"room.reEnter\"," + "\"roomId\":" + roomId + "," + "\"sign\":\"" + sign + "\"}";
        TcpService.sendMessage(message);
    }

}
