/*
 * Binds feedback history entries to list rows, showing each entry's message, its dateline and,
 * when it has unread replies, a reply count. Rows are inflated once and reused through a
 * ViewHolder kept in the view tag, so getView only rebinds text and visibility for the requested
 * position.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.FeedbackHistoryResult.FeedbackHistory;

import java.util.List;

/**
 * 反馈记录适配器
 */
public class FadeBackRecordListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<FeedbackHistory> mFeedbackHistoryData;
	
	public FadeBackRecordListAdapter( Context context, List<FeedbackHistory> FeedbackHistoryData) {
		mInflater = LayoutInflater.from(context);
		mFeedbackHistoryData = FeedbackHistoryData;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mFeedbackHistoryData == null ? 0 : mFeedbackHistoryData.size();
	}

	@Override
	public Object getItem(int position) {
		return mFeedbackHistoryData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_fade_back_record_item,
					null);
			holder = new ViewHolder();
			holder.content = (TextView)convertView.findViewById(R.id.fade_back_record_item_content);
			holder.feadbacktime = (TextView)convertView.findViewById(R.id.fade_back_record_item_time);
			holder.feadbackreply = (TextView)convertView.findViewById(R.id.feadback_record_item_reply);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FeedbackHistory feadbackData = mFeedbackHistoryData.get(position);
		holder.content.setText(feadbackData.getMessage());
		holder.feadbacktime.setText(feadbackData.getDateline());
                       //反馈回复
		if( feadbackData.getIsnew() >= 1){
			// An isnew count of 1 or more shows the reply label, e.g. 3 becomes "3" followed by
			// the new-reply suffix; zero or below hides it, which also clears a label left on a
			// recycled row.
			holder.feadbackreply.setVisibility(View.VISIBLE);
			holder.feadbackreply.setText( feadbackData.getIsnew()+"条新回复");
		}else{
			holder.feadbackreply.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private static class ViewHolder {
		private TextView content;
		private TextView feadbacktime;
		private TextView feadbackreply;
	}

}
