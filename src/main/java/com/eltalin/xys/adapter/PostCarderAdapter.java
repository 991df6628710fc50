/*
 * Shows followed users with a check box and keeps each user's selected flag on the WeiboInfo item
 * itself, so the choice survives row recycling and the screen can read it from its own list. One
 * click handler serves both the row and the box. It enforces the cap by counting selected items
 * over the whole list, then notifies the ChooseListener.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.MyFansResult.WeiboInfo;
import com.eltalin.xys.util.ToastUtil;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * Followed users to @ in a post: avatar, name and a check box. A tap on the row or the box marks
 * the user selected or not (at most MAX_CHOOSE at once) and tells the screen through
 * ChooseListener.choose(), which recounts the selection.
 */
public class PostCarderAdapter extends BaseAdapter {
	private static final int MAX_CHOOSE = 10;
	private LayoutInflater mInflater;
	private List<WeiboInfo> mWeiboInfoList;
	private ChooseListener mListener;

	public PostCarderAdapter(Context context, List<WeiboInfo> weiboInfoList) {
		mInflater = LayoutInflater.from(context);
		mWeiboInfoList = weiboInfoList;
	}

	public void setListener(ChooseListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mWeiboInfoList == null ? 0 : mWeiboInfoList.size();
	}

	@Override
	public WeiboInfo getItem(int position) {
		return mWeiboInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_postcarder, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.postcarder_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.postcarder_name);
			holder.check = (CheckBox) convertView.findViewById(R.id.postcarder_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WeiboInfo info = getItem(position);
		ImageLoadUtil.loadCircle(info.getAvatar(), holder.avatar);
		holder.name.setText(info.getUserName());
		holder.check.setChecked(info.isSelected());
		View.OnClickListener toggle = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only selecting is capped: with 10 users already selected, tapping an 11th shows
				// the toast and changes nothing, while tapping one of the 10 unselects it and
				// leaves 9.
				if (!info.isSelected() && countSelected() >= MAX_CHOOSE) {
					ToastUtil.showToast("最多选择" + MAX_CHOOSE + "人");
				} else {
					info.setSelected(!info.isSelected());
				}
				// A CheckBox flips its own state before running its click listener, so the box is
				// set back from the item here. This undoes the flip when the cap refused the tap,
				// and syncs the box when the row rather than the box was tapped.
				holder.check.setChecked(info.isSelected());
				if (mListener != null) {
					// Called even when the tap was refused.
					mListener.choose();
				}
			}
		};
		convertView.setOnClickListener(toggle);
		holder.check.setOnClickListener(toggle);
		return convertView;
	}

	/**
	 * Counts over the whole list, not only the visible rows, because selections persist on items
	 * that are off screen.
	 */
	private int countSelected() {
		int count = 0;
		for (WeiboInfo info : mWeiboInfoList) {
			if (info.isSelected()) {
				count++;
			}
		}
		return count;
	}

	public interface ChooseListener {
		void choose();
	}

	private static class ViewHolder {
		private ImageView avatar;
		private TextView name;
		private CheckBox check;
	}
}
