/*
 * Lets a ListView sit inside a ScrollView by ignoring the height it is offered and asking for room
 * for all its rows at once.
 */
package com.eltalin.xys.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for use inside a ScrollView: measured at the full height of its rows.
 */
public class ScrollViewWithListView extends ListView {

    public ScrollViewWithListView(Context context) {
        super(context);
    }

    public ScrollViewWithListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 bits a MeasureSpec keeps for
        // size, since the top two bits hold the mode. With AT_MOST, ListView measures every row
        // and takes their total, so the list never scrolls by itself.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
