/*
 * After a call ends, shows the evaluation dialog for the caller in message.obj and registers three
 * callbacks on it. The image callback fills the "head" image from the caller's avatar, and the
 * text callback fills "name" from the username. The result callback maps the chosen rating to a
 * request type and sends it through VoicerModel with the uid, order id and comment, then toasts
 * the outcome. All three callbacks capture the same final userInfo.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.forlong401.log.transaction.log.manager.LogManager;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.EvaluationDialogFragment;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;

import libcore.io.BitmapCache;

import org.litepal.util.LogUtil;

/**
 * 挂断后触发评价弹窗
 */
public class CallendEvaluatEvent extends BaseEvent {

    @Override
    protected void handle(Activity context, String content) {
    }


    @Override
    protected void handle(Activity context, Message message) {
        // Kept final so the anonymous callbacks below can capture it, since they may run after
        // handle has returned.
        final CallingUserInfo userInfo = (CallingUserInfo) message.obj;

        LogUtil.d("创建评价对话框");
        LogManager.getManager(context).log("XYS", "创建评价对话框",
                3);

        // The cast relies on showDialog returning an instance of the class passed in.
        EvaluationDialogFragment evaluationFragment = (EvaluationDialogFragment) BaseDialogFragment
                .showDialog(context, EvaluationDialogFragment.class);
        evaluationFragment
                .setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... contents) {
                        // The dialog's choice is inverted into the request type: "3" becomes 1,
                        // "2" stays 2 and "1" becomes 3, so picking "3" sends type 1. Any other
                        // value returns without sending a request.
                        int type = 0;
                        if (contents[0].equals("3")) {
                            type = 1;
                        } else if (contents[0].equals("2")) {
                            type = 2;
                        } else if (contents[0].equals("1")) {
                            type = 3;
                        } else {
                            return;
                        }
                        // contents[1] is sent as the comment text, so the dialog must pass at
                        // least two strings to confirm.
                        new VoicerModel(new VoicerModelResult() {

                            @Override
                            public void requestCommentResult(StatusResult result) {
                                // A null result gives no feedback; status 1 shows the localized
                                // success text, and any other status shows the server's content
                                // string.
                                if (result != null) {
                                    if (result.getStatus() != 1) {
                                        ToastUtil.showToast(result.getContent());
                                    } else {
                                        ToastUtil.showToast(context
                                                .getResources().getString(
                                                        R.string.event_envaluate_success));
                                    }
                                }
                            }
                        }).requestComment(type, userInfo.getUid(),
                                userInfo.getNomalOrderId(), contents[1]);
                    }

                    @Override
                    public void cancel(String... contents) {
                    }
                });
        evaluationFragment
                .setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {
                    @Override
                    public void customDialogImage(
                            HashMap<String, ImageView> mDialogImage) {
                        // The map key "head" must match an image view the dialog registered, or
                        // get returns null.
                        BitmapCache.getInstance().loadBitmaps(
                                mDialogImage.get("head"), userInfo.getAvatar());
                    }
                });
        evaluationFragment
                .setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(
                            HashMap<String, TextView> mDialogText) {
                        mDialogText.get("name").setText(
                                userInfo.getUsername());
                    }
                });
    }
}
