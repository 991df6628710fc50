// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.MessageBuilder.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/** Builds messages to send; sessionId is the other account of a P2P conversation. */
public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessage msg = new IMMessage(sessionId, sessionType, MsgTypeEnum.text);
        msg.setContent(text);
        return msg;
    }

    /**
     * displayName is ignored in this stub, while the SDK uses it as the attachment's display name.
     */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        IMMessage msg = new IMMessage(sessionId, sessionType, MsgTypeEnum.image);
        msg.setAttachment(new ImageAttachment(file.getAbsolutePath(), null, file.length()));
        return msg;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        IMMessage msg = new IMMessage(sessionId, sessionType, MsgTypeEnum.custom);
        msg.setAttachment(attachment);
        return msg;
    }

    /** A message that is never sent: an anchor of a history query, stamped with the given time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessage msg = new IMMessage(sessionId, sessionType, null);
        msg.setTime(time);
        return msg;
    }
}
