/*
 * Logs custom notifications delivered as broadcasts: when the intent's action equals this app's
 * package name plus a fixed suffix, it reads the serialized CustomNotification extra and logs its
 * content, session id and session type.
 */
package com.eltalin.xys.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.litepal.util.LogUtil;

public class CustomNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = context.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION";
        if (action.equals(intent.getAction())) {
            CustomNotification notification = (CustomNotification)intent.getSerializableExtra("com.netease.nim.EXTRA.BROADCAST_MSG");
            LogUtil.d("receive custom notification: " + notification.getContent() + " from :" + notification.getSessionId() + "/" + notification.getSessionType());
        }
    }
}
