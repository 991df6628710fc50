/*
 * Routes one-to-one chat messages between the NIM SDK and the app's local chat store. Outgoing
 * sends build an SDK message, attach a remote extension describing the sender and a local
 * extension describing the peer, and hand it to MsgService. When the SDK later reports an outgoing
 * text or image as sent, or delivers an incoming one, saveIMMessage turns it into the app's own
 * IMMessage entity, stores it through IMMessageDBHelper and notifies every registered
 * IMPlusResponseListener. Custom-attachment messages skip the store and are reposted on EventBus.
 * Nothing arrives until registIMObserver(true) has run, and mNotifyAll decides whether a global
 * ReceiverChatMessage event is also posted.
 */
package com.eltalin.xys.manage.avchat;

import com.eltalin.xys.reciver.MessageConst;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.parser.CustomAttachment;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.module.wolfkill.home.WolfKillHomeActivity;
import com.eltalin.xys.module.wolfkill.home.WolfKillHomeFragment;
import com.eltalin.xys.module.wolfkill.room.WolfKillRoomFragment;
import com.eltalin.xys.tools.IMMessageDBHelper;
import com.eltalin.xys.util.GiftUtil;
import com.eltalin.xys.util.SharedPreferenceUtil;
import com.tencent.open.utils.Util;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.util.LogUtil;

/**
 * Lazily created singleton. All shared state lives on the one instance: the listener list, the
 * broadcast flag and the four SDK observers.
 */
public class WYCChatManage {

    // 即时消息
    public static final String IM_TYPE_TEXT = "1";
    /**
     * Message types travel as strings in the "msgType" extension key and are stored on the entity,
     * so the receiver tells text from face by this value, not by the SDK type.
     */
    public static final String IM_TYPE_FACE = "2";
    public static final String IM_TYPE_IMAGE = "3";
    /**
     * Used only for the placeholder entity that sendImageMessage hands to onStartAttach; that
     * placeholder is never written to the database.
     */
    public static final String IM_TYPE_LOAD = "4";
    public static final String IM_TYPE_SYSTEM = "5";
    /**
     * Marks a read receipt for a burn-after-reading message; saveIMMessage deletes the referenced
     * message instead of inserting the receipt.
     */
    public static final String IM_TYPE_SECRET_BACK = "6"; // 暂不添加到消息表

    /**
     * Direction values are stored on the entity and also make saveIMMessage read the remote
     * extension (receive) or the local extension (send).
     */
    public static final int IM_TYPE_SEND = 0;
    public static final int IM_TYPE_RECIVE = 1;

    private static WYCChatManage mInstance;
    /**
     * Listeners are called in registration order on whichever thread delivers the SDK callback;
     * the register methods keep out duplicates.
     */
    private List<IMPlusResponseListener> mListenerList = new ArrayList<>();

    /**
     * Stays true until a listener is registered through the Activity overload. While false,
     * saveIMMessage and sendLocalSysMsg skip the global EventBus broadcast; listener callbacks
     * still run.
     */
    private boolean mNotifyAll = true;

    /**
     * Observers are kept in fields so that registIMObserver(false) passes the SDK the same
     * instances it registered; a fresh object would not unregister anything.
     */
    private Observer<List<IMMessage>> mIncomingMessageObserver;
    private Observer<IMMessage> mMsgStatusObserver;
    private Observer<AttachmentProgress> mAttachmentProgressObserver;
    private Observer<SystemMessage> mSystemMessageObserver;

    /** The server of the message-centre icons (a setting; the default is the one the app names). */
    private static String sIconHost = "http://203.0.113.10";

    /**
     * Replaces the base that saveIMMessage puts in front of "/interface/img.php?..." for
     * message-centre avatars. It affects only messages saved after the call, so the host should
     * not end in a slash.
     */
    public static void setIconHost(String host) {
        sIconHost = host;
    }

