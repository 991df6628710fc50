/*
 * Builds one tab view per page of a ViewPager's adapter inside a horizontal scroll view and keeps
 * the tabs in step with the pager. setViewPager clears the strip, adds a page listener, creates
 * the tabs and selects the current page. Page scroll callbacks move the TabStrip's indicator
 * between tabs, and page selection marks the chosen tab and scrolls it towards the centre.
 * setCustomTabView and setDistributeEvenly only affect tabs built by a later setViewPager call.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager: one tab per page, titled with the adapter's page title, with a
 * coloured line under the selected tab that follows the pager. A tap on a tab opens its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip mStrip;
    private ViewPager mViewPager;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width when the tabs are narrower than the view, which
        // evenly distributed tabs rely on.
        setFillViewport(true);
        mStrip = new TabStrip(context);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A layoutResId of 0 keeps the default plain TextView tabs; textViewId names the TextView
     * inside the layout that receives the page title.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first colour is used; a call with no colours just redraws.
        if (colors.length > 0) mStrip.mColor = colors[0];
        mStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped first, so a second call rebuilds the strip instead of appending to
        // it.
        mStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mStrip.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Selection resets the offset to 0, so the line rests exactly under the chosen
                // tab.
                mStrip.onPageScrolled(position, 0);
                select(position);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            TextView title;
            if (mTabViewLayoutId != 0) {
                // Inflated against the strip without attaching, so the layout's own params
                // resolve; the strip then adds the tab with lp below.
                tab = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mStrip, false);
                title = (TextView) tab.findViewById(mTabViewTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                title.setPadding(pad, pad, pad, pad);
                tab = title;
            }
            // A custom layout without the given TextView id leaves title null, and the tab gets no
            // text.
            if (title != null) title.setText(adapter.getPageTitle(i));
            // Even distribution gives each tab zero width and weight 1 so they share the strip
            // equally; otherwise each tab takes its content width.
            LinearLayout.LayoutParams lp = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (tab instanceof LinearLayout) ((LinearLayout) tab).setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only changes the pager page; the highlight follows through the page
                    // listener.
                    mViewPager.setCurrentItem(position);
                }
            });
            mStrip.addView(tab, lp);
        }
        // Puts the line and the selection on the pager's current page right away, without waiting
        // for a scroll callback.
        mStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < mStrip.getChildCount(); i++) mStrip.getChildAt(i).setSelected(i == position);
        View tab = mStrip.getChildAt(position);
        // Centres the tab: in a 1080 px view, a 200 px tab at left 1500 scrolls to 1500 - 440 =
        // 1060; the result is clamped at 0 for tabs near the start.
        if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }

    /**
     * Row of tabs that also draws the indicator line under them; mPosition and mOffset mirror the
     * pager's scroll callbacks.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private int mColor = Color.rgb(255, 112, 130);
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // A LinearLayout skips onDraw by default; this turns drawing back on for the line.
            setWillNotDraw(false);
        }

        void onPageScrolled(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(mPosition);
            if (tab == null) return;
            float left = tab.getLeft(), right = tab.getRight();
            View next = getChildAt(mPosition + 1);
            // Between pages the line interpolates: at offset 0.25, moving from a tab spanning 0 to
            // 200 towards one spanning 200 to 350, it spans 50 to 237.5.
            if (next != null && mOffset > 0) {
                left += (next.getLeft() - left) * mOffset;
                right += (next.getRight() - right) * mOffset;
            }
            // The line is 3 dp tall and sits on the strip's bottom edge.
            float thickness = 3 * getResources().getDisplayMetrics().density;
            mPaint.setColor(mColor);
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), mPaint);
        }
    }
}
