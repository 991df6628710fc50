/*
 * Binds VoicerListData entries into rows with an avatar, a name, an age badge, a voice length and
 * five flag labels, and passes taps on two areas of each row to the listener inherited from
 * BaseVoicerAdapter. The adapter is its own click listener: listeners are attached once when a row
 * is inflated, and each bind writes the current position into the tags of the play area and the
 * content area. onClick reads that position back and hands it to clickVoice or clickHead. The
 * blink icon and animation views get string tags that carry the position, such as "blinkIcon_3"
 * for position 3.
 */
package com.eltalin.xys.module.sayu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.BaseVoicerAdapter;
import com.eltalin.xys.net.entry.VoicerListData;

import java.util.List;

/**
 * Function: 名人说
 */
public class VoicerFamousAdapter extends BaseVoicerAdapter implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    /**
     * Held as given and may be null; getCount then reports zero rows.
     */
    private List<VoicerListData> mVoicerData;

    public VoicerFamousAdapter(Context context, List<VoicerListData> voicerData) {
        mLayoutInflater = LayoutInflater.from(context);
        mVoicerData = voicerData;
    }

    @Override
    public int getCount() {
        return mVoicerData == null ? 0 : mVoicerData.size();
    }

    @Override
    public VoicerListData getItem(int position) {
        // A position at or past the end gives null instead of an exception, and getView then skips
        // binding.
        return mVoicerData.size() <= position ? null : mVoicerData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_voicer_famous, null);
            mHolder.mVoicerImage = (SimpleDraweeView) convertView
                    .findViewById(R.id.famous_voicer_image);
            mHolder.mVoicerName = (TextView) convertView.findViewById(R.id.famous_voicer_name);
            // The five flag labels are kept as plain Views because only their visibility changes.
            mHolder.labelFamouse = convertView.findViewById(R.id.famous_voicer_hat);
            mHolder.labelNew = convertView.findViewById(R.id.famous_voicer_new);
            mHolder.labelConnect = convertView.findViewById(R.id.famous_voicer_star);
            mHolder.labelLevel = convertView.findViewById(R.id.famous_voicer_lv);
            mHolder.labelEvaluate = convertView.findViewById(R.id.famous_voicer_crystal);
            mHolder.seiyuSayTime = (TextView) convertView.findViewById(R.id.famous_voicer_time_cost);
            mHolder.seiyuAge = (TextView) convertView.findViewById(R.id.famouse_voicer_age);
            mHolder.blinkIcon = (ImageView) convertView.findViewById(R.id.famous_voice_play_icon);
            mHolder.blinkAnim = (ImageView) convertView.findViewById(R.id.famouse_voicer_blink_anim);
            mHolder.voiceArea = convertView.findViewById(R.id.famouse_voice_play_area);
            mHolder.voiceContent = convertView.findViewById(R.id.famous_voicer_content);

            // Set once per inflated row rather than per bind; the position tags written during
            // bind are what make a recycled row report its current entry.
            mHolder.voiceArea.setOnClickListener(this);
            mHolder.voiceContent.setOnClickListener(this);

            convertView.setTag(mHolder);
        } else {
            mHolder = (VoicerFamousAdapter.ViewHolder) convertView.getTag();
        }
        VoicerListData voiceListData = getItem(position);

        // With null data the row's views keep whatever a recycled row last showed.
        if (voiceListData != null) {
            // Tags hold the position, so a recycled row's tags move with it: the row showing
            // position 7 has "blinkAnim_7" and "blinkIcon_7".
            mHolder.blinkAnim.setTag("blinkAnim_" + position);
            mHolder.blinkIcon.setTag("blinkIcon_" + position);
            // Stored as an Integer, which onClick casts back to int.
            mHolder.voiceArea.setTag(position);
            mHolder.voiceContent.setTag(position);
            mHolder.mVoicerImage.setImageURI(voiceListData.getAvatar());
            mHolder.mVoicerName.setText(voiceListData.getUsername());
            // An age of -1 is shown as "0"; every other value is shown as it is.
            if (voiceListData.getAge() == -1) {
                mHolder.seiyuAge.setText("0");
            } else {
                mHolder.seiyuAge.setText(String.valueOf(voiceListData.getAge()));
            }
            // Gender 1 gets the man badge and every other value gets the gender2 badge, the
            // reverse of the test in TopVoiceListAdapter, which checks for 2.
            if (voiceListData.getGender() == 1) {
                mHolder.seiyuAge.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
            } else {
                mHolder.seiyuAge.setBackgroundResource(R.drawable.making_a_list_gender2_1);
            }
            // Seconds followed by two apostrophes, so 15 seconds reads "15''".
            mHolder.seiyuSayTime.setText(voiceListData.getVoiceSeconds() +"''");
            // Each flag shows its label only when the value is exactly 1.
            setVisiableOrNot(voiceListData.getGoodseiyuu(),mHolder.labelFamouse);
            setVisiableOrNot(voiceListData.getNewUser(),mHolder.labelNew);
            setVisiableOrNot(voiceListData.getVoiceLv(),mHolder.labelConnect);
            setVisiableOrNot(voiceListData.getUserLv(),mHolder.labelLevel);
            setVisiableOrNot(voiceListData.getHaoLv(),mHolder.labelEvaluate);
        }
        return convertView;
    }

    /**
     * Only 1 makes the view VISIBLE; 0, 2 or any other value makes it GONE, so the row closes the
     * gap it leaves.
     */
    private void setVisiableOrNot(int isArrive, View targetView) {
        if (isArrive == 1){
            targetView.setVisibility(View.VISIBLE);
        }else {
            targetView.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 缓存对象
     */
    private static class ViewHolder {
        private SimpleDraweeView mVoicerImage;
        private TextView         mVoicerName;
        private View              labelFamouse;
        private View labelNew;
        private View labelConnect;
        private View labelLevel;
        private View labelEvaluate;
        private TextView         seiyuSayTime;
        private TextView         seiyuAge;
        /** 点击触发音频播放的图标 */
        private ImageView        blinkIcon;
        /** 点击触发音频播放的动画帧数 */
        private ImageView        blinkAnim;
        /** 播放图标以及图标前部区域 */
        private View             voiceArea;
        /** 声优正文部分（声优头像、声优昵称、VIP标签、新手标签） */
        private View             voiceContent;
    }

    /**
     * Reads back the position stored as a tag in getView and unboxes it; nothing is sent when no
     * listener is set, and clicks on other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.famouse_voice_play_area:
                if (mVoicerListAdapterListener != null) {
                    mVoicerListAdapterListener.clickVoice((int) v.getTag());
                }
                break;
            case R.id.famous_voicer_content:
                if (mVoicerListAdapterListener != null) {
                    mVoicerListAdapterListener.clickHead((int) v.getTag());
                }
                break;

            default:
                break;
        }
    }
}
