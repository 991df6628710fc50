/*
 * Adds pull-down refresh and load-more to a ListView through a header TextView that starts at zero
 * height and grows with the drag, and a footer TextView that has height only while loading is
 * enabled. onTouchEvent turns downward drags at the top of the list into header height (mPull),
 * and on release either starts a refresh or snaps the header back. Scroll-idle at the end and
 * footer taps both go through startLoadMore. mRefreshing and mLoading keep the same work from
 * starting twice, and only stopRefresh and stopLoadMore clear them, so the listener must call
 * these when its work ends.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down-to-refresh header (always at position 0) and a load-more footer.
 * Pulling the top of the list down past the header's height and releasing calls onRefresh;
 * scrolling to the end (or tapping the footer) with loading enabled calls onLoadMore. The screen
 * ends each with stopRefresh / stopLoadMore.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * 50 dp in pixels, used three ways: the pull needed to trigger a refresh, the height the
     * header holds while refreshing, and the footer's height.
     */
    private final int mHeaderHeight;
    private OnRefreshListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * Raw y of the previous touch event, or -1 when no gesture is in progress; each move is turned
     * into a delta against it.
     */
    private float mLastY = -1;
    /**
     * Current header height in pixels; setPull keeps it at 0 or above.
     */
    private int mPull;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setHeight(0);
        // Added as a non-selectable header, so it always sits above the adapter rows.
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
        updateFooter();
        // Registers the list as its own scroll listener, so scroll-idle events reach
        // onScrollStateChanged.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        // Disabling also collapses any header that is open.
        if (!enable) setPull(0);
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // Disabling also drops the loading state, so re-enabling later shows the idle footer text.
        if (!enable) mLoading = false;
        updateFooter();
    }

    public void stopRefresh() {
        mRefreshing = false;
        setPull(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        updateFooter();
    }

    private void setPull(int pull) {
        mPull = Math.max(pull, 0);
        mHeader.setHeight(mPull);
        // Refreshing text wins; otherwise the release text once the pull reaches mHeaderHeight,
        // else the pull text. With mHeaderHeight 100, a pull of 60 shows the pull text and 120 the
        // release text.
        mHeader.setText(mRefreshing ? "正在刷新..." : mPull >= mHeaderHeight ? "松开刷新" : "下拉刷新");
    }

    private void updateFooter() {
        // With loading off, the footer is emptied and shrunk to zero height instead of being
        // removed, so the list's header and footer count stays the same.
        if (!mPullLoadEnable) {
            mFooter.setText("");
            mFooter.setHeight(0);
        } else {
            mFooter.setHeight(mHeaderHeight);
            mFooter.setText(mLoading ? "正在加载..." : "加载更多");
        }
    }

    private void startLoadMore() {
        // Refuses while disabled, already loading or refreshing, so a refresh and a load never run
        // at the same time.
        if (!mPullLoadEnable || mLoading || mRefreshing) return;
        mLoading = true;
        updateFooter();
        if (mListener != null) mListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no preceding down, for example after a cancel, starts measuring from
                // here and gives a zero delta.
                if (mLastY < 0) mLastY = ev.getRawY();
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulls only when refresh is enabled and idle, the first position is showing with
                // its top not scrolled off, and either the header is already open or the finger
                // moves down; an upward move with the header open shrinks it.
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (mPull > 0 || dy > 0) && (getChildCount() == 0 || getChildAt(0).getTop() >= 0)) {
                    // Half the finger movement is applied as resistance: a 40 px drag adds 20 px
                    // to the header.
                    setPull(mPull + (int) (dy / 2));
                    // Consuming the move keeps the list from scrolling while the header is being
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!mRefreshing && mPull > 0) {
                    // Only a real release past the threshold refreshes; a cancel or a short pull
                    // snaps the header back to 0.
                    if (mPull >= mHeaderHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mRefreshing = true;
                        // The header is held at full height while refreshing, until stopRefresh
                        // sets it back to 0.
                        setPull(mHeaderHeight);
                        if (mListener != null) mListener.onRefresh();
                    } else {
                        setPull(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last position, the footer, visible; getCount
        // includes the header and footer, so more than 2 means at least one adapter row.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && getCount() > 2) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
