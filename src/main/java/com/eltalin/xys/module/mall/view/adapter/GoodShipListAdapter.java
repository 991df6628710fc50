/*
 * Binds a list of LogisticInfo entries, in list order, to rows of two text views: the entry's
 * context text and its time. Rows are recycled through a ViewHolder stored in the view's tag. The
 * list is held by reference, so changes to it show after notifyDataSetChanged.
 */
package com.eltalin.xys.module.mall.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.ShipInformationResult;

import java.util.List;

/**
 * Tracking entries of an order's shipment: what happened and when.
 */
public class GoodShipListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, since getCount calls size on it.
     */
    private List<ShipInformationResult.LogisticInfo> datas;

    public GoodShipListAdapter(Context context, List<ShipInformationResult.LogisticInfo> datas) {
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_good_ship, parent, false);
            holder = new ViewHolder();
            holder.context = (TextView) convertView.findViewById(R.id.good_ship_context);
            holder.time = (TextView) convertView.findViewById(R.id.good_ship_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind overwrites both texts, so a recycled row keeps nothing from its old entry.
        ShipInformationResult.LogisticInfo data = datas.get(position);
        holder.context.setText(data.getContext());
        holder.time.setText(data.getTime());
        return convertView;
    }

    static class ViewHolder {
        /**
         * Shows the entry's getContext text. It has nothing to do with the adapter's context
         * field.
         */
        TextView context;
        TextView time;
    }
}
