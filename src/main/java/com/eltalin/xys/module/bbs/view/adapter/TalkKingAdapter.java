/*
 * Binds each TalkKingList entry to a recycled item_talk_king row showing a rank, avatar, nickname
 * and count label. The rank comes from the row's position, not from the data. The label's wording
 * comes from the type set through setType, and its number is getNum. Avatars load through
 * ImageLoadUtil.loadIv.
 */
package com.eltalin.xys.module.bbs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.TalkKingListResult;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * Rows of the circle rankings (posts, comments, likes) from rank 4 on: the screens show the top
 * three in their header and drop them from the list. The type picks the count label: 1 comments,
 * 2 likes, any other value posts.
 */
public class TalkKingAdapter extends BaseAdapter {
    private Context context;
    private List<TalkKingListResult.TalkKingList> datas;
    /**
     * type is 0 until setType is called, so the posts label is the default.
     */
    private int type;

    /**
     * type is not a constructor argument; call setType before the list is drawn to get the
     * comments or likes label.
     */
    public TalkKingAdapter(Context context, List<TalkKingListResult.TalkKingList> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * setType does not call notifyDataSetChanged, so rows already drawn keep their label until
     * they are bound again.
     */
    public void setType(int type) {
        this.type = type;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_talk_king, parent, false);
            holder = new ViewHolder();
            holder.number = (TextView) convertView.findViewById(R.id.item_topvoice_number);
            holder.header = (ImageView) convertView.findViewById(R.id.item_topvoice_header);
            holder.username = (TextView) convertView.findViewById(R.id.item_topvoice_username);
            holder.count = (TextView) convertView.findViewById(R.id.item_topvoice_meili);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TalkKingListResult.TalkKingList data = datas.get(position);
        // Row 0 is rank 4.
        holder.number.setText(String.valueOf(position + 4));
        ImageLoadUtil.loadIv(data.getAvatar(), holder.header);
        holder.username.setText(data.getNickname());
        switch (type) {
            case 1:
                // %s prints getNum as text; a num of 12 gives 发表评论 12条.
                holder.count.setText(String.format("发表评论 %s条", data.getNum()));
                break;
            case 2:
                holder.count.setText(String.format("获赞 %s个", data.getNum()));
                break;
            default:
                holder.count.setText(String.format("发帖 %s条", data.getNum()));
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        TextView number;
        ImageView header;
        TextView username;
        TextView count;
    }
}
