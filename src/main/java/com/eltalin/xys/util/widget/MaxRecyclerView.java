/*
 * A RecyclerView is measured tall enough for all its items instead of the space its parent offers,
 * so an outer scroll view can scroll it as a whole.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView measured at the full height of its items, for use inside a scroll view.
 */
public class MaxRecyclerView extends RecyclerView {

    public MaxRecyclerView(Context context) {
        super(context);
    }

    public MaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A measure spec keeps its mode in the top two bits, so the size is shifted right by 2 to
        // fit; AT_MOST with this huge size lets the content decide the height.
        int expand = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expand);
    }
}
