// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.attachment.MsgAttachment.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** The attachment of a non-text message, sent as the JSON that toJson gives. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
