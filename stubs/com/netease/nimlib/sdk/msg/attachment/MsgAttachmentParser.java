// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Turns the JSON of a received custom message back into its attachment (MsgService.registerCustomAttachmentParser). */
public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
