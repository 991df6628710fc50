package com.eltalin.xys.module.chat.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.net.entry.MyMsgCenterData;
import com.eltalin.xys.util.refreshtools.MyBaseAdapter;
import com.eltalin.xys.util.refreshtools.ScrollerManage;

import java.util.List;

/**
 *
 * Function: 我的消息
 */

public class MyMsgCenterAdapter extends MyBaseAdapter<MyMsgCenterData>  {

    private LayoutInflater mLayoutInflater;
    private List<MyMsgCenterData> mMsgCenterDataList;
    private Context mContext;

    public MyMsgCenterAdapter(Context context, ScrollerManage mScrollerManage, List<MyMsgCenterData> myMsgCenterDataList) {
        super(context, mScrollerManage, myMsgCenterDataList);
        mLayoutInflater = LayoutInflater.from(context);
        mMsgCenterDataList = myMsgCenterDataList;
        mContext = context;
    }

    @Override
    public CommonAdapterViewHolder<MyMsgCenterData> onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        CommonAdapterViewHolder<MyMsgCenterData> holder = null;
        View view;
        // View types 0 and 2 are message rows and 1 is the load-more footer. Any other type
        // returns null.
        if (viewType == 2 || viewType == 0) {
            view = mLayoutInflater.inflate(R.layout.list_my_msg_center_item, parent, false);
            holder = new MsgCenterAdapterViewHolder(view);
        } else if (viewType == 1) {
            view = mLayoutInflater.inflate(R.layout.footer_refresh_item, parent, false);
            holder = new LoadMoreAdapterViewHolder<MyMsgCenterData>(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonAdapterViewHolder<MyMsgCenterData> viewHolder, final int position, boolean isItem) {
        // The base class binds first. The block below touches only message rows whose position is
        // inside the data list.
        super.onBindViewHolder(viewHolder, position, isItem);
        if (viewHolder instanceof MsgCenterAdapterViewHolder) {
            MsgCenterAdapterViewHolder holder = (MsgCenterAdapterViewHolder) viewHolder;
            if (mMsgCenterDataList.size() > position) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // Reports the position captured at bind time.
                            mOnItemClickListener.onItemClick(position);
                        }

                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemLongClick(position);
                        }
                        // Returning false leaves the long press unconsumed, so a click can still
                        // follow on release. A listener may then see both callbacks.
                        return false;
                    }
                });
                MyMsgCenterData msgCenterData = mMsgCenterDataList.get(position);
                if (msgCenterData != null) {
                    holder.avatar.setImageResource(msgCenterData.getIcon());
                    holder.username.setText(msgCenterData.getTitle());
                    holder.msgtime.setText(formatTime(msgCenterData.getTime()));
                    String message = msgCenterData.getLastMessage();
                    int unReadnum = msgCenterData.getUnReadnum();
                    if (unReadnum > 0) {
                        holder.msgcount.setVisibility(View.VISIBLE);
                        holder.msgcount.setText(String.valueOf(unReadnum));
                    } else {
                        holder.msgcount.setVisibility(View.GONE);
                    }
                    // A null last message shows the "no notification" text; an empty string is
                    // shown as it is.
                    if (message != null) {
                        holder.msginfo.setText(message);
                    }else {
                        holder.msginfo.setText(mContext.getResources().getString(R.string.no_notification));
                    }
                }
            }
        }

    }

    private class MsgCenterAdapterViewHolder extends CommonAdapterViewHolder<MyMsgCenterData> {
        ImageView avatar; //用户头像
        TextView username; //用户名
        TextView msgcount; //未读消息数量
        TextView msgtime; //消息最后一条的时间
        TextView msginfo; //消息的内容

        public MsgCenterAdapterViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.my_msg_center_avatar);
            username = (TextView) itemView.findViewById(R.id.my_msg_center_user_name);
            msgcount = (TextView) itemView.findViewById(R.id.my_msg_center_count);
            msgtime = (TextView) itemView.findViewById(R.id.my_msg_center_time);
            msginfo = (TextView) itemView.findViewById(R.id.my_msg_center_user_msg);
        }
    }

    /**
     * 格式化时间
     */
    public String formatTime(long timestamp) {
        // Timestamps are milliseconds against server time. The absolute value makes a future time
        // read as elapsed time too.
        long curStandardTime = SystemConfigManage.getInstance().getStandardServerTime();
        int seconds = (int) Math.abs((curStandardTime - timestamp) / 1000);
        // Example: a 90,061,000 ms gap is 90,061 s, which is 1 day, 1 hour, 1 minute and 1 second.
        int days = seconds / (60 * 60 * 24);
        int hours = (seconds % (60 * 60 * 24)) / (60 * 60);
        int minutes = (seconds % (60 * 60)) / 60;
        int second = seconds % 60;
        // The largest nonzero unit wins. More than 5 days gives a fixed string, 1 to 5 days gives
        // N days, then hours, then minutes. Under 5 seconds gives "just now", and 5 to 59 seconds
        // gives N seconds, so the 90,061,000 ms example shows "1" plus the days suffix.
        return days > 5 ? mContext.getResources().getString(R.string.adapter_5_days_ago) : days > 0 ? days
                + mContext.getResources().getString(R.string.adapter_days_ago)
                : hours > 0 ? hours + mContext.getResources().getString(R.string.adapter_hours_ago)
                : minutes > 0 ? minutes + mContext.getResources().getString(R.string.adapter_minutes_ago)
                : second < 5 ? mContext.getResources().getString(R.string.adapter_just_moment)
                : second + mContext.getResources().getString(R.string.adapter_seconds_ag0);
    }
}
