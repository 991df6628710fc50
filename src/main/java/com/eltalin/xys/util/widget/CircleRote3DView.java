/*
 * Animates six circles round an ellipse while the view is attached to a window. mTick is posted on
 * attach and removed on detach; each run adds PI/90 to mAngle, redraws, and reposts itself after
 * 40 ms. onDraw places each circle on the ellipse from that angle, then sizes and fades it by how
 * low on the ellipse it sits.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring of circles turning around a tilted axis (a 3D carousel look): the near circles are drawn
 * bigger and brighter than the far ones. It turns while attached to a window.
 */
public class CircleRote3DView extends View {

    private static final int ITEMS = 6;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double mAngle;
    private boolean mAttached;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // PI/90 is 2 degrees per tick. At 25 ticks a second the ring turns 50 degrees a
            // second, one full turn about every 7.2 s.
            mAngle += Math.PI / 90;
            invalidate();
            if (mAttached) postDelayed(this, 40);
        }
    };

    public CircleRote3DView(Context context) {
        this(context, null);
    }

    public CircleRote3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        post(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The ellipse spans a third of the width either side of centre and a sixth of the height
        // above and below; the largest circle radius is an eighth of the shorter side.
        float rx = getWidth() / 3f, ry = getHeight() / 6f, r = Math.min(getWidth(), getHeight()) / 8f;
        for (int i = 0; i < ITEMS; i++) {
            double a = mAngle + i * 2 * Math.PI / ITEMS;
            // Screen y grows downward, so sin(a) = 1 is the lowest point and counts as near. Depth
            // 1 gives alpha 255 and the full radius r; depth 0 gives alpha 100 and half of r.
            float depth = (float) ((Math.sin(a) + 1) / 2); // 0 far .. 1 near
            mPaint.setColor(Color.argb((int) (100 + 155 * depth), 255, 112, 130));
            canvas.drawCircle(cx + (float) (rx * Math.cos(a)), cy + (float) (ry * Math.sin(a)), r * (0.5f + 0.5f * depth), mPaint);
        }
    }
}
