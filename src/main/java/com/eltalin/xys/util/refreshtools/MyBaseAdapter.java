/*
 * Wraps a data list for RecyclerView and adds one load-more row after it while the ScrollerManage
 * reports more pages and the list is not empty. The framework's two-argument create and bind calls
 * are routed to the three-argument ones, with an isItem flag worked out from the view type. The
 * base bind only stores the row's data in the holder, so subclasses that fill views extend it.
 */
package com.eltalin.xys.util.refreshtools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list of T that ends in a load-more row while its ScrollerManage
 * says more pages exist. View types: TYPE_ITEM (0) for rows, TYPE_FOOTER (1) for the load-more
 * row, TYPE_LAST_ITEM (2) for the last data row. Subclasses create and bind their holders in the
 * three-argument methods; isItem tells a data row from the load-more row.
 */
public abstract class MyBaseAdapter<T> extends RecyclerView.Adapter<MyBaseAdapter.CommonAdapterViewHolder<T>> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_LAST_ITEM = 2;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public static class CommonAdapterViewHolder<T> extends RecyclerView.ViewHolder {
        /** The row's data, set by MyBaseAdapter.onBindViewHolder (null on the load-more row). */
        public T data;

        public CommonAdapterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** The load-more row. */
    public static class LoadMoreAdapterViewHolder<T> extends CommonAdapterViewHolder<T> {
        public LoadMoreAdapterViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected Context mContext;
    /**
     * The caller's list itself, not a copy; changes the caller makes show up once the adapter is
     * notified.
     */
    protected List<T> mDatas;
    protected ScrollerManage mScrollerManage;
    protected OnItemClickListener mOnItemClickListener;

    public MyBaseAdapter(Context context, ScrollerManage scrollerManage, List<T> datas) {
        mContext = context;
        mScrollerManage = scrollerManage;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public abstract CommonAdapterViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public void onBindViewHolder(CommonAdapterViewHolder<T> viewHolder, int position, boolean isItem) {
        // The size check also keeps a bind at or past the end of the list from reading beyond it.
        viewHolder.data = isItem && position < mDatas.size() ? mDatas.get(position) : null;
    }

    private boolean hasFooter() {
        // No ScrollerManage means no load-more row ever, and an empty list shows none either, so
        // an empty screen has no lone spinner.
        return mScrollerManage != null && mScrollerManage.isHasMore() && !mDatas.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Ten rows with more pages to come give a count of 11, with the load-more row at position
        // 10.
        return mDatas.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 rows, positions 0 to 8 are TYPE_ITEM, 9 is TYPE_LAST_ITEM and 10 is TYPE_FOOTER.
        // A position at the size only exists while hasFooter holds.
        if (position >= mDatas.size()) return TYPE_FOOTER;
        return position == mDatas.size() - 1 ? TYPE_LAST_ITEM : TYPE_ITEM;
    }

    @Override
    public CommonAdapterViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // isItem is true for both TYPE_ITEM and TYPE_LAST_ITEM, so only the load-more row gets
        // false.
        return onCreateViewHolder(parent, viewType, viewType != TYPE_FOOTER);
    }

    @Override
    public void onBindViewHolder(CommonAdapterViewHolder<T> holder, int position) {
        // Recomputes the type from the position, so the same rule decides the flag for creating
        // and for binding.
        onBindViewHolder(holder, position, getItemViewType(position) != TYPE_FOOTER);
    }
}
