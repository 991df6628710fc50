/*
 * Asks for a tip amount. onCreateView registers the balance line for the caller to fill and keeps
 * the input box. Cancel and confirm report to the shared result listener and then close the
 * dialog.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.R;

/**
 * Asks how many U-coins to tip. The caller writes the balance line ("total"); confirm reports the
 * typed amount as entered, cancel reports nothing.
 */
public class UmoneyAwardDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_umoney_award, container);
        mTextMaps.put("total", (TextView) view.findViewById(R.id.dialog_umoney_award_total));
        final EditText input = (EditText) view.findViewById(R.id.dialog_umoney_award_input);
        view.findViewById(R.id.dialog_umoney_award_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFragmentResultListener.cancel();
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_umoney_award_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes out unparsed and untrimmed, so an empty box sends "" and any
                // conversion to a number happens in the listener.
                mDialogFragmentResultListener.confirm(input.getText().toString());
                dismiss();
            }
        });
        return view;
    }
}
