// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.SystemMessageObserver.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public class SystemMessageObserver {
    final NimCore.Observers<SystemMessage> receive = new NimCore.Observers<>();

    /**
     * The SDK's SystemMessageObserver is an interface, not a class as in this stub.
     */
    SystemMessageObserver() {
    }

    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        receive.register(observer, register);
    }
}
