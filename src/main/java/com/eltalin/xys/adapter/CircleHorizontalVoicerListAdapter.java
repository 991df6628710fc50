/*
 * Binds circle voicer entries to recycled cells of a horizontal strip, keeping each cell's views
 * in a ViewHolder tag. Avatars load through ImageLoadUtil.loadIvWithRound with a radius of 5.0F.
 * The list is held by reference, and a null list counts as empty. No click listener is set on the
 * cell here.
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
import com.eltalin.xys.net.entry.CircleVoicerListResult;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * Voicers of the circle page's horizontal strip: avatar and name; the screen opens the voicer's
 * page on an item click.
 */
public class CircleHorizontalVoicerListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CircleVoicerListResult.CircleVoicer> mVoicerList;

	public CircleHorizontalVoicerListAdapter(Context context, List<CircleVoicerListResult.CircleVoicer> voicerList) {
		mInflater = LayoutInflater.from(context);
		mVoicerList = voicerList;
	}

	@Override
	public int getCount() {
		return mVoicerList == null ? 0 : mVoicerList.size();
	}

	@Override
	public CircleVoicerListResult.CircleVoicer getItem(int position) {
		return mVoicerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching it, so the cell keeps the layout
			// params from its XML root.
			convertView = mInflater.inflate(R.layout.item_circle_horizontal_voicer, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.circle_voicer_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.circle_voicer_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleVoicerListResult.CircleVoicer voicer = getItem(position);
		// A null entry is skipped, and the recycled cell keeps its previous avatar and name.
		if (voicer != null) {
			ImageLoadUtil.loadIvWithRound(voicer.getAvatar(), holder.avatar, 5.0F);
			holder.name.setText(voicer.getUsername());
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView avatar;
		private TextView name;
	}
}
