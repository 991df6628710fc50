/*
 * Draws a round button whose look depends on mPlaying. startPlay and stopPlay switch that flag and
 * start or cancel mTick, which turns the arc 12 degrees every 40 ms while playing. Attaching
 * reposts the tick and detaching cancels it, so no callbacks run while the view is off-window.
 * onDraw sizes everything from the shorter side: a filled circle, then either a triangle or two
 * bars with a quarter arc around them.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round voice play button of a post: a play triangle when idle; while playing (startPlay) a
 * pause sign with an arc that turns around it, until stopPlay.
 */
public class CircleVoicerPlayView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private boolean mPlaying;
    private int mPlayId = -1;
    private int mAngle;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // 12 degrees per 40 ms tick is one full turn in 30 ticks, or 1.2 s; the modulo keeps
            // the angle in 0..359.
            mAngle = (mAngle + 12) % 360;
            invalidate();
            if (mPlaying) postDelayed(this, 40);
        }
    };

    public CircleVoicerPlayView(Context context) {
        this(context, null);
    }

    public CircleVoicerPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the playing state for the item with this id. */
    public void startPlay(int playId) {
        mPlayId = playId;
        // The tick is posted only when the state changes, so repeated startPlay calls for new
        // items do not start extra tick chains; removeCallbacks clears any tick left over first.
        if (!mPlaying) {
            mPlaying = true;
            removeCallbacks(mTick);
            post(mTick);
        }
        invalidate();
    }

    public void stopPlay() {
        mPlaying = false;
        removeCallbacks(mTick);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the spin when the view comes back while still playing, since detaching removed
        // the pending tick.
        if (mPlaying) post(mTick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        // Nothing is drawn before layout has given the view a size.
        if (r <= 0) return;
        // The stroke is an eighth of the radius but at least 2 px: r 40 gives 5, and r 12 gives
        // 1.5, raised to 2.
        float cx = w / 2, cy = h / 2, stroke = Math.max(2, r / 8);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(255, 112, 130));
        canvas.drawCircle(cx, cy, r - stroke, mPaint);
        mPaint.setColor(Color.WHITE);
        if (mPlaying) {
            // Each bar is r/5 wide and r tall, with a gap of r/5 between the two: r 40 gives bars
            // 8 by 40 with 8 px between them.
            float bw = r / 5, bh = r / 2;
            canvas.drawRect(cx - bw * 1.5f, cy - bh, cx - bw * 0.5f, cy + bh, mPaint);
            canvas.drawRect(cx + bw * 0.5f, cy - bh, cx + bw * 1.5f, cy + bh, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(Color.rgb(255, 200, 210));
            // Inset by half the stroke so the arc's outer edge stays inside the view; the filled
            // circle of radius r - stroke leaves a ring free for the arc.
            mRect.set(cx - r + stroke / 2, cy - r + stroke / 2, cx + r - stroke / 2, cy + r - stroke / 2);
            // A 90 degree arc starting at mAngle, with 0 at 3 o'clock and angles running
            // clockwise.
            canvas.drawArc(mRect, mAngle, 90, false, mPaint);
        } else {
            mPath.reset();
            // A right-pointing triangle from r/3 left of centre to r/2 right of it, r tall.
            mPath.moveTo(cx - r / 3, cy - r / 2);
            mPath.lineTo(cx + r / 2, cy);
            mPath.lineTo(cx - r / 3, cy + r / 2);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
