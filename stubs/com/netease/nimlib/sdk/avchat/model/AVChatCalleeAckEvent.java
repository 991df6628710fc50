// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/** The callee's answer to an outgoing call: CALLEE_ACK_AGREE or CALLEE_ACK_REJECT. */
public class AVChatCalleeAckEvent extends AVChatCommonEvent {
    public AVChatCalleeAckEvent(long chatId, String account, AVChatEventType event) {
        super(chatId, account, event);
    }
}
