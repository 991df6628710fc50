// Stand-in for LRecyclerView's com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter: wraps the app's adapter,
// with header views before its items and the LRecyclerView's load-more footer after them.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 10000;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mInner;
    private final List<View> mHeaders = new ArrayList<View>();
    private View mFooter;

    @SuppressWarnings("rawtypes")
    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInner = innerAdapter;
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    void setFooterView(View footer) {
        mFooter = footer;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mInner.getItemCount() + (mFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) return TYPE_HEADER + position;
        int inner = position - mHeaders.size();
        if (inner < mInner.getItemCount()) return mInner.getItemViewType(inner);
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
            return new FixedHolder(detach(mHeaders.get(viewType - TYPE_HEADER)));
        }
        if (viewType == TYPE_FOOTER) return new FixedHolder(detach(mFooter));
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - mHeaders.size();
        if (holder instanceof FixedHolder || inner < 0 || inner >= mInner.getItemCount()) return;
        mInner.onBindViewHolder(holder, inner);
    }

    private static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        if (v.getLayoutParams() == null) {
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return v;
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
