/*
 * Draws a bar one tab wide that slides across this view's width as a ViewPager scrolls, and wires
 * a given list of tab TextViews to that pager. setViewPageAndTabTexts records the tab count, makes
 * each text open its page, and adds a page listener that updates the bar position and the selected
 * text. onDraw divides the width by the count to place the bar.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The indicator line under a row of tab texts: it sits under the text of the current page and
 * slides with the pager; the current text is selected, and a tap on a text opens its page.
 * The tab texts share the width of this view equally.
 */
public class ViewPagerTab extends View {

    private final Paint mPaint = new Paint();
    private int mCount;
    private int mPosition;
    private float mOffset;

    public ViewPagerTab(Context context) {
        this(context, null);
    }

    public ViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(255, 112, 130));
    }

    public void setViewPageAndTabTexts(final ViewPager viewPager, final List<TextView> tabTexts) {
        // The count sets the bar width; until this call it is 0 and nothing is drawn.
        mCount = tabTexts.size();
        for (int i = 0; i < tabTexts.size(); i++) {
            final int position = i;
            tabTexts.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                // positionOffset runs from 0 towards 1 on the way to the next page, so the bar
                // moves continuously.
                mOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabTexts.size(); i++) tabTexts.get(i).setSelected(i == position);
            }
        });
        // The starting state is taken from the current item directly, because the listener only
        // fires on later changes.
        mPosition = viewPager.getCurrentItem();
        for (int i = 0; i < tabTexts.size(); i++) tabTexts.get(i).setSelected(i == mPosition);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 3 dp of height within the parent's limits, and always takes the full width
        // offered.
        int h = resolveSize((int) (3 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount == 0) return;
        float w = getWidth() / (float) mCount;
        // With a 600 px width and 3 tabs each slot is 200 px; at position 1 and offset 0.5 the bar
        // spans 300 to 500.
        float left = (mPosition + mOffset) * w;
        canvas.drawRect(left, 0, left + w, getHeight(), mPaint);
    }
}
