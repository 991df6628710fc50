/*
 * Clips an ImageView's drawing to a rounded rectangle that covers the whole view, using a corner
 * radius kept in pixels (10 dp until setImageCornerRadius changes it).
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundedCornerImage extends ImageView {

    private float mRadius;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedCornerImage(Context context) {
        this(context, null);
    }

    public RoundedCornerImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 10 * getResources().getDisplayMetrics().density;
    }

    /** Corner radius in dp. */
    public void setImageCornerRadius(int radiusDp) {
        // Converted to pixels once here; at density 3, a 5 dp radius becomes 15 px.
        mRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so size changes need no extra
        // handling.
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving and then restoring to this count keeps the clip limited to the image's own
        // drawing.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
