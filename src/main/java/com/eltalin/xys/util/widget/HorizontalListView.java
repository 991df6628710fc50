/*
 * The views of a ListAdapter are laid out in one horizontal row that scrolls by dragging.
 * onMeasure creates children lazily from adapter position 0 upward, only until their total width
 * passes the scroll offset plus the view width. Created children stay attached and are never
 * recycled, so a child's index always equals its adapter position. mOffset is the scroll position:
 * scrollTo clamps it and requests layout, and onLayout shifts the row left by it. A new adapter or
 * a data change sets mDataChanged, and the next measure then drops every child and rebuilds them.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays the views of its ListAdapter out left to right and scrolls horizontally by
 * dragging. A tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Set by the observer and by setAdapter; onMeasure reads it and clears it.
     */
    private boolean mDataChanged;
    /**
     * How many pixels of content lie left of the view; kept between 0 and the content width minus
     * the view width.
     */
    private int mOffset;
    /**
     * The sum of the measured widths of the attached children at the last measure. It covers only
     * the created children, so it can grow as scrolling creates more.
     */
    private int mContentWidth;
    private final GestureDetector mGesture;
    private final Rect mRect = new Rect();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector keep receiving the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps a parent, such as a vertical scroller, from taking over the drag once a
                // horizontal scroll starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the previous x minus the current x, so it is positive when the
                // finger moves left. From offset 100, a 30 px move to the left gives scrollTo(130)
                // and the content moves left.
                scrollTo(mOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are hit-tested in this view's coordinates; the child index is passed as
                // the adapter position because children are kept in order from position 0.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mRect);
                    if (mRect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        // A new adapter starts unscrolled.
        mOffset = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Only positions that already have a child can be selected. getLeft already has mOffset
        // subtracted, so adding it back gives the child's x in the content, including the left
        // padding.
        if (position >= 0 && position < getChildCount()) scrollTo(getChildAt(position).getLeft() + mOffset);
    }

    /** Scrolls so that x pixels of the content are left of the view. */
    public void scrollTo(int x) {
        // For example, content 1500 wide in a view 1080 wide gives max 420; x = -50 becomes 0 and
        // x = 500 becomes 420. Measuring always leaves the content wider than the offset plus the
        // width, so there is always a little more to scroll, and that scroll lets the next measure
        // create the next child.
        int max = Math.max(0, mContentWidth - getWidth());
        mOffset = Math.max(0, Math.min(x, max));
        // This requests a layout rather than only a redraw, so onMeasure runs and can add the
        // children that the new offset reaches.
        requestLayout();
    }

    private void addChild(int position) {
        // convertView is always null, so the adapter builds a fresh view for every position.
        View child = mAdapter.getView(position, null, this);
        LayoutParams lp = child.getLayoutParams();
        // Without layout params a child defaults to its own width and the full height.
        if (lp == null) lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Added in layout, because this runs inside onMeasure, where an ordinary addView would
        // request another layout.
        addViewInLayout(child, -1, lp, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            // Every child is dropped, so the loop below rebuilds them from the current adapter.
            removeAllViewsInLayout();
            mDataChanged = false;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With an exact height, children get that height minus the padding; otherwise they pick
        // their own height.
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        mContentWidth = 0;
        // Views are made only as far as the width and the scroll reach, so an endless adapter
        // (getCount Integer.MAX_VALUE) works; scrolling to the end makes the next one.
        int reach = mOffset + MeasureSpec.getSize(widthMeasureSpec);
        // Every existing child is measured again. A new child is appended while the adapter has
        // more positions and the content width has not passed the reach; because it is added at
        // index getChildCount(), child i is always position i.
        for (int i = 0; i < getChildCount() || (mAdapter != null && i < mAdapter.getCount() && mContentWidth <= reach); i++) {
            if (i == getChildCount()) addChild(i);
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Only a positive fixed width or height is forced; WRAP_CONTENT and MATCH_PARENT
            // widths are measured unspecified.
            int cw = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int ch = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(cw, ch);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            mContentWidth += child.getMeasuredWidth();
        }
        // With an exact height, that height is used; otherwise the tallest child plus the padding
        // is used, limited by the spec.
        int h = heightMode == MeasureSpec.EXACTLY ? heightSize
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The offset is clamped again because the content or the view width may have shrunk since
        // the last scroll, for example after a data change.
        int max = Math.max(0, mContentWidth - (right - left));
        if (mOffset > max) mOffset = max;
        // The first child starts at the left padding minus the offset, and each following child
        // starts where the previous one ends.
        int x = getPaddingLeft() - mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event, including the down, so that onScroll has the whole
        // gesture.
        mGesture.onTouchEvent(ev);
        // Only a move is intercepted. A child still gets the down and the up of a plain tap, but
        // once the finger drags, the gesture belongs to this view.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not use fall back to the default handling.
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
