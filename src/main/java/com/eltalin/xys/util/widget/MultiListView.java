/*
 * A ListView is measured with a practically unlimited AT_MOST height, so it takes the height of
 * all its rows and an outer scroll view does the scrolling.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows all its rows (measured at full height), for use inside a scroll view.
 */
public class MultiListView extends ListView {

    public MultiListView(Context context) {
        super(context);
    }

    public MultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size clear of the two mode bits of the measure spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
