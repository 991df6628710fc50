/*
 * A notice dialog with no result: its only action closes it, and no listener is called.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalin.xys.R;

/**
 * Posting notice shown when the post editor opens. Its button closes it.
 */
public class CirclePostReadingDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses DialogCustomeStyle rather than the DialogCustomeStyle1 of the bottom sheets, and
        // sets no gravity.
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_circle_post_reading, container);
        // This is the only action set here; closing makes no call to
        // mDialogFragmentResultListener.
        view.findViewById(R.id.dialog_circle_post_reading_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
