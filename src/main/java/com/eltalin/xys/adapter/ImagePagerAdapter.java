/*
 * Supplies banner images to a view that may ask for positions past the end of the list. getItem
 * wraps the position onto the banner count. getView builds or reuses a plain full-size ImageView
 * and loads the banner picture into it.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltalin.xys.net.entry.Banner;

import java.util.List;

import libcore.io.BitmapCache;

/**
 * Banner pictures of the circle and rank pages' ViewFlow (which wraps positions onto the count).
 * A tap on a picture hands its banner to the screen.
 */
public class ImagePagerAdapter extends BaseAdapter {
	private Context mContext;
	private List<Banner> mBannerList;
	private OnImagePagerAdapterListener mListener;

	public ImagePagerAdapter(Context context, List<Banner> bannerList) {
		mContext = context;
		mBannerList = bannerList;
	}

	public void setOnImagePagerAdapterListener(OnImagePagerAdapterListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mBannerList == null ? 0 : mBannerList.size();
	}

	@Override
	public Banner getItem(int position) {
		// Wraps the position onto the list, e.g. with 3 banners position 7 gives index 1.
		return mBannerList.get(position % mBannerList.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only an ImageView can be reused. Any other recycled view is replaced by a new ImageView,
		// cropped to fill its parent.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		final Banner banner = getItem(position);
		BitmapCache.getInstance().loadBitmaps(imageView, banner.getPic());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The listener gets the position as passed in, not the wrapped index.
					mListener.clickBanner(banner, position);
				}
			}
		});
		return imageView;
	}

	public interface OnImagePagerAdapterListener {
		void clickBanner(Banner banner, int position);
	}
}
