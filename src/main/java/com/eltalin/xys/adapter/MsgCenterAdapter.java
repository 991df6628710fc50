/*
 * Binds the message centre rows, one per assistant, from MsgCenterData entries. Each bind sets
 * every field: it hides the unread badge when nothing is unread and clears the time when there is
 * no last message. This way a recycled row never shows another assistant's values.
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
import com.eltalin.xys.entry.MsgCenterData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import libcore.io.BitmapCache;

/**
 * Rows of the message centre (one per assistant): icon, title, unread count, and the time and
 * text of the assistant's last message, or the "no notification" text when it has none.
 */
public class MsgCenterAdapter extends BaseAdapter {
	/**
	 * Kept for reading the no-notification string resource.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MsgCenterData> mMsgCenterData;
	/**
	 * Month-day and 24-hour hours and minutes, with no year, unlike the assistant detail list.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public MsgCenterAdapter(Context context, List<MsgCenterData> msgCenterData) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mMsgCenterData = msgCenterData;
	}

	@Override
	public int getCount() {
		return mMsgCenterData == null ? 0 : mMsgCenterData.size();
	}

	@Override
	public MsgCenterData getItem(int position) {
		return mMsgCenterData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the row's XML layout params.
			convertView = mInflater.inflate(R.layout.list_my_msg_center_item, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.my_msg_center_avatar);
			holder.title = (TextView) convertView.findViewById(R.id.my_msg_center_user_name);
			holder.count = (TextView) convertView.findViewById(R.id.my_msg_center_count);
			holder.time = (TextView) convertView.findViewById(R.id.my_msg_center_time);
			holder.message = (TextView) convertView.findViewById(R.id.my_msg_center_user_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgCenterData data = getItem(position);
		// A null entry leaves the recycled row as it was.
		if (data != null) {
			BitmapCache.getInstance().loadBitmaps(holder.avatar, data.getIcon());
			holder.title.setText(data.getTitle());
			// Zero or a negative count hides the badge; e.g. 3 shows "3". String.valueOf is needed
			// because setText(int) would take the number as a resource id.
			if (data.getUnReadnum() > 0) {
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText(String.valueOf(data.getUnReadnum()));
			} else {
				holder.count.setVisibility(View.GONE);
			}
			IMMessage last = data.getLastMessage();
			// The time is cleared rather than left alone, because the row may have been recycled
			// from an assistant that had a message.
			if (last != null) {
				holder.time.setText(mDateFormat.format(new Date(last.getSendTime())));
				holder.message.setText(last.getContent());
			} else {
				holder.time.setText("");
				holder.message.setText(mContext.getResources().getString(R.string.no_notification));
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView avatar;
		private TextView title;
		private TextView count;
		private TextView time;
		private TextView message;
	}
}
