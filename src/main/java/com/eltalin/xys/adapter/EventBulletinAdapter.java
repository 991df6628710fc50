/*
 * Binds the event notice list through the usual ViewHolder recycling. getView fills a recycled row
 * from the post at that position and wires its play and praise taps back to the
 * OnEventBulletListener the screen sets. The post objects are shared with the screen, and a
 * successful praise updates the post in place, so the next bind shows the new count and icon. If
 * no listener is set, both taps do nothing beyond the already-praised toast.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.CirclePostListResult.PostList;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.CircleVoicerPlayView;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * Event notice posts: author, time, subject and text, a voice play icon tagged "playicon_" +
 * position (EventBulletinActivity finds it by that tag when playback starts), and the comment and
 * praise counts. Play and praise taps go to the screen's OnEventBulletListener.
 */
public class EventBulletinAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<PostList> mPostList;
	/**
	 * May be null; every callback checks it first.
	 */
	private OnEventBulletListener mEventBulletListener;

	public EventBulletinAdapter(Context context, List<PostList> postList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mPostList = postList;
	}

	public void setEventBulletListener(OnEventBulletListener listener) {
		mEventBulletListener = listener;
	}

	@Override
	public int getCount() {
		return mPostList == null ? 0 : mPostList.size();
	}

	@Override
	public PostList getItem(int position) {
		return mPostList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_event_bulletin, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.event_bulletin_avatar);
			holder.author = (TextView) convertView.findViewById(R.id.event_bulletin_author);
			holder.dateline = (TextView) convertView.findViewById(R.id.event_bulletin_dateline);
			holder.subject = (TextView) convertView.findViewById(R.id.event_bulletin_subject);
			holder.message = (TextView) convertView.findViewById(R.id.event_bulletin_message);
			holder.playIcon = (CircleVoicerPlayView) convertView.findViewById(R.id.event_bulletin_player);
			holder.commentNum = (TextView) convertView.findViewById(R.id.event_bulletin_comment_num);
			holder.praiseNum = (TextView) convertView.findViewById(R.id.event_bulletin_praise_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PostList post = getItem(position);
		// A null entry leaves the recycled row showing whatever it held before.
		if (post == null) {
			return convertView;
		}
		ImageLoadUtil.loadIvWithRound(post.getAvatar(), holder.avatar, 3);
		holder.author.setText(post.getAuthor());
		holder.dateline.setText(post.getDateline());
		// An empty or null subject hides its view; otherwise the subject is wrapped in hash signs,
		// e.g. "news" becomes "#news#".
		if (TextUtils.isEmpty(post.getSubject())) {
			holder.subject.setVisibility(View.GONE);
		} else {
			holder.subject.setVisibility(View.VISIBLE);
			holder.subject.setText("#" + post.getSubject() + "#");
		}
		holder.message.setText(post.getMessage());
		// Rows without a voice attachment clear the tag, so a lookup by "playicon_" + position
		// never hits a recycled view left from another post.
		if (TextUtils.isEmpty(post.getAttachmentV())) {
			holder.playIcon.setVisibility(View.GONE);
			holder.playIcon.setTag(null);
		} else {
			holder.playIcon.setVisibility(View.VISIBLE);
			holder.playIcon.setTag("playicon_" + position);
			// A recycled view may still be showing another post's playback, so it is reset before
			// being shown for this one.
			holder.playIcon.stopPlay();
			// The listener is set anew on each bind so the tap reports this row's position, not
			// the one the view was first built for.
			holder.playIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mEventBulletListener != null) {
						mEventBulletListener.onPlay(position);
					}
				}
			});
		}
		// Counts go through String.valueOf because TextView.setText(int) would treat the number as
		// a resource id.
		holder.commentNum.setText(String.valueOf(post.getCountComment()));
		holder.praiseNum.setText(String.valueOf(post.getCountAuthor()));
		// A value of 1 means the user has praised this post, and it selects the filled praise
		// icon.
		if (post.getIsrecommends() == 1) {
			holder.praiseNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_details_good_click, 0, 0, 0);
		} else {
			holder.praiseNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_details_good, 0, 0, 0);
		}
		holder.praiseNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// a post the user already praised only shows a toast
				if (post.getIsrecommends() == 1) {
					ToastUtil.showToast(mContext.getResources().getString(R.string.praise_already));
					return;
				}
				// The local post is bumped only when the listener reports success. The listener
				// also receives the praise TextView so it can make its own updates.
				if (mEventBulletListener != null && mEventBulletListener.onClickLiked(post.getTid(), (TextView) v)) {
					post.setCountAuthor(post.getCountAuthor() + 1);
					post.setIsrecommends(1);
				}
			}
		});
		return convertView;
	}

	/**
	 * Callbacks from the rows to the screen. onPlay gets the row position; onClickLiked gets the
	 * post's tid and returns whether the praise was accepted.
	 */
	public interface OnEventBulletListener {
		void onPlay(int index);

		boolean onClickLiked(int tid, TextView praiseText);
	}

	private static class ViewHolder {
		private ImageView avatar;
		private TextView author;
		private TextView dateline;
		private TextView subject;
		private TextView message;
		private CircleVoicerPlayView playIcon;
		private TextView commentNum;
		private TextView praiseNum;
	}
}
