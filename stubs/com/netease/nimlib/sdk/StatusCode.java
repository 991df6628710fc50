// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.StatusCode.
package com.netease.nimlib.sdk;

/** Online state of the IM session. */
public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, SYNCING, LOGINED,
    KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN, VER_ERROR, PWD_ERROR;

    /** True for the states the server put the session in, after which it does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN
                || this == VER_ERROR || this == PWD_ERROR;
    }
}
