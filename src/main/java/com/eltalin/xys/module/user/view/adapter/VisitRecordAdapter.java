/*
 * Lists the visitors to a profile. Each row shows an avatar, a nickname coloured by VIP status, an
 * age badge with a gender background, a suggestion line and a visit time, and tapping it opens
 * that visitor's profile. Rows are grouped under date headers: a row shows its date only when it
 * differs from the previous item's date, so the grouping depends on the order of the list the
 * caller supplies. addData appends later pages to the same list and redraws. Views are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.eltalin.xys.module.user.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.module.user.bean.VisitMeBean;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.util.ImageUtils;
import com.eltalin.xys.util.widget.RoundedCornerImage;

import java.util.List;

public class VisitRecordAdapter extends BaseAdapter {
    private Context context;
    private List<VisitMeBean.Data> datas;

    public VisitRecordAdapter(Context context, List<VisitMeBean.Data> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Appends to the list given in the constructor, which the adapter holds without copying, so
     * the caller's list grows too.
     */
    public void addData(List<VisitMeBean.Data> data) {
        datas.addAll(data);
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
        final VisitMeBean.Data data = datas.get(position);
        final ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_visit_record, null);
            viewHolder = new ViewHolder();
            viewHolder.llytUser = (LinearLayout) convertView.findViewById(R.id.llyt_user);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.sdvHead = (RoundedCornerImage) convertView.findViewById(R.id.personal_head_icon);
            viewHolder.tvSuggest = (TextView) convertView.findViewById(R.id.tv_suggest);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
            convertView.setTag(viewHolder);
        }

        viewHolder.tvName.setText(data.getNickname());
        // Concatenating the age with an empty string turns it into text, so the CharSequence
        // overload of setText is used rather than one that takes a resource id.
        viewHolder.tvAge.setText("" + data.getAge());
        // An isvip of 0 gets the default name colour and any other value gets red. The VIP icon
        // below also requires isvip to be exactly 1 and the icon URL to be non-empty.
        if (data.getIsvip() == 0) {
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.color_global_2));
        } else {
            viewHolder.tvName.setTextColor(Color.parseColor("#ff3d3d"));
        }
        if (data.getIsvip() == 1 && !TextUtils.isEmpty(data.getVipicon())) {
            viewHolder.ivVip.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(data.getVipicon(), viewHolder.ivVip, ImageUtils.option);
        } else {
            viewHolder.ivVip.setVisibility(View.GONE);
        }
        // A gender of "1" selects the man badge background, and any other value selects the other
        // one.
        if (data.getGender().equals("1")) {
            viewHolder.tvAge.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
        } else {
            viewHolder.tvAge.setBackgroundResource(R.drawable.making_a_list_gender2_1);
        }
        viewHolder.tvSuggest.setText(data.getSuggest());
        viewHolder.tvTime.setText(data.getVisitTime());
        viewHolder.tvDate.setText(data.getDate());
        // The date header appears only when this row's date differs from the previous row's date.
        // For example, dates A, A, B give visible, hidden, visible. The first row always shows its
        // date, and each branch sets visibility explicitly because recycled views keep their old
        // visibility.
        if (position != 0) {
            if (data.getDate().equals(datas.get(position - 1).getDate())) {
                viewHolder.tvDate.setVisibility(View.GONE);
            } else {
                viewHolder.tvDate.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.tvDate.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(data.getAvatar(), viewHolder.sdvHead);
        // The click opens the profile screen for this visitor's uid, and the listener is rebound
        // so recycled rows point to the current item.
        viewHolder.llytUser.setOnClickListener(v -> LordPersonalInformationActivity.startActivity(context, data.getUid()));

        return convertView;
    }

    public class ViewHolder {
        LinearLayout llytUser;
        TextView tvName;
        TextView tvAge;
        RoundedCornerImage sdvHead;
        TextView tvSuggest;
        TextView tvTime;
        TextView tvDate;
        ImageView ivVip;
    }

}
