/*
 * Shows a bottom sheet with two call options and a cancel button; each tap reports through the
 * result listener and then closes the sheet.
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
 * Bottom sheet to choose how to call: a standard call (reports "text_item1") or a high-quality
 * call (reports "text_item2"). The price lines are "text_item1" and "text_item2" in mTextMaps.
 */
public class CallOutChooseDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Used both as the mTextMaps key of the option's price line and as the value passed to confirm
     * for that option.
     */
    public static final String TEXT_ITEM1 = "text_item1";
    public static final String TEXT_ITEM2 = "text_item2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_call_out_choose, container);
        // getDialog() works inside initView because DialogFragment creates its dialog before
        // onCreateView.
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTextMaps.put(TEXT_ITEM1, (TextView) view.findViewById(R.id.dialog_call_out_normal_price));
        mTextMaps.put(TEXT_ITEM2, (TextView) view.findViewById(R.id.dialog_call_out_high_price));
        view.findViewById(R.id.dialog_call_out_normal).setOnClickListener(this);
        view.findViewById(R.id.dialog_call_out_high).setOnClickListener(this);
        view.findViewById(R.id.dialog_call_out_cancel).setOnClickListener(this);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // A tap outside closes the sheet without calling the listener, since onClick is never
        // reached.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so it has to be set before the user taps.
        switch (v.getId()) {
            case R.id.dialog_call_out_normal:
                mDialogFragmentResultListener.confirm(TEXT_ITEM1);
                break;
            case R.id.dialog_call_out_high:
                mDialogFragmentResultListener.confirm(TEXT_ITEM2);
                break;
            case R.id.dialog_call_out_cancel:
                mDialogFragmentResultListener.cancel();
                break;
        }
        // Runs after every handled tap, so the sheet closes once a choice or a cancel has been
        // reported.
        dismiss();
    }
}
