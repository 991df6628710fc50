// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.auth.AuthService.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.StatusCode;

/**
 * Login of the IM session. No IM server exists here: the token was checked by the app's backend,
 * so any account logs in; the status goes LOGINING, then LOGINED, through the status observers.
 */
public class AuthService {
    /** A login that a logout overtook. */
    private static final int CODE_CANCELLED = 1000;

    AuthService() {
    }

    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        final InvocationFuture<LoginInfo> future = new InvocationFuture<>();
        NIMClient.changeStatus(StatusCode.LOGINING);
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                StatusCode now = NIMClient.getStatus();
                if (now != StatusCode.LOGINING && now != StatusCode.LOGINED) {
                    future.failure(CODE_CANCELLED);   // logged out or kicked before the login finished
                    return;
                }
                NimCore.setAccount(info.getAccount());
                NIMClient.changeStatus(StatusCode.LOGINED);
                future.success(info);
            }
        });
        return future;
    }

    public void logout() {
        NimCore.setAccount(null);
        NIMClient.changeStatus(StatusCode.UNLOGIN);
    }
}
