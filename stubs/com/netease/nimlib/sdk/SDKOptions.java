// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.SDKOptions.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public boolean preloadAttach = true;
    public int thumbnailSize;
}
