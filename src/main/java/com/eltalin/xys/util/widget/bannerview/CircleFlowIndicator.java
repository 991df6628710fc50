/*
 * Draws a centred row of small circles for a banner and fills the one at mCurrent. ViewFlow drives
 * it through the package-private setCount and onSwitched. setCount also requests a new layout,
 * because the measured width depends on the count.
 */
package com.eltalin.xys.util.widget.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots under a ViewFlow banner: one dot per banner, the current one filled.
 */
public class CircleFlowIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mCurrent;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    void onSwitched(int position) {
        mCurrent = position;
        invalidate();
    }

    private float radius() {
        return 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float r = radius();
        // Each dot takes a 4r slot, its diameter plus an equal gap; at r = 6 px, 5 dots need 120
        // px plus padding.
        int w = (int) (mCount * r * 4) + getPaddingLeft() + getPaddingRight();
        // The height is one diameter plus padding plus 2 px.
        int h = (int) (r * 2) + getPaddingTop() + getPaddingBottom() + 2;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero or one banner draws no dots.
        if (mCount <= 1) return;
        float r = radius();
        // Centre of the first dot is half the leftover width plus half a slot; at width 200 with 5
        // dots of r = 6 it sits at 40 + 12 = 52.
        float start = (getWidth() - mCount * r * 4) / 2 + r * 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setStyle(i == mCurrent ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(i == mCurrent ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(start + i * r * 4, cy, r, mPaint);
        }
    }
}
