/*
 * A progress ring is drawn from the level that the image loader sets through onLevelChange: a gray
 * full circle, a white arc for the part done, and the whole percentage in the middle. Nothing is
 * drawn before the start or at completion.
 */
package com.eltalin.xys.util.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The progress drawable shown while a gallery image downloads: a ring filled by the drawable's
 * level (0..10000, as Fresco sets it) with the percentage in its middle.
 */
public class ImageProgressDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * The last level set, from 0 to 10000.
     */
    private int mLevel;

    @Override
    protected boolean onLevelChange(int level) {
        mLevel = level;
        // Returning true reports that the look has changed.
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Hidden at level 0 and at 10000 or above, so it shows only while the load is partly done.
        if (mLevel <= 0 || mLevel >= 10000) return;
        Rect b = getBounds();
        // The radius is a tenth of the shorter side. In 1080 x 1920 bounds it is 108, the stroke
        // is 21.6 and the text size is 54.
        float radius = Math.min(b.width(), b.height()) / 10f;
        // Empty bounds fall back to a radius of 40 px.
        if (radius <= 0) radius = 40;
        float cx = b.exactCenterX(), cy = b.exactCenterY();
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(radius / 5);
        mPaint.setColor(Color.GRAY);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.WHITE);
        // The arc starts at the top (-90 degrees) and runs clockwise; level 2500 sweeps 90
        // degrees.
        canvas.drawArc(mRect, -90, mLevel * 360f / 10000, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(radius / 2);
        // Integer division, so level 2599 shows "25%".
        String text = mLevel / 100 + "%";
        // The text is centred on both axes. ascent is negative and descent positive, so
        // subtracting half their sum moves the baseline down to the visual centre.
        canvas.drawText(text, cx - mPaint.measureText(text) / 2, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
