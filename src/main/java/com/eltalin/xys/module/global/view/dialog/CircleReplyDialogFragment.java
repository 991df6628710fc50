/*
 * Bottom sheet with three circle message choices and a cancel button; the chosen item goes to
 * confirm as a fixed string, and the sheet then closes.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalin.xys.R;

/**
 * Circle message menu: replies to me ("reply_me"), my replies ("my_reply") and mentions of me
 * ("refer_mine"). The chosen key goes to confirm.
 */
public class CircleReplyDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_circle_reply, container);
        view.findViewById(R.id.dialog_circle_reply_me).setOnClickListener(this);
        view.findViewById(R.id.dialog_circle_my_reply).setOnClickListener(this);
        view.findViewById(R.id.dialog_circle_refer_mine).setOnClickListener(this);
        view.findViewById(R.id.dialog_circle_reply_cancel).setOnClickListener(this);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Tapping outside closes the sheet without calling confirm or cancel.
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The listener has to be set before a tap, because it is called without a null check.
        switch (v.getId()) {
            case R.id.dialog_circle_reply_me:
                // These keys are string literals with no constants behind them, so a caller's
                // comparison must use exactly the same spelling.
                mDialogFragmentResultListener.confirm("reply_me");
                break;
            case R.id.dialog_circle_my_reply:
                mDialogFragmentResultListener.confirm("my_reply");
                break;
            case R.id.dialog_circle_refer_mine:
                mDialogFragmentResultListener.confirm("refer_mine");
                break;
            case R.id.dialog_circle_reply_cancel:
                mDialogFragmentResultListener.cancel();
                break;
        }
        // Closes after every handled button, once the listener has been called.
        dismiss();
    }
}
