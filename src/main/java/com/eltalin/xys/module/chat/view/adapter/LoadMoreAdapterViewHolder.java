/*
 * Holder for the load-more footer row, adding nothing to CommonAdapterViewHolder.
 */
package com.eltalin.xys.module.chat.view.adapter;

import android.view.View;

/**
 * 列表底部“加载更多”一行的ViewHolder
 */
public class LoadMoreAdapterViewHolder<T> extends CommonAdapterViewHolder<T> {

    public LoadMoreAdapterViewHolder(View itemView) {
        super(itemView);
    }
}
