/*
 * Shows a list of users with avatar, name, VIP badge, signature, age and gender, plus a
 * follow-state button only when the list is the user's own. Callers replace the data with
 * addRefreshData or append pages with addData, and both notify the list to redraw. Follow-button
 * clicks go through the adapter's own onClick, which reads the row position from the view tag and
 * reports a cancel or an add to a FollowAdapterListener. The head view's listener is replaced on
 * each bind by one that opens the personal information screen for the row's user.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.entry.MyFansResult.WeiboInfo;
import com.eltalin.xys.util.ImageUtils;

import java.util.List;

import libcore.io.BitmapCache;

/**
 * 关注/粉丝界面列表适配器
 */
public class FansListAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<WeiboInfo> weiboInfoList;
    private FollowAdapterListener mAdapterListener;
    /**
     * When false, the follow button is hidden on every row and its follow-state text is not set.
     */
    private boolean mIsMine;// 自己的列表才显示 关注 按钮
    private Resources mRes;
    private Context context;
    /**
     * Cache instance from BitmapCache.getInstance, used to load each row's avatar from its URL.
     */
    private BitmapCache mBitmapCache = BitmapCache.getInstance();

    public FansListAdapter(Context context, List<WeiboInfo> friendList,
                           boolean isMine) {
        this.weiboInfoList = friendList;
        mInflater = LayoutInflater.from(context);
        mIsMine = isMine;
        mRes = context.getResources();
        this.context = context;
    }

    /**
     * 刷新数据
     */
    public void addRefreshData(List<WeiboInfo> list) {
        // The list reference is replaced, not copied, so later changes the caller makes to that
        // list show up here after the next notify.
        this.weiboInfoList = list;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(List<WeiboInfo> list) {
        // Appends to the list currently held, which is the caller's own list object from the
        // constructor or addRefreshData, so the caller's list grows too.
        this.weiboInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return weiboInfoList == null ? 0 : weiboInfoList.size();
    }

    @Override
    public WeiboInfo getItem(int position) {
        return weiboInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_visitor_child_item,
                    null);
            holder.headBt = (View) convertView
                    .findViewById(R.id.list_visitor_head);
            holder.signature = (TextView) convertView
                    .findViewById(R.id.list_visitor_descript);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.list_visitor_head_image);
            holder.username = (TextView) convertView
                    .findViewById(R.id.list_visitor_username);
            holder.isAttention = (TextView) convertView
                    .findViewById(R.id.list_visitor_attention);
            holder.fanAge = (TextView) convertView
                    .findViewById(R.id.list_visitor_age);
            holder.ivVip = (ImageView) convertView.findViewById(R.id.list_visitor_vip);
            holder.isAttention.setOnClickListener(this);
            holder.headBt.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WeiboInfo weiboInfo = getItem(position);
        // Positions are re-tagged on every bind because rows are recycled; onClick reads these
        // tags to find which entry was tapped.
        holder.isAttention.setTag(position);
        holder.headBt.setTag(position);

        if (weiboInfo != null) {
            // Resetting to the default head first keeps a recycled row from showing the previous
            // user's picture if the cache does not set a new one.
            holder.avatar.setImageResource(R.drawable.default_head);
            mBitmapCache.loadBitmaps(holder.avatar, weiboInfo.getAvatar());
            holder.username.setText(weiboInfo.getUserName());
            // An isvip value of exactly 1 colours the name red and shows the badge loaded from the
            // VIP icon URL; any other value restores the normal colour and hides the badge.
            if (weiboInfo.getIsvip() == 1) {
                holder.username.setTextColor(Color.parseColor("#ff3d3d"));
                holder.ivVip.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(weiboInfo.getVipicon(), holder.ivVip, ImageUtils.option);
            } else {
                holder.username.setTextColor(context.getResources().getColor(R.color.color_global_1));
                holder.ivVip.setVisibility(View.GONE);
            }
            int isFans = weiboInfo.getIsFans();
            if (mIsMine) {
                // An isFans of 0 shows the follow icon and the unfollowed text, while 1 shows the
                // mutual-follow icon and text.
                if (isFans == 0) {
                    holder.isAttention.setCompoundDrawablesWithIntrinsicBounds(
                            0, R.drawable.original_poster_follow, 0, 0);
                    holder.isAttention.setText(mRes
                            .getString(R.string.adapter_unfollowed));
                } else if (isFans == 1) {
                    holder.isAttention
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.drawable.original_poster_focus_on_each_other,
                                    0, 0);
                    holder.isAttention.setText(mRes
                            .getString(R.string.adapter_follow_interaction));
                }
            } else {
                // 去其他人的粉丝和关注列表中时隐藏取消关注和关注的按钮
                holder.isAttention.setVisibility(View.GONE);
            }

        }
        // A null or empty suggest value falls back to the no-signature text.
        if (weiboInfo.getSuggest() == null || weiboInfo.getSuggest().isEmpty()) {
            holder.signature
                    .setText(mRes.getString(R.string.adapter_none_signature));
        } else {
            holder.signature.setText(weiboInfo.getSuggest());
        }
        holder.fanAge.setText(String.valueOf(weiboInfo.getAge()));
        // 星级上限为12
        int star = weiboInfo.getStars();
        star = star>12?12:star;
        // Gender 1 gives the age label the man background; any other value gives it the woman
        // background.
        if (weiboInfo.getGender() == 1) {
            holder.fanAge
                    .setBackgroundResource(R.drawable.community_reply_list_man24_24);
        } else {
            holder.fanAge
                    .setBackgroundResource(R.drawable.community_reply_list_woman24_24);
        }

        // This lambda replaces the adapter listener set at inflation, so a head tap opens the
        // personal information screen with the row's related user id.
        holder.headBt.setOnClickListener(v -> LordPersonalInformationActivity.startActivity(context, weiboInfo.getUidRel()));

        return convertView;
    }

    private static class ViewHolder {
        private View headBt;
        private ImageView avatar;
        private TextView username;
        private TextView signature;
        private TextView isAttention;
        private TextView fanAge;
        private ImageView ivVip;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_visitor_head:
                int pos = (Integer) v.getTag();
                if (mAdapterListener != null) {
                    mAdapterListener.clickHead(pos);
                }
                break;
            case R.id.list_visitor_attention:
                // An entry with isFans 1 is reported through cancelAttention, and any other value,
                // including 0, through addFriend, both with the tapped position.
                int p = (Integer) v.getTag();
                int isFans = weiboInfoList.get(p).getIsFans();
                if (mAdapterListener != null) {
                    if (isFans == 1) {
                        mAdapterListener.cancelAttention(p);
                    } else {
                        mAdapterListener.addFriend(p);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each callback receives the row position, which indexes the adapter's current list.
     */
    public interface FollowAdapterListener {
        public void cancelAttention(int position);

        public void addFriend(int position);

        public void clickHead(int position);
    }

    public void setOnFollowAdapterListener(FollowAdapterListener listener) {
        this.mAdapterListener = listener;
    }
}
