/*
 * Handles a repeat-login notice delivered as a Message by clearing the stored user info and then
 * showing a confirm dialog with the event_repeat_login text, whose confirm button opens the login
 * screen; the String handler is empty.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.user.view.activity.LoginActivity;

import java.util.HashMap;

/**
 * 重复登录
 */

public class RepeatLoginEvent extends BaseEvent {
    @Override
    protected void handle(Activity context, Message msg) {
        // User info is cleared before the dialog appears, so it is gone whichever button the user
        // presses.
        UserConfigManage.getInstance().clearUserInfo(context);
        GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(context, GlobalTextConfirmDialogFragment.class);
        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                // Expects the dialog's text map to hold a "content" entry; a missing one would
                // throw NullPointerException.
                textViewMap.get("content").setText(context.getResources().getString(R.string.event_repeat_login));
            }
        });
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... data) {
                LoginActivity.startLoginActivity(context);
            }

            @Override
            public void cancel(String... data) {

            }
        });
    }

    @Override
    protected void handle(Activity context, String message) {
    }
}
