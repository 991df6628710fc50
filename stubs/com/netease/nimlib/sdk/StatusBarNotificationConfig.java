// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.StatusBarNotificationConfig.
package com.netease.nimlib.sdk;

import android.app.Activity;

/** How the SDK shows a received message in the status bar. */
public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
}
