/*
 * Draws a row of 15 vertical bars and, when a voice is present but not playing, a white play
 * triangle over them. startAnim posts mTick, which advances mFrame and redraws every 80 ms while
 * mPlaying is true. stopAnim and detaching from the window remove the pending tick. The bar colour
 * depends only on mPlaying and mHasVoice.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The voice panel of the voicer voice check: a row of sound bars that move while recording or
 * playing (startAnim / stopAnim). setArrowBounds(true) marks that a recorded voice is there (bars
 * drawn in colour, with a play arrow), false shows the empty panel.
 */
public class VoiceContainer extends View {

    private static final int BARS = 15;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mPlaying;
    private boolean mHasVoice;
    /**
     * Animation frame counter; the sine in onDraw keeps bar heights within their range whatever
     * its value.
     */
    private int mFrame;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mFrame++;
            invalidate();
            // Reposts itself only while playing, so clearing mPlaying ends the loop after at most
            // one more frame.
            if (mPlaying) postDelayed(this, 80);
        }
    };

    public VoiceContainer(Context context) {
        this(context, null);
    }

    public VoiceContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        // Keeps repeated calls from posting a second tick loop that would double the animation
        // speed.
        if (mPlaying) return;
        mPlaying = true;
        post(mTick);
    }

    public void stopAnim() {
        mPlaying = false;
        removeCallbacks(mTick);
        invalidate();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setArrowBounds(boolean hasVoice) {
        mHasVoice = hasVoice;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Takes whatever width is offered; the height prefers 80 dp within the parent's limits.
        int h = resolveSize((int) (80 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The width is split into 17 slots, with bar centres at 1.5 to 15.5 slots so the margins
        // match, and each bar is half a slot wide; at 340 px, slots are 20 px and bars 10 px.
        float slot = w / (BARS + 2), bar = slot / 2;
        mPaint.setColor(mPlaying || mHasVoice ? Color.rgb(255, 112, 130) : Color.LTGRAY);
        for (int i = 0; i < BARS; i++) {
            // While playing, each bar's height fraction ranges from 0.25 to 1.0 and is
            // phase-shifted by 2 frames per bar, so a wave travels along the row; idle bars use a
            // fixed pattern between 0.2 and 0.8. Heights reach at most 80% of the view and are
            // centred vertically.
            double f = mPlaying ? 0.25 + 0.75 * Math.abs(Math.sin((mFrame + i * 2) * 0.5))
                    : 0.2 + 0.6 * Math.abs(Math.sin(i * 0.7));
            float bh = (float) (h * 0.8 * f);
            float x = slot * (i + 1.5f);
            canvas.drawRect(x - bar / 2, (h - bh) / 2, x + bar / 2, (h + bh) / 2, mPaint);
        }
        if (mHasVoice && !mPlaying) {
            mPaint.setColor(Color.WHITE);
            // A right-pointing triangle whose half-height is a fifth of the view height: at h =
            // 200, r = 40, so it spans y 60 to 140 and x from cx - 20 to cx + 40.
            float cx = w / 2, cy = h / 2, r = h / 5;
            android.graphics.Path p = new android.graphics.Path();
            p.moveTo(cx - r / 2, cy - r);
            p.lineTo(cx + r, cy);
            p.lineTo(cx - r / 2, cy + r);
            p.close();
            canvas.drawPath(p, mPaint);
        }
    }
}