    /**
     * 单例初始化
     */
    private WYCChatManage() {

    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static WYCChatManage getInstance() {
        if (mInstance == null) {
            mInstance = new WYCChatManage();
        }
        return mInstance;
    }

    // 注册监听者
    public void registIMObserver(boolean register) {
        // Each observer is built on first use and reused, so register=true adds and register=false
        // removes the identical object.
        if (mIncomingMessageObserver == null) mIncomingMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> message) {
                // Handles each message of the batch on its own; types other than custom, text and
                // image are ignored.
                for (int i = 0; i < message.size(); i++) {
                    IMMessage msg = message.get(i);
                    if (msg.getMsgType() == MsgTypeEnum.custom) {
                        // The cast assumes every custom attachment arriving here is a
                        // CustomAttachment; any other attachment class would throw
                        // ClassCastException inside the observer.
                        CustomAttachment customAttachment = (CustomAttachment) msg.getAttachment();
                        Message eventMessage = Message.obtain();
                        // what carries the attachment type and obj its data, so EventBus
                        // subscribers switch on what the way they do for other app events.
                        eventMessage.what = customAttachment.getType();
                        eventMessage.obj = customAttachment.getData();

                        LogUtil.d("收到了自定义消息MSG.WHAT = " + eventMessage.what + ", MSG.OBJ = " + eventMessage.obj);
                        EventBus.getDefault().post(eventMessage);
                    } else if (msg.getMsgType() == MsgTypeEnum.text || msg.getMsgType() == MsgTypeEnum.image) {
                        LogUtil.d("收到了其他消息");
                        // Incoming text and image are saved with notify=true, so they may also
                        // produce the global broadcast.
                        saveIMMessage(msg, IM_TYPE_RECIVE, true);
                    }
                }
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mIncomingMessageObserver, register);

        /**
         * 消息状态变化观察者
         */
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(mMsgStatusObserver != null ? mMsgStatusObserver : (mMsgStatusObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                // Only outgoing text or image messages with status success are saved, and with
                // notify=false. Messages that are still sending or have failed are not stored;
                // incoming ones reach the store through the receive observer instead.
                if (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.image) {
                    if (message.getDirect() == MsgDirectionEnum.Out) {
                        if (message.getStatus() == MsgStatusEnum.success) {
                            saveIMMessage(message, IM_TYPE_SEND, false);
                        }
                    }
                }
            }
        }), register);

        /**
         * 附件传输进度观察者
         */
        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(mAttachmentProgressObserver != null ? mAttachmentProgressObserver : (mAttachmentProgressObserver = new Observer<AttachmentProgress>() {
            @Override
            public void onEvent(AttachmentProgress attachmentProgress) {
                // Forwards upload progress keyed by message uuid, the same value sendImageMessage
                // puts into the placeholder's msgId, so a listener can match progress to its
                // placeholder row.
                for (int i = 0; i < mListenerList.size(); i++) {
                    mListenerList.get(i).onSendAttachProgress(attachmentProgress.getUuid(), attachmentProgress.getTransferred(), attachmentProgress.getTotal());
                }
            }
        }), register);

        // 观察系统通知
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(mSystemMessageObserver != null ? mSystemMessageObserver : (mSystemMessageObserver = new Observer<SystemMessage>() {
            @Override
            public void onEvent(SystemMessage systemMessage) {
                // System notifications are only logged; nothing is stored or forwarded.
                LogUtil.d("收到了系统通知");
            }
        }), register);
    }

    /**
     * 单一消息类型发送
     */
    public void sendTextMessage(String buid, int selfDesturbStatu, String sendMsg, String otherNickName) {
        // buid is the peer account and the P2P session id. The empty maps are filled in by
        // sendMessage.
        IMMessage msg = MessageBuilder.createTextMessage(buid, SessionTypeEnum.P2P, sendMsg);
        Map<String, Object> localMap = new HashMap<>();
        Map<String, Object> remoteMap = new HashMap<>();
        sendMessage(msg, IM_TYPE_TEXT, selfDesturbStatu, localMap, remoteMap, buid, otherNickName);
    }

    /**
     * 私密消息已被查看的回执
     */
    public void sendSecretBackMessage(String buid, String msgId, String otherNickName) {
        // The text is what the peer sees as the message body. What the receiver acts on is
        // secretMsgId in the remote extension.
        IMMessage msg = MessageBuilder.createTextMessage(buid, SessionTypeEnum.P2P, "有一个聊五毛消息被查看");
        Map<String, Object> localMap = new HashMap<>();
        Map<String, Object> remoteMap = new HashMap<>();
        remoteMap.put("secretMsgId", msgId);
        // selfDesturbStatu is fixed at 1 so the receiver's saveIMMessage takes the branch that
        // copies secretMsgId into content. Trace: msgType "6", status 1, secretMsgId "abc" gives
        // content "abc"; the receipt branch then deletes message "abc" if it belongs to the
        // sender's session.
        sendMessage(msg, IM_TYPE_SECRET_BACK, 1, localMap, remoteMap, buid, otherNickName);
    }

    /**
     * 本地系统消息 (该类消息不会发送到云端,只在本地进行循环)
     */
    public void sendLocalSysMsg(String content, String buid, String otherNickName, boolean selfSend, String otherHeadImgUrl) {
        // Never reaches the SDK: the entity is written straight to the database. Every such row
        // gets the same fixed msgId "NULL", so these rows cannot be told apart by id.
        com.eltalin.xys.entry.IMMessage localMsg = new com.eltalin.xys.entry.IMMessage();
        localMsg.setMsgId("NULL");
        localMsg.setIsReaded(0);
        localMsg.setSendTime(SystemConfigManage.getInstance().getStandardServerTime());
        localMsg.setOtherUid(buid);
        localMsg.setOtherNickName(otherNickName);
        localMsg.setMsgType(IM_TYPE_TEXT);
        localMsg.setContent(content);
        localMsg.setSelfDesturbStatu(0);
        // For a self-sent note the avatar field holds the current user's head URL; otherwise it
        // holds the one the caller supplies.
        if (selfSend) {
            Log.e("DEV", "==");
            localMsg.setDirection(IM_TYPE_SEND);
            localMsg.setOtherHeadImg(UserConfigManage.getInstance().getUserHeadUrl());
        } else {
            localMsg.setDirection(IM_TYPE_RECIVE);
            localMsg.setOtherHeadImg(otherHeadImgUrl);
        }
        // Listeners get onSendedMessage whichever direction was chosen. The broadcast here carries
        // no obj, unlike the one in saveIMMessage.
        IMMessageDBHelper.getInstance().insertChatMessage(localMsg);
        for (int i = 0; i < mListenerList.size(); i++) {
            mListenerList.get(i).onSendedMessage(localMsg);
        }
        if (mNotifyAll) {
            Message message = Message.obtain();
            message.what = MessageConst.ReceiverChatMessage;
            EventBus.getDefault().post(message);
        }
    }

    // 远端系统消息
    public void sendRemoteSysMsg(String buid, String content, String otherNickName) {
        // Type "5" is marked read when received, and the send path of saveIMMessage neither stores
        // nor reports an outgoing type "5".
        IMMessage msg = MessageBuilder.createTextMessage(buid, SessionTypeEnum.P2P, content);
        Map<String, Object> localMap = new HashMap<>();
        Map<String, Object> remoteMap = new HashMap<>();
        sendMessage(msg, IM_TYPE_SYSTEM, 0, localMap, remoteMap, buid, otherNickName);
    }

    /**
     * 表情消息
     */
    public void sendFaceMessage(String buid, int selfDesturbStatu, String sendMsg, String otherNickName) {
        // A face is sent as an ordinary SDK text message; only msgType "2" in the extensions marks
        // it as a face.
        IMMessage msg = MessageBuilder.createTextMessage(buid, SessionTypeEnum.P2P, sendMsg);
        Map<String, Object> localMap = new HashMap<>();
        Map<String, Object> remoteMap = new HashMap<>();
        sendMessage(msg, IM_TYPE_FACE, selfDesturbStatu, localMap, remoteMap, buid, otherNickName);
    }

    /**
     * 单一消息图片类型发送
     */
    public void sendImageMessage(String buid, int selfDesturbStatu, File sendFile, String otherNickName) {
        // The local extension records the file path. The placeholder built after sendMessage lets
        // listeners show the image row before the success save arrives.
        IMMessage msg = MessageBuilder.createImageMessage(buid, SessionTypeEnum.P2P, sendFile, null);
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("imgLocalUrl", sendFile.getAbsolutePath());
        Map<String, Object> remoteMap = new HashMap<>();
        sendMessage(msg, IM_TYPE_IMAGE, selfDesturbStatu, localMap, remoteMap, buid, otherNickName);

        com.eltalin.xys.entry.IMMessage localMsg = new com.eltalin.xys.entry.IMMessage();
        localMsg.setMsgId(msg.getUuid());
        localMsg.setIsReaded(0);
        localMsg.setSendTime(msg.getTime());
        localMsg.setMsgType(IM_TYPE_LOAD);
        localMsg.setDirection(IM_TYPE_SEND);
        localMsg.setImgLocalUrl(sendFile.getAbsolutePath());
        localMsg.setSelfDesturbStatu(selfDesturbStatu);
        // Only onStartAttach is called here; the row is stored later, when the status observer
        // sees success and calls saveIMMessage.
        if (msg.getMsgType() == MsgTypeEnum.image) {
            for (int i = 0; i < mListenerList.size(); i++) {
                mListenerList.get(i).onStartAttach(localMsg);
            }
        }
    }

    /**
     * 自定义消息发送
     */
    public void sendCustomMessage(String buid, String jsonString) {
        // The anonymous attachment returns the given JSON for either value of the flag.
        MsgAttachment attachment = new MsgAttachment() {
            @Override
            public String toJson(boolean b) {
                return jsonString;
            }
        };
        // Bypasses sendMessage: no login check and no local extension. Its remote extension holds
        // only the two fixed entries below, and because its SDK type is custom the status observer
        // never saves it.
        IMMessage msg = MessageBuilder.createCustomMessage(buid, SessionTypeEnum.P2P, attachment);
        Map<String, Object> content = new HashMap<>();
        content.put("key1", "ext data");
        content.put("key2", 2015);
        msg.setRemoteExtension(content);

        // 发送
        NIMClient.getService(MsgService.class).sendMessage(msg, false);
    }

    /**
     * 将会员卡信息作为扩展部分发送到对面
     */
    public void sendVipCardMessage(String buid, String headUrl, Map<String, Object> mapExtension) {
        // Sent as plain SDK text with a fixed body. FunctionName and memberinfo ride in the remote
        // extension, and there is no login check and no local extension.
        IMMessage msg = MessageBuilder.createTextMessage(buid, SessionTypeEnum.P2P, "[赠送会员]");
        Map<String, Object> content = new HashMap<>();
        content.put("userId", UserConfigManage.getInstance().getUserId());
        content.put("nickName", UserConfigManage.getInstance().getNickName());
        content.put("msgType", IM_TYPE_TEXT);
        content.put("selfDesturbStatu", 0);
        content.put("headUrl", headUrl);
        content.put("FunctionName", "赠送会员");

        content.put("memberinfo", mapExtension);
        msg.setContent("[赠送会员]");
        msg.setRemoteExtension(content);

        // 发送
        NIMClient.getService(MsgService.class).sendMessage(msg, false);
    }

    // 发送狼人杀游戏邀请码
    public void sendInviteWolfKillMessage(String buid, String headUrl, String roomNumber) {
        // roomNumber travels inside memberinfo. The body "[游戏邀请]" is the exact marker
        // saveIMMessage matches to show the invite dialog instead of storing the message.
        Map<String, Object> mapExtension = new HashMap<>();
        mapExtension.put("roomNumber", roomNumber);
        mapExtension.put("buid", buid);
        // Apart from the body and memberinfo, the extension keys mirror sendVipCardMessage so the
        // receiver reads userId, nickName and headUrl the same way.
        IMMessage msg = MessageBuilder.createTextMessage(buid, SessionTypeEnum.P2P, "[游戏邀请]");
        Map<String, Object> content = new HashMap<>();
        content.put("userId", UserConfigManage.getInstance().getUserId());
        content.put("nickName", UserConfigManage.getInstance().getNickName());
        content.put("msgType", IM_TYPE_TEXT);
        content.put("selfDesturbStatu", 0);
        content.put("headUrl", headUrl);
        content.put("FunctionName", "游戏邀请");

        content.put("memberinfo", mapExtension);
        msg.setContent("[游戏邀请]");
        msg.setRemoteExtension(content);
        // 发送
        NIMClient.getService(MsgService.class).sendMessage(msg, false);
    }

    /**
     * Does nothing at all unless WYCloundManage reports a logged-in state: no send, no extension,
     * no callback.
     */
    private void sendMessage(IMMessage msg, String msgType, int selfDesturbStatu, Map<String, Object> localMap, Map<String, Object> remoteMap, String otherUid, String otherNickName) {
        if (WYCloundManage.getInstance().confirmLoginStatus()) {
            // 发给对方
            remoteMap.put("userId", UserConfigManage.getInstance().getUserId());
            remoteMap.put("nickName", UserConfigManage.getInstance().getNickName());
            remoteMap.put("msgType", msgType);
            remoteMap.put("headUrl", UserConfigManage.getInstance().getUserHeadUrl());
            remoteMap.put("selfDesturbStatu", selfDesturbStatu);
            msg.setRemoteExtension(remoteMap);  // 发送给对面的扩展

            // 推送内容扩充
            Map<String, String> iosInfo = new HashMap<>();
            iosInfo.put("serverId", "2");
            iosInfo.put("uid", String.valueOf(UserConfigManage.getInstance().getUserId()));
            iosInfo.put("userName", UserConfigManage.getInstance().getNickName());
            iosInfo.put("avatar", UserConfigManage.getInstance().getUserHeadUrl());
            Map<String, Object> iosPayload = new HashMap<>();
            iosPayload.put("server", iosInfo);
            iosPayload.put("sound", "message.wav");
            msg.setPushPayload(iosPayload);

            // 发给自己
            localMap.put("userId", otherUid);
            localMap.put("nickName", otherNickName);
            localMap.put("msgType", msgType);
            localMap.put("headUrl", UserConfigManage.getInstance().getUserHeadUrl());
            localMap.put("selfDesturbStatu", selfDesturbStatu);
            msg.setLocalExtension(localMap);
            // 发送
            NIMClient.getService(MsgService.class).sendMessage(msg, true);
        }
    }

    /**
     * 保存消息到数据库
     */
    private void saveIMMessage(final IMMessage msg, int direction, boolean notify) {
        // Game invites are handled apart from every other message: they are never stored, never
        // passed to listeners and never broadcast.
        if (msg.getContent() != null && msg.getContent().equals("[游戏邀请]") && !msg.equals(UserConfigManage.getInstance().getUserId())) {
            try {
                // 服务器时间5分钟以内的时间差
                if (System.currentTimeMillis() - msg.getTime() <= (5 * 60 * 1000)) {
                    Map<String, Object> newRemoteExtension = msg.getRemoteExtension();
                    Map<String, Object> mapExtension = (Map<String, Object>) newRemoteExtension.get("memberinfo");
                    String usetId = "" + UserConfigManage.getInstance().getUserId();
                    String fromAccount = msg.getFromAccount();
                    // An invite whose sender account is the current user is not shown, so the
                    // inviter's own synced copy raises no dialog.
                    if (!fromAccount.equals(usetId)) {
                        // 别人发出的
                        final String roomId = (String) mapExtension.get("roomNumber");
                        // Built on the application context rather than an Activity, which is why
                        // the window type is set to a system alert before show.
                        final Dialog inviteDialog = new Dialog(CustomeApplication.getContext(), R.style.AlertDialogStyle);
                        inviteDialog.setCanceledOnTouchOutside(false);
                        View view = LayoutInflater.from(CustomeApplication.getContext()).inflate(R.layout.dialog_wolf_kill_invite, null);
                        TextView tv_invite_msg = (TextView) view.findViewById(R.id.tv_invite_msg);
                        TextView tv_invite_cancel = (TextView) view.findViewById(R.id.tv_invite_cancel);
                        TextView tv_invite_join = (TextView) view.findViewById(R.id.tv_invite_join);
                        tv_invite_msg.setText(msg.getFromNick() + "邀请您一起进入狼人杀游戏");
                        tv_invite_cancel.setOnClickListener(new View.OnClickListener() {//取消邀请的按钮
                            @Override
                            public void onClick(View v) {
                                inviteDialog.dismiss();
                            }
                        });
                        tv_invite_join.setOnClickListener(new View.OnClickListener() {//进入房间的按钮
                            @Override
                            public void onClick(View v) {
                                inviteDialog.dismiss();
                                String packageName = SystemConfigManage.getInstance().getPackageName();
                                // Two launch paths: under the "com.xys.wolfkill" package the home
                                // fragment searches at once; otherwise the top task decides
                                // between searching in place and starting the home activity.
                                if (packageName.equals("com.xys.wolfkill")) {
                                    //判断房间ID
                                    if (null != WolfKillRoomFragment.getInstance()) {
                                        String oldRoomId = WolfKillRoomFragment.getInstance().getRoomId();
                                        if (!oldRoomId.equals("")) {
                                            if (!oldRoomId.equals(roomId)) {//有旧房间缓存就退出旧房间进入新房间
                                                WolfKillRoomFragment.getInstance().onLeaveRoom();
                                                SharedPreferenceUtil.setSharedStringData("needEnterRoom", roomId);
                                                return;
                                            } else if (oldRoomId.equals(roomId)) {
                                                return;
                                            }
                                        }
                                    }
                                    WolfKillHomeFragment.getInstance().searchRoom(roomId);
                                } else {
                                    //判断房间ID
                                    if (null != WolfKillRoomFragment.getInstance()) {
                                        String oldRoomId = WolfKillRoomFragment.getInstance().getRoomId();
                                        if (!oldRoomId.equals("")) {
                                            if (!oldRoomId.equals(roomId)) {//有旧房间缓存就退出旧房间进入新房间
                                                WolfKillRoomFragment.getInstance().onLeaveRoom();
                                                SharedPreferenceUtil.setSharedStringData("needEnterRoom", roomId);
                                                return;
                                            } else if (oldRoomId.equals(roomId)) {
                                                return;
                                            }
                                        }
                                    }
                                    // Reads only the top activity of the most recent task; if that
                                    // is already WolfKillHomeActivity the fragment searches in
                                    // place, otherwise the activity is started with the room id.
                                    ActivityManager am = (ActivityManager) CustomeApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                                    ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
                                    String className = componentInfo.getClassName();
                                    if (className.equals(WolfKillHomeActivity.class.getName())) {
                                        WolfKillHomeFragment.getInstance().searchRoom(roomId);
                                    } else {
                                        WolfKillHomeActivity.startActivityAndEnterRoom(roomId);
                                    }
                                }
                            }
                        });
                        inviteDialog.setContentView(view);
                        Window dialogWindow = inviteDialog.getWindow();
                        dialogWindow.setGravity(Gravity.TOP);
                        dialogWindow.setWindowAnimations(R.style.systemAlertStyle);//设置弹出动画
                        inviteDialog.setCancelable(false);
                        // The window type must be set before show(); an exception anywhere in this
                        // branch is caught below and only printed.
                        inviteDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        inviteDialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Normal path: both directions build one entity keyed by the SDK uuid with the SDK
            // timestamp.
            com.eltalin.xys.entry.IMMessage localMsg = new com.eltalin.xys.entry.IMMessage();
            localMsg.setMsgId(msg.getUuid());
            localMsg.setIsReaded(0);
            localMsg.setSendTime(msg.getTime());
            MsgTypeEnum msgTypeEnum = msg.getMsgType();
            if (msgTypeEnum == MsgTypeEnum.text) {
                localMsg.setContent(msg.getContent());
                LogUtil.d("saveIMMessage接收到消息" + msg.getContent());
            } else if (msgTypeEnum == MsgTypeEnum.image) {
                // 图片
                ImageAttachment imageAttachment = (ImageAttachment) msg.getAttachment();
                // Small and big image URLs both take the single remote URL of the attachment.
                if (imageAttachment != null) {
                    imageAttachment.getThumbPath();
                    // 网络地址
                    localMsg.setImgSmallUrl(imageAttachment.getUrl());
                    localMsg.setImgBigUrl(imageAttachment.getUrl());
                }
            }
            // Incoming messages carry the sender's self-description in the remote extension;
            // outgoing ones carry the peer description that sendMessage put in the local
            // extension.
            Map<String, Object> map;
            if (direction == IM_TYPE_RECIVE) {
                map = msg.getRemoteExtension();
            } else {
                map = msg.getLocalExtension();
            }
            if (map != null) {
                // String.valueOf turns a missing key into the text "null", so these fields are
                // never Java null once an extension exists.
                localMsg.setOtherUid(String.valueOf(map.get("userId")));
                localMsg.setOtherNickName(String.valueOf(map.get("nickName")));
                localMsg.setMsgType(String.valueOf(map.get("msgType")));
                localMsg.setOtherHeadImg(String.valueOf(map.get("headUrl")));
                if (IM_TYPE_SYSTEM.equals(localMsg.getMsgType())) {
                    localMsg.setIsReaded(1);
                }
                if (map.containsKey("selfDesturbStatu")) {
                    // The cast assumes the extension value came back as an Integer.
                    int selfDesturbStatu = (int) map.get("selfDesturbStatu");
                    localMsg.setSelfDesturbStatu(selfDesturbStatu);
                    // 处理阅后即焚
                    if (selfDesturbStatu == 1) {
                        // 将secretMsgId作为消息内容
                        if (map.containsKey("secretMsgId")) {
                            localMsg.setContent(String.valueOf(map.get("secretMsgId")));
                        }
                    }
                }
            } else {
                // No extension means a message from a server-side account. The session id becomes
                // otherUid, and known ids get a fixed nickname and icon and are added to the
                // message-centre menu; for example session "5" gets "社区助手" and sIconHost followed
                // by the community icon path. Any other id keeps a null nickname and avatar.
                localMsg.setOtherUid(msg.getSessionId());
                if (msg.getMsgType() == MsgTypeEnum.text) {
                    localMsg.setMsgType(IM_TYPE_TEXT);
                } else if (msg.getMsgType() == MsgTypeEnum.image) {
                    localMsg.setMsgType(IM_TYPE_IMAGE);
                }
                LogUtil.d("系统通知的用户ID == " + localMsg.getOtherUid());
                if (msg.getSessionId().equals(String.valueOf(4))) {
                    localMsg.setOtherNickName("支付助手");
                    localMsg.setOtherHeadImg(sIconHost + "/interface/img.php?file=upload/icon/message_center_pay.png");
                    configMsgCenterMenu(msg.getSessionId());
                } else if (msg.getSessionId().equals(String.valueOf(5))) {
                    localMsg.setOtherNickName("社区助手");
                    localMsg.setOtherHeadImg(sIconHost + "/interface/img.php?file=upload/icon/message_center_community.png");
                    configMsgCenterMenu(msg.getSessionId());
                } else if (msg.getSessionId().equals(String.valueOf(6))) {
                    localMsg.setOtherNickName("商城助手");
                    localMsg.setOtherHeadImg(sIconHost + "/interface/img.php?file=upload/icon/message_center_mall.png");
                    configMsgCenterMenu(msg.getSessionId());
                } else if (msg.getSessionId().equals(String.valueOf(8))) {
                    localMsg.setOtherNickName("声优助手");
                    localMsg.setOtherHeadImg(sIconHost + "/interface/img.php?file=upload/icon/message_center_system.png");
                    configMsgCenterMenu(msg.getSessionId());
                } else if (msg.getSessionId().equals(String.valueOf(2))) {
                    localMsg.setOtherNickName("系统消息");
                    localMsg.setOtherHeadImg(sIconHost + "/interface/img.php?file=upload/icon/message_center_system.png");
                    configMsgCenterMenu(msg.getSessionId());
                } else if (msg.getSessionId().equals(String.valueOf(9))) {
                    localMsg.setOtherNickName("任务助手");
                    localMsg.setOtherHeadImg(sIconHost + "/interface/img.php?file=upload/icon/message_center_system.png");
                    configMsgCenterMenu(msg.getSessionId());
                }
            }
            localMsg.setDirection(direction);
            if (direction == IM_TYPE_RECIVE) {
                // A null type skips storage, but the listeners below are still called.
                if (localMsg.getMsgType() != null) {
                    if (!localMsg.getMsgType().equals(IM_TYPE_SECRET_BACK)) {
                        // 新的消息存入当前数据库
                        IMMessageDBHelper.getInstance().insertChatMessage(localMsg);
                        if (IM_TYPE_TEXT.equals(localMsg.getMsgType())) {
                            // GiftUtil is consulted only for received text; this block stores or
                            // sends nothing further.
                            if (GiftUtil.isGiftString(localMsg.getContent()) != null) {
                                String one = localMsg.getContent().replace(" ", "");
                                String[] str = one.split("x");
                                if (str.length == 2 && Util.isNumeric(str[1])) {
                                }
                            }
                        }
                    } else {
                        if (localMsg.getMsgType().equals(IM_TYPE_SECRET_BACK)) {
                            LogUtil.d("删除一条消息从数据库，消息id = " + localMsg.getMsgId());
                            // 删除当前消息（仅限与发送方会话中的消息）
                            if (isMessageInSession(localMsg.getContent(), msg.getFromAccount())) {
                                IMMessageDBHelper.getInstance().deleteMessageById(localMsg.getContent());
                            }
                        }
                    }
                }
                // Every received message, receipts included, reaches onReciveMessage even when it
                // was not stored.
                for (int i = 0; i < mListenerList.size(); i++) {
                    mListenerList.get(i).onReciveMessage(localMsg);
                }
            } else {
                if (localMsg.getMsgType() != null) {
                    // Outgoing receipts and remote system messages are neither stored nor reported
                    // to listeners.
                    if (!localMsg.getMsgType().equals(IM_TYPE_SECRET_BACK) && !localMsg.getMsgType().equals(IM_TYPE_SYSTEM)) {
                        // 新的消息存入当前数据库
                        IMMessageDBHelper.getInstance().insertChatMessage(localMsg);
                        for (int i = 0; i < mListenerList.size(); i++) {
                            mListenerList.get(i).onSendedMessage(localMsg);
                        }
                    }
                }
            }
            // Only receive-path saves pass notify=true, so outgoing saves never broadcast;
            // receive-path saves broadcast only while no Activity listener is registered.
            if (mNotifyAll && notify) {
                Message message = Message.obtain();
                message.obj = localMsg;
                message.what = MessageConst.ReceiverChatMessage;
                EventBus.getDefault().post(message);
            }
        }
    }


    /**
     * Looks up the message by uuid through the SDK's blocking query. It returns true when any
     * record found has the given session id, and false on null input or a null result.
     */
    private boolean isMessageInSession(String msgId, String sessionId) {
        if (msgId == null || sessionId == null) {
            return false;
        }
        List<IMMessage> found = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(Collections.singletonList(msgId));
        if (found == null) {
            return false;
        }
        for (IMMessage m : found) {
            if (m != null && sessionId.equals(m.getSessionId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats the stored menu setting as JSON array text and appends userId unless the text already
     * contains it, so repeat calls add no second entry. Text that is not valid JSON throws
     * JSONException, which is printed, and the setting stays unchanged.
     */
    private void configMsgCenterMenu(String userId) {
        // 如果配置里没有就添加
        if (!SystemConfigManage.getInstance().getMsgCenterMenu().contains(userId)) {
            try {
                JSONArray array = new JSONArray(SystemConfigManage.getInstance().getMsgCenterMenu());
                array.put(userId);
                SystemConfigManage.getInstance().setMsgCenterMenu(array.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 注册会话回调监听者
     */
    public void registIMPlusResponseListener(IMPlusResponseListener listener) {
        // Keeps each listener once, compared by equals.
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    /**
     * The Activity argument is not used; this overload also stops global broadcasts until the
     * matching unregister overload runs.
     */
    public void registIMPlusResponseListener(IMPlusResponseListener listener, Activity context) {
        registIMPlusResponseListener(listener);
        mNotifyAll = false;
    }

    /**
     * Restores broadcasting at once, even if other listeners registered through the Activity
     * overload are still present.
     */
    public void unRegistIMPlusResponseListner(IMPlusResponseListener listener, Activity context) {
        unRegistIMPlusResponseListner(listener);
        mNotifyAll = true;
    }

    /**
     * 注销会话回调监听者
     */
    public void unRegistIMPlusResponseListner(IMPlusResponseListener listener) {
        // Removing a listener that was never registered leaves the list unchanged.
        mListenerList.remove(listener);
    }

    /**
     * 消息回调监听者
     */
    public interface IMPlusResponseListener {
        // 收到了消息
        void onReciveMessage(com.eltalin.xys.entry.IMMessage imMsg);

        // 开始发送附件
        void onStartAttach(com.eltalin.xys.entry.IMMessage imMsg);

        // 发送附件的进度
        void onSendAttachProgress(String uuid, long transfered, long total);

        // 消息发送成功
        void onSendedMessage(com.eltalin.xys.entry.IMMessage imMsg);
    }
}
