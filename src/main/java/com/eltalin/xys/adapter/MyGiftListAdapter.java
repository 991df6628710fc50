/*
 * Binds a user's received gifts to recycled rows through a ViewHolder, with each icon shown by a
 * SimpleDraweeView from its URI. The adapter shares the list given to the constructor, and the
 * paging methods change that list in place. So the constructor's list must be non-null and
 * mutable.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.MineGiftListResult;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Gifts a user received: icon, name and count per row. The list is kept by reference;
 * addRefreshData replaces its rows (first page) and addData appends a page.
 */
public class MyGiftListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MineGiftListResult.MineGiftList> mGiftList;

	public MyGiftListAdapter(Context context, List<MineGiftListResult.MineGiftList> giftList) {
		mInflater = LayoutInflater.from(context);
		mGiftList = giftList;
	}

	/**
	 * Neither paging method redraws, so the caller must call notifyDataSetChanged afterwards.
	 * Clearing first means a refresh that returns an empty page leaves the list empty.
	 */
	public void addRefreshData(List<MineGiftListResult.MineGiftList> giftList) {
		mGiftList.clear();
		mGiftList.addAll(giftList);
	}

	public void addData(List<MineGiftListResult.MineGiftList> giftList) {
		// Appends after the existing rows, e.g. 20 rows plus a page of 10 gives 30.
		mGiftList.addAll(giftList);
	}

	@Override
	public int getCount() {
		return mGiftList == null ? 0 : mGiftList.size();
	}

	@Override
	public MineGiftListResult.MineGiftList getItem(int position) {
		return mGiftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_my_gift_list, null);
			holder = new ViewHolder();
			holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.my_gift_list_icon);
			holder.name = (TextView) convertView.findViewById(R.id.my_gift_list_name);
			holder.num = (TextView) convertView.findViewById(R.id.my_gift_list_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MineGiftListResult.MineGiftList gift = getItem(position);
		if (gift != null) {
			// An empty or null icon is skipped rather than parsed, leaving the view's current
			// image.
			if (!TextUtils.isEmpty(gift.getIcon())) {
				holder.icon.setImageURI(Uri.parse(gift.getIcon()));
			}
			holder.name.setText(gift.getName());
			// The count is prefixed with x, e.g. 3 shows "x3".
			holder.num.setText("x" + gift.getNum());
		}
		return convertView;
	}

	private static class ViewHolder {
		private SimpleDraweeView icon;
		private TextView name;
		private TextView num;
	}
}
