/*
 * Callbacks that WheelView calls on the first drag move of a touch and when that touch ends.
 */
package com.eltalin.xys.util.widget.wheelview;

/**
 * Told when the user starts turning a WheelView and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
