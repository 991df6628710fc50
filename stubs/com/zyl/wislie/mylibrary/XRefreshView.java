// Stand-in for the XRefreshView library (com.zyl.wislie.mylibrary.XRefreshView): a pull-to-refresh /
// pull-to-load container around one content view, with an optional custom header and footer view.
// Pulling down where the content cannot scroll up and releasing past the header's height refreshes
// (onRefresh); pulling up at the bottom with load enabled loads more (onLoadMore).
package com.zyl.wislie.mylibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }

    private XRefreshViewListener mListener;
    private View mHeaderView;
    private View mFooterView;
    private boolean mPullLoadEnable;
    private boolean mAutoLoadMore = true;
    private boolean mMoveForHorizontal;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mOffset; // > 0: content pulled down; < 0: pulled up
    private boolean mDragging;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setCustomHeaderView(View header) {
        if (mHeaderView != null && mHeaderView.getParent() == this) removeView(mHeaderView);
        mHeaderView = header;
        attach(header);
        header.setVisibility(mRefreshing ? VISIBLE : GONE);
    }

    public void setCustomFooterView(View footer) {
        if (mFooterView != null && mFooterView != footer && mFooterView.getParent() == this) removeView(mFooterView);
        mFooterView = footer;
        attach(footer);
        footer.setVisibility(mLoadingMore ? VISIBLE : GONE);
    }

    private void attach(View v) {
        if (v.getParent() == this) return;
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    /** Shows the header and asks the listener to refresh. */
    public void startRefresh() {
        if (mRefreshing) return;
        mRefreshing = true;
        if (mHeaderView != null) mHeaderView.setVisibility(VISIBLE);
        mOffset = headerHeight();
        requestLayout();
        if (mListener != null) mListener.onRefresh();
    }

    /**
     * The content snaps back to the top on the next layout pass, with no animation, whereas the
     * XRefreshView library scrolls the header out of view over time.
     */
    public void stopRefresh() {
        mRefreshing = false;
        if (mHeaderView != null) mHeaderView.setVisibility(GONE);
        mOffset = 0;
        requestLayout();
    }

    /** Ends the refresh after delay ms. */
    public void stopRefresh(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
            }
        }, delay);
    }

    private void startLoadMore(boolean silence) {
        if (mLoadingMore || mRefreshing) return;
        mLoadingMore = true;
        if (mFooterView != null && mFooterView.getParent() == this) mFooterView.setVisibility(VISIBLE);
        mOffset = 0;
        requestLayout();
        if (mListener != null) mListener.onLoadMore(silence);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    public void stopLoadMore(boolean hideFooter) {
        mLoadingMore = false;
        if (hideFooter) hideFooter();
    }

    public void hideFooter() {
        if (mFooterView != null) mFooterView.setVisibility(GONE);
        requestLayout();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != mHeaderView && v != mFooterView) return v;
        }
        return null;
    }

    private int headerHeight() {
        return mHeaderView == null || mHeaderView.getVisibility() == GONE ? 0 : mHeaderView.getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooterView == null || mFooterView.getVisibility() == GONE || mFooterView.getParent() != this
                ? 0 : mFooterView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left, h = bottom - top;
        int offset = mRefreshing && !mDragging ? headerHeight() : mOffset;
        if (mLoadingMore) offset = -footerHeight();
        View content = content();
        if (content != null) content.layout(0, offset, w, offset + h);
        if (mHeaderView != null && mHeaderView.getParent() == this) {
            int hh = mHeaderView.getMeasuredHeight();
            mHeaderView.layout(0, Math.max(offset, 0) - hh, w, Math.max(offset, 0));
        }
        if (mFooterView != null && mFooterView.getParent() == this) {
            int fh = mFooterView.getMeasuredHeight();
            int y = h + Math.min(offset, 0);
            mFooterView.layout(0, y, w, y + fh);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                if (mMoveForHorizontal && Math.abs(dx) > Math.abs(dy)) return false;
                if (Math.abs(dy) < mTouchSlop || mRefreshing || mLoadingMore) return false;
                View content = content();
                if (dy > 0 && (content == null || !content.canScrollVertically(-1))) mDragging = true;
                if (dy < 0 && mPullLoadEnable && (content == null || !content.canScrollVertically(1))) mDragging = true;
                return mDragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging) {
                    if (Math.abs(dy) < mTouchSlop || mRefreshing || mLoadingMore) return true;
                    mDragging = true;
                }
                mOffset = (int) (dy / 2);
                if (mOffset > 0) {
                    if (mHeaderView != null) mHeaderView.setVisibility(VISIBLE);
                    int hh = Math.max(headerHeight(), 1);
                    if (mListener != null) mListener.onHeaderMove(mOffset / (double) hh, mOffset);
                } else if (mPullLoadEnable && mAutoLoadMore && -mOffset >= mTouchSlop) {
                    mDragging = false;
                    startLoadMore(false);
                    return true;
                } else if (!mPullLoadEnable) {
                    mOffset = 0;
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) return true;
                mDragging = false;
                int offset = mOffset;
                if (mListener != null) mListener.onRelease(offset);
                if (offset > 0 && offset >= headerHeight() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (offset < 0 && mPullLoadEnable && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore(false);
                } else {
                    if (mHeaderView != null && !mRefreshing) mHeaderView.setVisibility(GONE);
                    mOffset = 0;
                    requestLayout();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
