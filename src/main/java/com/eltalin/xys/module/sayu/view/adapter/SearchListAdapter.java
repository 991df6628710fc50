/*
 * Turns a list of keyword strings into list rows, reusing each row's views through a ViewHolder
 * kept in the row's tag. getView binds the keyword text and attaches a new click listener on every
 * bind, because a recycled row may last have shown a different keyword.
 */
package com.eltalin.xys.module.sayu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.sayu.view.activity.SearchDataActivity;
import com.eltalin.xys.tools.VoicerHistorySearchHelper;

import java.util.List;

/**
 * Keyword prompts shown while typing a voicer search. A tap stores the keyword in the search
 * history and opens the results for it, as a typed search does.
 */
public class SearchListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, and read live by getCount and getView, so a caller that
     * changes it must call notifyDataSetChanged.
     */
    private List<String> list;

    public SearchListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_list, parent, false);
            viewholder.item = convertView.findViewById(R.id.search_list_item);
            viewholder.text = (TextView) convertView.findViewById(R.id.search_list_text);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Captured on each bind so the click handler records and searches exactly the keyword this
        // row shows.
        final String s = list.get(position);
        viewholder.text.setText(s);
        viewholder.item.setOnClickListener(v -> {
            VoicerHistorySearchHelper.getInstance(context).insertVoicerHistory(s);
            SearchDataActivity.StartIntent(context, s);
        });
        return convertView;
    }

    static class ViewHolder {
        View item;
        TextView text;
    }
}
