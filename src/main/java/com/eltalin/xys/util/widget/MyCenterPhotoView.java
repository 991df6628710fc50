/*
 * A user's album photos are shown as one row of up to five equal square thumbnails with a 3 dp
 * margin around each. addImages rebuilds the row on every call and fills the empty places with
 * blank views. The caller's listener gets every tap and finds which photo was tapped from the
 * view's tag, its file path.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltalin.xys.net.entry.AlbumList;
import com.eltalin.xys.util.ImageLoadUtil;

import java.util.List;

/**
 * The album strip of a user's page: one row of square thumbnails. Each thumbnail's tag is its
 * photo's file path, and a tap on it goes to the given listener.
 */
public class MyCenterPhotoView extends LinearLayout {

    private static final int CELLS = 5;

    public MyCenterPhotoView(Context context) {
        this(context, null);
    }

    public MyCenterPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addImages(List<AlbumList> albumList, View.OnClickListener listener) {
        // Any previous thumbnails are removed, so each call shows only the given list.
        removeAllViews();
        // With a null list the row stays empty; no blank cells are added.
        if (albumList == null) return;
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        // At most the first five entries are read. A null entry is skipped and still uses up one
        // of the five.
        for (int i = 0; i < albumList.size() && i < CELLS; i++) {
            AlbumList album = albumList.get(i);
            if (album == null) continue;
            SquareImageView image = new SquareImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag carries the full file path, even when the thumbnail is what gets loaded.
            image.setTag(album.getFilePath());
            image.setOnClickListener(listener);
            // Width 0 with weight 1 gives each of the five cells an equal share of the row.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(margin, margin, margin, margin);
            addView(image, lp);
            // The thumbnail path is used when there is one; otherwise the full file is loaded.
            String url = album.getThumbPath() != null ? album.getThumbPath() : album.getFilePath();
            ImageLoadUtil.loadIv(url, image);
        }
        // empty cells keep the thumbnails the same size whatever their number
        for (int i = getChildCount(); i < CELLS; i++) {
            LayoutParams lp = new LayoutParams(0, 0, 1);
            lp.setMargins(margin, margin, margin, margin);
            addView(new View(getContext()), lp);
        }
    }

    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed as the height spec too, so each thumbnail is as tall as its
            // weighted width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
