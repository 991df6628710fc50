/*
 * Reads a received-flowers push message and shows a non-cancelable GiftAnimReceiveDialogFragment
 * carrying its count, text and icon path; the Message-based handler is empty.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.eltalin.xys.module.global.view.dialog.GiftAnimReceiveDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得的鲜花数量
 */

public class ReciveFlowerEvent extends BaseEvent {
    @Override
    protected void handle(Activity context, Message msg) {
    }

    @Override
    protected void handle(Activity context, String message) {
        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(message);
            // All three keys are read before the dialog is shown, so one missing key throws
            // JSONException and no dialog appears at all.
            String giftNum = jsonObj.getString("num");
            String giftMsg = jsonObj.getString("constr");
            String giftPath = jsonObj.getString("icon");

            GiftAnimReceiveDialogFragment giftAnimDialogFragment=(GiftAnimReceiveDialogFragment) GiftAnimReceiveDialogFragment.showDialog(context, GiftAnimReceiveDialogFragment.class);
            giftAnimDialogFragment.setCancelable(false);
            Bundle data = new Bundle();
            data.putString("giftNum", giftNum);
            data.putString("giftMsg", giftMsg);
            data.putString("giftPath", giftPath);
            // The Bundle is attached to the fragment that showDialog has already returned, under
            // the keys giftNum, giftMsg and giftPath.
            giftAnimDialogFragment.setArguments(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
