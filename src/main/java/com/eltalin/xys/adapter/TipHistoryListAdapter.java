/*
 * Binds tip records to rows of item_tip_history, reusing rows through a ViewHolder tag and using
 * the context only to read the coin unit string.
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
import com.eltalin.xys.net.entry.GiveMonyListResult;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * Users who tipped a post: avatar, name, the U coins given and the time; the screen opens the
 * tipper's page on a row click.
 */
public class TipHistoryListAdapter extends BaseAdapter {
	/**
	 * Kept only for resource lookups in getView.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The caller's list by reference; null shows as an empty list because getCount returns 0.
	 */
	private List<GiveMonyListResult.GiveMoney> mRewardList;

	public TipHistoryListAdapter(Context context, List<GiveMonyListResult.GiveMoney> rewardList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mRewardList = rewardList;
	}

	@Override
	public int getCount() {
		return mRewardList == null ? 0 : mRewardList.size();
	}

	@Override
	public GiveMonyListResult.GiveMoney getItem(int position) {
		return mRewardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated without a parent and its four views are found once; recycled
			// rows reuse them from the tag.
			convertView = mInflater.inflate(R.layout.item_tip_history, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.tip_history_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tip_history_name);
			holder.money = (TextView) convertView.findViewById(R.id.tip_history_money);
			holder.time = (TextView) convertView.findViewById(R.id.tip_history_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GiveMonyListResult.GiveMoney giveMoney = getItem(position);
		if (giveMoney != null) {
			ImageLoadUtil.loadCircle(giveMoney.getAvatar(), holder.avatar);
			holder.name.setText(giveMoney.getUsername());
			// The amount is followed by the umoney string resource, so an amount of 50 shows as 50
			// and then that unit text.
			holder.money.setText(giveMoney.getMoney() + mContext.getResources().getString(R.string.umoney));
			// The dateline text is shown as received, with no formatting here.
			holder.time.setText(giveMoney.getDateline());
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView avatar;
		private TextView name;
		private TextView money;
		private TextView time;
	}
}
