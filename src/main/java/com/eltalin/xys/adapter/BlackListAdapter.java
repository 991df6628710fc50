/*
 * Binds blocked-user entries to recycled rows, keeping the row's views in a ViewHolder tag.
 * Avatars load through the BitmapCache singleton into a RoundedCornerImage. A tap on remove only
 * passes the row position to BlackListClickListener. The adapter never changes the list itself, so
 * the entry stays until the given list is changed and notifyDataSetChanged is called.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.BlacklistListResult;
import com.eltalin.xys.util.widget.RoundedCornerImage;

import java.util.List;

import libcore.io.BitmapCache;

/**
 * Blocked users: avatar, name and a remove button that hands the row position to the screen.
 */
public class BlackListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BlacklistListResult.BlackList> mBlackList;
	private BlackListClickListener mListener;

	public BlackListAdapter(Context context, List<BlacklistListResult.BlackList> blackList) {
		mInflater = LayoutInflater.from(context);
		mBlackList = blackList;
	}

	public void setOnBlackListClickListener(BlackListClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mBlackList == null ? 0 : mBlackList.size();
	}

	@Override
	public BlacklistListResult.BlackList getItem(int position) {
		return mBlackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_black_list, null);
			holder = new ViewHolder();
			holder.avatar = (RoundedCornerImage) convertView.findViewById(R.id.black_list_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.black_list_name);
			holder.remove = (TextView) convertView.findViewById(R.id.black_list_remove);
			// The label is set once at inflation, and a recycled row keeps it.
			holder.remove.setText("移除");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BlacklistListResult.BlackList black = getItem(position);
		// A null entry keeps the row's old name and avatar, but its remove button still reports
		// this position.
		if (black != null) {
			holder.name.setText(black.getUsername());
			BitmapCache.getInstance().loadBitmaps(holder.avatar, black.getAvatar());
		}
		// A new listener is set on every bind, so a recycled row reports its current position
		// rather than the one it was inflated for.
		holder.remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.deleteClick(position);
				}
			}
		});
		return convertView;
	}

	public interface BlackListClickListener {
		void deleteClick(int pos);
	}

	private static class ViewHolder {
		private RoundedCornerImage avatar;
		private TextView name;
		private TextView remove;
	}
}
