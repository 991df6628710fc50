/*
 * Shows income or consumption detail rows from a list of InOutComeDetail entries, with the same
 * four data fields in both cases. The mIsIncome flag given to the constructor only changes the
 * four header labels inside each row, and those are written once, when the row is inflated. The
 * data fields are rebound on every getView through the ViewHolder. The detail list is the caller's
 * reference, and a null list shows no rows.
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
import com.eltalin.xys.net.entry.InOutComeDetailResult;

import java.util.List;

public class UmoneyInOutDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<InOutComeDetailResult.InOutComeDetail> mDetailDatas;
    /**
     * Fixed at construction, with no setter; showing the other mode needs a new adapter, since
     * rows that are already inflated keep the labels they were given.
     */
    private boolean mIsIncome;
    private Resources mRes;

    public UmoneyInOutDetailAdapter(Context context,
                                    List<InOutComeDetailResult.InOutComeDetail> detailDatas, boolean isIncome) {
        mInflater = LayoutInflater.from(context);
        mDetailDatas = detailDatas;
        mIsIncome = isIncome;
        mRes = context.getResources();
    }

    @Override
    public int getCount() {
        return mDetailDatas == null ? 0 : mDetailDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDetailDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_umoney_inout_detail_item, null);
            holder = new ViewHolder();

            holder.time = (TextView) convertView.findViewById(R.id.umoney_inout_detail_time);
            holder.title = (TextView) convertView.findViewById(R.id.umoney_inout_detail_title);
            holder.name = (TextView) convertView.findViewById(R.id.umoney_inout_detail_name);
            holder.money = (TextView) convertView.findViewById(R.id.umoney_inout_detail_money);
            // The labels depend only on mIsIncome and not on the row, so setting them at inflation
            // is enough and recycled rows already carry the right text; menu1 to menu4 get the
            // adapter_revenue_* and adapter_consumer strings for income, and the consumer_*
            // strings otherwise.
            if (mIsIncome) {
                ((TextView) convertView.findViewById(R.id.umoney_inout_detail_menu1)).setText(mRes.getString(R.string.adapter_revenue_date));
                ((TextView) convertView.findViewById(R.id.umoney_inout_detail_menu2)).setText(mRes.getString(R.string.adapter_revenue_project));
                ((TextView) convertView.findViewById(R.id.umoney_inout_detail_menu3)).setText(mRes.getString(R.string.adapter_consumer));
                ((TextView) convertView.findViewById(R.id.umoney_inout_detail_menu4)).setText(mRes.getString(R.string.adapter_revenue_amount));
            } else {
                ((TextView) convertView.findViewById(R.id.umoney_inout_detail_menu1)).setText(mRes.getString(R.string.consumer_date));
                ((TextView) convertView.findViewById(R.id.umoney_inout_detail_menu2)).setText(mRes.getString(R.string.consumer_project));
                ((TextView) convertView.findViewById(R.id.umoney_inout_detail_menu3)).setText(mRes.getString(R.string.consumer));
                ((TextView) convertView.findViewById(R.id.umoney_inout_detail_menu4)).setText(mRes.getString(R.string.consumer_price));
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind overwrites all four data fields, so no text survives from a row's previous
        // position.
        final InOutComeDetailResult.InOutComeDetail detailData = mDetailDatas.get(position);

        holder.time.setText(detailData.getTimes());
        holder.title.setText(detailData.getRemarks());
        holder.name.setText(detailData.getName());
        holder.money.setText(detailData.getMoneys());
        return convertView;
    }

    static class ViewHolder {
        private TextView time;
        private TextView title;
        private TextView name;
        private TextView money;
    }

}
