/*
 * Lays out the header in code the same way as the load-more footer: a centred horizontal row of a
 * platform ProgressBar and a text, shared by both constructors.
 */
package com.eltalin.xys.util.refreshtools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The refresh header handed to XRefreshView.setCustomHeaderView: a spinning loading sign with
 * "refreshing" beside it. XRefreshView shows it while it refreshes.
 */
public class CustomGifHeader extends LinearLayout {

    public CustomGifHeader(Context context) {
        this(context, null);
    }

    public CustomGifHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts dp to pixels, so 12dp of padding and a 24dp spinner look the same size on
        // screens of any density.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("正在刷新...");
        // The text sits half the padding, 6dp, to the right of the spinner.
        text.setPadding(pad / 2, 0, 0, 0);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
