/*
 * Fills the gift count picker from the gift info list, reusing recycled rows through a ViewHolder.
 * Each bind writes the count and name of the entry at that position.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.GiftListResult;

import java.util.List;

/**
 * Gift counts offered by the gift number dialog: the count and its name per row.
 */
public class GiftNumSelectAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so changes the caller makes to its list appear after
	 * notifyDataSetChanged.
	 */
	private List<GiftListResult.Gift.GiftInfo> mGiftInfoList;

	public GiftNumSelectAdapter(Context context, List<GiftListResult.Gift.GiftInfo> giftInfoList) {
		mInflater = LayoutInflater.from(context);
		mGiftInfoList = giftInfoList;
	}

	@Override
	public int getCount() {
		return mGiftInfoList == null ? 0 : mGiftInfoList.size();
	}

	@Override
	public GiftListResult.Gift.GiftInfo getItem(int position) {
		return mGiftInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gift_num_select, null);
			holder = new ViewHolder();
			holder.num = (TextView) convertView.findViewById(R.id.gift_num_select_num);
			holder.name = (TextView) convertView.findViewById(R.id.gift_num_select_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GiftListResult.Gift.GiftInfo giftInfo = getItem(position);
		// The count is turned into a string first, since TextView.setText(int) would look the
		// number up as a string resource id.
		holder.num.setText(String.valueOf(giftInfo.getNum()));
		holder.name.setText(giftInfo.getName());
		return convertView;
	}

	private static class ViewHolder {
		private TextView num;
		private TextView name;
	}
}
