/*
 * Opens through startActivity, which packs the URL list and start index into the intent. onCreate
 * reads them back, builds a black full-screen layout in code with a ViewPager and a bottom index
 * label, and keeps the label in step with the pager through a page-change listener.
 * ImagePagerAdapter builds each page on demand as a PhotoView with a centred progress ring and has
 * ImageLoader fill it, hiding the ring once loading ends either way. The URL list is the state the
 * adapter and the label share.
 */
package com.eltalin.xys.util.imagedetaillist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltalin.xys.module.global.core.ImageLoaderHelper;
import com.eltalin.xys.util.widget.photo.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

/**
 * Shows a post's pictures full screen, one per page, starting at the tapped one, with "n/count"
 * at the bottom. Each picture zooms with a pinch; a ring shows its download progress; a tap
 * closes the viewer.
 */
public class ImageDetailsActivity extends Activity {

    /**
     * Extra keys shared by startActivity, which writes them, and onCreate, which reads them back.
     */
    private static final String EXTRA_URLS = "imageUrls";
    private static final String EXTRA_POSITION = "position";

    private ArrayList<String> mUrls;
    private TextView mIndex;

    public static void startActivity(Context context, ArrayList<String> imageUrls, int position) {
        Intent intent = new Intent(context, ImageDetailsActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, imageUrls);
        intent.putExtra(EXTRA_POSITION, position);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // A missing list becomes empty, so the pager shows no pages and the label stays blank
        // instead of failing on null.
        if (mUrls == null) mUrls = new ArrayList<>();
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mIndex = new TextView(this);
        mIndex.setTextColor(Color.WHITE);
        // Converts 16dp to pixels; at density 2.0 the label gets 32 px of padding on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mIndex.setPadding(pad, pad, pad, pad);
        root.addView(mIndex, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An index outside the list leaves the pager on page 0; with 3 URLs, a position of 5 or -1
        // opens the first picture.
        if (position >= 0 && position < mUrls.size()) pager.setCurrentItem(position);
        // Sets the label directly, so it is right even when no page change is reported, as when
        // the viewer opens on page 0.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Page index 0 of 3 reads "1/3"; an empty list gives empty text.
        mIndex.setText(mUrls.isEmpty() ? "" : (position + 1) + "/" + mUrls.size());
    }

    /**
     * Builds a new page view in every instantiateItem and removes it in destroyItem, so page views
     * are not reused. The page view itself is the key ViewPager tracks.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view as its key, so an identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            PhotoView image = new PhotoView(container.getContext());
            image.enable();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the picture closes the whole viewer, not just the page.
                    finish();
                }
            });
            page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // The ring is added after the picture, so the FrameLayout draws it on top, centred and
            // 56dp square.
            final DonutProgress progress = new DonutProgress(container.getContext());
            int size = (int) (56 * getResources().getDisplayMetrics().density);
            page.addView(progress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            // The page must be in the container before it is returned, because this adapter adds
            // its own views to the ViewPager.
            container.addView(page);
            // ImageLoader loads in the background and reports to these listeners. The ring is
            // shown when loading starts and hidden on failure, success or cancel alike.
            ImageLoader.getInstance().displayImage(mUrls.get(position), image,
                    ImageLoaderHelper.buildDisplayImageOptionsPager(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progress.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Turns bytes into a percentage; for example, 512 of 2048 gives 25. An
                            // unknown or zero total leaves the ring unchanged instead of dividing
                            // by zero.
                            if (total > 0) progress.setProgress(current * 100f / total);
                        }
                    });
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same page view that instantiateItem added, which the pager passes back
            // as object.
            container.removeView((View) object);
        }
    }
}
