// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.auth.AuthServiceObserver.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;

public class AuthServiceObserver {
    private final NimCore.Observers<StatusCode> onlineStatus = new NimCore.Observers<>();
    private final NimCore.Observers<List<OnlineClient>> otherClients = new NimCore.Observers<>();

    AuthServiceObserver() {
    }

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        onlineStatus.register(observer, register);
    }

    /**
     * Never fired here; NetEase's SDK reports other logged-in devices through it.
     */
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        otherClients.register(observer, register);
    }

    /** Stand-in plumbing: the online status observers. */
    public NimCore.Observers<StatusCode> onlineStatus() {
        return onlineStatus;
    }
}
