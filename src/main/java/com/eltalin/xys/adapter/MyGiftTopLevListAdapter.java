/*
 * Binds a ranked list of gift givers to rows of item_my_gift_top_lev. It keeps the caller's list
 * by reference and reuses recycled rows through a ViewHolder stored as the view's tag.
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
import com.eltalin.xys.net.entry.TopLevGiftListResult;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * Ranking of the users who gave the most gifts: rank, avatar, name and gift count per row. The
 * screen opens the giver's page on a row click.
 */
public class MyGiftTopLevListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The caller's list itself, not a copy; a null list shows as empty because getCount returns 0,
	 * so the list view asks for no rows.
	 */
	private List<TopLevGiftListResult.TopLevGiftList> mTopLevGiftList;

	public MyGiftTopLevListAdapter(Context context, List<TopLevGiftListResult.TopLevGiftList> topLevGiftList) {
		mInflater = LayoutInflater.from(context);
		mTopLevGiftList = topLevGiftList;
	}

	@Override
	public int getCount() {
		return mTopLevGiftList == null ? 0 : mTopLevGiftList.size();
	}

	@Override
	public TopLevGiftListResult.TopLevGiftList getItem(int position) {
		return mTopLevGiftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its four views are looked up once; a recycled row gets them
		// back from the tag set here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_my_gift_top_lev, null);
			holder = new ViewHolder();
			holder.rank = (TextView) convertView.findViewById(R.id.gift_top_lev_rank);
			holder.avatar = (ImageView) convertView.findViewById(R.id.gift_top_lev_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.gift_top_lev_name);
			holder.num = (TextView) convertView.findViewById(R.id.gift_top_lev_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TopLevGiftListResult.TopLevGiftList giver = getItem(position);
		// The rank comes from the row position alone, so the list must already be in ranking
		// order: position 0 shows 1 and position 9 shows 10.
		holder.rank.setText(String.valueOf(position + 1));
		if (giver != null) {
			ImageLoadUtil.loadCircle(giver.getAvatar(), holder.avatar);
			holder.name.setText(giver.getUsername());
			holder.num.setText(String.valueOf(giver.getNum()));
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView rank;
		private ImageView avatar;
		private TextView name;
		private TextView num;
	}
}
