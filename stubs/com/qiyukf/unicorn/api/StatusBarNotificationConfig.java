// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api.StatusBarNotificationConfig): how its messages are notified.
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public String contentTitle;
    public boolean ring;
    public boolean vibrate;
}
