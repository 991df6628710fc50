/*
 * Lists income records, one row per UMessage showing its date line and number. getView reuses
 * inflated rows through a ViewHolder kept in the view tag and reads entries through the typed
 * getItem, which indexes straight into the caller's list.
 */
package com.eltalin.xys.module.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.IncomeRecordsResult;

import java.util.List;

public class UmoneyRevenueAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<IncomeRecordsResult.UMessage> mRevenueList;

    public UmoneyRevenueAdapter(Context context, List<IncomeRecordsResult.UMessage> revenueList) {
        mLayoutInflater = LayoutInflater.from(context);
        mRevenueList = revenueList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mRevenueList == null ? 0 : mRevenueList.size();
    }

    @Override
    public IncomeRecordsResult.UMessage getItem(int position) {
        // Returns the element type itself, so getView needs no cast.
        return mRevenueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_umoney_revenue, null);

            holder.date = (TextView) convertView.findViewById(R.id.item_umoney_revenue_date);
            holder.amount = (TextView) convertView.findViewById(R.id.item_umoney_revenue_amount);
            holder.bottomLine = (View) convertView.findViewById(R.id.item_umoney_revenue_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IncomeRecordsResult.UMessage uMessage = getItem(position);
        // Null entries are tolerated: no text is set for them.
        if (uMessage != null) {
            holder.date.setText(uMessage.getDateline());
            // String.valueOf hands setText text; if getNumber is an int, passing it bare would
            // make setText look it up as a string resource id.
            holder.amount.setText(String.valueOf(uMessage.getNumber()));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView date;
        TextView amount;
        View bottomLine;
    }
}
