/*
 * LinearLayoutManager whose constructor turns on auto-measure, so RecyclerView sizes itself from
 * the items it lays out while measuring.
 */
package com.eltalin.xys.module.wolfkill.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表放在滚动布局中时使用：按全部条目的高度测量RecyclerView
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
