/*
 * Binds one ListView row per BillData: icon, name and a checkbox mirroring status == 1. The
 * adapter never changes the data itself; a box tap only reports position, daytype and the new 0/1
 * value to OnSelectOnclick, and the rows change only through initData.
 */
package com.eltalin.xys.module.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.MyBillDataResponse;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * The user's badges, each with a box that shows it (status 1) or hides it (status 0). A tap on
 * the box hands the badge's daytype and the new status to the screen's OnSelectOnclick, which
 * saves it and reloads the list.
 */
public class BillAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by initData; getCount reads it directly, so it must be non-null before
     * the list draws.
     */
    private List<MyBillDataResponse.BillData> datas;
    private Context context;
    private OnSelectOnclick onSelectOnclick;

    public BillAdapter(List<MyBillDataResponse.BillData> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnSelectOnclick(OnSelectOnclick onSelectOnclick) {
        this.onSelectOnclick = onSelectOnclick;
    }

    public void initData(List<MyBillDataResponse.BillData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.bill_icon);
            holder.name = (TextView) convertView.findViewById(R.id.bill_name);
            holder.check = (CheckBox) convertView.findViewById(R.id.bill_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyBillDataResponse.BillData data = datas.get(position);
        ImageLoadUtil.loadIv(data.getIcon(), holder.icon);
        holder.name.setText(data.getName());
        // Reset from data on every bind, because a recycled row still shows its previous item's
        // state.
        holder.check.setChecked(data.getStatus() == 1);
        // A click listener rather than a checked-change listener, so the setChecked above reports
        // nothing; by the time onClick runs the box has already toggled, so isChecked gives the
        // new value (unchecked to checked sends 1).
        holder.check.setOnClickListener(v -> {
            if (onSelectOnclick != null) {
                // position and data are the ones captured at this bind, and the listener is
                // replaced on every bind, so a recycled row never reports an old item.
                onSelectOnclick.selectOnclick(position, data.getDaytype(), ((CheckBox) v).isChecked() ? 1 : 0);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        CheckBox check;
    }

    public interface OnSelectOnclick {
        void selectOnclick(int position, int id, int check);
    }
}
