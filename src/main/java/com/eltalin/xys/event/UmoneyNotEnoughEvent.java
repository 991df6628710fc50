/*
 * On an insufficient-balance Message, shows a LoginDialogFragment relabelled with charge and
 * cancel texts and a not-enough-money image, and its confirm button creates an UpdateManager and
 * calls checkUpdate. The String handler does nothing.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.fragment.LoginDialogFragment;
import com.eltalin.xys.util.update.UpdateManager;

import java.util.HashMap;

/**
 * 余额不足
 */

public class UmoneyNotEnoughEvent extends BaseEvent {
    @Override
    protected void handle(Activity context, Message msg) {
        // The text, image and result callbacks are all registered on the fragment after showDialog
        // has returned it.
        LoginDialogFragment newFragment4 = (LoginDialogFragment) LoginDialogFragment.showDialog(context, LoginDialogFragment.class);
        newFragment4.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                // Expects "confirm" and "cancel" entries in the dialog's text map; an absent key
                // would throw NullPointerException.
                textViewMap.get("confirm").setText(context.getResources().getString(R.string.event_charge_money));
                textViewMap.get("cancel").setText(context.getResources().getString(R.string.activity_charge_cancel));
            }
        });
        newFragment4.setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {
            @Override
            public void customDialogImage(HashMap<String, ImageView> imageViewMap) {
                // Likewise expects a "login_icon" entry in the image map.
                imageViewMap.get("login_icon").setImageResource(R.drawable.special_chat_not_enough_money2_1);
            }
        });
        newFragment4.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void cancel(String... data) {
            }

            @Override
            public void confirm(String... data) {
                // A fresh UpdateManager is built on every confirm, bound to the Activity passed to
                // handle.
                UpdateManager updateManager = new UpdateManager(context);
                updateManager.checkUpdate();
            }
        });
    }

    @Override
    protected void handle(Activity context, String message) {
    }
}
