/*
 * Both constructors fix the orientation to vertical. The nested interface is the contract through
 * which content answers, for each touch event, whether the layout may take the gesture.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A vertical layout whose header sticks above its content. Its content tells, through
 * OnGiveUpTouchEventListener, when it is scrolled to its top and gives the drag up to the layout.
 */
public class StickyLayout extends LinearLayout {

    public interface OnGiveUpTouchEventListener {
        /** True when the content is at its top and the layout may take the gesture. */
        boolean giveUpTouchEvent(MotionEvent event);
    }

    /**
     * Each constructor sets the vertical orientation itself, because the two do not delegate to
     * each other.
     */
    public StickyLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
