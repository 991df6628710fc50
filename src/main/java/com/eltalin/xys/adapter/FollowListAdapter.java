/*
 * Binds a list of followed users to rows that show avatar, name, signature, age and an attention
 * badge. When mIsMine is set, each badge shows whether the follow is one-way or mutual, and
 * tapping it unfollows that user through CircleModel, removing the row on success; otherwise the
 * badge is hidden. Tapping the avatar opens that user's profile. addRefreshData replaces the list
 * and addData appends to it, and both redraw the rows.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.bean.CommonResultBean;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.MyFansResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.List;

import libcore.io.BitmapCache;

/**
 * 关注列表适配器 添加刷新
 */
public class FollowListAdapter extends BaseAdapter implements View.OnClickListener
{

	private BitmapCache mBitmapCache;
	private List<MyFansResult.WeiboInfo> weiboInfoList;
	private LayoutInflater mInflater;

	/**
	 * True when the list belongs to the current user; only then is the badge shown and unfollowing
	 * possible.
	 */
	private boolean mIsMine;
	private FollowAdapterListener mAdapterListener;
	private Context context;
	private Resources mRes;

	public FollowListAdapter(Context context, List<MyFansResult.WeiboInfo> weiboInfoList,boolean isMine)
	{
		mBitmapCache = BitmapCache.getInstance();
		this.weiboInfoList = weiboInfoList;
		mInflater = LayoutInflater.from(context);
		mIsMine = isMine;
		this.context = context;
		mRes = context.getResources();
	}

