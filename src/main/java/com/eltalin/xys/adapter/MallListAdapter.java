/*
 * Binds the mall product list through ViewHolder recycling. It loads each product's image through
 * the shared BitmapCache and writes its name and price.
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
import com.eltalin.xys.net.entry.MallListResult;

import java.util.List;

import libcore.io.BitmapCache;

/**
 * Products of the mall list page: image, name and price per row.
 */
public class MallListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so the screen's changes show after notifyDataSetChanged.
	 */
	private List<MallListResult.MallList> mMallList;

	public MallListAdapter(Context context, List<MallListResult.MallList> mallList) {
		mInflater = LayoutInflater.from(context);
		mMallList = mallList;
	}

	@Override
	public int getCount() {
		return mMallList == null ? 0 : mMallList.size();
	}

	@Override
	public MallListResult.MallList getItem(int position) {
		return mMallList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is recycled. Its child views are looked up once and
		// kept in the holder tagged on the row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_mall_list, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.mall_list_image);
			holder.name = (TextView) convertView.findViewById(R.id.mall_list_name);
			holder.price = (TextView) convertView.findViewById(R.id.mall_list_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MallListResult.MallList mall = getItem(position);
		// A null entry skips binding, so the recycled row keeps its earlier content.
		if (mall != null) {
			BitmapCache.getInstance().loadBitmaps(holder.image, mall.getImage());
			holder.name.setText(mall.getName());
			// The price is appended as given after the yuan sign, with no rounding, e.g. 9.9 shows
			// as "¥9.9".
			holder.price.setText("¥" + mall.getPrice());
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView image;
		private TextView name;
		private TextView price;
	}
}
