/*
 * Binds forum entries in one of two modes fixed at construction. The two-argument constructor
 * shows the follow button, and the three-argument one leaves the choice to the caller. Row clicks
 * are left to the ListView's own item-click handling. The follow button reports the row position
 * through OnCircleListClickListener. The list is held by reference, so a follow changes nothing
 * shown until the screen updates that list and notifies the adapter.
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
import com.eltalin.xys.net.entry.CircleForumResult;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * Circles (forums) of the circle page: icon, name and description. The list of circles not yet
 * followed shows a follow button per row that hands the row to the screen; the list of followed
 * circles (built with showAttention false) has none.
 */
public class CircleListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CircleForumResult.ThreadInfo> mThemeData;
	private boolean mShowAttention;
	private OnCircleListClickListener mListener;

	public CircleListAdapter(Context context, List<CircleForumResult.ThreadInfo> themeData) {
		// Follow button shown by default.
		this(context, themeData, true);
	}

	public CircleListAdapter(Context context, List<CircleForumResult.ThreadInfo> themeData, boolean showAttention) {
		mInflater = LayoutInflater.from(context);
		mThemeData = themeData;
		mShowAttention = showAttention;
	}

	public void setOnCircleListClickListener(OnCircleListClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mThemeData == null ? 0 : mThemeData.size();
	}

	@Override
	public CircleForumResult.ThreadInfo getItem(int position) {
		return mThemeData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_circle_list, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.circle_list_icon);
			holder.name = (TextView) convertView.findViewById(R.id.circle_list_name);
			holder.attention = (TextView) convertView.findViewById(R.id.circle_list_attention);
			// The label is set once at inflation, and a recycled row keeps it.
			holder.attention.setText("关注");
			// a button inside the row would otherwise swallow the list's item clicks
			holder.attention.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleForumResult.ThreadInfo info = getItem(position);
		// A null entry keeps the row's old icon and name, but the follow button still reports this
		// position.
		if (info != null) {
			ImageLoadUtil.loadIvWithRound(info.getIcon(), holder.icon, 5.0F);
			holder.name.setText(info.getName());
		}
		// The listener is rebuilt on every bind so a recycled row reports its current position. In
		// the hidden mode, the button is GONE and cannot be tapped.
		if (mShowAttention) {
			holder.attention.setVisibility(View.VISIBLE);
			holder.attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onAttention(position);
					}
				}
			});
		} else {
			holder.attention.setVisibility(View.GONE);
		}
		return convertView;
	}

	public interface OnCircleListClickListener {
		/**
		 * position is the adapter index at bind time. It points at the right entry only while the
		 * list stays unchanged.
		 */
		void onAttention(int position);
	}

	private static class ViewHolder {
		private ImageView icon;
		private TextView name;
		private TextView attention;
	}
}
