/*
 * Updates the ongoing-call notification. arg1 is passed on as the status, and the text is the
 * calling label followed by either the finished text (when arg1 is 0) or the time string in
 * message.obj.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.NotifyManage;

public class BackgroundCallingEvent extends BaseEvent {
    @Override
    protected void handle(Activity context, String content) {

    }

    @Override
    protected void handle(Activity context, Message message) {
        String timeStr;
        int status = message.arg1;
        if (status == 0) {
            timeStr = context.getResources().getString(R.string.event_phone_finish);
        } else {
            timeStr = (String) message.obj;
        }
        NotifyManage.getInstance().createCallNotification(context, status,context.getResources().getString(R.string.event_is_calling) + timeStr);
    }
}
