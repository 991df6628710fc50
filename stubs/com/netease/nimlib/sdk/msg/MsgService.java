// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.MsgService.
package com.netease.nimlib.sdk.msg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Messages of this device (local) and of the IM server (cloud history), both in memory. A sent
 * message is stored, marked success and handed to the status observers; received messages come
 * from NimPeer.
 */
public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";
    /** Failure code of a send while the session is not logged in. */
    private static final int CODE_OFFLINE = 408;

    private final List<IMMessage> local = new ArrayList<>();
    private final List<IMMessage> cloud = new ArrayList<>();
    private final Map<String, IMMessage> lastBySession = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private MsgAttachmentParser parser;

    MsgService() {
    }

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }

    /**
     * resend is ignored in this stub, and nothing leaves the device: unlike the SDK, which sends
     * to the IM server, the stub copies the message into the cloud list and marks it success on a
     * later post.
     */
    public InvocationFuture<Void> sendMessage(final IMMessage msg, boolean resend) {
        final InvocationFuture<Void> future = new InvocationFuture<>();
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setFromAccount(NimCore.account());
        msg.setStatus(MsgStatusEnum.sending);
        if (!local.contains(msg)) {
            local.add(msg);
        }
        lastBySession.put(msg.getSessionId(), msg);
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            NimCore.post(new Runnable() {
                @Override
                public void run() {
                    msg.setStatus(MsgStatusEnum.fail);
                    observe().status.fire(msg);
                }
            });
            future.failure(CODE_OFFLINE);
            return future;
        }
        if (msg.getAttachment() instanceof ImageAttachment) {
            // the upload: the file's own URI serves as its URL
            ImageAttachment image = (ImageAttachment) msg.getAttachment();
            // Progress goes from zero to the full size in two events with no real upload, unlike
            // the SDK, which reports the upload's progress.
            observe().progress.fire(new AttachmentProgress(msg.getUuid(), 0, image.getSize()));
            observe().progress.fire(new AttachmentProgress(msg.getUuid(), image.getSize(), image.getSize()));
            image.setUrl(Uri.fromFile(new File(image.getPath())).toString());
        }
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                msg.setStatus(MsgStatusEnum.success);
                if (!cloud.contains(msg)) {
                    cloud.add(msg);
                }
                observe().status.fire(msg);
                future.success(null);
            }
        });
        return future;
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /** Received messages of this conversation count as read while it is the chatting one. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        // sessionType is ignored in this stub, so only the account is matched, unlike the SDK,
        // which tells P2P and team sessions apart.
        chattingAccount = account;
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        // sessionType is ignored here too, so unread counts are keyed by account alone.
        unread.remove(account);
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        for (Iterator<IMMessage> it = local.iterator(); it.hasNext(); ) {
            if (account.equals(it.next().getSessionId())) {
                it.remove();
            }
        }
    }

    public void deleteChattingHistory(IMMessage message) {
        local.remove(message);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage m : local) {
            if (uuids.contains(m.getUuid())) {
                found.add(m);
            }
        }
        return found;
    }

    /** Conversations, newest first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> recents = new ArrayList<>();
        for (IMMessage last : lastBySession.values()) {
            Integer n = unread.get(last.getSessionId());
            recents.add(new RecentContact(last, n == null ? 0 : n));
        }
        Collections.sort(recents, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        InvocationFuture<List<RecentContact>> future = new InvocationFuture<>();
        future.success(recents);
        return future;
    }

    /**
     * Cloud history of the anchor's conversation from the anchor's time up to toTime, oldest first,
     * at most limit messages; persist keeps them on this device too.
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                                                                 QueryDirectionEnum direction, boolean persist) {
        // direction is ignored in this stub: it always takes messages from the anchor's time up to
        // toTime, while the SDK reads older or newer ones by direction.
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage m : cloud) {
            if (m.getSessionId().equals(anchor.getSessionId()) && m.getTime() >= anchor.getTime() && m.getTime() <= toTime) {
                found.add(m);
            }
        }
        Collections.sort(found, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        if (found.size() > limit) {
            found = new ArrayList<>(found.subList(0, limit));
        }
        if (persist) {
            for (IMMessage m : found) {
                if (!local.contains(m)) {
                    local.add(m);
                }
            }
        }
        InvocationFuture<List<IMMessage>> future = new InvocationFuture<>();
        future.success(found);
        return future;
    }

    /**
     * Stand-in plumbing (NimPeer calls it): a message that account from sent to this one. For P2P
     * the message's sessionId is the sender's account.
     */
    public void receive(IMMessage msg, String from, String fromNick) {
        msg.setDirect(MsgDirectionEnum.In);
        msg.setFromAccount(from);
        msg.setFromNick(fromNick);
        msg.setStatus(MsgStatusEnum.success);
        msg.setRemoteExtension(NimCore.overTheWire(msg.getRemoteExtension()));
        msg.setLocalExtension(null);
        if (msg.getAttachment() instanceof ImageAttachment) {
            ImageAttachment sent = (ImageAttachment) msg.getAttachment();
            String url = sent.getUrl() != null ? sent.getUrl() : Uri.fromFile(new File(sent.getPath())).toString();
            msg.setAttachment(new ImageAttachment(null, url, sent.getSize()));
        } else if (msg.getMsgType() == MsgTypeEnum.custom && msg.getAttachment() != null && parser != null) {
            msg.setAttachment(parser.parse(msg.getAttachment().toJson(true)));
        }
        local.add(msg);
        cloud.add(msg);
        lastBySession.put(msg.getSessionId(), msg);
        boolean chatting = msg.getSessionId().equals(chattingAccount);
        if (!chatting) {
            Integer n = unread.get(msg.getSessionId());
            unread.put(msg.getSessionId(), n == null ? 1 : n + 1);
        }
        observe().receive.fireList(Collections.singletonList(msg));
        if (!chatting && msg.getMsgType() != MsgTypeEnum.custom) {
            showNotification(msg);
        }
    }

    /** Stand-in plumbing (NimPeer calls it): a custom notification from another account. */
    public void receive(CustomNotification notification) {
        observe().notification.fire(notification);
        Context context = NimCore.context();
        if (context != null) {
            Intent intent = new Intent(context.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION");
            intent.setPackage(context.getPackageName());
            intent.putExtra("com.netease.nim.EXTRA.BROADCAST_MSG", notification);
            context.sendBroadcast(intent);
        }
    }

    /** Stand-in plumbing (NimPeer calls it): a system notice. */
    public void receive(SystemMessage message) {
        NIMClient.getService(SystemMessageObserver.class).receive.fire(message);
    }

    /** Shows a received message in the status bar, as set by NIMClient's notification settings. */
    private void showNotification(IMMessage msg) {
        StatusBarNotificationConfig config = NIMClient.notificationConfig();
        Context context = NimCore.context();
        if (config == null || context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("nim_message", "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "nim_message");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(config.notificationSmallIconId)
                .setContentTitle(msg.getFromNick() != null ? msg.getFromNick() : msg.getFromAccount())
                .setContentText(new RecentContact(msg, 0).getContent())
                .setWhen(msg.getTime())
                .setAutoCancel(true);
        if (config.notificationEntrance != null) {
            Intent intent = new Intent(context, config.notificationEntrance);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(msg.getSessionId().hashCode(), builder.build());
    }
}
