/*
 * Shows the daily sign-in reward. onCreateView inflates the layout and registers the three text
 * views and the progress bar under fixed keys for callers to fill. The dialog closes on any tap,
 * on it or outside it, and reports nothing when it closes.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;

/**
 * Daily sign-in reward: the points gained ("dialy_login_dialy_plus"), the current and next-grade
 * experience ("dialy_login_dialy_current", "dialy_login_dialy_total") and a progress bar
 * ("progressbar_dialy" in mViewMaps). A tap anywhere closes it.
 */
public class DialyLoginDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_dialy_login, container);
        mTextMaps.put("dialy_login_dialy_plus", (TextView) view.findViewById(R.id.dialog_dialy_login_plus));
        mTextMaps.put("dialy_login_dialy_current", (TextView) view.findViewById(R.id.dialog_dialy_login_current));
        mTextMaps.put("dialy_login_dialy_total", (TextView) view.findViewById(R.id.dialog_dialy_login_total));
        // The progress bar goes into mViewMaps rather than mTextMaps because it is not a TextView.
        mViewMaps.put("progressbar_dialy", view.findViewById(R.id.dialog_dialy_login_progressbar));
        // A tap on the root view only closes the dialog; no listener is called.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }
}
