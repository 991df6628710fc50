/*
 * Draws a vertical picker over a NumericWheelAdapter and turns it by touch. The current index and
 * the pixel offset mScroll together set the position. onTouchEvent adds drag distance to mScroll,
 * and each time the offset passes half an item it steps the current item once and takes one item
 * height off. onDraw places the rows around the middle from both values. Listeners hear
 * onScrollingStarted on a touch's first move and onScrollingFinished when it ends, after the
 * offset has been reset.
 */
package com.eltalin.xys.util.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltalin.xys.util.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: shows a few items of its adapter around the current one (which sits in the
 * middle between two lines). Dragging turns it; on release it settles on the nearest item and
 * tells its scrolling listeners. A cyclic wheel wraps from its last item to its first.
 */
public class WheelView extends View {

    private NumericWheelAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * A 36 dp row height in pixels, used for both row spacing and the half-row step threshold.
     */
    private final int mItemHeight;
    private float mLastY;
    /**
     * Positive while dragged downward, which shows earlier items; kept within about half a row by
     * onTouchEvent.
     */
    private float mScroll; // pixels dragged since the current item was set
    /**
     * Ensures started and finished are each reported once per touch.
     */
    private boolean mScrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        int count = count();
        // Keeps the current index inside the new adapter's range; an empty adapter gives 0.
        if (mCurrentItem >= count) mCurrentItem = Math.max(count - 1, 0);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) return;
        if (mCyclic) {
            // Wraps the index both ways. For example, with count 12, index −1 gives ((−1 % 12) +
            // 12) % 12 = 11.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        mCurrentItem = index;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits four zero digits plus half again, plus padding; height fits mVisibleItems
        // rows.
        int w = resolveSize((int) (mTextPaint.measureText("0000") * 1.5f) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // Shifts the baseline so the text is vertically centred on y.
        float textOffset = -(mTextPaint.ascent() + mTextPaint.descent()) / 2;
        // Draws one extra row beyond the visible ones on each side, so rows slide in during a
        // drag. For example, 5 visible gives half = 3 and rows −3..3.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half && count > 0; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            CharSequence text = mAdapter.getItemText(index);
            if (text == null) continue;
            float y = centerY + i * mItemHeight + mScroll;
            // Fades rows by distance from the middle, with a floor of 20%. For example, row 2 at
            // rest with a 36 px height gives 72 / (36 × 4) = 0.5, so alpha is 127.
            float distance = Math.abs(y - centerY) / (mItemHeight * (half + 1));
            // Only the centre row at rest is black; every other row, and all rows while dragging,
            // are gray.
            mTextPaint.setColor(i == 0 && mScroll == 0 ? Color.BLACK : Color.GRAY);
            mTextPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
            canvas.drawText(text.toString(), cx, y + textOffset, mTextPaint);
        }
        // The two lines lie half a row above and below the middle, bracketing the current item.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels do not take the touch.
        if (!isEnabled() || count() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops a parent such as a scroll container from taking the vertical drag away
                // from the wheel.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    mScrolling = true;
                    for (OnWheelScrollListener l : mScrollingListeners) l.onScrollingStarted(this);
                }
                mScroll += event.getY() - mLastY;
                mLastY = event.getY();
                // move the current item as whole items pass the middle
                while (mScroll > mItemHeight / 2f && canMove(-1)) {
                    mScroll -= mItemHeight;
                    setCurrentItem(mCurrentItem - 1);
                }
                while (mScroll < -mItemHeight / 2f && canMove(1)) {
                    mScroll += mItemHeight;
                    setCurrentItem(mCurrentItem + 1);
                }
                // At either end of a non-cyclic wheel, the offset cannot pull past the last item.
                if (!canMove(-1) && mScroll > 0) mScroll = 0;
                if (!canMove(1) && mScroll < 0) mScroll = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the leftover offset settles on the current item, which is already the
                // row nearest the middle because mScroll stayed within half a row.
                mScroll = 0;
                invalidate();
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener l : mScrollingListeners) l.onScrollingFinished(this);
                }
                break;
        }
        return true;
    }

    private boolean canMove(int step) {
        // A cyclic wheel can always move, since setCurrentItem wraps the index.
        if (mCyclic) return true;
        int next = mCurrentItem + step;
        return next >= 0 && next < count();
    }
}
