// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.NIMClient.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/** Entry of the SDK: init, the services, the online status and the status bar settings. */
public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static StatusCode status = StatusCode.UNLOGIN;
    static boolean notificationOn = true;
    static StatusBarNotificationConfig notificationConfig;

    /** A non-null loginInfo logs in with it at once (the saved login of the last session). */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NimCore.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (options != null) {
            notificationConfig = options.statusBarNotificationConfig;
        }
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                Constructor<T> c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                service = c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no such NIM service: " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    public static StatusCode getStatus() {
        return status;
    }

    /** Stand-in plumbing: changes the online status and tells the online status observers. */
    public static void changeStatus(StatusCode code) {
        status = code;
        getService(AuthServiceObserver.class).onlineStatus().fire(code);
    }

    /** Stand-in plumbing (NimPeer.reset): drops every service with its state, as after a reinstall. */
    static synchronized void reset() {
        services.clear();
        status = StatusCode.UNLOGIN;
        notificationOn = true;
        notificationConfig = null;
        NimCore.account = null;
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    /** Stand-in plumbing: the status bar settings, or null while notifications are off. */
    public static StatusBarNotificationConfig notificationConfig() {
        return notificationOn ? notificationConfig : null;
    }
}
