/*
 * Generic RecyclerView.ViewHolder that holds nothing beyond the row view it passes to the
 * superclass.
 */
package com.eltalin.xys.module.chat.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView列表的通用ViewHolder，T为该行的数据类型
 */
public class CommonAdapterViewHolder<T> extends RecyclerView.ViewHolder {

    public CommonAdapterViewHolder(View itemView) {
        super(itemView);
    }
}
