/*
 * Binds a list of Province entries, showing each entry's region name in a single text view. Rows
 * are recycled through a ViewHolder, and a null list yields no rows.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.entry.Province;

import java.util.List;

public class ProvinceListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Province> mProvinces;

	public ProvinceListAdapter(Context context, List<Province> provinces) {
		mInflater = LayoutInflater.from(context);
		this.mProvinces = provinces;
	}

	@Override
	public int getCount() {
		return mProvinces == null ? 0 : mProvinces.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly; getCount is the only method that treats a null list as empty.
		return mProvinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_choose_provice_city_area_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.province_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Province province = mProvinces.get(position);
		// The region name is the only field shown; the row layout holds just this one text view.
		holder.name.setText(province.getRegionName());
		return convertView;
	}

	private static class ViewHolder {
		private TextView name;
	}
}
