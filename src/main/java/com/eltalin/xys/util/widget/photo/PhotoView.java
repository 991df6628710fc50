/*
 * Adds pinch zoom and panning to an ImageView by changing the view's own scale and translation,
 * not its image matrix. Until enable() is called, every touch goes to ImageView unchanged. Once
 * enabled, each event is fed to the ScaleGestureDetector, and the switch tracks whether the touch
 * has turned into a gesture. A gesture's final UP is handed to ImageView as a CANCEL, so no click
 * fires.
 */
package com.eltalin.xys.util.widget.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that, once enable() is called, zooms with a pinch (1x to 3x) and pans while zoomed.
 * A plain tap still reaches its click listener.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private boolean mZoomEnabled;
    private float mScale = 1f;
    private float mLastX, mLastY;
    /**
     * Set by a second finger or by any pan movement, and cleared on DOWN; while it is set, events
     * no longer reach ImageView's own handling.
     */
    private boolean mGesture;
    /**
     * Set when a finger lifts, so the next MOVE only refreshes the last position instead of
     * panning by the jump to the remaining finger.
     */
    private boolean mSkipPan;
    private final ScaleGestureDetector mDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..3. For example, 2.5 × 1.5 = 3.75 becomes 3.
                mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                setScaleX(mScale);
                setScaleY(mScale);
                // Back at 1x, any pan is undone so the view sits in its place again.
                if (mScale == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
    }

    public void enable() {
        mZoomEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomEnabled) return super.onTouchEvent(event);
        mDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mGesture = false;
                mSkipPan = false;
                // Raw screen coordinates are used because translating the view moves its own
                // coordinate space, and view-relative positions would shift with each pan.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mGesture = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mSkipPan = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSkipPan) {
                    mSkipPan = false;
                } else if (mScale > 1f && !mDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getRawX() - mLastX, dy = event.getRawY() - mLastY;
                    // This is how far the scaled view can move before an edge comes inside its
                    // bounds. For example, a width of 400 at 2x allows 200 px either way.
                    float maxX = getWidth() * (mScale - 1) / 2, maxY = getHeight() * (mScale - 1) / 2;
                    setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
                    setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
                    // Any actual movement marks the touch as a gesture, so releasing it will not
                    // click.
                    if (Math.abs(dx) + Math.abs(dy) > 0) mGesture = true;
                }
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
        }
        if (mGesture) {
            // ImageView gets a CANCEL copy of the UP, which clears its press state without
            // performing a click; the copy is recycled after use.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
