/*
 * Builds its layout in code, with no XML: a vertical, centered LinearLayout holding a spinner
 * above a text line. Only the text can change later.
 */
package com.xys.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small loading dialog: a spinner over a line of text.
 */
public class ProgressDialog extends Dialog {

    private final TextView mPressText;

    public ProgressDialog(Context context, String text) {
        super(context);
        // Converts 16 dp to pixels for the padding. For example, density 2.0 gives 32 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        mPressText = new TextView(context);
        mPressText.setGravity(Gravity.CENTER);
        mPressText.setText(text);
        layout.addView(mPressText);
        setContentView(layout);
        // Back and outside taps do not dismiss it, so the caller must call dismiss().
        setCancelable(false);
    }

    /**
     * Changes the text line while the dialog is showing.
     */
    public void setPressText(String text) {
        mPressText.setText(text);
    }
}
