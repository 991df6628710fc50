/*
 * Maps an index 0..max−min to the number min + index and its display text, for WheelView.
 */
package com.eltalin.xys.util.widget.wheelview.adapter;

import android.content.Context;

/**
 * The items of a WheelView: the numbers from min to max, each formatted with the given format
 * (e.g. "%02d") and followed by the label.
 */
public class NumericWheelAdapter {

    private final Context mContext;
    private final int mMin;
    private final int mMax;
    private final String mFormat;
    private String mLabel;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        mContext = context;
        mMin = minValue;
        mMax = maxValue;
        mFormat = format;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public int getItemsCount() {
        // For example, min 1 and max 12 give 12 items; a max below min gives zero or a negative
        // count.
        return mMax - mMin + 1;
    }

    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null, which WheelView skips when drawing.
        if (index < 0 || index >= getItemsCount()) return null;
        int value = mMin + index;
        // With format "%02d", value 7 becomes "07"; without a format it is plain decimal. The
        // label, when set, is appended directly.
        String text = mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
        return mLabel != null ? text + mLabel : text;
    }
}
