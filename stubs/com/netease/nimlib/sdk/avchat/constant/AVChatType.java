// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.avchat.constant.AVChatType.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    /**
     * Only AUDIO exists in this stub; the SDK enum also has VIDEO.
     */
    AUDIO
}
