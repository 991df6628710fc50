/*
 * Draws RINGS concentric rings whose radius and fade follow one shared phase. startAnim posts
 * mTick, which adds 0.02 to mPhase every 40 ms until stopAnim. stopAnim resets the phase, after
 * which onDraw shows the rings still and evenly spaced. onMeasure fills the given width and,
 * without an exact height, asks for a square.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "connecting" animation of the air-cup request screen: rings that spread out from the
 * centre and fade while startAnim runs, until stopAnim.
 */
public class ConnectAnimView extends View {

    private static final int RINGS = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private float mPhase; // 0..1

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // 0.02 per 40 ms tick takes a ring from the centre to the edge in 50 ticks, or 2 s.
            mPhase = (mPhase + 0.02f) % 1f;
            invalidate();
            if (mRunning) postDelayed(this, 40);
        }
    };

    public ConnectAnimView(Context context) {
        this(context, null);
    }

    public ConnectAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void startAnim() {
        // This guard keeps a second call from starting a second tick chain.
        if (mRunning) return;
        mRunning = true;
        post(mTick);
    }

    public void stopAnim() {
        mRunning = false;
        removeCallbacks(mTick);
        mPhase = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The height matches the width, or 200 dp when the width is 0 (400 px at density 2);
        // resolveSize then keeps it within an AT_MOST bound.
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(w > 0 ? w : (int) (200 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, max = Math.min(cx, cy);
        mPaint.setStrokeWidth(Math.max(2, max / 40));
        for (int i = 0; i < RINGS; i++) {
            // While running, the rings sit a third of a cycle apart: phase 0.5 gives 0.5, 0.833
            // and 0.167. When stopped they are fixed at 1/4, 2/4 and 3/4. The radius is p times
            // half the shorter side and alpha is 255 * (1 - p), so each ring fades out as it
            // reaches the edge.
            float p = mRunning ? (mPhase + i / (float) RINGS) % 1f : (i + 1) / (float) (RINGS + 1);
            mPaint.setColor(Color.argb((int) (255 * (1 - p)), 255, 112, 130));
            canvas.drawCircle(cx, cy, max * p, mPaint);
        }
    }
}
