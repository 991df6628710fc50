/*
 * A one-row popup menu is placed above a touched screen point, with an optional indicator arrow
 * under it. Call init first, then the optional setters, then showPopupListWindow for each touch.
 * Every show builds new item views and a new PopupWindow and dismisses the previous one; only the
 * indicator view is reused between shows. A tap on an item reports the touched view, its list
 * position and the item index, then closes the popup.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small popup menu (copy / delete ...) shown above the touched point of a list row: the items
 * side by side on a dark bar, with an indicator arrow under it pointing at the touch.
 */
public class PopupList {

    public interface OnPopupListClickListener {
        /**
         * @param contextView     the touched view
         * @param contextPosition its position in the anchor list (-1 if the anchor is no list)
         * @param position        the index of the chosen item
         */
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    /**
     * Set by init; dp2px, sp2px and getDefaultIndicatorView need it, and showPopupListWindow does
     * nothing while it is null.
     */
    private Context mContext;
    private View mAnchorView;
    private final List<String> mItems = new ArrayList<>();
    /**
     * -1 means no size was set, so the TextView's default size is kept.
     */
    private float mTextSize = -1;
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
    private View mIndicatorView;
    /**
     * The last popup shown; it is dismissed by the next show and by a tap on an item.
     */
    private PopupWindow mPopupWindow;

    public void init(Context context, View anchorView, List<String> items) {
        mContext = context;
        mAnchorView = anchorView;
        mItems.clear();
        // The items are copied, so later changes to the caller's list do not reach the menu.
        if (items != null) mItems.addAll(items);
    }

    /** Text size in pixels. */
    public void setTextSize(int px) {
        mTextSize = px;
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public void setIndicatorView(View indicatorView) {
        mIndicatorView = indicatorView;
    }

    /** A downward triangle of the given size and colour. */
    public View getDefaultIndicatorView(final int width, final int height, final int color) {
        // The triangle is drawn over the view's whole size, from the top edge down to a point at
        // the bottom centre.
        View v = new View(mContext) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Path path = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                paint.setColor(color);
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(getWidth(), 0);
                path.lineTo(getWidth() / 2f, getHeight());
                path.close();
                canvas.drawPath(path, paint);
            }
        };
        // LinearLayout params, because the indicator is added to the popup's LinearLayout root.
        v.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return v;
    }

    /** Shows the menu with its arrow at the raw screen point (x, y). */
    public void showPopupListWindow(final View contextView, float x, float y, final OnPopupListClickListener listener) {
        // Does nothing until init has given a context, an anchor and at least one item.
        if (mContext == null || mAnchorView == null || mItems.isEmpty()) return;
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
        int contextPosition = -1;
        if (mAnchorView instanceof AdapterView) {
            // When the anchor is an AdapterView, the touched view's position in it is looked up;
            // otherwise it stays -1.
            contextPosition = ((AdapterView<?>) mAnchorView).getPositionForView(contextView);
        }
        final int finalContextPosition = contextPosition;

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.DKGRAY);
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            TextView item = new TextView(mContext);
            item.setText(mItems.get(i));
            item.setTextColor(Color.WHITE);
            if (mTextSize > 0) item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            item.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onPopupListClick(contextView, finalContextPosition, index);
                    mPopupWindow.dismiss();
                }
            });
            bar.addView(item);
        }
        root.addView(bar);
        if (mIndicatorView != null) {
            // The same indicator view is reused, so it is detached from the previous popup's root
            // before being added again.
            if (mIndicatorView.getParent() != null) ((ViewGroup) mIndicatorView.getParent()).removeView(mIndicatorView);
            root.addView(mIndicatorView);
        }
        // Measured before showing, so the popup's size is known when it is placed.
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A focusable popup, so taps and the back key go to it while it is open.
        mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // The root is centred on x and ends at y, so the arrow tip points at the touch: with x
        // 500, y 800 and a 300 x 120 root, the popup's top-left is (350, 680).
        mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY,
                (int) x - root.getMeasuredWidth() / 2, (int) y - root.getMeasuredHeight());
    }

    public int dp2px(float dp) {
        // The result is truncated, so 1.5 dp at density 3 gives 4 px; init must have set the
        // context first.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    public int sp2px(float sp) {
        // Same as dp2px, but scaled by the user's font size setting.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
    }
}
