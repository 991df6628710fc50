/*
 * Fills ranked list rows from TopVoiceList entries with a rank label, rounded avatar, nickname,
 * age badge, ranking value, online text and, for most types, a voice tariff. The rank label is the
 * position plus four, so position 0 reads "NO.4" and position 2 reads "NO.6". mType is fixed at
 * construction and picks one of two label and fee layouts, so one adapter instance serves one
 * ranking kind. Rows are reused through a private ViewHolder kept in the row tag, and each view
 * whose content depends on the entry is set in both branches of its test, so a recycled row keeps
 * nothing from its last entry.
 */
package com.eltalin.xys.module.sayu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.cache.community.TopVoiceListResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ImageUtils;
import com.xys.app.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 完整的土豪，魅力榜界面
 */
public class TopVoiceListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private Context context;
    private int mHeadWidth;
    /**
     * Ranking kind: 2 selects the 土豪值 label with the fee hidden; any other value selects 魅力值 with
     * the tariff shown.
     */
    private int mType;
    /**
     * The empty list is replaced by the constructor's argument, which may be null; getCount
     * reports zero rows for null.
     */
    private List<TopVoiceListResult.TopVoiceList> mTopVoiceListData = new ArrayList<>();

    public TopVoiceListAdapter(Context context, List<TopVoiceListResult.TopVoiceList> topVoiceListData, int type) {
        mInflater = LayoutInflater.from(context);
        mTopVoiceListData = topVoiceListData;
        // 50dp turned into pixels by DimenUtil once, when the adapter is built.
        mHeadWidth = DimenUtil.dp2px(50.0F);
        mType = type;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mTopVoiceListData == null ? 0 : mTopVoiceListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mTopVoiceListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the item layout's root are
            // not applied.
            convertView = mInflater.inflate(R.layout.item_topvoice_list_cell, null);
            viewHolder = new ViewHolder();

            // 序号
            viewHolder.topLevNumber = (TextView) convertView.findViewById(R.id.item_topvoice_number);
            viewHolder.headView = (ImageView) convertView.findViewById(R.id.item_topvoice_header);
            // 用户昵称
            viewHolder.username = (TextView) convertView.findViewById(R.id.item_topvoice_username);
            // 年龄
            viewHolder.genderAge = (TextView) convertView.findViewById(R.id.item_topvoice_age);
            // 魅力值
            viewHolder.melivalue = (TextView) convertView.findViewById(R.id.item_topvoice_meili);
            // 该列表的数值标签
            viewHolder.meililabel = (TextView) convertView.findViewById(R.id.item_topvoice_meili_label);
            // 语音资费
            viewHolder.umoneyFee = (TextView) convertView.findViewById(R.id.item_topvoice_umoneyfee);
            // 在线时间
            viewHolder.onlineTime = (TextView) convertView.findViewById(R.id.item_topvoice_onlinetime);
            //会员标识
            viewHolder.ivVip = (ImageView) convertView.findViewById(R.id.item_topvoice_vip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Read from the list directly because getItem is typed as Object and would need a cast.
        TopVoiceListResult.TopVoiceList topvoiceData = mTopVoiceListData.get(position);

        // An isVip value above zero colors the name and loads the VIP icon from getVipicon with
        // ImageUtils.option; otherwise the icon is set to GONE so it takes no space in the row.
        if (topvoiceData.getIsVip() > 0) {
            viewHolder.username.setTextColor(context.getResources().getColor(R.color.vip_name));
            viewHolder.ivVip.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(topvoiceData.getVipicon(), viewHolder.ivVip, ImageUtils.option);
        } else {
            viewHolder.username.setTextColor(context.getResources().getColor(R.color.color_global_2));
            viewHolder.ivVip.setVisibility(View.GONE);
        }

        /* 排名 */
        viewHolder.topLevNumber.setText("NO." + (position + 4));
        /* 头像 */
        ImageLoadUtil.loadIvWithRound(topvoiceData.getAvatar(), viewHolder.headView, R.drawable.default_bitmap_background, 5);
        /* 用户昵称 */
        viewHolder.username.setText(topvoiceData.getNickname());
        /* 年龄 */
        viewHolder.genderAge.setText(String.valueOf(topvoiceData.getAge()));
        /* 魅力值 */
        viewHolder.melivalue.setText(topvoiceData.getValue());
        /* 在线时间 */
        viewHolder.onlineTime.setText(topvoiceData.getIsOnline());

        // Type 2 hides the fee with GONE; any other type shows it with the suffix "U币/分", so a
        // tariff of 30 reads "30U币/分". Both branches set visibility because the row may be
        // recycled.
        if (mType == 2) {
            viewHolder.meililabel.setText("土豪值");
            viewHolder.umoneyFee.setVisibility(View.GONE);
        } else {
            viewHolder.meililabel.setText("魅力值");
            viewHolder.umoneyFee.setVisibility(View.VISIBLE);
            viewHolder.umoneyFee.setText(topvoiceData.getVoiceTariff()+"U币/分");
        }

        /* 性别颜色 */
        if (topvoiceData.getGender() == 2) {
            // Only gender 2 gets the gender2 badge; every other value, 0 included, falls to the
            // man badge.
            viewHolder.genderAge.setBackgroundResource(R.drawable.making_a_list_gender2_1);
        } else {
            viewHolder.genderAge.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
        }
        return convertView;
    }

    /**
     * Holds the nine child views looked up once when a row is inflated, so later binds skip
     * findViewById.
     */
    private static class ViewHolder {
        private TextView genderAge;
        private TextView topLevNumber;
        private ImageView headView;
        private TextView username;
        private TextView melivalue;
        private TextView onlineTime;
        private TextView umoneyFee;
        private ImageView ivVip;
        private TextView meililabel;
    }

}
