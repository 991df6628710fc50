/*
 * The image gallery's pager treats an IllegalArgumentException from the default touch
 * interception, such as one raised by an unknown pointer during a multi-touch zoom, as "not
 * intercepted".
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the image gallery. A multi-touch zoom on a page can hand the pager a pointer it
 * does not know; such an event is not intercepted instead of failing.
 */
public class ImageGalleryViewPager extends ViewPager {

    public ImageGalleryViewPager(Context context) {
        super(context);
    }

    public ImageGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only IllegalArgumentException is caught; any other exception still propagates.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
