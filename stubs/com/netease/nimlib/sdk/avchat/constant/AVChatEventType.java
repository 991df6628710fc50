// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.avchat.constant.AVChatEventType.
package com.netease.nimlib.sdk.avchat.constant;

/** What the other side of a call did. */
public enum AVChatEventType {
    /**
     * Only these four values exist in this stub; the SDK enum has more.
     */
    CALLEE_ACK_AGREE, CALLEE_ACK_REJECT, CALLEE_ACK_BUSY, PEER_HANG_UP
}
