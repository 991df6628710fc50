/*
 * Handles an incoming invitation to a paid chat. The String overload reads the order id and
 * inviter name from JSON, shows a confirm dialog naming the inviter, and reports the user's choice
 * to the server. Confirm and cancel both call requestCommitChatStatu with the same order id and
 * differ only in the accept flag. The Message overload does nothing.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.MsgModel;
import com.eltalin.xys.net.entry.Chat5PriceResult;
import com.eltalin.xys.net.result.MsgModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.util.LogUtil;

public class Chat5maoReciveEvent extends BaseEvent {

    @Override
    protected void handle(Activity context, String content) {
        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(content);
            // Both fields are required; a missing one throws JSONException, so no dialog is shown
            // and only the stack trace is printed.
            final String orderId = jsonObj.getString("order_id");
            final String name = jsonObj.getString("name");
            LogUtil.d(context.getResources().getString(R.string.event_chat_5_mao_invite));

            GlobalTextConfirmDialogFragment confirmFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment
                    .showDialog(context, GlobalTextConfirmDialogFragment.class);
            confirmFragment
                    .setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {

                        @Override
                        public void customDialogText(HashMap<String, TextView> mDialogText) {
                            // The keys content, confirm and cancel must match views the dialog
                            // registers; otherwise HashMap.get returns null and setText throws.
                            mDialogText.get("content").setText(
                                    name + context.getResources().getString(R.string.activity_chat_5_mao_destroy));
                            mDialogText.get("confirm").setText(context.getResources().getString(R.string.event_chat_5_mao_enter));
                            mDialogText.get("cancel").setText(context.getResources().getString(R.string.event_chat_5_mao_back));
                        }
                    });
            confirmFragment
                    .setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {

                        // Cancelling is not a silent dismiss: it also sends a request, with the
                        // accept flag false.
                        @Override
                        public void confirm(String... contents) {
                            requestCommitChatStatu(orderId, true);
                        }

                        @Override
                        public void cancel(String... contents) {
                            requestCommitChatStatu(orderId, false);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a MsgModel whose callback toasts the server content when status is not 1; status 1 or
     * a null result shows nothing. The request code is 1 for accept and 2 otherwise, so cancel
     * sends 2 with the order id.
     */
    private void requestCommitChatStatu(String orderId,
                                        final boolean isConfirmComeInSpecialChat) {
        MsgModel model = new MsgModel(new MsgModelResult() {

            @Override
            public void requestConfirmChat5PriceResult(Chat5PriceResult result) {
                if (result != null) {
                    if (result.getStatus() != 1) {
                        ToastUtil.showToast(result.getContent());
                    }
                }
            }
        });
        model.requestConfirmChat5Price(isConfirmComeInSpecialChat ? 1 : 2,
                orderId);
    }

    @Override
    protected void handle(Activity context, Message message) {
    }

}
