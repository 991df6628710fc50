/*
 * Shows a complaint notice with a cancel and a confirm button. onCreateView inflates the layout
 * and passes it to initView. initView registers the title, the content and both buttons in
 * mTextMaps under fixed keys so callers can set their text. It then wires the two buttons to
 * report to the shared result listener and close the dialog.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;

/**
 * Tells the user someone complained about them: a title ("dialog_text_title"), the complaint
 * ("content") and two buttons ("cancel", "confirm") that report to the result listener.
 */
public class ComplaintNotifyDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the platform title bar, since the layout carries its own title view.
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_complaint_notify, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.dialog_complaint_title);
        TextView content = (TextView) view.findViewById(R.id.dialog_complaint_content);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_complaint_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.dialog_complaint_confirm);
        // These keys must match the ones callers use to fill the text; a key that differs leaves
        // that view unfilled.
        mTextMaps.put("dialog_text_title", title);
        mTextMaps.put("content", content);
        mTextMaps.put("cancel", cancel);
        mTextMaps.put("confirm", confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the result before dismiss runs, so it is called while the
                // dialog is still attached.
                mDialogFragmentResultListener.cancel();
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFragmentResultListener.confirm();
                dismiss();
            }
        });
    }
}
