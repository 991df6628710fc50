/*
 * Shows Item menu entries, each binding an image resource, a label and a click listener to a
 * recycled item_popup_post row. The caller builds the items and hands them over with setDatas,
 * which swaps in the list and redraws. Until then the adapter shows no rows.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Menu rows of a post's popup (delete, share, report): an icon and a name; a tap runs the
 * item's own listener.
 */
public class PopupPostAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list, so getCount is 0 before setDatas.
     */
    private List<Item> datas = new ArrayList<>();

    public PopupPostAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<Item> datas) {
        // The caller's list is stored as is; a null list makes getCount throw.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * The return type is narrowed to Item, so callers need no cast.
     */
    @Override
    public Item getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_post, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.popup_post_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.popup_post_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Item item = datas.get(position);
        holder.img.setImageResource(item.getImgId());
        holder.name.setText(item.getName());
        // The listener is on the whole row and is replaced on every bind, so a recycled row runs
        // only its current item's action. A null listener removes the previous one.
        convertView.setOnClickListener(item.getOnClickListener());
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView name;
    }

    /**
     * One menu entry.
     */
    public static class Item {
        private int imgId;
        private String name;
        private View.OnClickListener onClickListener;

        public int getImgId() {
            return imgId;
        }

        public void setImgId(int imgId) {
            this.imgId = imgId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }
}
