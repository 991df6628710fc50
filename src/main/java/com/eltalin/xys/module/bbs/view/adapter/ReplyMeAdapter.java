/*
 * Binds each ReplymeInfo of the caller's list to a recycled item_reply_me row, filling the avatar,
 * author, message, subject and date from the data. The action label does not come from the data.
 * It comes from the replyType given at construction, compared with ReplyMeActivity's type
 * constants, so every row of one adapter gets the same label.
 */
package com.eltalin.xys.module.bbs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.bbs.view.activity.ReplyMeActivity;
import com.eltalin.xys.net.entry.ReplyMeResult;
import com.eltalin.xys.util.ImageUtils;
import com.eltalin.xys.util.widget.RoundedCornerImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of ReplyMeActivity: my replies, replies to me or mentions of me, by the screen's type.
 * The list is the screen's own, which it fills and then notifies.
 */
public class ReplyMeAdapter extends BaseAdapter {
    private Context context;
    private List<ReplyMeResult.ReplymeInfo> datas;
    /**
     * Fixed at construction; to show another type the screen needs a new adapter.
     */
    private int replyType;

    public ReplyMeAdapter(Context context, List<ReplyMeResult.ReplymeInfo> datas, int replyType) {
        this.context = context;
        this.datas = datas;
        this.replyType = replyType;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reply_me, parent, false);
            holder = new ViewHolder();
            holder.headIcon = (RoundedCornerImage) convertView.findViewById(R.id.reply_me_head_icon);
            holder.nickname = (TextView) convertView.findViewById(R.id.reply_me_nickname);
            holder.action = (TextView) convertView.findViewById(R.id.reply_me_action);
            holder.message = (TextView) convertView.findViewById(R.id.reply_me_message);
            holder.subject = (TextView) convertView.findViewById(R.id.reply_me_subject);
            holder.date = (TextView) convertView.findViewById(R.id.reply_me_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReplyMeResult.ReplymeInfo data = datas.get(position);
        ImageLoader.getInstance().displayImage(data.getAvatar(), holder.headIcon, ImageUtils.option);
        holder.nickname.setText(data.getAuthor());
        // TYPE_REPLY_ME gives the replied-to-me label and TYPE_NOTICE_MINE the mentioned-me label.
        // Any other value, including one that is not a known type, gives the replied-to-post
        // label. The case labels compile only because these fields are constant ints.
        switch (replyType) {
            case ReplyMeActivity.TYPE_REPLY_ME:
                holder.action.setText("回复了我");
                break;
            case ReplyMeActivity.TYPE_NOTICE_MINE:
                holder.action.setText("提到了我");
                break;
            default:
                holder.action.setText("回复了帖子");
                break;
        }
        // message, subject and date are set on every bind, so a recycled row never keeps an older
        // entry's text.
        holder.message.setText(data.getMessage());
        holder.subject.setText(data.getSubject());
        holder.date.setText(data.getDateline());
        return convertView;
    }

    static class ViewHolder {
        RoundedCornerImage headIcon;
        TextView nickname;
        TextView action;
        TextView message;
        TextView subject;
        TextView date;
    }
}
