/*
 * Lists recharge records, one row per UMessage showing the date line, the moneys value followed by
 * the adapter_rmb string, and the money value. Rows are recycled through a ViewHolder kept in the
 * view tag, and entries are read by index from the caller's list through the typed getItem.
 */
package com.eltalin.xys.module.user.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.RechargeRecordsResult;

import java.util.List;

public class UmoneyPersonalChargeAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<RechargeRecordsResult.UMessage> mChargeList;
    private Resources mRes;

    public UmoneyPersonalChargeAdapter(Context context, List<RechargeRecordsResult.UMessage> chargeList) {
        mLayoutInflater = LayoutInflater.from(context);
        mChargeList = chargeList;
        mRes = context.getResources();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mChargeList == null ? 0 : mChargeList.size();
    }

    @Override
    public RechargeRecordsResult.UMessage getItem(int position) {
        return mChargeList.get(position);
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
            convertView = mLayoutInflater.inflate(R.layout.item_umoney_personal_charge, null);

            holder.date = (TextView) convertView.findViewById(R.id.item_umoney_personal_charge_date);
            holder.added = (TextView) convertView.findViewById(R.id.item_umoney_personal_charge_added);
            holder.amount = (TextView) convertView.findViewById(R.id.item_umoney_personal_charge_amount);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeRecordsResult.UMessage uMessage = getItem(position);
        // Null entries are tolerated: no text is set for them.
        if (uMessage != null) {
            holder.date.setText(uMessage.getDateline());
            // The value is concatenated with the adapter_rmb string text.
            holder.added.setText(uMessage.getMoneys() + mRes.getString(R.string.adapter_rmb));
            // String.valueOf hands setText text; if getMoney is an int, passing it bare would make
            // setText look it up as a string resource id.
            holder.amount.setText(String.valueOf(uMessage.getMoney()));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView date;
        TextView added;
        TextView amount;
    }
}
