/*
 * Lists deposit records: each row shows the date line, the moneys value followed by the
 * adapter_rmb string, the money value, and a status icon taken from a three-entry drawable table.
 * A switch in getView maps the record's status code to an index into mDepositStatus. Rows are
 * reused through a ViewHolder kept in the view tag, and the record list is the caller's own, read
 * on every bind.
 */
package com.eltalin.xys.module.user.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.DepositRecordsResult;

import java.util.List;

public class UmoneyDepositAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<DepositRecordsResult.UMessage> mDepositList;
    /**
     * Status -1 uses entry 0, 0 uses entry 1 and 1 uses entry 2, so this order has to stay aligned
     * with the switch in getView.
     */
    private final int[] mDepositStatus = new int[]{R.drawable.withdrawal_delet, R.drawable.withdrawal_audit, R.drawable.withdrawal_hook};
    private Resources mRes;

    public UmoneyDepositAdapter(Context context, List<DepositRecordsResult.UMessage> depositList) {
        mLayoutInflater = LayoutInflater.from(context);
        mDepositList = depositList;
        mRes = context.getResources();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDepositList == null ? 0 : mDepositList.size();
    }

    @Override
    public DepositRecordsResult.UMessage getItem(int position) {
        return mDepositList.get(position);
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
            convertView = mLayoutInflater.inflate(R.layout.item_umoney_deposit, null);

            holder.date = (TextView) convertView.findViewById(R.id.item_umoney_deposit_date);
            holder.deduct = (TextView) convertView.findViewById(R.id.item_umoney_deposit_deduct);
            holder.amount = (TextView) convertView.findViewById(R.id.item_umoney_deposit_amount);
            holder.deductStatus = (ImageView) convertView.findViewById(R.id.item_umoney_deposit_deduct_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DepositRecordsResult.UMessage uMessage = getItem(position);
        // Null entries are tolerated: nothing in the row is set for them.
        if (uMessage != null) {
            holder.date.setText(uMessage.getDateline());
            // The value is concatenated with the adapter_rmb string text.
            holder.deduct.setText(uMessage.getMoneys() + mRes.getString(R.string.adapter_rmb));
            // String.valueOf hands setText text; if getMoney is an int, passing it bare would make
            // setText look it up as a string resource id.
            holder.amount.setText(String.valueOf(uMessage.getMoney()));
            // Only the codes -1, 0 and 1 set an image; for any other code setImageResource is not
            // called.
            switch (uMessage.getStatus()) {
                case -1: /*审核不通过*/
                    holder.deductStatus.setImageResource(mDepositStatus[0]);
                    break;
                case 0: /*审核中*/
                    holder.deductStatus.setImageResource(mDepositStatus[1]);
                    break;
                case 1: /*审核通过＋完成*/
                    holder.deductStatus.setImageResource(mDepositStatus[2]);
                    break;
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView date;
        TextView deduct;
        TextView amount;
        ImageView deductStatus;
    }
}
