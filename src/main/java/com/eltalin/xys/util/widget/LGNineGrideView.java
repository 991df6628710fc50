/*
 * Up to nine post pictures are placed on a three-column grid of square cells separated by a 4 dp
 * gap; a single picture gets one larger cell two thirds of the width. setUrls reuses the
 * ImageViews it has already made, makes more as needed, loads the first mCount and hides the rest.
 * onMeasure and onLayout both compute the cell from the width through cell(). A tap reports the
 * picture's index, this grid and the tapped view to the listener.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltalin.xys.entry.ImageData;
import com.eltalin.xys.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of a post: up to nine pictures in rows of three (a single picture is shown
 * larger). A tap on a picture reports its index, this grid and the tapped view.
 */
public class LGNineGrideView extends ViewGroup {

    private static final int MAX = 9;
    private static final int COLUMNS = 3;

    public interface OnItemClickListener {
        void onClickItem(int position, View parentView, View clickView);
    }

    /**
     * This list only grows: image i is created once, keeps its click index i, and is shown or
     * hidden by later calls.
     */
    private final List<ImageView> mImages = new ArrayList<>();
    private OnItemClickListener mListener;
    private int mCount;
    /**
     * The gap between cells, 4 dp converted to pixels; at density 3 it is 12 px.
     */
    private final int mGap;

    public LGNineGrideView(Context context) {
        this(context, null);
    }

    public LGNineGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setUrls(List<ImageData> urls) {
        // A null list counts as zero pictures, and more than nine are cut to nine.
        mCount = urls == null ? 0 : Math.min(urls.size(), MAX);
        while (mImages.size() < mCount) {
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The index is fixed when the view is made; it stays correct because views are never
            // removed or reordered.
            final int index = mImages.size();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set before or after the
                    // pictures.
                    if (mListener != null) mListener.onClickItem(index, LGNineGrideView.this, v);
                }
            });
            mImages.add(image);
            addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        for (int i = 0; i < mImages.size(); i++) {
            ImageView image = mImages.get(i);
            if (i < mCount) {
                image.setVisibility(VISIBLE);
                // urls is not null here, because mCount is above 0 only for a non-null list.
                ImageLoadUtil.loadIv(urls.get(i).getUrl(), image);
            } else {
                // GONE images are not measured or laid out below, since those loops stop at
                // mCount.
                image.setVisibility(GONE);
            }
        }
        requestLayout();
    }

    private int cell(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight();
        // A single picture gets two thirds of the inner width, so inner 900 gives a 600 px cell.
        if (mCount == 1) return inner * 2 / 3;
        // Otherwise three cells share what the two gaps leave: with inner 900 and a 12 px gap,
        // (900 - 24) / 3 = 292.
        return (inner - mGap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Clamped at 0 in case the padding is wider than the view.
        int cell = Math.max(cell(width), 0);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < mCount; i++) mImages.get(i).measure(spec, spec);
        // Rows are rounded up: 4 pictures need 2 rows.
        int rows = (mCount + COLUMNS - 1) / COLUMNS;
        // With no pictures the height is 0, padding included.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.max(cell(r - l), 0);
        for (int i = 0; i < mCount; i++) {
            // Column i % 3 and row i / 3, each cell offset by cell plus gap: with a 292 cell and a
            // 12 gap, picture 4 sits at (304, 304) plus the padding.
            int x = getPaddingLeft() + (i % COLUMNS) * (cell + mGap);
            int y = getPaddingTop() + (i / COLUMNS) * (cell + mGap);
            mImages.get(i).layout(x, y, x + cell, y + cell);
        }
    }
}
