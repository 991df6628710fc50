/*
 * Shows the rating another user gave, from the JSON fields evaluate_type, name, avatar and
 * message. The String overload opens an EvaluationResultDialogFragment and registers three
 * callbacks: one loads the avatar, one fills the name, message and rating label, and one shows the
 * rating icons. Both the label and the number of icons follow evaluate_type, so they agree. The
 * Message overload does nothing.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.EvaluationResultDialogFragment;

import java.util.HashMap;

import libcore.io.BitmapCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给予评价时触发
 * 
 */
public class EvaluationResultEvent extends BaseEvent {

    @Override
    protected void handle(Activity context, String content) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(content);
            // All four fields are required, and any missing one throws JSONException before the
            // dialog is created, so nothing is shown.
            final int type = jsonObj.getInt("evaluate_type");
            final String name = jsonObj.getString("name");
            final String avatar = jsonObj.getString("avatar");
            final String message = jsonObj.getString("message");
            // The fields above are final so the anonymous callbacks registered below can capture
            // them.
            EvaluationResultDialogFragment evaluationResultDialog = (EvaluationResultDialogFragment) BaseDialogFragment
                    .showDialog(context, EvaluationResultDialogFragment.class);

            evaluationResultDialog
                    .setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {

                        @Override
                        public void customDialogImage(
                                HashMap<String, ImageView> mDialogImage) {
                            // The key "result_head" must match an image view the dialog
                            // registered, or get returns null.
                            BitmapCache.getInstance().loadBitmaps(
                                    mDialogImage.get("result_head"), avatar);
                        }
                    });

            evaluationResultDialog
                    .setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {

                        @Override
                        public void customDialogText(HashMap<String, TextView> mDialogText) {
                            mDialogText.get("result_name").setText(name);
                            mDialogText.get("result_message").setText(message);
                            TextView mRatingText = mDialogText
                                    .get("result_rating");
                            // Type 1 picks the excellent label, 2 the contented label and 3 the
                            // not-my-dish label; any other type leaves result_rating unchanged.
                            if (type == 1) {
                                mRatingText
                                        .setText(context.getResources().getString(R.string.event_evaluate_excellent));
                            } else if (type == 2) {
                                mRatingText
                                        .setText(context.getResources().getString(R.string.event_evaluate_contented));
                            } else if (type == 3) {
                                mRatingText
                                        .setText(context.getResources().getString(R.string.event_evaluate_not_my_dish));
                            }
                        }
                    });

            evaluationResultDialog
                    .setOnCustomDialogView(new BaseDialogFragment.DialogFragmentSetView() {

                        @Override
                        public void customDialogView(HashMap<String, View> mDialogView) {
                            // Icons are shown cumulatively: type 1 shows rating1 to rating3, type
                            // 2 shows rating1 and rating2, and type 3 shows only rating1, so a
                            // lower type shows more icons. Other types change no visibility.
                            if (type == 1) {
                                mDialogView.get("rating1")
                                        .setVisibility(View.VISIBLE);
                                mDialogView.get("rating2")
                                        .setVisibility(View.VISIBLE);
                                mDialogView.get("rating3")
                                        .setVisibility(View.VISIBLE);
                            } else if (type == 2) {
                                mDialogView.get("rating1")
                                        .setVisibility(View.VISIBLE);
                                mDialogView.get("rating2")
                                        .setVisibility(View.VISIBLE);
                            } else if (type == 3) {
                                mDialogView.get("rating1")
                                        .setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handle(Activity context, Message message) {
    }

}
