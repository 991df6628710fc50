/*
 * Turns ListView scrolling into page requests: it installs itself as the list's scroll listener,
 * remembers how far the user has scrolled, and when scrolling stops it computes a page number and
 * reports each new page once, never page 1. It also pauses Glide loads during flings and forwards
 * every scroll event to an optional extra listener.
 */
package com.eltalin.xys.manage;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.eltalin.xys.module.CustomeApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 功能介绍: ListView竖向滑动加载下一页管理
 */
public class ScrollPageManage implements AbsListView.OnScrollListener {


    private BaseAdapter mListAdapter;
    private int mLastVisiblePosition;
    /**
     * Counts header and footer rows, 0 to 2, and is added to the item-count threshold.
     */
    private int mAddHF = 0;
    private boolean mHasHead, mHasFoot;
    private int mPageSize;
    private int mCurrentPage;
    /**
     * Pages already handled; clearPages empties it so the same pages can be reported again after a
     * reload.
     */
    private Set<Integer> mPageSets = new HashSet<Integer>();
    public interface OnScrollPageListener {
        void changeToNextPage(int page);
    }

    private OnScrollPageListener scrollPageListener;
    private AbsListView.OnScrollListener scrollListener;

    public ScrollPageManage(BaseAdapter adapter, AbsListView list, int pageSize, boolean isHasHead, boolean isHsaFoot) {
        this.mListAdapter = adapter;
        this.mPageSize = pageSize;
        list.setOnScrollListener(this);
        if (isHasHead) {
            mAddHF++;
        }
        if (isHsaFoot) {
            mAddHF++;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

        // && binds tighter than ||, so any IDLE state qualifies, while a FLING qualifies only at
        // the exact threshold position. With pageSize 20 and last position 25 the page is (25 +
        // 10) / 20 + 1 = 2.
        if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING && mLastVisiblePosition == mListAdapter.getCount() - (mPageSize / 2) + mAddHF) {
            mCurrentPage = (mLastVisiblePosition + mPageSize / 2) / mPageSize + 1;
            changeToNextPage();
        }
        int itemCount = mListAdapter.getCount() - mPageSize / 2 + mAddHF;
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Glide loads resume when idle or touch-scrolling and pause only while flinging.
                Glide.with(CustomeApplication.getContext()).resumeRequests();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                Glide.with(CustomeApplication.getContext()).resumeRequests();
                break;
            case SCROLL_STATE_FLING:
                Glide.with(CustomeApplication.getContext()).pauseRequests();
                break;
        }
    }

    /*清空页码*/
    public void clearPages(){
        if(mPageSets != null)
            mPageSets.clear();
    }

    private void changeToNextPage() {
        if (!mPageSets.contains(mCurrentPage)) {
            mPageSets.add(mCurrentPage);
            // Page 1 is recorded in the set but never reported to the listener.
            if (mCurrentPage != 1 && scrollPageListener != null) {
                scrollPageListener.changeToNextPage(mCurrentPage);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // One past the last visible position: first item 10 with 8 visible gives 18.
        mLastVisiblePosition = firstVisibleItem + visibleItemCount;
    }

    public void setOnScrollPageListener(OnScrollPageListener onScrollPageListener) {
        this.scrollPageListener = onScrollPageListener;
    }

    /**
     * The list holds only this object as its scroll listener, so another listener must be
     * registered here to receive the events.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
