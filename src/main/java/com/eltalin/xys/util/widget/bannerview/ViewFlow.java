/*
 * Shows exactly one child, the adapter's view for mCurrent, and swaps it when the selection
 * changes. setSelection wraps the position into the adapter's range, marks the view dirty and
 * requests layout; onMeasure then fetches the new view, passing the old one for reuse. A
 * GestureDetector turns horizontal flings into next or previous selections and taps into item
 * clicks. The mFlow runnable advances the selection every mTimeSpan ms while auto flow is on, and
 * only while the view is attached.
 */
package com.eltalin.xys.util.widget.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A banner: shows one view of its adapter at a time, flips to the next or previous one with a
 * horizontal fling, and (after startAutoFlowTimer) to the next one every time span. The side
 * buffer is the number of real banners: the indicator shows position modulo that number.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private Adapter mAdapter;
    private int mCurrent;
    private int mSideBuffer = 1;
    /**
     * Interval between automatic advances, in milliseconds.
     */
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private CircleFlowIndicator mIndicator;
    private View mCurrentView;
    /**
     * Set whenever the shown child must be rebuilt from the adapter; only onMeasure clears it.
     */
    private boolean mDirty = true;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Data changes rebuild the current view at the next measure without moving mCurrent.
            mDirty = true;
            requestLayout();
        }
    };

    private final Runnable mFlow = new Runnable() {
        @Override
        public void run() {
            if (!mAutoFlow) return;
            // Advances only with more than one item, but keeps rescheduling itself, so auto flow
            // resumes once more items arrive.
            if (mAdapter != null && mAdapter.getCount() > 1) setSelection(mCurrent + 1);
            postDelayed(this, mTimeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector follow the rest of the gesture, so
                // flings and taps get reported.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are more vertical than horizontal are left alone.
                if (Math.abs(velocityX) < Math.abs(velocityY)) return false;
                // Negative x velocity, a finger moving left, shows the next item; setSelection
                // wraps in both directions.
                setSelection(velocityX < 0 ? mCurrent + 1 : mCurrent - 1);
                // A manual flip pushes the next automatic advance a full span away.
                restartTimer();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mCurrentView == null) return false;
                // The item id comes from the adapter entry at mCurrent.
                return performItemClick(mCurrentView, mCurrent, mAdapter.getItemId(mCurrent));
            }
        });
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        // A new adapter starts at position 0, and its view is built at the next measure.
        mCurrent = 0;
        mDirty = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mCurrentView;
    }

    @Override
    public void setSelection(int position) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) return;
        // The double modulo keeps negatives in range: with 4 items, -1 becomes 3 and 5 becomes 1.
        mCurrent = ((position % count) + count) % count;
        mDirty = true;
        requestLayout();
        invalidate();
        // The indicator gets the position modulo mSideBuffer, clamped to at least 1 so it never
        // divides by zero; with 6 items and a side buffer of 3, position 4 lights dot 1.
        if (mIndicator != null) mIndicator.onSwitched(mCurrent % Math.max(mSideBuffer, 1));
    }

    /**
     * Also resizes an indicator that is already attached to the new count.
     */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        if (mIndicator != null) mIndicator.setCount(sideBuffer);
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        indicator.setCount(mSideBuffer);
        indicator.onSwitched(mCurrent % Math.max(mSideBuffer, 1));
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        restartTimer();
    }

    private void restartTimer() {
        removeCallbacks(mFlow);
        // Drops any pending tick first so only one stays queued; without auto flow, nothing is
        // scheduled.
        if (mAutoFlow) postDelayed(mFlow, mTimeSpan);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFlow);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching resumes the auto flow that detaching stopped.
        restartTimer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDirty) {
            mDirty = false;
            View old = mCurrentView;
            // Removing in layout avoids a second layout request while measuring.
            removeAllViewsInLayout();
            mCurrentView = null;
            if (mAdapter != null && mAdapter.getCount() > 0) {
                // The previous view is offered as convertView, so the adapter can rebind it
                // instead of inflating.
                mCurrentView = mAdapter.getView(mCurrent, old, this);
                LayoutParams lp = mCurrentView.getLayoutParams();
                // Views without params default to filling this view.
                if (lp == null) lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addViewInLayout(mCurrentView, -1, lp, true);
            }
        }
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (mCurrentView != null) {
            // The child always gets the full width exactly; its height is fixed only when this
            // view's height is exact, otherwise it measures freely and this view wraps it within
            // the parent's limit.
            int hs = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mCurrentView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
                h = resolveSize(mCurrentView.getMeasuredHeight(), heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // With no child and no exact height, the view collapses to 0.
            h = 0;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child is laid out over the whole of this view.
        if (mCurrentView != null) mCurrentView.layout(0, 0, r - l, b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event also passes through the detector here, but false is returned, so children
        // still receive the gesture.
        mGesture.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events no child consumed land here, and the detector's result decides whether the rest
        // of the gesture keeps coming.
        return mGesture.onTouchEvent(event);
    }
}
