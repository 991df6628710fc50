/*
 * Binds recommended-app entries to recycled ListView rows. The ViewHolder in each row's tag means
 * findViewById runs only once per inflated row. The list is held by reference, and getCount treats
 * a null list as empty. Icons are loaded asynchronously through the Universal Image Loader
 * singleton, using the shared ImageUtils.option display options.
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
import com.eltalin.xys.net.entry.AppRecommendationResult.AppRecommendationList;
import com.eltalin.xys.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Recommended apps: icon, name and description per row. The screen opens the app's link on a row
 * click.
 */
public class AppRecommendationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AppRecommendationList> mAppList;

	public AppRecommendationAdapter(Context context, List<AppRecommendationList> appList) {
		mInflater = LayoutInflater.from(context);
		mAppList = appList;
	}

	@Override
	public int getCount() {
		return mAppList == null ? 0 : mAppList.size();
	}

	@Override
	public AppRecommendationList getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_app_recommendation, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.app_recommendation_icon);
			holder.name = (TextView) convertView.findViewById(R.id.app_recommendation_name);
			holder.desc = (TextView) convertView.findViewById(R.id.app_recommendation_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppRecommendationList app = getItem(position);
		// A null entry skips binding, so the recycled row keeps the name, description and icon it
		// last showed.
		if (app != null) {
			holder.name.setText(app.getName());
			holder.desc.setText(app.getDescription());
			// displayImage is tied to this ImageView. Loading into the same recycled view again
			// replaces its pending request instead of adding a second one.
			ImageLoader.getInstance().displayImage(app.getIcon(), holder.icon, ImageUtils.option);
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView icon;
		private TextView name;
		private TextView desc;
	}
}
