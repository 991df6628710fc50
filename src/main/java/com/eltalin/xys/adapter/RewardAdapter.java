/*
 * Binds reward records, each row showing the record date and the amount followed by a currency
 * unit. The row layout's time view is hidden once at inflation, and recycled rows keep it hidden.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.RewardRecordsResult.UMessage;

import java.util.List;

public class RewardAdapter extends BaseAdapter{
	
	private List<UMessage> rewardList;
	private LayoutInflater mLayoutInflater;
	private Resources mRes;
	
	public RewardAdapter(Context context,List<UMessage> rewardList ){
		this.rewardList = rewardList;
		mLayoutInflater = LayoutInflater.from(context);
		mRes = context.getResources();
	}

	@Override
	public int getCount() {
		return rewardList == null? 0 : rewardList.size();
	}

	/**
	 * Returns UMessage instead of Object, so getView reads the record without a cast.
	 */
	@Override
	public UMessage getItem(int position) {
		return rewardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.records_item, null);
			// Hiding it only at inflation is enough because reused views keep this visibility.
			convertView.findViewById(R.id.time).setVisibility(View.GONE);
			holder.date = (TextView)convertView.findViewById(R.id.date);
			holder.income = (TextView)convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		UMessage uMessage = getItem(position);
		// A null record leaves a recycled row showing the values it held before.
		if(uMessage != null){
			holder.date.setText(uMessage.getDateline());
			// Amount and unit are joined directly, e.g. a money value of 5 gives "5" plus the unit
			// string.
			holder.income.setText(uMessage.getMoney()+mRes.getString(R.string.umoney));
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView date;
		private TextView income;
	}
}
