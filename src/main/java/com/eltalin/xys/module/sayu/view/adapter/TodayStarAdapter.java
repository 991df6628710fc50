/*
 * Turns a list of StarData entries into rows, each with an avatar, a nickname and an age. getView
 * reuses rows through a ViewHolder kept in the row's tag, colors the nickname by membership, loads
 * the avatar through BitmapCache and makes a tap on the avatar open
 * LordPersonalInformationActivity for that entry's uid. The list given to the constructor is held
 * as is, so later changes to it show up in getCount and getItem.
 */
package com.eltalin.xys.module.sayu.view.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.BaseVoicerAdapter;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.entry.TodayStarResult;
import com.eltalin.xys.util.widget.RoundedCornerImage;

import java.util.List;

import libcore.io.BitmapCache;

public class TodayStarAdapter extends BaseVoicerAdapter {
    private Activity                               mActivity;
    private BitmapCache                            mBitmapCache;
    private LayoutInflater                         mInflater;
    /**
     * Read directly by getCount and getItem with no null check, so the caller must pass a non-null
     * list.
     */
    private List<TodayStarResult.StarData> mDataList;

    public TodayStarAdapter(Activity context, List<TodayStarResult.StarData> list) {
        // Taken from BitmapCache.getInstance() once and reused for every row's avatar.
        mBitmapCache = BitmapCache.getInstance();
        mActivity = context;
        mInflater = LayoutInflater.from(context);
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public TodayStarResult.StarData getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only the positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the item layout's root are
            // not applied.
            convertView = mInflater.inflate(R.layout.list_today_star_item, null);
            holder.avatar = (RoundedCornerImage) convertView.findViewById(R.id.item_voicer_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.today_star_name);
            holder.age = (TextView) convertView.findViewById(R.id.today_star_age);
            // Keeping the holder in the tag lets recycled rows skip the findViewById calls in the
            // else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TodayStarResult.StarData starData = getItem(position);
        // Membership above zero gets vip_name and anything else gets color_global_2; both branches
        // set a color because a recycled row may still carry a member's color.
        if (starData.getMembership() > 0) {
            holder.name.setTextColor(ContextCompat.getColor(mActivity,R.color.vip_name));
        } else {
            holder.name.setTextColor(ContextCompat.getColor(mActivity,R.color.color_global_2));
        }
        if (starData != null) {
            holder.name.setText(starData.getNickname());
            mBitmapCache.loadBitmaps(holder.avatar, starData.getAvatar());
            holder.age.setText(String.valueOf(starData.getAge()));
            // A new listener is attached on every bind, so a recycled avatar opens the uid of the
            // row it now shows; starData is final so the anonymous class can capture it.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LordPersonalInformationActivity.startActivity(mActivity, starData.getUid());
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        private RoundedCornerImage avatar;
        private TextView           name;
        private TextView           age;
    }
}
