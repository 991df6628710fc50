/*
 * Binds each CommentInfo of the caller's list to a recycled item_detail_comments row, through a
 * ViewHolder kept in the view's tag. Each bind fills the nickname, message, date and avatar. It
 * then compares the reply's author id with the one given to the constructor to show or hide the
 * author marker. No click handling is set here.
 */
package com.eltalin.xys.module.bbs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.MoreCommentResult;
import com.eltalin.xys.util.ImageUtils;
import com.eltalin.xys.util.widget.RoundedCornerImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Replies under one comment of a post. A reply written by the post's author is marked as the
 * lord's. The list is the screen's own, which it fills and then notifies.
 */
public class DetailCommentsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference and read again on every getCount and getView.
     */
    private List<MoreCommentResult.CommentInfo> datas;
    // Uid of the post's author.
    private int authorid;

    /**
     * authorid is fixed for the adapter's lifetime; showing another post's author needs a new
     * adapter.
     */
    public DetailCommentsAdapter(Context context, List<MoreCommentResult.CommentInfo> datas, int authorid) {
        this.context = context;
        this.datas = datas;
        this.authorid = authorid;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_comments, parent, false);
            holder = new ViewHolder();
            holder.headIcon = (RoundedCornerImage) convertView.findViewById(R.id.detail_comment_head_icon);
            holder.nickname = (TextView) convertView.findViewById(R.id.detail_comment_nickname);
            holder.lorder = (TextView) convertView.findViewById(R.id.detail_comment_lorder);
            holder.content = (TextView) convertView.findViewById(R.id.detail_comment_content);
            holder.date = (TextView) convertView.findViewById(R.id.detail_comment_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreCommentResult.CommentInfo data = datas.get(position);
        // String.valueOf lets the nickname be set from whatever type getAuthor returns.
        holder.nickname.setText(String.valueOf(data.getAuthor()));
        holder.content.setText(data.getMessage());
        holder.date.setText(data.getDateline());
        // The marker is set both ways on every bind, because a recycled row may still show it from
        // an earlier reply. For example, with authorid 17 only replies whose getAuthorid() is 17
        // show it.
        holder.lorder.setVisibility(data.getAuthorid() == authorid ? View.VISIBLE : View.GONE);
        // The avatar is requested on every bind so that a recycled row gets the current reply's
        // image.
        ImageLoader.getInstance().displayImage(data.getAvatar(), holder.headIcon, ImageUtils.option);
        return convertView;
    }

    static class ViewHolder {
        RoundedCornerImage headIcon;
        TextView nickname;
        TextView lorder;
        TextView content;
        TextView date;
    }
}
