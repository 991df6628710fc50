/*
 * Binds a ranking of circle members, each row showing rank, avatar, nickname, post and comment
 * counts and like count. The first three positions show medal backgrounds instead of a number, and
 * every other position shows its 1-based rank. Each bind sets both the text and the background of
 * the rank view, because recycled rows may move between medal and numbered positions.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.CircleTopLevListResult.CircleTopLevList;

import java.util.List;

public class PostRankListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CircleTopLevList> mCircleTopLevList;

	public PostRankListAdapter(Context context, List<CircleTopLevList> circleTopLevList) {
		mInflater = LayoutInflater.from(context);
		this.mCircleTopLevList = circleTopLevList;
	}

	@Override
	public int getCount() {
		return mCircleTopLevList == null ? 0 : mCircleTopLevList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCircleTopLevList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_post_rank_list_item, null);
			holder = new ViewHolder();
			holder.toplevNum = (TextView) convertView.findViewById(R.id.item_topcircle_number);
			holder.toplevHead = (SimpleDraweeView) convertView.findViewById(R.id.item_topcircle_header);
			holder.username = (TextView) convertView.findViewById(R.id.item_topcircle_username);
			holder.pingNum = (TextView) convertView.findViewById(R.id.item_topcircle_ping);
			holder.zanNum = (TextView) convertView.findViewById(R.id.item_topcircle_zan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleTopLevList circleTopLev = mCircleTopLevList.get(position);

		// Medal rows clear the text so only the drawable shows; without clearing, a recycled row
		// would keep an old rank number over the medal.
		if (position == 0) {
			holder.toplevNum.setText("");
			holder.toplevNum.setBackgroundResource(R.drawable.community_champion);
		} else if (position == 1) {
			holder.toplevNum.setText("");
			holder.toplevNum.setBackgroundResource(R.drawable.community_runer);
		} else if (position == 2) {
			holder.toplevNum.setText("");
			holder.toplevNum.setBackgroundResource(R.drawable.community_third);
		} else {
			// Ranks are 1-based, e.g. position 3 shows "4"; background 0 removes any medal left on
			// a recycled row.
			holder.toplevNum.setText(String.valueOf(position + 1));
			holder.toplevNum.setBackgroundResource(0);
		}

		// The avatar string is parsed as a URI and loaded by the Fresco view.
		holder.toplevHead.setImageURI(Uri.parse(circleTopLev.getAvatar()));
		holder.username.setText(circleTopLev.getNickname());
		// Threads and posts are joined with a bar, e.g. 12 and 30 give "发帖12|评论30".
		holder.pingNum.setText("发帖" + circleTopLev.getThreads() + "|评论" + circleTopLev.getPosts());
		holder.zanNum.setText(String.valueOf(circleTopLev.getZan()));
		return convertView;
	}

	private static class ViewHolder {
		private TextView toplevNum;
		private SimpleDraweeView toplevHead;
		private TextView username;
		private TextView pingNum;
		private TextView zanNum;
	}
}
