// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.auth.OnlineClient.
package com.netease.nimlib.sdk.auth;

/** Another device that is logged in with the same account. */
public interface OnlineClient {
    int getClientType();
}
