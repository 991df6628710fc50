/*
 * Feeds an animated expandable list where each inner list of ThreadInfo entries is one group, and
 * reports which child row the user taps. Group headers get fixed labels by position, and child
 * rows show an icon, name, description and hardness. Each child row's clickable layout carries a
 * "group#child" string tag that onClick splits and parses before passing both indexes to the
 * OnChooseListener. Taps are reported only after setOnChooseListener has been called.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.ChooseTypeResult.ThreadInfo;
import com.eltalin.xys.util.widget.AnimatedExpandableListView;

import java.util.List;

import libcore.io.BitmapCache;

import org.litepal.util.LogUtil;

public class PostChooseTypeListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements View.OnClickListener {
	private LayoutInflater mInflater;
	private Resources mRes;
	/**
	 * Outer index is the group position and inner index the child position; only getGroupCount
	 * treats a null outer list as zero groups.
	 */
	private List<List<ThreadInfo>> mThreadInfos;
	/**
	 * Shared cache instance that fills each child row's ImageView from the entry's icon value.
	 */
	private BitmapCache mBitmapCache = BitmapCache.getInstance();
	/**
	 * Null until setOnChooseListener is called, and onClick drops taps while it is null.
	 */
	private OnChooseListener mOnChooseListener;

	public PostChooseTypeListAdapter(Context context, List<List<ThreadInfo>> threadInfos) {
		mInflater = LayoutInflater.from(context);
		this.mThreadInfos = threadInfos;
		mRes = context.getResources();
	}

	@Override
	public int getGroupCount() {
		return mThreadInfos == null ? 0 : mThreadInfos.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mThreadInfos.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mThreadInfos.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child position alone, so the same id recurs in every group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = mInflater.inflate(R.layout.expand_list_post_type_group_item, null);
			holder.circleType = (TextView) convertView.findViewById(R.id.circle_type);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		// Only positions 0, 1 and 2 get a label (current, my and hot circle); any other position
		// leaves whatever text the reused header view already held.
		if (groupPosition == 0) {
			holder.circleType.setText(mRes.getString(R.string.adapter_current_circle));
		} else if (groupPosition == 1) {
			holder.circleType.setText(mRes.getString(R.string.adapter_my_circle));
		} else if (groupPosition == 2) {
			holder.circleType.setText(mRes.getString(R.string.adapter_hot_circle));
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = mInflater.inflate(R.layout.expand_list_post_type_child_item, null);
			holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.type_layout);
			holder.headImage = (ImageView) convertView.findViewById(R.id.post_type_head_image);
			holder.circleName = (TextView) convertView.findViewById(R.id.circle_item_name);
			holder.circleDesc = (TextView) convertView.findViewById(R.id.circle_item_desc);
			holder.circleHardness = (TextView) convertView.findViewById(R.id.circle_item_hardness);
			convertView.setTag(holder);
			// The listener is attached once, when the row is inflated; recycled rows keep it,
			// which is why the position tag below is rewritten on every bind.
			holder.typeLayout.setOnClickListener(this);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Encodes both indexes for onClick, e.g. group 1, child 4 becomes "1#4".
		holder.typeLayout.setTag(groupPosition + "#" + childPosition);
		ThreadInfo threadInfo = mThreadInfos.get(groupPosition).get(childPosition);
		// A null entry leaves a recycled row showing the data of the item it last displayed.
		if (threadInfo != null) {
			mBitmapCache.loadBitmaps(holder.headImage, threadInfo.getIcon());
			holder.circleName.setText(threadInfo.getName());
			holder.circleDesc.setText(threadInfo.getDescription());
			// Hardness is appended after the localized label string with no separator added here.
			holder.circleHardness.setText(mRes.getString(R.string.adapter_hardness) + threadInfo.getHardness());
		}
		return convertView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// A null inner list counts as zero children, so that group expands to nothing.
		List<ThreadInfo> threadInfo = mThreadInfos.get(groupPosition);
		LogUtil.d("threadinfo == " + threadInfo);
		if (threadInfo == null) {
			return 0;
		}
		LogUtil.d("ChildSize == " + threadInfo.size());
		return threadInfo.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_layout:
			String tags = (String) v.getTag();
			if (tags != null) {
				// "1#4" splits into ["1", "4"] and is parsed to 1 and 4; a tag without '#' gives
				// one part and is ignored by the length check.
				String[] tag = tags.split("#");
				if (tag.length >= 2 && mOnChooseListener != null) {
					mOnChooseListener.onChooseTheme(Integer.parseInt(tag[0]), Integer.parseInt(tag[1]));
				}
			}
			break;
		default:
			break;
		}
	}

	private static class GroupHolder {
		private TextView circleType;
	}

	private static class ChildHolder {
		private LinearLayout typeLayout;
		private ImageView headImage;
		private TextView circleName;
		private TextView circleDesc;
		private TextView circleHardness;
	}

	public void setOnChooseListener(OnChooseListener chooseListener) {
		this.mOnChooseListener = chooseListener;
	}

	public interface OnChooseListener {
		void onChooseTheme(int groupPosition, int childPosition);
	}
}
