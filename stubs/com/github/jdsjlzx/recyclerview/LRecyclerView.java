// Stand-in for LRecyclerView's com.github.jdsjlzx.recyclerview.LRecyclerView: a RecyclerView with a load-more
// footer. When a scroll comes to rest on the last item it shows the loading hint and calls the OnLoadMoreListener;
// refreshComplete ends that load, setNoMore shows the no-more hint and stops further loads; a tap on the footer
// while a load has not come back calls the OnNetWorkErrorListener to retry.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;

public class LRecyclerView extends RecyclerView {

    private final TextView mFooter;
    private OnLoadMoreListener mLoadMoreListener;
    private OnNetWorkErrorListener mNetWorkErrorListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoading;
    private boolean mNoMore;
    private String mLoadingHint = "Loading...", mNoMoreHint = "No more", mErrorHint = "Tap to retry";

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setVisibility(GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // a load still showing its hint has not come back: tapping retries it
                if (mLoading && mNetWorkErrorListener != null) {
                    mNetWorkErrorListener.reload();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) ((LRecyclerViewAdapter) adapter).setFooterView(mFooter);
        super.setAdapter(adapter);
    }

    /**
     * The flag is only stored, because this stub has no pull-to-refresh header, while the
     * library's LRecyclerView refreshes on a pull when the flag is on.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        mNetWorkErrorListener = listener;
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        mErrorHint = noNetWork;
    }

    /** Colours (resource ids) of the indicator, the hint text and the footer's background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int viewBackgroundColor) {
        // indicatorColor is ignored because this footer is a plain TextView with no loading
        // indicator, unlike the library's footer.
        mFooter.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mFooter.setBackgroundColor(ContextCompat.getColor(getContext(), viewBackgroundColor));
    }

    /** A load has finished with pageSize rows. */
    public void refreshComplete(int pageSize) {
        mLoading = false;
        if (!mNoMore) mFooter.setVisibility(GONE);
    }

    public void setNoMore(boolean noMore) {
        mLoading = false;
        mNoMore = noMore;
        if (noMore) {
            mFooter.setText(mNoMoreHint);
            mFooter.setVisibility(VISIBLE);
        } else {
            mFooter.setVisibility(GONE);
        }
    }

    private void startLoading() {
        mLoading = true;
        mFooter.setText(mLoadingHint);
        mFooter.setVisibility(VISIBLE);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoading || mNoMore || mLoadMoreListener == null) return;
        if (!(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) return;
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= getAdapter().getItemCount() - 1) {
            startLoading();
            mLoadMoreListener.onLoadMore();
        }
    }
}
