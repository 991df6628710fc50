/*
 * Binds a list of collected posts, each row showing the message text, up to three attachment
 * thumbnails, the forum name and the date. Rows are recycled through a ViewHolder, and every bind
 * resets the visibility of all three image slots, so a reused row never keeps thumbnails from the
 * post it showed before.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.PostCollectionResult.PostCollection;

import java.util.ArrayList;
import java.util.List;

import libcore.io.BitmapCache;

public class PostCollectListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PostCollection> mPostCollection;
	private BitmapCache mBitmapCache = BitmapCache.getInstance();

	public PostCollectListAdapter(Context context, List<PostCollection> postCollection) {
		mInflater = LayoutInflater.from(context);
		this.mPostCollection = postCollection;
	}

	@Override
	public int getCount() {
		return mPostCollection == null ? 0 : mPostCollection.size();
	}

	@Override
	public Object getItem(int position) {
		return mPostCollection.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_post_collection_item, null);
			holder.descript = (TextView) convertView.findViewById(R.id.cardlist_icon_text);
			// Fixed three thumbnail slots, kept in a list so they can be filled by index.
			holder.images = new ArrayList<ImageView>();
			holder.images.add((ImageView) convertView.findViewById(R.id.personal_dynamic_image1));
			holder.images.add((ImageView) convertView.findViewById(R.id.personal_dynamic_image2));
			holder.images.add((ImageView) convertView.findViewById(R.id.personal_dynamic_image3));
			holder.type = (TextView) convertView.findViewById(R.id.personal_dynamic_text);
			holder.date = (TextView) convertView.findViewById(R.id.personal_dynamic_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PostCollection postCollect = mPostCollection.get(position);
		holder.descript.setText(postCollect.getMessage());
		// size() is called directly on this list, so each PostCollection must return a non-null
		// attachment list.
		List<String> imgUrls = postCollect.getAttachmentL();
		int imgCount = 0;
		// Shows at most as many images as there are slots, e.g. 5 URLs fill 3 slots and 1 URL
		// fills only slot 0.
		if (imgUrls.size() > holder.images.size()) {
			imgCount = holder.images.size();
		} else {
			imgCount = imgUrls.size();
		}
		for (int i = 0; i < imgCount; i++) {
			holder.images.get(i).setVisibility(View.VISIBLE);
			// Each thumbnail is requested at 60 by 60.
			mBitmapCache.loadBitmaps(holder.images.get(i), imgUrls.get(i), 60, 60);
		}
		// Slots beyond the image count are set INVISIBLE rather than GONE, so the row keeps its
		// layout width; with 1 URL, slots 1 and 2 are hidden.
		for (int i = imgCount; i < holder.images.size(); i++) {
			holder.images.get(i).setVisibility(View.INVISIBLE);
		}
		holder.type.setText(postCollect.getFidname());
		holder.date.setText(postCollect.getDateline());
		return convertView;
	}

	private static class ViewHolder {
		private TextView descript;
		private List<ImageView> images;
		private TextView type;
		private TextView date;
	}

}
