/*
 * Draws a fixed set of white circles that fall and drift sideways, moved by a runnable that
 * reposts itself every 40 ms while running. Position, radius, speed and drift live in parallel
 * arrays indexed by flake. They are filled once the view has a size, scattered over the whole
 * area. A flake that leaves the bottom or either side is reseeded above the top. Detaching stops
 * the ticks, and reattaching resumes them if the animation was started.
 */
package com.eltalin.xys.module.global.view.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Snow behind the room gift animation: after startAnimation() flakes of different sizes drift
 * down and sideways across the view, starting again at the top once they leave the bottom.
 */
public class SnowFlyView extends View {

    private static final int FLAKES = 40;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private final float[] mX = new float[FLAKES];
    private final float[] mY = new float[FLAKES];
    private final float[] mRadius = new float[FLAKES];
    private final float[] mSpeed = new float[FLAKES];
    private final float[] mDrift = new float[FLAKES];
    private boolean mRunning;
    /**
     * False until the view has a nonzero size; onDraw draws nothing before then.
     */
    private boolean mSeeded;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            step();
            invalidate();
            if (mRunning) postDelayed(this, 40);
        }
    };

    public SnowFlyView(Context context) {
        this(context, null);
    }

    public SnowFlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void startAnimation() {
        // Keeps a second call from starting a second tick loop.
        if (mRunning) return;
        mRunning = true;
        post(mTick);
    }

    private void seed(int i, boolean anywhere) {
        float density = getResources().getDisplayMetrics().density;
        mX[i] = mRandom.nextFloat() * getWidth();
        mY[i] = anywhere ? mRandom.nextFloat() * getHeight() : -mRadius[i];
        // Radius is 1.5 to 4.5 dp and speed is 1 to 4 dp per tick, both scaled to pixels by
        // density. Drift is -0.5 to 0.5 dp per tick, so a flake can move either way.
        mRadius[i] = (1.5f + mRandom.nextFloat() * 3) * density;
        mSpeed[i] = (1 + mRandom.nextFloat() * 3) * density;
        mDrift[i] = (mRandom.nextFloat() - 0.5f) * density;
    }

    private void step() {
        // Before layout the width and height are 0, and every random position would collapse to
        // the origin, so seeding waits.
        if (getWidth() == 0 || getHeight() == 0) return;
        if (!mSeeded) {
            for (int i = 0; i < FLAKES; i++) seed(i, true);
            mSeeded = true;
        }
        for (int i = 0; i < FLAKES; i++) {
            mY[i] += mSpeed[i];
            mX[i] += mDrift[i];
            if (mY[i] - mRadius[i] > getHeight() || mX[i] < -mRadius[i] || mX[i] > getWidth() + mRadius[i]) seed(i, false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) post(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mSeeded) return;
        for (int i = 0; i < FLAKES; i++) {
            // The cast binds before %, so alpha is 150 plus the last two digits of the radius
            // times 10. For example, at density 3 a radius of 13.5 px gives 135 % 100 = 35 and an
            // alpha of 185; every flake stays between 150 and 249.
            mPaint.setAlpha(150 + (int) (mRadius[i] * 10) % 100);
            canvas.drawCircle(mX[i], mY[i], mRadius[i], mPaint);
        }
    }
}
