/*
 * Binds the mall's brand grid. getView reuses recycled cells through a ViewHolder and loads each
 * brand's logo and name into them. Clicks are not handled here; the adapter only supplies the
 * cells.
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
import com.eltalin.xys.net.entry.BrandListResult;

import java.util.List;

import libcore.io.BitmapCache;

/**
 * Brand grid of the mall: logo and name per cell; the screen opens the brand's goods on a click.
 */
public class MallBrandChoicenessAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BrandListResult.BrandDetail> mBrandDetails;

	public MallBrandChoicenessAdapter(Context context, List<BrandListResult.BrandDetail> brandDetails) {
		mInflater = LayoutInflater.from(context);
		mBrandDetails = brandDetails;
	}

	@Override
	public int getCount() {
		return mBrandDetails == null ? 0 : mBrandDetails.size();
	}

	@Override
	public BrandListResult.BrandDetail getItem(int position) {
		return mBrandDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the cell keep the layout params from
			// its XML root without adding it to the grid.
			convertView = mInflater.inflate(R.layout.item_mall_brand_choiceness, parent, false);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.mall_brand_logo);
			holder.name = (TextView) convertView.findViewById(R.id.mall_brand_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BrandListResult.BrandDetail brand = getItem(position);
		// A null entry skips binding, so a recycled cell keeps the previous brand's logo and name.
		if (brand != null) {
			BitmapCache.getInstance().loadBitmaps(holder.logo, brand.getBrandLogo());
			holder.name.setText(brand.getBrandName());
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView logo;
		private TextView name;
	}
}
