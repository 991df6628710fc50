/*
 * Keeps two flags shared with the list screen and MyBaseAdapter. mHasMore is read by the adapter
 * through isHasMore to decide on its load-more row, and mLoading holds back further requests while
 * a page is on its way. The constructor registers the scroll listener itself, so load-more works
 * from creation, but only with a LinearLayoutManager on the view.
 */
package com.eltalin.xys.util.refreshtools;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Load-more for a RecyclerView whose MyBaseAdapter ends in a load-more row: when the list is
 * scrolled to its last row while more pages exist and none is loading, the listener is asked to
 * load the next page. The screen calls setLoading(false) when that page has come, and
 * setHasMore(false) when there is no further page (the load-more row then goes away).
 */
public class ScrollerManage {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Starts true, so a fresh non-empty list shows the load-more row until the screen says
     * otherwise.
     */
    private boolean mHasMore = true;
    private boolean mLoading;
    private final OnLoadMoreListener mListener;

    public ScrollerManage(RecyclerView recyclerView, OnLoadMoreListener listener) {
        mListener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                // With any other layout manager, or no adapter yet, load-more never fires.
                if (!(lm instanceof LinearLayoutManager) || rv.getAdapter() == null) return;
                int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                // Fires only on a downward scroll with the last row in view. With 10 rows plus the
                // load-more row the count is 11, so position 10 must be visible. mLoading is set
                // before the call, so the scroll events that keep coming during the load do not
                // ask for the same page again.
                if (dy > 0 && mHasMore && !mLoading && last >= rv.getAdapter().getItemCount() - 1) {
                    mLoading = true;
                    if (mListener != null) mListener.onLoadMore();
                }
            }
        });
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        // The adapter's count reads this flag, so the load-more row appears or goes once the list
        // is told its data changed.
        mHasMore = hasMore;
    }


    public void setLoading(boolean loading) {
        mLoading = loading;
    }
}
