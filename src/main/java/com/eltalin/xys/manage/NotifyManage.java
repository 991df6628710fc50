/*
 * Posts status-bar notifications for calls and chat messages through NotificationManager. The
 * NOTIFICATION_FLAG constants are passed as notification IDs, so each kind replaces its own
 * previous notification instead of stacking. Call notifications are ongoing, minimum priority and
 * alert only once; chat notifications are high priority, cancel on tap and may add sound and
 * vibration according to SystemConfigManage settings.
 */
package com.eltalin.xys.manage;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.global.view.activity.VoipActivity;

/**
 * 功能介绍: 消息提醒
 */
public class NotifyManage {

    /**
     * Used as the id argument of notify(); posting again with the same value updates the
     * notification already shown.
     */
    public final static int NOTIFICATION_FLAG_CHAT = 1;
    public final static int NOTIFICATION_FLAG_CALL = 2;
    public final static int NOTIFICATION_FLAG_SYSTEM = 3;
    private static NotifyManage mInstance;
    private NotifyManage() {
    }
    public static NotifyManage getInstance(){
        if(mInstance == null){
            mInstance = new NotifyManage();
        }
        return mInstance;
    }

    public static Notification callNotification;


    /**
     * 通话提醒
     *
     * @param ctx
     * @param statu
     */
    public void createCallNotification(Context ctx, int statu, String content) {
        Intent intent;
        // statu 1 opens the call screen through VoipActivity's intent; any other value opens
        // MainActivity.
        if (statu == 1) {//正在通话
            intent = VoipActivity.getIntentCalling(ctx);
        } else {
            intent = new Intent(ctx, MainActivity.class);
        }
        // content fills both the body text and the ticker text.
        createCallNotification(NOTIFICATION_FLAG_CALL, ctx, intent, "通话提醒", content, content);
    }

    /*创建通知栏*/
    @SuppressLint("NewApi")
    public void createCallNotification(int notifyFlag, Context ctx, Intent intent, String titile, String contentStr, String noti) {
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both builders use request code 0 and flags 0; Android matches PendingIntents by intent
        // and request code, so an intent equal apart from its extras maps to the same existing
        // PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
        Notification mNotification;
        // setOngoing keeps the call notice from being swiped away, so it stays until code replaces
        // or cancels it; PRIORITY_MIN keeps it low in the shade.
        Notification.Builder mBuilder = new Notification.Builder(ctx).setSmallIcon(R.drawable.ic_launcher_eltalin)
                                                                     .setTicker(noti)
                                                                     .setContentTitle(titile)
                                                                     .setContentText(contentStr)
                                                                     .setOngoing(true)
                                                                     .setPriority(Notification.PRIORITY_MIN)
                                                                     .setContentIntent(pIntent);
        mNotification = mBuilder.build();
        // FLAG_ONLY_ALERT_ONCE lets later updates under the same id change the text without
        // repeating the ticker or sound.
        mNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(notifyFlag, mNotification);

    }

    /**
     * 聊天
     */
    public void createChatNotification(Context ctx, String content) {
        Intent intent = new Intent(ctx, MainActivity.class);
        // isNoSet false means chat notices follow the user's sound and vibration settings.
        createNotification(NOTIFICATION_FLAG_CHAT, ctx, intent, "新消息", content, content, false);
    }

    /*创建通知栏*/
    @SuppressLint("NewApi")
    public void createNotification(int notifyFlag, Context ctx, Intent intent, String titile, String contentStr, String noti, boolean isNoSet) {
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
        Notification mNotification;
        // setNumber is always 1, so the count does not grow with repeated chat messages; they
        // replace each other under id 1.
        Notification.Builder mBuilder = new Notification.Builder(ctx).setSmallIcon(R.drawable.ic_launcher_eltalin)
                                                                     .setTicker(noti)
                                                                     .setAutoCancel(true)
                                                                     .setPriority(Notification.PRIORITY_HIGH)
                                                                     .setContentTitle(titile)
                                                                     .setContentText(contentStr)
                                                                     .setContentIntent(pIntent)
                                                                     .setNumber(1);
        mNotification = mBuilder.build();
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        // isNoSet true posts the notification silently; otherwise DEFAULT_SOUND and
        // DEFAULT_VIBRATE are each added only when its setting is on.
        if (!isNoSet) {
            if (SystemConfigManage.getInstance().getSettingVoice())//打开声音
                mNotification.defaults |= Notification.DEFAULT_SOUND;

            if (SystemConfigManage.getInstance().getSettingShake())//震动
                mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        mNotificationManager.notify(notifyFlag, mNotification);
    }


}
