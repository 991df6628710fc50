// Stand-in for Walle's com.meituan.android.walle.WalleChannelReader: this build's package carries no channel, so it reads none.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static ChannelInfo getChannelInfo(Context context) {
        // Always null here, while Walle reads the channel from the installed APK.
        return null;
    }
}
