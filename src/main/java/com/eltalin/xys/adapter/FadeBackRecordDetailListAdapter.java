/*
 * Binds feedback-thread messages to recycled rows through a ViewHolder. Each bind picks the author
 * label and the row's alignment from the message type. Both are set on every call, so a recycled
 * row never keeps the other side's look.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.FeadbackHistoryDetailResult.FeadbackHistoryDetail;

import java.util.List;

/**
 * Messages of one feedback thread: who wrote it (the user, or the service's reply when type is
 * 1), the time and the text. The user's own messages are aligned right.
 */
public class FadeBackRecordDetailListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FeadbackHistoryDetail> mDetails;

	public FadeBackRecordDetailListAdapter(Context context, List<FeadbackHistoryDetail> details) {
		mInflater = LayoutInflater.from(context);
		mDetails = details;
	}

	@Override
	public int getCount() {
		return mDetails == null ? 0 : mDetails.size();
	}

	@Override
	public FeadbackHistoryDetail getItem(int position) {
		return mDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_fadeback_record_detail, null);
			holder = new ViewHolder();
			holder.author = (TextView) convertView.findViewById(R.id.fadeback_detail_author);
			holder.time = (TextView) convertView.findViewById(R.id.fadeback_detail_time);
			holder.content = (TextView) convertView.findViewById(R.id.fadeback_detail_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FeadbackHistoryDetail detail = getItem(position);
		// Type 1 marks a reply from the service; any other value is treated as the user's own
		// message.
		boolean isReply = detail.getType() == 1;
		holder.author.setText(isReply ? "客服回复" : "我");
		holder.time.setText(detail.getDateline());
		holder.content.setText(detail.getMessage());
		((android.widget.LinearLayout) convertView).setGravity(isReply ? Gravity.START : Gravity.END);
		return convertView;
	}

	private static class ViewHolder {
		private TextView author;
		private TextView time;
		private TextView content;
	}
}
