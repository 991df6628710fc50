// Stand-in for the circle-progress library's com.github.lzyzsd.circleprogress.DonutProgress: a View that
// draws a ring filled to progress / max, with an optional text in its middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private float mProgress;
    private int mMax = 100;
    private String mText;
    private boolean mShowText = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        // The attributes are not read, so colours, stroke and text size stay fixed, while the
        // library's DonutProgress takes them from its donut_ XML attributes.
        super(context, attrs);
    }

    public void setProgress(float progress) {
        mProgress = progress > mMax ? progress % mMax : progress;
        invalidate();
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setShowText(boolean showText) {
        mShowText = showText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        mRect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.rgb(66, 145, 241));
        canvas.drawArc(mRect, -90, mProgress / mMax * 360f, false, mPaint);
        if (mShowText) {
            String text = mText != null ? mText : (int) mProgress + "%";
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(getHeight() / 4f);
            float w = mPaint.measureText(text);
            canvas.drawText(text, (getWidth() - w) / 2, (getHeight() - mPaint.descent() - mPaint.ascent()) / 2, mPaint);
        }
    }
}
