/*
 * Bottom sheet with two publish options and a close button. The option views are registered in
 * mTextMaps under the same keys that confirm reports, so a caller can relabel them through
 * setOnCustomDialogText.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;

/**
 * Bottom menu of what to publish in a circle: a post ("event_post") or a vote ("event_vote"). The
 * chosen key goes to confirm; the close button reports cancel.
 */
public class CirclePostCardDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String EVENT_POST = "event_post";
    public static final String EVENT_VOTE = "event_vote";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_circle_post_card, container);
        initView(view);
        return view;
    }

    /**
     * Runs inside onCreateView, so the views are in the map before onActivityCreated runs any
     * stored text hook.
     */
    private void initView(View view) {
        TextView post = (TextView) view.findViewById(R.id.dialog_circle_post_card_post);
        TextView vote = (TextView) view.findViewById(R.id.dialog_circle_post_card_vote);
        mTextMaps.put(EVENT_POST, post);
        mTextMaps.put(EVENT_VOTE, vote);
        post.setOnClickListener(this);
        vote.setOnClickListener(this);
        view.findViewById(R.id.dialog_circle_post_card_close).setOnClickListener(this);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // A tap outside dismisses the sheet without reaching onClick, so neither confirm nor
        // cancel is called.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // The listener is used without a null check and has to be set before a tap.
        switch (v.getId()) {
            case R.id.dialog_circle_post_card_post:
                mDialogFragmentResultListener.confirm(EVENT_POST);
                break;
            case R.id.dialog_circle_post_card_vote:
                mDialogFragmentResultListener.confirm(EVENT_VOTE);
                break;
            case R.id.dialog_circle_post_card_close:
                mDialogFragmentResultListener.cancel();
                break;
        }
        // Dismisses after any of the three buttons, once the result has been reported.
        dismiss();
    }
}
