/*
 * Shows income and outgo detail rows with a checkbox on each row, and the checked state lives on
 * the InOutComeDetail objects themselves. getView tags each checkbox with its row's data object;
 * onClick flips that object's flag and calls notifyDataSetChanged, which rebinds the visible rows
 * so that setChecked shows the new state. Because the flag sits in the caller's list, the caller
 * can read the selection from that same list.
 */
package com.eltalin.xys.module.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.InOutComeDetailResult;

import java.util.List;

public class UmoneyConsumeDetailListAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;
    private List<InOutComeDetailResult.InOutComeDetail> mDetailDatas;

    public UmoneyConsumeDetailListAdapter(Context context,
                                          List<InOutComeDetailResult.InOutComeDetail> detailDatas) {
        mInflater = LayoutInflater.from(context);
        mDetailDatas = detailDatas;

    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mDetailDatas == null ? 0 : mDetailDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDetailDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_umoney_consume_detail_item, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.umoney_inout_detail_time);
            holder.title = (TextView) convertView.findViewById(R.id.umoney_inout_detail_title);
            holder.name = (TextView) convertView.findViewById(R.id.umoney_inout_detail_name);
            holder.money = (TextView) convertView.findViewById(R.id.umoney_inout_detail_money);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cart_one_checked);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, but it always points at this adapter, so a recycled checkbox keeps
        // the same handler.
        holder.checkBox.setOnClickListener(this);

        final InOutComeDetailResult.InOutComeDetail detailData = mDetailDatas.get(position);

        // The tag must be refreshed on each bind: after recycling the checkbox belongs to a
        // different row, and onClick toggles whichever object is tagged here.
        holder.checkBox.setTag(detailData);
        holder.time.setText(detailData.getTimes());
        holder.title.setText(detailData.getRemarks());
        holder.name.setText(detailData.getName());
        holder.money.setText(detailData.getMoneys());
        // The checked state is pushed from the data on every bind, so a reused checkbox shows this
        // row's value and not the previous row's.
        holder.checkBox.setChecked(detailData.isChecked());
        return convertView;
    }

    private static class ViewHolder {
        private TextView time;
        private TextView title;
        private TextView name;
        private TextView money;
        private CheckBox checkBox;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_one_checked:
                InOutComeDetailResult.InOutComeDetail checkGood = (InOutComeDetailResult.InOutComeDetail) v.getTag();
                // Flip first, then notify; the rebind in getView reads isChecked back, so an
                // unchecked row becomes checked and is redrawn that way.
                checkGood.setChecked(!checkGood.isChecked());
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
