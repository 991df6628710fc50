/*
 * Binds a list of comments, showing a title line naming the author and, for replies, the person
 * replied to, above the comment text. Whether a comment is a reply is decided by its sparentid
 * value.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.MoreCommentResult.CommentInfo;

import java.util.List;

public class ReplyDetailListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CommentInfo> mCommentInfos;

	public ReplyDetailListAdapter(Context context, List<CommentInfo> commentInfo) {
		mInflater = LayoutInflater.from(context);
		this.mCommentInfos = commentInfo;
	}

	@Override
	public int getCount() {
		return mCommentInfos == null ? 0 : mCommentInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_reply_detail_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.reply_detail_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.reply_detail_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentInfo commentInfo = mCommentInfos.get(position);
		// A sparentid of 0 gives a plain title; any other value adds the reply target, e.g. author
		// A replying to B shows "A@B：".
		if (commentInfo.getSparentid() == 0) {
			// The colon is the full-width character, matching the reply form below.
			holder.title.setText(commentInfo.getAuthor() + "：");
		} else {
			holder.title.setText(commentInfo.getAuthor() + "@" + commentInfo.getReplyAuthor() + "：");
		}
		holder.content.setText(commentInfo.getMessage());
		return convertView;
	}

	private static class ViewHolder {
		private TextView title;
		private TextView content;
	}
}
