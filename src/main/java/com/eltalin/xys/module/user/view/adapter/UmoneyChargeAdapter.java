/*
 * Shows a list of UmoneyCharge options, each row giving a count with the umoney string, a content
 * line and a price. Rows are recycled through a ViewHolder kept in the view tag, and the list
 * passed in is used directly, so it is read at every getCount and getView call.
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
import com.eltalin.xys.net.entry.UmoneyChargeListResult;

import java.util.List;

public class UmoneyChargeAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<UmoneyChargeListResult.UmoneyCharge> mUmoneyCharges;
    private Resources mRes;

    public UmoneyChargeAdapter(Context context, List<UmoneyChargeListResult.UmoneyCharge> umoneyCharges) {
        mLayoutInflater = LayoutInflater.from(context);
        mUmoneyCharges = umoneyCharges;
        mRes = context.getResources();
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than failing.
        return mUmoneyCharges == null ? 0 : mUmoneyCharges.size();
    }

    @Override
    public Object getItem(int position) {
        return mUmoneyCharges.get(position);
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
            convertView = mLayoutInflater.inflate(R.layout.item_umoney_charge, null);

            holder.option = (TextView) convertView.findViewById(R.id.umoney_charge_option);
            holder.discount = (TextView) convertView.findViewById(R.id.umoney_charge_discount);
            holder.price = (TextView) convertView.findViewById(R.id.umoney_charge_price);

            // The holder is stored in the tag so that a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UmoneyChargeListResult.UmoneyCharge umoneyCharge = mUmoneyCharges.get(position);
        // The number is concatenated with the R.string.umoney text, e.g. a getNum of 100 gives 100
        // followed by that string.
        holder.option.setText(umoneyCharge.getNum() + mRes.getString(R.string.umoney));
        holder.discount.setText(umoneyCharge.getContent());
        // The price gets a leading yuan sign, so a getMoney of 30 reads ¥30.
        holder.price.setText("¥" + umoneyCharge.getMoney());
        return convertView;
    }

    static class ViewHolder {
        private TextView option;
        private TextView discount;
        private TextView price;
    }
}
