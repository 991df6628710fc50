/*
 * Binds a list of junior members, each row showing an avatar, username and the profit they brought
 * in. Rows are recycled through a ViewHolder, and the avatar is cleared before each new load so a
 * reused row does not keep the previous member's picture.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.RevenueJuniorResult.RevenueJunior;

import java.util.List;

import libcore.io.BitmapCache;

public class RevenueJuniorAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<RevenueJunior> mRevenueJuniorData;
	private BitmapCache mBitmapCache = BitmapCache.getInstance();
	private Resources mRes;

	public RevenueJuniorAdapter(Context context, List<RevenueJunior> list) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mRevenueJuniorData = list;
		mRes = context.getResources();
	}

	@Override
	public int getCount() {
		return mRevenueJuniorData == null ? 0 : mRevenueJuniorData.size();
	}

	@Override
	public Object getItem(int position) {
		return mRevenueJuniorData.get(position);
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
			convertView = mLayoutInflater.inflate(R.layout.item_revenue_junior, null);
			holder.headPortaint = (ImageView) convertView.findViewById(R.id.item_revenue_junior_icon);
			holder.name = (TextView) convertView.findViewById(R.id.item_revenue_junior_name);
			holder.profit = (TextView) convertView.findViewById(R.id.item_revenue_junior_profit);
			holder.person = (TextView) convertView.findViewById(R.id.item_revenue_junior_person);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Guards against a position outside the list; in that case the row keeps its previous
		// contents.
		if (position < mRevenueJuniorData.size()) {
			RevenueJunior data = mRevenueJuniorData.get(position);
			// Resource 0 clears the image so a recycled row drops its earlier avatar before the
			// new one is requested.
			holder.headPortaint.setImageResource(0);
			mBitmapCache.loadBitmaps(holder.headPortaint, data.getAvatar());
			holder.name.setText(data.getUsername());
			// Text is the localized label, then the profit value, then the currency unit string,
			// with no separators added here.
			holder.profit.setText(mRes.getString(R.string.adapter_bring_benefit) + data.getProfitU() + mRes.getString(R.string.umoney));
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView headPortaint;
		private TextView name;
		private TextView profit;
		private TextView person;
	}
}
