/*
 * Picture notice with two buttons. initView registers the picture and both buttons under fixed
 * keys for callers to fill, and routes both taps to onClick. A tap outside also closes the dialog.
 * onClick closes the dialog first and then reports confirm or cancel, if a result listener is set.
 */
package com.eltalin.xys.module.global.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;

/**
 * Picture notice with a confirm and a cancel button. Callers set the picture ("login_icon") and the
 * button texts ("confirm", "cancel"); a tap reports to the result listener, if any, and closes.
 */
public class LoginDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView icon = (ImageView) view.findViewById(R.id.dialog_login_icon);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_login_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.dialog_login_confirm);
        mImageMaps.put("login_icon", icon);
        mTextMaps.put("cancel", cancel);
        mTextMaps.put("confirm", confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes before the null check, so either button closes the dialog even with no
        // listener. A tap outside closes it without any report.
        dismiss();
        if (mDialogFragmentResultListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.dialog_login_confirm:
                mDialogFragmentResultListener.confirm();
                break;
            case R.id.dialog_login_cancel:
                mDialogFragmentResultListener.cancel();
                break;
        }
    }
}
