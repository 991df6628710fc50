/*
 * Binds goods search results to cells of item_search_result, reusing recycled cells through a
 * ViewHolder tag; images are loaded through the BitmapCache singleton and prices get a ¥ prefix.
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
import com.eltalin.xys.net.entry.SearchResult;

import java.util.List;

import libcore.io.BitmapCache;

/**
 * Goods grid (brand goods, "guess you like" after paying): image, name and price per cell; the
 * screens open the good on an item click.
 */
public class SearchResultAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The caller's list, held by reference; a null list makes getCount return 0.
	 */
	private List<SearchResult.SearchData> mSearchDatas;

	public SearchResultAdapter(Context context, List<SearchResult.SearchData> searchDatas) {
		mInflater = LayoutInflater.from(context);
		mSearchDatas = searchDatas;
	}

	@Override
	public int getCount() {
		return mSearchDatas == null ? 0 : mSearchDatas.size();
	}

	@Override
	public SearchResult.SearchData getItem(int position) {
		return mSearchDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the grid's layout parameters apply
			// to the cell; the grid attaches the cell itself.
			convertView = mInflater.inflate(R.layout.item_search_result, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.search_result_image);
			holder.name = (TextView) convertView.findViewById(R.id.search_result_name);
			holder.price = (TextView) convertView.findViewById(R.id.search_result_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchResult.SearchData data = getItem(position);
		// For a non-null entry, image, name and price are all rebound, so a recycled cell shows
		// nothing of its previous good; a price of 25 shows as "¥25".
		if (data != null) {
			BitmapCache.getInstance().loadBitmaps(holder.image, data.getGoodsImg());
			holder.name.setText(data.getGoodsName());
			holder.price.setText("¥" + data.getPrice());
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView image;
		private TextView name;
		private TextView price;
	}
}