	/**
	 * Keeps the given list object itself, so later addData calls and unfollow removals change that
	 * caller-owned list.
	 */
	public void addRefreshData(List<MyFansResult.WeiboInfo> weiboInfoList)
	{
		this.weiboInfoList = weiboInfoList;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the current list, e.g. 20 shown rows plus a page of 10 give 30 rows.
	 */
	public void addData(List<MyFansResult.WeiboInfo> weiboInfoList)
	{
		this.weiboInfoList.addAll(weiboInfoList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return weiboInfoList == null ? 0 : weiboInfoList.size();
	}

	@Override
	public MyFansResult.WeiboInfo getItem(int position)
	{
		return weiboInfoList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Rows are inflated once and then recycled; the holder caches the child views, and the
		// adapter is set as the first click listener.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_visitor_child_item, null);
			//头像
			holder.headBt = convertView.findViewById(R.id.list_visitor_head);
			//个性签名
			holder.signature = (TextView) convertView.findViewById(R.id.list_visitor_descript);
			//图标
			holder.avatar = (ImageView) convertView.findViewById(R.id.list_visitor_head_image);
			//用户昵称
			holder.username = (TextView) convertView.findViewById(R.id.list_visitor_username);
			//是否关注
			holder.isAttention = (TextView) convertView.findViewById(R.id.list_visitor_attention);
			//性别跟年龄
			holder.followAge = (TextView) convertView.findViewById(R.id.list_visitor_age);
			holder.isAttention.setOnClickListener(this);
			holder.headBt.setOnClickListener(this);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final MyFansResult.WeiboInfo weiboInfo = getItem(position);
		if(weiboInfo != null)
		{
			// The row position is stored as a tag on the clickable children for the adapter's own
			// onClick.
			holder.headBt.setTag(position);
			holder.isAttention.setTag(position);

			//头像设置
			holder.avatar.setImageResource(R.drawable.default_head);
			// The default head is set first, so a recycled row does not keep the previous user's
			// picture while the new one loads.
			mBitmapCache.loadBitmaps(holder.avatar, weiboInfo.getAvatar());
			//用户昵称设置
			holder.username.setText(weiboInfo.getUserName());
			int isAttention = weiboInfo.getIsFans();
			//是否为本人
			if(mIsMine)
			{
				// Badge value 0 shows already followed, and 1 shows mutual follow.
				if(isAttention == 0)
				{
				holder.isAttention.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.original_poster_has_been_focused_on, 0, 0);
				holder.isAttention.setText(mRes.getString(R.string.adapter_has_followed));

				}
				else if(isAttention == 1)
				{
					holder.isAttention.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.original_poster_focus_on_each_other, 0, 0);
					holder.isAttention.setText(mRes.getString(R.string.adapter_follow_interaction));
				}
				// Replaces the adapter's listener on each bind, so a tap unfollows this exact item
				// instead of looking it up by position.
				holder.isAttention.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						onDeleteAttention(weiboInfo);
					}
				});
			}
			else
				holder.isAttention.setVisibility(View.GONE);


			//个性签名
			if(weiboInfo.getSuggest() != null && !weiboInfo.getSuggest().isEmpty())
				holder.signature.setText(weiboInfo.getSuggest());
			else
				holder.signature.setText(mRes.getString(R.string.adapter_none_signature));

			//年龄跟等级
			holder.followAge.setText(String.valueOf(weiboInfo.getAge()));
			//等级
			int stars = weiboInfo.getStars();
			if(stars > 12)
				stars = 12;
			// Gender 1 picks the male background for the age badge; any other value picks the
			// female one.
			if(weiboInfo.getGender() == 1)
			{
				holder.followAge.setBackgroundResource(R.drawable.community_reply_list_man24_24);
			}
			else
			{
				holder.followAge.setBackgroundResource(R.drawable.community_reply_list_woman24_24);
			}

			//点击头像的监听
			holder.headBt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					LordPersonalInformationActivity.startActivity(context, weiboInfo.getUidRel());
				}
			});
		}
		return convertView;
	}

	/**
	 * 取消关注
	 *
	 * @param  weiboInfo 用户信息
	 */
	private void onDeleteAttention(final MyFansResult.WeiboInfo weiboInfo)
	{
		// Requests the unfollow: a null result is shown as a network error, and status 1 means
		// success, after which the user is removed and the rows redrawn.
		CircleModel circleModel = new CircleModel();
		circleModel.requestCircleCancelAttentionUser(weiboInfo.getUidRel(), new HttpManage.RequestResultListener()
		{
			@Override
			public void result(Object result)
			{
				if(result == null)
					ToastUtil.showToast("网络错误");
				else
				{
					CommonResultBean resultBean = (CommonResultBean) result;
					if(resultBean != null && resultBean.getStatus() == 1)
					{
						ToastUtil.showToast("已取消关注 " + weiboInfo.getUserName());
						// Removes by object rather than by position, so the right row goes even if
						// the list has shifted since binding.
						weiboInfoList.remove(weiboInfo);
						FollowListAdapter.this.notifyDataSetChanged();
					}
					else
						ToastUtil.showToast("取消关注失败");
				}
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			//是否关注
			case R.id.list_visitor_attention:
				// The Integer tag is unboxed, and the size check skips positions left stale by
				// removed rows. A mutual follow (isFans 1) is reported as cacelFriend, anything
				// else as cancelAttention.
				int position = (int) view.getTag();
				if(position < weiboInfoList.size())
				{
					int isAttention = weiboInfoList.get(position).getIsFans();
					if(mAdapterListener != null)
						if(isAttention == 1)
							mAdapterListener.cacelFriend(position);
						else
							mAdapterListener.cancelAttention(position);
				}
				break;
			default:
				break;
		}
	}

	public void setOnFollowAdapterListener(FollowAdapterListener l)
	{
		mAdapterListener = l;
	}


	public static interface FollowAdapterListener
	{
		public void clickHead(int position);

		public void cancelAttention(int position);

		public void cacelFriend(int position);
	}

	private static class ViewHolder
	{
		private View headBt;
		private TextView signature;
		private TextView username;
		private ImageView avatar;
		private TextView isAttention;
		private TextView followAge;

	}

}
