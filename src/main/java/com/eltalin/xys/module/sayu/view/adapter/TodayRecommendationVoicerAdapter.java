/*
 * Feeds recommended voice users to a view that scrolls without end. With infinite looping on,
 * getCount reports Integer.MAX_VALUE and getView folds each position back into the list with a
 * modulo. Each row is built once, with this adapter as the click handler for its play and call
 * views. Every bind writes the real list index into those views' tags. onClick reads the tag back
 * and passes the index to the listener inherited from BaseVoicerAdapter, as clickVoice for the
 * play view or clickCallOut for the call view.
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

public class TodayRecommendationVoicerAdapter extends BaseVoicerAdapter implements View.OnClickListener {
    private List<TodayRecommendResult.RecommendData> mRecommendListData;
    private LayoutInflater mLayoutInflater;
    private BitmapCache mBitmapCatche;
    private int mIndex = -1;
    private boolean isInfiniteLoop;
    /**
     * List length captured in the constructor. getPosition divides by it, and getCount returns 0
     * when it is 0, so no row is ever requested for an empty list.
     */
    private int size;

    public TodayRecommendationVoicerAdapter(Context context, List<TodayRecommendResult.RecommendData> list) {
        mBitmapCatche = BitmapCache.getInstance();
        mLayoutInflater = LayoutInflater.from(context);
        mRecommendListData = list;
        if (list != null) {
            size = list.size();
        }
        // Looping is always switched on here, so a null or empty list gives no rows and any other
        // list gives Integer.MAX_VALUE rows.
        isInfiniteLoop = true;
    }

    public int getCount() {
        if (mRecommendListData == null || size == 0){
            return 0;
        }
        // Infinite loop 常量  int.maxValue
        return isInfiniteLoop ? Integer.MAX_VALUE : mRecommendListData.size();
    }

    /**
     * Takes a real list index; getView passes getPosition(position), not the raw adapter position.
     */
    public TodayRecommendResult.RecommendData getItem(int position) {
        return mRecommendListData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取position
     */
    private int getPosition(int position) {
        // With size 3, adapter position 7 maps to 7 % 3 = 1, which is the second item.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.list_today_recomend_item, null);
            holder.currentAvatarImg = (RoundedCornerImage) convertView.findViewById(R.id.current_avatar);
            holder.usernameText = (TextView) convertView.findViewById(R.id.current_username);
            holder.infoText = (TextView) convertView.findViewById(R.id.current_desc);
            holder.playDuration = (TextView) convertView.findViewById(R.id.play_duration_text);
            holder.callIcon = (TextView) convertView.findViewById(R.id.current_call);
            holder.playDuration.setOnClickListener(this);
            holder.callIcon.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind because a recycled row's views must report the index of
        // the item they now show. The play tag is a string with the prefix play_, while the call
        // tag is a boxed int.
        holder.playDuration.setTag("play_" + getPosition(position));
        holder.callIcon.setTag(getPosition(position));
        // Data is bound only when the folded index lies inside the list as it is now, since size
        // was fixed in the constructor.
        if (mRecommendListData.size() > getPosition(position)) {
            TodayRecommendResult.RecommendData data = getItem(getPosition(position));
            if (data != null) {
                mBitmapCatche.loadBitmaps(holder.currentAvatarImg, data.getAvatar(), DimenUtil.dp2px(80), DimenUtil.dp2px(80));
                holder.usernameText.setText(data.getNickname());
                holder.playDuration.setText(data.getVoiceSeconds() + "''");
                holder.infoText.setText(data.getSuggest());
                holder.callIcon.setText(data.getVoiceTariff()+"U币/分");
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_duration_text:
                if (mVoicerListAdapterListener != null) {
                    // The index comes from the play_ tag, so for the tag play_4 the listener gets
                    // 4 together with the tapped view.
                    int index = getPlayIconIndex(v);
                    mVoicerListAdapterListener.clickVoice(index, v);
                }
                break;
            case R.id.current_call:
                if (mVoicerListAdapterListener != null) {
                    // The call view's tag holds the Integer set in getView, unboxed here by the
                    // cast.
                    mVoicerListAdapterListener.clickCallOut((int) v.getTag());
                }
                break;
        }
    }

    private int getPlayIconIndex(View v) {
        String temp = (String) v.getTag();
        // Removes the play_ prefix before parsing, so play_12 yields 12.
        int index = Integer.parseInt(temp.substring("play_".length()));
        return index;
    }

    private static class ViewHolder {
        // 头像
        RoundedCornerImage currentAvatarImg;
        // 昵称
        TextView usernameText;
        // 描述
        TextView infoText;
        // 播放语音
        TextView playDuration;
        // 通话
        TextView callIcon;
    }
}
