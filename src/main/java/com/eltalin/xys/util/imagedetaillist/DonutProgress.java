/*
 * Subclasses the library's DonutProgress only to supply the two constructors, one for code and one
 * for XML inflation, and adds no behaviour of its own.
 */
package com.eltalin.xys.util.imagedetaillist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the circle-progress library's ring (the post video upload progress and the
 * image viewer's download progress): the library view itself.
 */
public class DonutProgress extends com.github.lzyzsd.circleprogress.DonutProgress {

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
