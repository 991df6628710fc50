/*
 * A centred vertical column holds a spinner above a status text. setView switches between the
 * loading state, with the spinner shown, and the failure or no-network state, with the spinner
 * gone and a tap-to-retry text.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The page that stands in for a list while it loads: a spinner with "loading" (state 1), or a
 * failure text (2) or a no-network text (3) that the user taps to retry.
 */
public class LoadingView extends LinearLayout {

    /**
     * These state codes are the values passed to setView.
     */
    public static final int LOADING = 1;
    public static final int FAILURE = 2;
    public static final int NONET = 3;

    private final ProgressBar mProgress;
    private final TextView mText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A new view starts in the loading state.
        setView(LOADING);
    }

    /**
     * This class sets no click listener on itself, so a retry tap is handled only by a listener
     * that other code sets on the view.
     */
    public void setView(int state) {
        switch (state) {
            case FAILURE:
                mProgress.setVisibility(GONE);
                mText.setText("加载失败，点击重试");
                break;
            case NONET:
                mProgress.setVisibility(GONE);
                mText.setText("网络连接失败，点击重试");
                break;
            // Any value other than FAILURE or NONET, including an unknown one, shows the loading
            // state.
            default:
                mProgress.setVisibility(VISIBLE);
                mText.setText("加载中...");
                break;
        }
    }
}
