/*
 * A two-button text confirmation that ignores back and outside touches, so the user must pick
 * cancel or confirm. The content, cancel and confirm TextViews are stored in mTextMaps under the
 * literal keys "content", "cancel" and "confirm". Each button calls the matching method on the
 * inherited result listener and then dismisses.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;

public class GlobalTextConfirmDialogFragment extends BaseDialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setCancelable(false) on the fragment plus the outside-touch flag on the dialog leave the
        // two buttons as the only ways to close it.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_global_confirm, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView contentView = (TextView) view.findViewById(R.id.dialog_confirm_content_text);
        TextView cancelView = (TextView) view.findViewById(R.id.dialog_confirm_cancel_button);
        TextView confirmView = (TextView) view.findViewById(R.id.dialog_confirm_confirm_button);
        // These are plain string keys, not constants, so lookups must use these exact spellings.
        mTextMaps.put("content", contentView);
        mTextMaps.put("cancel", cancelView);
        mTextMaps.put("confirm", confirmView);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not null-checked. The listener must be set before either button is pressed, and
                // it runs before dismiss.
                mDialogFragmentResultListener.cancel();
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogFragmentResultListener.confirm();
                dismiss();
            }
        });
    }
}
