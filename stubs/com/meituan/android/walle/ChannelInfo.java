// Stand-in for Walle's com.meituan.android.walle.ChannelInfo: the channel written into an APK's signing block.
package com.meituan.android.walle;

public class ChannelInfo {

    private final String channel;
    private final String extraInfo;

    public ChannelInfo(String channel, String extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
