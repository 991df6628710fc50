/*
 * Bottom sheet of three fixed greetings; confirm receives the tapped greeting's own text, so the
 * layout's text decides what is sent.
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
 * Bottom list of greetings. A tap on one reports its text through confirm and closes; cancel
 * closes without a result.
 */
public class ChatSayHelloDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_say_hello, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.dialog_say_hello_item1).setOnClickListener(this);
        view.findViewById(R.id.dialog_say_hello_item2).setOnClickListener(this);
        view.findViewById(R.id.dialog_say_hello_item3).setOnClickListener(this);
        view.findViewById(R.id.dialog_say_hello_cancel).setOnClickListener(this);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Tapping outside closes the sheet without calling the listener.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_say_hello_cancel) {
            // mDialogFragmentResultListener must be set before a tap, because it is called without
            // a null check.
            mDialogFragmentResultListener.cancel();
        } else {
            // Every other click comes from one of the three item views, which are cast to TextView
            // here, so each item in the layout must be a TextView.
            mDialogFragmentResultListener.confirm(((TextView) v).getText().toString());
        }
        dismiss();
    }
}
