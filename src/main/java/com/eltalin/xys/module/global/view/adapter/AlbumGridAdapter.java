/*
 * Feeds a GridView with square album thumbnails, each a third of the screen width, and shows a
 * null list entry as an "add" cell. When the status is 2, every photo cell shows a mask and a
 * checkbox. Checking or unchecking a box adds or removes that photo's id in a delete set, and the
 * new set size goes to the listener. A click on a photo sends its file path to scanBigImage, and a
 * click on the add cell calls addAlbumClick. setCurrentStatu does not refresh the grid, so cells
 * change only the next time getView binds them.
 */
package com.eltalin.xys.module.global.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.AlbumList;
import com.eltalin.xys.util.DimenUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumGridAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private LayoutInflater mInflater;
	private List<AlbumList> mAlbumListData;
	/**
	 * Cell side in pixels: screen width less 2 dp, split three ways; e.g. width 1080 with dp2px(2)
	 * giving 6 yields (1080 - 6) / 3 = 358.
	 */
	private int mImageHeight;
	private GridView mParentView;
	private int mCurrentStatu; // 2 means the delete-album status
	/**
	 * Ids of checked photos; it lives outside the cells, so checks survive view recycling and stay
	 * until clearDeleteSets.
	 */
	private Set<Integer> mDelteIdSet = new HashSet<Integer>();
	private AlbumAdapterListener mAlbumAdapterListener;

	public AlbumGridAdapter(Context context, List<AlbumList> list, GridView parentView, int currentStatu) {
		mInflater = LayoutInflater.from(context);
		mAlbumListData = list;
		mParentView = parentView;
		mCurrentStatu = currentStatu;
		mImageHeight = (DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(2)) / 3;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty grid.
		if (mAlbumListData == null) {
			return 0;
		}
		return mAlbumListData.size();
	}

	@Override
	public Object getItem(int position) {
		// May return null for the entry that is drawn as the add cell.
		return mAlbumListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell gets its sizes and listeners once. The adapter itself listens for every cell
		// and tells the cells apart by their tags.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grid_album_item, null);
			holder.mAlbumImage = (SimpleDraweeView) convertView.findViewById(R.id.list_album_item_image);
			holder.mAddButton = (ImageView) convertView.findViewById(R.id.list_album_item_add_button);
			holder.mAlbumButton = convertView.findViewById(R.id.list_album_item_image_area);
			holder.maskView = convertView.findViewById(R.id.list_album_item_mask);
			holder.deleteCheck = (CheckBox) convertView.findViewById(R.id.list_album_item_del_checked);
			holder.deleteCheck.setOnCheckedChangeListener(this);
			// Only the add button's height is fixed; the image and the mask are made square.
			ViewGroup.LayoutParams params = holder.mAddButton.getLayoutParams();
			params.height = mImageHeight;
			holder.mAddButton.setLayoutParams(params);
			params = holder.mAlbumImage.getLayoutParams();
			params.height = mImageHeight;
			params.width = mImageHeight;
			holder.mAlbumImage.setLayoutParams(params);
			params = holder.maskView.getLayoutParams();
			params.height = params.width = mImageHeight;
			holder.maskView.setLayoutParams(params);
			holder.mAlbumButton.setOnClickListener(this);
			holder.mAddButton.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlbumList albumList = mAlbumListData.get(position);
		// The add cell clears the checkbox tag, so no checkbox event from this recycled cell can
		// touch the delete set.
		if (albumList == null) {
			holder.deleteCheck.setTag(null);
			holder.maskView.setVisibility(View.GONE);
			holder.deleteCheck.setVisibility(View.GONE);
			holder.mAlbumImage.setVisibility(View.GONE);
			holder.mAddButton.setVisibility(View.VISIBLE);
			((View) holder.mAddButton.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
		} else {
			// The tag is cleared while the box takes its state from the delete set, so that
			// callback changes nothing; then this item's id becomes the tag.
			holder.deleteCheck.setTag(null);
			holder.deleteCheck.setChecked(mDelteIdSet.contains(Integer.valueOf(albumList.getPicid())));
			holder.deleteCheck.setTag(Integer.valueOf(albumList.getPicid()));
			// Status 2 is the delete mode, in which the mask and the checkbox are shown over every
			// photo.
			if (mCurrentStatu == 2) {
				holder.maskView.setVisibility(View.VISIBLE);
				holder.deleteCheck.setVisibility(View.VISIBLE);
			} else {
				holder.maskView.setVisibility(View.GONE);
				holder.deleteCheck.setVisibility(View.GONE);
			}
			holder.mAlbumImage.setVisibility(View.VISIBLE);
			holder.mAddButton.setVisibility(View.GONE);
			((View) holder.mAddButton.getParent()).setVisibility(View.GONE); // the control's word goes with it
			// Tagged as "picid#filePath", e.g. "12#/a/b.jpg"; onClick splits this on '#' and
			// passes the part at index 1.
			holder.mAlbumButton.setTag(albumList.getPicid() + "#" + albumList.getFilePath());
			holder.mAlbumImage.setImageURI(Uri.parse(albumList.getThumbPath()));
		}
		return convertView;
	}

	static class ViewHolder {
		private SimpleDraweeView mAlbumImage;
		private ImageView mAddButton;
		private View mAlbumButton;
		private View maskView;
		private CheckBox deleteCheck;
	}

	public void setCurrentStatu(int currentStatu) {
		this.mCurrentStatu = currentStatu;
	}

	public void clearDeleteSets() {
		mDelteIdSet.clear();
	}

	public Set<Integer> getDeleteSets() {
		// Returns the live set, not a copy, so changes the caller makes here change the adapter's
		// checks too.
		return mDelteIdSet;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_album_item_image_area:
			// A tag with no '#' splits into fewer than two parts and the click is ignored.
			String[] picIdNum = ((String) v.getTag()).split("#");
			if (picIdNum.length >= 2 && mAlbumAdapterListener != null) {
				mAlbumAdapterListener.scanBigImage(picIdNum[1]);
			}
			break;
		case R.id.list_album_item_add_button:
			if (mAlbumAdapterListener != null) {
				mAlbumAdapterListener.addAlbumClick();
			}
			break;
		default:
			break;
		}
	}

	public void setOnAlbumAdapterListener(AlbumAdapterListener adapterListener) {
		mAlbumAdapterListener = adapterListener;
	}

	public interface AlbumAdapterListener {
		void deleteAlbum(String _id);

		void addAlbumClick();

		void scanBigImage(String path);
		
		void onCheckedChanged(int checkedSize);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A null tag marks a checkbox that is being rebound or that belongs to the add cell, so
		// the event is dropped.
		Object obj = buttonView.getTag();
		if (obj == null) {
			return;
		}
		// Adding an id that is already in the set leaves the size the same, but the listener is
		// still told.
		int imgId = (Integer) obj;
		if (isChecked) {
			mDelteIdSet.add(imgId);
		} else {
			mDelteIdSet.remove(imgId);
		}

		// The listener gets the set size after every counted change, for example 3 after a third
		// photo is checked.
		if (mAlbumAdapterListener != null) {
			mAlbumAdapterListener.onCheckedChanged(mDelteIdSet.size());
		}
	}
}
