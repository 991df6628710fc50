/*
 * Binds City entries to single-text rows, reusing the ViewHolder in each inflated row's tag. The
 * list is held by reference, and a null list shows no rows. Each row shows its city's
 * getRegionName.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.entry.City;

import java.util.List;

/**
 * Cities of the chosen province, one name per row (same row layout as ProvinceListAdapter).
 */
public class CityListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<City> mCitys;

	public CityListAdapter(Context context, List<City> citys) {
		mInflater = LayoutInflater.from(context);
		this.mCitys = citys;
	}

	@Override
	public int getCount() {
		return mCitys == null ? 0 : mCitys.size();
	}

	@Override
	public City getItem(int position) {
		return mCitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_choose_provice_city_area_item, null);
			holder = new ViewHolder();
			// The view id is named for provinces because this row layout is shared with the
			// province list.
			holder.name = (TextView) convertView.findViewById(R.id.province_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Entries have to be non-null, since the region name is read with no check.
		holder.name.setText(getItem(position).getRegionName());
		return convertView;
	}

	private static class ViewHolder {
		private TextView name;
	}
}
