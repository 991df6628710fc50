/*
 * Binds each AllTopicListData of the caller's list to a recycled row. The first use of a row view
 * inflates item_daily_topic and caches its three child views in a ViewHolder stored as the view's
 * tag. Later uses read the ViewHolder back from the tag, which saves further findViewById lookups.
 * Name and description go straight to the text views, and the icon url goes to the shared
 * ImageLoader with ImageUtils.option.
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
import com.eltalin.xys.net.entry.AllTopicListDataResult;
import com.eltalin.xys.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the daily topics: icon, name and description. The list is the screen's own, which it
 * fills and then notifies.
 */
public class DailyTopicAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference, so getCount and getView always read its current contents;
     * after a change the list view needs notifyDataSetChanged.
     */
    private List<AllTopicListDataResult.AllTopicListData> datas;

    public DailyTopicAdapter(Context context, List<AllTopicListDataResult.AllTopicListData> datas) {
        this.context = context;
        this.datas = datas;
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
        // The position doubles as the id, so ids shift whenever rows are added or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_daily_topic, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.daily_topic_icon);
            holder.name = (TextView) convertView.findViewById(R.id.daily_topic_name);
            holder.description = (TextView) convertView.findViewById(R.id.daily_topic_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AllTopicListDataResult.AllTopicListData data = datas.get(position);
        holder.name.setText(data.getName());
        holder.description.setText(data.getDescription());
        // This runs on every bind, recycled views included, so the icon is asked for with the
        // current row's url each time.
        ImageLoader.getInstance().displayImage(data.getIcon(), holder.icon, ImageUtils.option);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView description;
    }
}
