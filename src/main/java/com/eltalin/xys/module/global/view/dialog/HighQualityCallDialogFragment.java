/*
 * A confirmation dialog for a high-quality call. Its content TextView is stored in mTextMaps under
 * HIGH_QUALITY_CALL. The cancel button only dismisses and tells no listener. The confirm button
 * dismisses and then calls confirm() on the result listener. A touch outside also closes it
 * without any listener call.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;

/**弹出高品质通话的弹窗
 */
public class HighQualityCallDialogFragment extends BaseDialogFragment {
    public static final String HIGH_QUALITY_CALL = "high_quality_call";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hq_talk_confirm, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView confirmContent = (TextView) view.findViewById(R.id.dialog_confirm_content_text);
        mTextMaps.put(HIGH_QUALITY_CALL, confirmContent);

        view.findViewById(R.id.dialog_confirm_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_confirm_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Runs after dismiss and is not null-checked, so the result listener must be set
                // before confirm is tapped.
                mDialogFragmentResultListener.confirm();
            }
        });
        getDialog().setCanceledOnTouchOutside(true);
    }
}
