/*
 * A FrameLayout that builds its own ViewPager with an adapter over mUrls. setContent replaces the
 * list, rebuilds every page and restarts mTurn, a runnable that advances one page and posts itself
 * again while more than one URL is present. The click listener is read at tap time, so it may be
 * set before or after the content. All timing runs on the view's own message queue and ends in
 * onDetachedFromWindow.
 */
package com.eltalin.xys.base.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltalin.xys.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad slideshow: a pager of pictures loaded from the given URLs that turns to the next one every
 * few seconds when there is more than one. A tap on a picture goes to the OnItemClickListener.
 */
public class SlideShowViewSulz extends FrameLayout {

    /**
     * Milliseconds between page turns, and also the delay before the first turn after setContent.
     */
    private static final long INTERVAL = 4000;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final ViewPager mPager;
    /**
     * Backs the adapter and is changed only in setContent, so the page count and the data change
     * together.
     */
    private final List<String> mUrls = new ArrayList<>();
    private OnItemClickListener mListener;

    /**
     * Reposts itself after each turn and stops rescheduling once the list holds one URL or none.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mUrls.size() > 1) {
                // Wraps from the last page back to the first: with 3 URLs, page 2 becomes (2 + 1)
                // % 3 = 0, shown with a smooth scroll.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size(), true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public SlideShowViewSulz(Context context) {
        this(context, null);
    }

    public SlideShowViewSulz(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager is created in code and fills the whole frame, so no layout resource is needed.
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A fresh ImageView for each page the pager asks for; pages far from the current
                // one are removed through destroyItem.
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is fixed when the page is built, and since every page is
                        // rebuilt on a content change it always matches mUrls.
                        if (mListener != null) mListener.onItemClick(v, position);
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // ImageLoadUtil fills the view from the URL at this page's position.
                ImageLoadUtil.loadIv(mUrls.get(position), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so new
                // URLs replace old pictures even at the same positions.
                return POSITION_NONE;
            }
        });
    }

    public void setContent(List<String> urls) {
        mUrls.clear();
        // A null list is treated as empty: no pages and no turning.
        if (urls != null) mUrls.addAll(urls);
        mPager.getAdapter().notifyDataSetChanged();
        // Removing any earlier post first keeps only one turn pending, so repeated setContent
        // calls don't make the slideshow run faster.
        removeCallbacks(mTurn);
        // With one picture or none, no turn is ever scheduled.
        if (mUrls.size() > 1) postDelayed(mTurn, INTERVAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the turn loop so it does not keep posting for a view that is no longer in a
        // window.
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
