/*
 * On an incoming call, opens VoipActivity's call-in screen for the caller in message.obj; the
 * String overload does nothing.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;

import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.module.global.view.activity.VoipActivity;

/**
 * 云信来电事件
 */
public class CallIncomingEvent extends BaseEvent {

    @Override
    protected void handle(Activity context, String content) {
    }

    @Override
    protected void handle(Activity context, Message message) {
        // message.obj must be a CallingUserInfo, or this cast throws.
        CallingUserInfo userInfo = (CallingUserInfo) message.obj;
        VoipActivity.startActivityCallIn(context, userInfo);
    }
}
