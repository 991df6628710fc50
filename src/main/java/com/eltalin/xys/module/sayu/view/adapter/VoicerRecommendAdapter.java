/*
 * Feeds a looping carousel of today's recommended voicers. The reported count is effectively
 * endless, and each requested position wraps onto the real list with a modulo. Every row stores
 * the real list index in its view tags: a "blinkIcon_<index>" string on the duration text and a
 * plain Integer on the call and avatar views. The shared onClick reads that index back and passes
 * it to the inherited mVoicerListAdapterListener.
 */
package com.eltalin.xys.module.sayu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.BaseVoicerAdapter;
import com.eltalin.xys.net.entry.TodayRecommendResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.widget.RoundedCornerImage;

import java.util.List;

import libcore.io.BitmapCache;

public class VoicerRecommendAdapter extends BaseVoicerAdapter implements View.OnClickListener {

    private LayoutInflater mLayoutInflater;
    private List<TodayRecommendResult.RecommendData> mRecommendListData;
    private boolean isInfiniteLoop;
    /**
     * Captured once in the constructor and used as the wrap-around divisor; later changes to the
     * list do not update it.
     */
    private int size;

    public VoicerRecommendAdapter(Context context, List<TodayRecommendResult.RecommendData> recommendListData) {
        mLayoutInflater = LayoutInflater.from(context);
        mRecommendListData = recommendListData;
        if (recommendListData != null) {
            size = recommendListData.size();
        }
        isInfiniteLoop = true;
    }

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE for any non-empty list so the carousel can be scrolled without
        // end. An empty or null list reports 0, which also keeps getPosition from being called
        // with a zero divisor.
        return size == 0 ? 0 : Integer.MAX_VALUE;
    }

    /**
     * 根据下标到位置
     */
    private int getPosition(int position) {
        // With looping on, a position maps onto the list by remainder, e.g. size 3 and position 7
        // give index 1.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw position rather than a data entry.
        return position;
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
            convertView = mLayoutInflater.inflate(R.layout.list_today_recomend_item, null);
            holder.avatar = (RoundedCornerImage) convertView.findViewById(R.id.current_avatar);
            holder.username = (TextView) convertView.findViewById(R.id.current_username);
            holder.info = (TextView) convertView.findViewById(R.id.current_desc);
            holder.playDuration = (TextView) convertView.findViewById(R.id.play_duration_text);
            holder.callIcon = (TextView) convertView.findViewById(R.id.current_call);

            convertView.setTag(holder);
            // Click listeners are attached only when the row is inflated, because onClick gets the
            // row's data index from the view tags rather than from a captured position.
            holder.playDuration.setOnClickListener(this);
            holder.callIcon.setOnClickListener(this);
            holder.avatar.setOnClickListener(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Checks the wrapped index against the live list size; when it is out of range, or the
        // entry is null, the row is returned without being rebound.
        if (mRecommendListData.size() > getPosition(position)) {
            TodayRecommendResult.RecommendData recommendData = mRecommendListData.get(
                    getPosition(position));
            if (recommendData != null) {
                BitmapCache.getInstance().loadBitmaps(holder.avatar, recommendData.getAvatar(),
                        DimenUtil.dp2px(80), DimenUtil.dp2px(80));
                holder.username.setText(recommendData.getNickname());
                holder.playDuration.setText(recommendData.getVoiceSeconds() + "''");
                holder.info.setText(recommendData.getSuggest());
                holder.callIcon.setText(recommendData.getVoiceTariff() + "U币/分");
                // The duration text carries a prefixed string tag, e.g. "blinkIcon_2". The call
                // and avatar views carry the bare Integer index.
                holder.playDuration.setTag("blinkIcon_" + getPosition(position));
                holder.callIcon.setTag(getPosition(position));
                holder.avatar.setTag(getPosition(position));

            }
        }

        return convertView;
    }


    private static class ViewHolder {
        private RoundedCornerImage avatar;
        private TextView username;
        private TextView info;
        private TextView playDuration;
        private TextView callIcon;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_duration_text:
                if (mVoicerListAdapterListener != null) {

                    // Parses the digits after the last underscore, so "blinkIcon_12" gives 12, the
                    // real list index rather than the carousel position.
                    String tag = ((String) v.getTag());
                    // 标签格式为 "blinkIcon_" + 位置
                    int val = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));

                    mVoicerListAdapterListener.clickVoice(val);
                }
                break;
            case R.id.current_call:
                if (mVoicerListAdapterListener != null) {
                    mVoicerListAdapterListener.clickCallOut((Integer) v.getTag());
                }
                break;
            case R.id.current_avatar:
                if (mVoicerListAdapterListener != null) {
                    mVoicerListAdapterListener.clickHead((Integer) v.getTag());
                }
                break;
            default:
                break;
        }

    }
}
