/*
 * Backs a horizontal strip of picked photos with an extra add cell at the end while fewer than
 * nine photos are present. Each photo cell shows a small image, a trash icon and a tappable image
 * area; views store their position in a tag, and onClick reads it back to call the
 * PhotoListClickListener for delete, add or enlarge. The add cell is always the last position, so
 * getCount and getView must agree on when it exists.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.ImagePath;

import java.util.List;

public class PostPhotoListAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater mInflater;
	private List<ImagePath> mFilePaths;
	private PhotoListClickListener photoListClickListener;

	public PostPhotoListAdapter(Context context, List<ImagePath> photoUrl) {
		mInflater = LayoutInflater.from(context);
		this.mFilePaths = photoUrl;
	}

	@Override
	public int getCount() {
		// Null list gives 1 (only the add cell); 3 photos give 4; 9 or more give exactly the photo
		// count with no add cell.
		return mFilePaths == null ? 1: mFilePaths.size() >= 9 ? mFilePaths.size() : mFilePaths.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return mFilePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_horizen_photo_item, null);
			holder = new ViewHolder();
			holder.imageArea = convertView.findViewById(R.id.photo_list_image_area);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.photo_list_image);
			holder.trash = (ImageView) convertView.findViewById(R.id.photo_list_image_trash);
			holder.add = (ImageView) convertView.findViewById(R.id.photo_add_button);
			holder.trash.setOnClickListener(this);
			holder.add.setOnClickListener(this);
			holder.imageArea.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions are re-tagged on every bind because recycled views carry the tag of their
		// previous position, and onClick relies on it.
		holder.trash.setTag(position);
		holder.imageArea.setTag(position);
		// The last cell is the add cell only while fewer than nine photos exist; with nine, the
		// last cell shows the ninth photo.
		if (position == getCount() - 1 && (mFilePaths == null || mFilePaths.size() < 9)) {
			holder.add.setVisibility(View.VISIBLE);
			((View) holder.add.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
			holder.image.setVisibility(View.GONE);
		} else {
			ImagePath filePath = mFilePaths.get(position);
			holder.add.setVisibility(View.GONE);
			((View) holder.add.getParent()).setVisibility(View.GONE); // the control's word goes with it
			holder.image.setVisibility(View.VISIBLE);
			// Shows the small version of the picked image through the Fresco view.
			holder.image.setImageURI(filePath.getSmallImage());
		}
		return convertView;
	}

	private static class ViewHolder {
		private View imageArea;
		private SimpleDraweeView image;
		private ImageView trash;
		private ImageView add;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_list_image_trash:
			// The tag holds the boxed int set during getView.
			int trashPosition = (Integer) v.getTag();
			if (photoListClickListener != null) {
				photoListClickListener.trashPhoto(trashPosition);
			}
			break;
		case R.id.photo_add_button:
			if (photoListClickListener != null) {
				photoListClickListener.addPhoto();
			}
			break;
		case R.id.photo_list_image_area:
			int position = (Integer) v.getTag();
			if (photoListClickListener != null) {
				photoListClickListener.showBigPhoto(position);
			}
			break;
		default:
			break;
		}
	}

	public void setPhotoListClickListener(PhotoListClickListener photoListClickListener) {
		this.photoListClickListener = photoListClickListener;
	}

	public interface PhotoListClickListener {
		void trashPhoto(int position);

		void addPhoto();

		void showBigPhoto(int position);
	}
}
