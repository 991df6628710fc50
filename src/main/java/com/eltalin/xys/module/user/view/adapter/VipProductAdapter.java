/*
 * Shows VIP purchase options as single-choice rows, each with price text, a description and a
 * checkbox that mirrors the item's select flag. Tapping a row clears the flag on every item and
 * sets it on the tapped one. It then requests a redraw and passes the chosen item to the
 * OnItemClickCallback given at construction. The selection is held only in the beans of the
 * caller's list, so the checkboxes always follow those flags.
 */
package com.eltalin.xys.module.user.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.user.bean.VipProductBean;

import java.util.List;

public class VipProductAdapter extends BaseAdapter {
    private Context context;
    private List<VipProductBean.Data> datas;
    private OnItemClickCallback callback;

    public VipProductAdapter(Context context, List<VipProductBean.Data> datas, OnItemClickCallback callback) {
        this.context = context;
        this.datas = datas;
        this.callback = callback;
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
        final VipProductBean.Data data = datas.get(position);
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_vip_product, null);
            viewHolder = new ViewHolder();
            viewHolder.llytDiv = (LinearLayout) convertView.findViewById(R.id.user_vip_pay_activity_llyt_div);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.user_vip_pay_activity_tv_price);
            viewHolder.tvRemind = (TextView) convertView.findViewById(R.id.user_vip_pay_activity_tv_remind);
            viewHolder.chkSelect = (CheckBox) convertView.findViewById(R.id.user_vip_pay_activity_chk_select);
            viewHolder.vButtomLine = convertView.findViewById(R.id.user_vip_pay_activity_tv_buttom_line);
            convertView.setTag(viewHolder);
        }

        viewHolder.tvPrice.setText(data.getContent());
        viewHolder.tvRemind.setText(data.getDesc());
        // Rebinding from the bean on every call stops a recycled row from keeping the check of the
        // item it showed before.
        viewHolder.chkSelect.setChecked(data.isSelect());
        // Only the last row hides its divider, and the other branch restores it on recycled views.
        if (position == getCount() - 1) {
            viewHolder.vButtomLine.setVisibility(View.GONE);
        } else {
            viewHolder.vButtomLine.setVisibility(View.VISIBLE);
        }
        viewHolder.llytDiv.setOnClickListener(v -> {
            // Clearing every flag first keeps at most one item selected. For example, tapping row
            // 2 while row 0 was chosen leaves only row 2 checked.
            for (VipProductBean.Data data1 : datas) {
                data1.setSelect(false);
            }
            data.setSelect(true);
            notifyDataSetChanged();
            // The callback runs after the redraw request, and the bean it receives is already
            // marked as selected.
            callback.vipItemSelectCallback(data);
        });

        return convertView;
    }

    public class ViewHolder {
        TextView tvPrice;
        TextView tvRemind;
        CheckBox chkSelect;
        View vButtomLine;
        LinearLayout llytDiv;
    }

    /**
     * Receives the bean the user has just chosen, with its select flag already set to true.
     */
    public interface OnItemClickCallback {
        public void vipItemSelectCallback(VipProductBean.Data data);
    }
}
