/*
 * Lists exchange offers for a famous voicer, each row showing the star cost, the day count and an
 * exchange button. The button is enabled only when the star balance given to the constructor
 * covers the row's cost. A tap is passed with the row position to the OnExchangeListener
 * registered through setOnExchangeListener. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.MakeMoneyPageResult.MakeMoneyData.GoodsSeiyuuList;

import java.util.List;

public class FamousVoicerExchangeAdapter extends BaseAdapter {

    List<GoodsSeiyuuList> mGoodsSeiyuuList;
    private LayoutInflater mLayoutInflater;
    /**
     * Localized suffixes are read once from resources and appended after the star count and after
     * the day count in each row.
     */
    private String mStarNum;
    private String mDays;
    /**
     * The star balance is fixed at construction and no method changes it, so button states only
     * reflect a new balance through a new adapter.
     */
    private int mCurrentStars;

    public FamousVoicerExchangeAdapter(Context ctx,
                                       List<GoodsSeiyuuList> lfvExchangeDatas, int currentStars) {
        mLayoutInflater = LayoutInflater.from(ctx);
        mGoodsSeiyuuList = lfvExchangeDatas;
        mStarNum = ctx.getResources().getString(R.string.stars_count_ke);
        mDays = ctx.getResources().getString(R.string.famous_voicer_days);
        mCurrentStars = currentStars;
    }

    @Override
    public int getCount() {
        return mGoodsSeiyuuList.size() == 0 ? 0 : mGoodsSeiyuuList.size();
    }

    @Override
    public GoodsSeiyuuList getItem(int position) {
        return mGoodsSeiyuuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(
                    R.layout.list_famous_voicer_exchange_item, null);
            holder.exchangeInfo = (TextView) convertView
                    .findViewById(R.id.famous_exchange_info);
            holder.exchangeClick = (TextView) convertView
                    .findViewById(R.id.famous_exchange_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsSeiyuuList exchangeData = getItem(position);
        if (exchangeData != null) {
            int days = exchangeData.getDateNum();
            int starNum = exchangeData.getStarNum();
            // The star cost, star suffix, day count and day suffix are joined without separators,
            // e.g. 30 stars for 7 days gives "30" + mStarNum + "7" + mDays.
            holder.exchangeInfo.setText(starNum + mStarNum + days + mDays);

            // 判断按钮是否可用
            if (mCurrentStars < starNum) {
                // With a balance of 20, a 30-star offer gets the disabled background and button,
                // while 30 or more enables it; both branches reset state left on a recycled row.
                holder.exchangeClick
                        .setBackgroundResource(R.drawable.famous_exchange_not_click);
                holder.exchangeClick.setEnabled(false);
            } else {
                holder.exchangeClick
                        .setBackgroundResource(R.drawable.famous_exchange_click);
                holder.exchangeClick.setEnabled(true);
            }

            // A new listener is set on every bind so the captured position matches the row now
            // shown, and the listener field is read at click time, so one registered later still
            // gets taps.
            holder.exchangeClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnExchangeListener != null) {
                        mOnExchangeListener.onExchange(position);
                    }
                }
            });
        }

        return convertView;
    }

    public interface OnExchangeListener {
        public void onExchange(int position);
    }

    public void setOnExchangeListener(OnExchangeListener onExchangeListener) {
        mOnExchangeListener = onExchangeListener;
    }

    private OnExchangeListener mOnExchangeListener;

    static class ViewHolder {
        private TextView exchangeInfo;
        private TextView exchangeClick;
    }
}
