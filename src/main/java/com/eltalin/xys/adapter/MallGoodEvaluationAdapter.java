/*
 * Binds a good's comments to recycled rows through a ViewHolder. The star bar is fixed to five
 * read-only stars when the row is built, and each bind only sets the rating and texts from the
 * comment at that position.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.GoodCommentResult;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * Comments on a good: the buyer's avatar and name, the stars given, the text and the time.
 */
public class MallGoodEvaluationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<GoodCommentResult.GoodComment> mComments;

	public MallGoodEvaluationAdapter(Context context, List<GoodCommentResult.GoodComment> comments) {
		mInflater = LayoutInflater.from(context);
		mComments = comments;
	}

	@Override
	public int getCount() {
		return mComments == null ? 0 : mComments.size();
	}

	@Override
	public GoodCommentResult.GoodComment getItem(int position) {
		return mComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_mall_good_evaluation, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.good_evaluation_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.good_evaluation_name);
			holder.rank = (RatingBar) convertView.findViewById(R.id.good_evaluation_rank);
			holder.content = (TextView) convertView.findViewById(R.id.good_evaluation_content);
			holder.time = (TextView) convertView.findViewById(R.id.good_evaluation_time);
			// These settings are the same for every comment, so they are applied once per inflated
			// row rather than on each bind.
			holder.rank.setNumStars(5);
			// Indicator mode makes the bar display-only, so taps cannot change a shown rating.
			holder.rank.setIsIndicator(true);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodCommentResult.GoodComment comment = getItem(position);
		// A null comment leaves a recycled row showing the previous comment.
		if (comment != null) {
			ImageLoadUtil.loadCircle(comment.getAvatar(), holder.avatar);
			holder.name.setText(comment.getUsername());
			// The rank is shown on the five-star bar as given, e.g. 4 fills four stars.
			holder.rank.setRating(comment.getGoodsRank());
			holder.content.setText(comment.getContent());
			holder.time.setText(comment.getDateline());
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView avatar;
		private TextView name;
		private RatingBar rank;
		private TextView content;
		private TextView time;
	}
}
