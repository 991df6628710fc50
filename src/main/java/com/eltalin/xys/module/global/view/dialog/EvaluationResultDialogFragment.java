/*
 * Shows a rating the user received. onCreateView inflates the layout and registers the avatar,
 * three text views and three star views under fixed keys. The caller uses those keys to fill the
 * texts and to set which stars are visible. The button or a tap outside closes the dialog, and
 * nothing is reported back when it closes.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;

/**
 * Shows a rating someone gave the user: avatar ("result_head"), name ("result_name"), message
 * ("result_message"), rating text ("result_rating") and up to three stars ("rating1".."rating3" in
 * mViewMaps, hidden until the caller shows them). The button closes it.
 */
public class EvaluationResultDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_evaluation_result, container);
        mImageMaps.put("result_head", (ImageView) view.findViewById(R.id.dialog_evaluation_result_head));
        mTextMaps.put("result_name", (TextView) view.findViewById(R.id.dialog_evaluation_result_name));
        mTextMaps.put("result_message", (TextView) view.findViewById(R.id.dialog_evaluation_result_message));
        mTextMaps.put("result_rating", (TextView) view.findViewById(R.id.dialog_evaluation_result_rating));
        // The stars are plain views and so go into mViewMaps; e.g. the caller shows two stars by
        // making "rating1" and "rating2" visible.
        mViewMaps.put("rating1", view.findViewById(R.id.dialog_evaluation_result_rating1));
        mViewMaps.put("rating2", view.findViewById(R.id.dialog_evaluation_result_rating2));
        mViewMaps.put("rating3", view.findViewById(R.id.dialog_evaluation_result_rating3));
        view.findViewById(R.id.dialog_evaluation_result_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }
}
