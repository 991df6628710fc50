/*
 * Shows saved search history strings in a list, one row per entry. The list is read from
 * VoicerHistorySearchHelper when the adapter is built and again by initData, which also redraws
 * the rows. Each row's close icon deletes its entry through the same helper and then calls
 * initData, so the row disappears. Tapping the rest of the row opens SearchDataActivity with that
 * string.
 */
package com.eltalin.xys.module.sayu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.sayu.view.activity.SearchDataActivity;
import com.eltalin.xys.tools.VoicerHistorySearchHelper;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public HistoryAdapter(Context context) {
        this.context = context;
        list=VoicerHistorySearchHelper.getInstance(context).getVoicerHistoryList();
    }

    /**
     * Reads the whole history again from the helper instead of editing the held list, then asks
     * the list view to rebind every row.
     */
    public void initData(){
        list=VoicerHistorySearchHelper.getInstance(context).getVoicerHistoryList();
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_voicer_history, null);
            viewholder.mTvStr = (TextView) convertView.findViewById(R.id.tv_history);
            viewholder.mIvClose = (ImageView) convertView.findViewById(R.id.list_search_history_item_close);
            viewholder.item_layout=(RelativeLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind, not only when the row is inflated, because a recycled
        // row must act on the string it now shows. The final local s is the value both listeners
        // capture.
        final String s=list.get(position);
        viewholder.mTvStr.setText(s);
        viewholder.mIvClose.setOnClickListener(v -> {
            VoicerHistorySearchHelper.getInstance(context).deleteVoicerHistory(s);
            initData();
        });
        viewholder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDataActivity.StartIntent(context,s);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView mTvStr;
        ImageView mIvClose;
        RelativeLayout item_layout;
    }
}
