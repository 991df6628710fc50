/*
 * Lets the user position a bitmap under a centred square crop frame and cut out what the frame
 * covers. One Matrix maps bitmap pixels to view pixels. Layout sets the frame, and on the first
 * layout after a new bitmap fitToFrame sets the matrix. Drags and pinches then post translations
 * and scales onto that matrix, each followed by keepCovered, which pulls the matrix back so the
 * frame stays inside the picture. clip() inverts the matrix to map the frame back to bitmap
 * pixels, and dispatchDraw paints the shade and border over the child ImageView.
 */
package com.eltalin.xys.util.widget.clippimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The crop screen's view: a picture that can be dragged and pinch-zoomed under a square frame
 * (the width less a margin on each side, centred). The picture always covers the frame.
 * clip() returns the part of the picture inside the frame.
 */
public class ClipImageLayout extends FrameLayout {

    /**
     * Uses the MATRIX scale type, so the picture is drawn exactly through mMatrix; every change to
     * mMatrix has to be pushed again with setImageMatrix.
     */
    private final ImageView mImageView;
    /**
     * The only state shared by fitting, gestures and clipping: it maps bitmap coordinates to view
     * coordinates.
     */
    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private final int mMargin;
    private Bitmap mBitmap;
    /**
     * False after each new bitmap until fitToFrame has run, so whichever comes first, the next
     * layout or clip(), fits the picture.
     */
    private boolean mInitialised;
    private float mLastX, mLastY;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // A 20 dp margin in pixels, for example 60 px at density 3.
        mMargin = (int) (20 * getResources().getDisplayMetrics().density);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus, so the point between the fingers stays under them.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mImageView.setImageBitmap(bitmap);
        // Clearing the flag and requesting layout lets onLayout refit the new bitmap instead of
        // keeping the old picture's matrix.
        mInitialised = false;
        requestLayout();
    }

    /** The part of the picture under the frame. */
    public Bitmap clip() {
        if (mBitmap == null) return null;
        if (!mInitialised) fitToFrame();
        // The inverse maps view pixels back to bitmap pixels. For example, with x' = 2x − 100, a
        // frame left of 40 maps to (40 + 100) / 2 = 70.
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF src = new RectF(mFrame);
        inverse.mapRect(src);
        // Rounding can step a pixel outside the bitmap, so each edge is clamped to the bitmap's
        // bounds before createBitmap.
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        int right = Math.min(mBitmap.getWidth(), Math.round(src.right));
        int bottom = Math.min(mBitmap.getHeight(), Math.round(src.bottom));
        // When nothing of the bitmap lies under the frame, the whole bitmap is returned rather
        // than an empty one.
        if (right <= left || bottom <= top) return mBitmap;
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left, h = bottom - top;
        // With w = 1080, h = 1920 and a margin of 60, size = min(960, 1800) = 960, so the frame
        // spans 60..1020 horizontally and is centred vertically.
        float size = Math.min(w - 2 * mMargin, h - 2 * mMargin);
        mFrame.set((w - size) / 2f, (h - size) / 2f, (w + size) / 2f, (h + size) / 2f);
        // Waits for a real width so the fit uses the true frame and not an empty one.
        if (!mInitialised && mBitmap != null && w > 0) fitToFrame();
    }

    /** Scales the picture so that it just covers the frame, centred on it. */
    private void fitToFrame() {
        // When clip() runs before any layout, the frame is still empty, and a square at the origin
        // is used instead.
        if (mFrame.isEmpty()) {
            // not laid out yet: a frame the size of the picture's shorter side
            float s = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
            mFrame.set(0, 0, s, s);
        }
        // Taking the larger ratio makes the shorter side fill the frame. For example, a 960 frame
        // and a 2000×1000 bitmap give max(0.48, 0.96) = 0.96, so the picture becomes 1920×960.
        float scale = Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        // Shifts the scaled picture so its centre lands on the frame's centre.
        mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2f,
                mFrame.centerY() - mBitmap.getHeight() * scale / 2f);
        mImageView.setImageMatrix(mMatrix);
        mInitialised = true;
    }

    /** Keeps the frame inside the picture after a drag or zoom. */
    private void keepCovered() {
        RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(r);
        // After zooming out past the frame, the picture is scaled up about the frame's centre by
        // the larger shortfall ratio, then its bounds are mapped again.
        if (r.width() < mFrame.width() || r.height() < mFrame.height()) {
            float s = Math.max(mFrame.width() / r.width(), mFrame.height() / r.height());
            mMatrix.postScale(s, s, mFrame.centerX(), mFrame.centerY());
            r.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(r);
        }
        float dx = 0, dy = 0;
        // Because the picture is now at least as large as the frame, at most one edge of each pair
        // can be inside it; the gap is closed by moving that edge onto the frame's edge.
        if (r.left > mFrame.left) dx = mFrame.left - r.left;
        if (r.right < mFrame.right) dx = mFrame.right - r.right;
        if (r.top > mFrame.top) dy = mFrame.top - r.top;
        if (r.bottom < mFrame.bottom) dy = mFrame.bottom - r.bottom;
        mMatrix.postTranslate(dx, dy);
        mImageView.setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap, touches are not consumed, so they pass on to other views.
        if (mBitmap == null) return false;
        // The detector sees every event first, so isInProgress() below reflects the current pinch.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch under way, so a pinch does not also pan
                // the picture.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepCovered();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking restarts from the finger that stays (index 1 if
                // index 0 lifted), so the next move does not jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                break;
        }
        // Consumes the whole stream, so later moves keep arriving.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // shade outside the frame, then the frame's border
        mPaint.setStyle(Paint.Style.FILL);
        // The four rectangles above, below, left of and right of the frame shade everything except
        // the frame.
        mPaint.setColor(0xAA000000);
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        // A 2 dp border in pixels.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mFrame, mPaint);
    }
}
