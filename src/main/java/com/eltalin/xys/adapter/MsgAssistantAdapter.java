/*
 * Binds one assistant's stored messages to recycled rows. The assistant's icon is the same for
 * every row, so it is set once when a row is inflated. Each bind writes the other party's
 * nickname, the formatted send time and the text of the message at that position.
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
import com.eltalin.xys.entry.IMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Messages of one assistant (pay, circle, system, mall): the assistant's icon, its name, the send
 * time and the text of each stored message.
 */
public class MsgAssistantAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<IMMessage> mMessages;
	/**
	 * Drawable resource id of the assistant's icon, passed in by the screen.
	 */
	private int mHeadIconId;
	/**
	 * One formatter per adapter, giving year-month-day and the time in 24-hour hours and minutes.
	 * getView runs on the UI thread, so the formatter is not shared across threads.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public MsgAssistantAdapter(Context context, List<IMMessage> messages, int headIconId) {
		mInflater = LayoutInflater.from(context);
		mMessages = messages;
		mHeadIconId = headIconId;
	}

	@Override
	public int getCount() {
		return mMessages == null ? 0 : mMessages.size();
	}

	@Override
	public IMMessage getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_msg_assistant, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.msg_assistant_head);
			holder.name = (TextView) convertView.findViewById(R.id.msg_assistant_name);
			holder.time = (TextView) convertView.findViewById(R.id.msg_assistant_time);
			holder.content = (TextView) convertView.findViewById(R.id.msg_assistant_content);
			holder.head.setImageResource(mHeadIconId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IMMessage message = getItem(position);
		// A null message leaves the recycled row's old texts in place.
		if (message != null) {
			holder.name.setText(message.getOtherNickName());
			// getSendTime is read as milliseconds since the epoch, since that is what Date(long)
			// takes.
			holder.time.setText(mDateFormat.format(new Date(message.getSendTime())));
			holder.content.setText(message.getContent());
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView head;
		private TextView name;
		private TextView time;
		private TextView content;
	}
}
