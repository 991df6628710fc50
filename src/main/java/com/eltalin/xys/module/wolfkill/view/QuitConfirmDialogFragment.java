/*
 * A modal confirm dialog with a content text and cancel and confirm buttons. It places its three
 * TextViews in the inherited mTextMaps under the keys "content", "cancel" and "confirm". Each
 * button reports to mDialogFragmentResultListener and then dismisses the dialog.
 */
package com.eltalin.xys.module.wolfkill.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;

public class QuitConfirmDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and touches outside the dialog do not close it, so only the two buttons can
        // end it.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_wolf_kill__quit_global_confirm, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView tv_content = (TextView) view.findViewById(R.id.dialog_confirm_content_text);
        TextView tv_cancel = (TextView) view.findViewById(R.id.dialog_confirm_cancel_button);
        TextView tv_confirm = (TextView) view.findViewById(R.id.dialog_confirm_confirm_button);
        mTextMaps.put("content",tv_content);
        mTextMaps.put("cancel",tv_cancel);
        mTextMaps.put("confirm",tv_confirm);

        // The result listener is called before dismiss, so it needs to be set before the dialog is
        // shown.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogFragmentResultListener.cancel();
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogFragmentResultListener.confirm();
                dismiss();
            }
        });
    }

}
