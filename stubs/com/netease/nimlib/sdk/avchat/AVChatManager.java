// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.avchat.AVChatManager.
package com.netease.nimlib.sdk.avchat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls and voice rooms, in process. An outgoing call waits for the other side's answer
 * (NimPeer.answerCall), an incoming one comes from NimPeer.incomingCall; connecting and ending
 * reach the app through the state, callee-ack and hang-up observers. No media flows.
 */
public class AVChatManager {
    /** createRoom of a room that already exists. */
    private static final int CODE_ROOM_EXISTS = 417;
    private static final int CODE_OFFLINE = 408;
    private static final int CODE_NO_CALL = 404;
    private static final int CODE_BUSY = 409;

    private final List<AVChatStateObserver> stateObservers = new CopyOnWriteArrayList<>();
    private final NimCore.Observers<AVChatData> incomingCall = new NimCore.Observers<>();
    private final NimCore.Observers<AVChatCalleeAckEvent> calleeAck = new NimCore.Observers<>();
    private final NimCore.Observers<AVChatCommonEvent> hangUp = new NimCore.Observers<>();
    private final Set<String> rooms = new HashSet<>();   // voice rooms that exist on the server
    private long nextChatId = 1;
    private AVChatData call;            // the current call, outgoing or incoming
    private boolean outgoing;
    private boolean established;
    private boolean muted;
    private boolean speaker;

    private AVChatManager() {
    }

    public static AVChatManager getInstance() {
        return NIMClient.getService(AVChatManager.class);
    }

    /** The permissions a call needs that the app does not hold yet. */
    public static List<String> checkPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String p : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        return missing;
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (register) {
            if (!stateObservers.contains(observer)) {
                stateObservers.add(observer);
            }
        } else {
            stateObservers.remove(observer);
        }
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        incomingCall.register(observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        calleeAck.register(observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        hangUp.register(observer, register);
    }

    // ---- voice rooms

    public void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback) {
        if (rooms.contains(roomName)) {
            fail(callback, CODE_ROOM_EXISTS);
        } else {
            rooms.add(roomName);
            succeed(callback, new AVChatChannelInfo(roomName, extraMessage));
        }
    }

    /** Joins the voice room roomName (the server opens it if no one created it yet). */
    public void joinRoom(String roomName, AVChatType type, AVChatOptionalConfig config, AVChatCallback<AVChatData> callback) {
        rooms.add(roomName);
        fireState(o -> o.onJoinedChannel(200, null, null));
        succeed(callback, new AVChatData(nextChatId++, roomName, type));
    }

    public void leaveRoom(AVChatCallback<Void> callback) {
        fireState(AVChatStateObserver::onLeaveChannel);
        succeed(callback, null);
    }

    // ---- one-to-one calls

    /** Calls account; the call connects once the other side agrees (NimPeer.answerCall). */
    public void call(String account, AVChatType type, AVChatOptionalConfig config, AVChatCallback<AVChatData> callback) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            fail(callback, CODE_OFFLINE);
        } else if (call != null) {
            fail(callback, CODE_BUSY);
        } else {
            call = new AVChatData(nextChatId++, account, type);
            outgoing = true;
            established = false;
            succeed(callback, call);
        }
    }

    /** Accepts the incoming call. */
    public void accept(AVChatOptionalConfig config, AVChatCallback<Void> callback) {
        if (call == null || outgoing || established) {
            fail(callback, CODE_NO_CALL);
            return;
        }
        connect();
        succeed(callback, null);
    }

    /** Ends or refuses the current call. */
    public void hangUp(AVChatCallback<Void> callback) {
        call = null;
        established = false;
        succeed(callback, null);
    }

    public void muteLocalAudio(boolean mute) {
        muted = mute;
    }

    public boolean isLocalAudioMuted() {
        return muted;
    }

    public void setSpeaker(boolean on) {
        speaker = on;
        Context context = NimCore.context();
        if (context != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
        }
    }

    public boolean speakerEnabled() {
        return speaker;
    }

    // ---- stand-in plumbing (NimPeer calls these): the other side of a call

    /** account calls this device; null when a call is already going on. */
    public AVChatData peerCalls(String account, AVChatType type) {
        if (call != null) {
            return null;
        }
        call = new AVChatData(nextChatId++, account, type);
        outgoing = false;
        established = false;
        incomingCall.fire(call);
        return call;
    }

    /** The callee answers the outgoing call; false when no outgoing call waits for an answer. */
    public boolean peerAnswers(boolean agree) {
        if (call == null || !outgoing || established) {
            return false;
        }
        AVChatData c = call;
        calleeAck.fire(new AVChatCalleeAckEvent(c.getChatId(), c.getAccount(),
                agree ? AVChatEventType.CALLEE_ACK_AGREE : AVChatEventType.CALLEE_ACK_REJECT));
        if (agree) {
            connect();
        } else {
            call = null;
        }
        return true;
    }

    /** The other side hangs up the current call; false when there is none. */
    public boolean peerHangsUp() {
        if (call == null) {
            return false;
        }
        final AVChatData c = call;
        boolean wasEstablished = established;
        call = null;
        established = false;
        hangUp.fire(new AVChatCommonEvent(c.getChatId(), c.getAccount(), AVChatEventType.PEER_HANG_UP));
        if (wasEstablished) {
            fireState(o -> o.onUserLeave(c.getAccount(), 0));
        }
        return true;
    }

    private void connect() {
        established = true;
        final String account = call.getAccount();
        fireState(AVChatStateObserver::onCallEstablished);
        fireState(o -> o.onUserJoined(account));
    }

    private interface StateEvent {
        void to(AVChatStateObserver observer);
    }

    private void fireState(final StateEvent event) {
        NimCore.post(() -> {
            for (AVChatStateObserver o : stateObservers) {
                event.to(o);
            }
        });
    }

    private static <T> void succeed(final AVChatCallback<T> callback, final T value) {
        if (callback != null) {
            NimCore.post(() -> callback.onSuccess(value));
        }
    }

    private static void fail(final AVChatCallback<?> callback, final int code) {
        if (callback != null) {
            NimCore.post(() -> callback.onFailed(code));
        }
    }
}
