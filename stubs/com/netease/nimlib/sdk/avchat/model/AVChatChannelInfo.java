// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo.
package com.netease.nimlib.sdk.avchat.model;

/** A voice room created with AVChatManager.createRoom. */
public class AVChatChannelInfo {
    private final String channelName;
    private final String extraMessage;

    public AVChatChannelInfo(String channelName, String extraMessage) {
        this.channelName = channelName;
        this.extraMessage = extraMessage;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getExtraMessage() {
        return extraMessage;
    }
}
