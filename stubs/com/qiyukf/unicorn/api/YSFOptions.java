// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api.YSFOptions): the service's options.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
