/*
 * Binds a list of voice-profile entries to recycled item rows and starts or stops a clip's
 * playback when its duration badge is tapped. getView fills each row from one VoicerListData and
 * tags the avatar and call area with the row index. The shared onClick reads that index back and
 * forwards it to the inherited mVoicerListAdapterListener. The per-item isPaly flag is mutable
 * state shared by onPlayClick, cleanPlayState and getView: the first two change it and call
 * notifyDataSetChanged, and getView then redraws the badge as a play or stop icon.
 */
package com.eltalin.xys.module.sayu.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.BaseVoicerAdapter;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.net.entry.MyBill;
import com.eltalin.xys.net.entry.VoicerListData;
import com.eltalin.xys.util.ImageUtils;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.ViewUtils;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

public class VoicerPageAdapter extends BaseVoicerAdapter implements View.OnClickListener {

    LayoutInflater mInflater;
    Context mContext;

    /**
     * The adapter keeps this list by reference and never copies it, so outside edits show up on
     * the next refresh; a null list yields a count of zero.
     */
    List<VoicerListData> mVoicerListData;

    public VoicerPageAdapter(Context context, List<VoicerListData> voicerListData) {
        this.mVoicerListData = voicerListData;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mVoicerListData == null ? 0 : mVoicerListData.size();
    }

    @Override
    public VoicerListData getItem(int position) {
        // Throws if the list is null or the position is out of range; getView only asks for
        // positions below getCount.
        return mVoicerListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids follow position rather than the entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and caches its child views in a ViewHolder stored as
        // the row's tag. Recycled rows skip the lookups and reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_voicer_item, null);
            holder.layout_bill = (LinearLayout) convertView.findViewById(R.id.layout_bill);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.headImage = (ImageView) convertView.findViewById(R.id.list_seiyu_avatar);
            holder.voicerName = (TextView) convertView.findViewById(R.id.list_seiyou_name);
            holder.voicerAge = (TextView) convertView.findViewById(R.id.list_seiyou_age);
            holder.labelView = convertView.findViewById(R.id.list_seiyou_label);
            holder.newView = convertView.findViewById(R.id.list_seiyou_new);
            holder.connectView = convertView.findViewById(R.id.list_seiyou_star);
            holder.levelView = convertView.findViewById(R.id.list_seiyou_level);
            holder.evaluateView = convertView.findViewById(R.id.list_seiyou_diamond);
            holder.voicerCallLl = (LinearLayout) convertView.findViewById(R.id.list_call_ll);
            holder.voicerTime = (TextView) convertView.findViewById(R.id.list_voicer_time);
            holder.voicerSignature = (TextView) convertView.findViewById(R.id.list_seiyou_signture);
            holder.voicerCall = (TextView) convertView.findViewById(R.id.list_call);
            holder.voicerLastTime = (TextView) convertView.findViewById(R.id.list_seiyou_appear_time);
            holder.ivVip = (ImageView) convertView.findViewById(R.id.list_seiyou_vip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VoicerListData voiceListData = getItem(position);

        // Any positive membership value makes the name red and loads the VIP icon. Zero or less
        // restores the normal colour and hides the icon, so a recycled row does not keep another
        // entry's VIP look.
        if (voiceListData.getMembership() > 0) {
            holder.voicerName.setTextColor(Color.parseColor("#ff3d3d"));
            holder.ivVip.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(voiceListData.getVipicon(), holder.ivVip, ImageUtils.option);
        } else {
            holder.voicerName.setTextColor(mContext.getResources().getColor(R.color.color_global_1));
            holder.ivVip.setVisibility(View.GONE);
        }

        // The bill views are only updated when the entry carries a bill object.
        MyBill mybill = mVoicerListData.get(position).getMybill();
        if (mybill != null) {
            ViewUtils.setBillShow(holder.layout_bill, holder.iv_type, holder.tv_type,
                    mybill.getBillGedser(), mybill.getBillStars(), mybill.getIsShowbill());
        }

        // The tariff is shown with the per-minute currency suffix appended directly to the number.
        holder.voicerCall.setText(voiceListData.getVoiceTariff() + mContext.getResources().getString(R.string.adapter_umoney_per_min));
        holder.voicerLastTime.setText(voiceListData.getIsOnline());

        // A null or empty signature falls back to a placeholder string.
        if (voiceListData.getSuggest() == null || voiceListData.getSuggest().isEmpty()) {
            holder.voicerSignature.setText(mContext.getResources().getString(
                    R.string.adapter_none_signature));
        } else {
            holder.voicerSignature.setText(voiceListData.getSuggest());
        }

        // Renders the clip length with two apostrophes, e.g. 15 seconds becomes "15''".
        holder.voicerTime.setText(voiceListData.getVoiceSeconds() + "''");

        ImageLoadUtil.loadIvWithRound(voiceListData.getAvatar(),  holder.headImage, 5.0F);

        holder.voicerName.setText(voiceListData.getUsername());
        // An age of -1 is shown as "0"; any other value is printed as is.
        if (voiceListData.getAge() == -1) {
            holder.voicerAge.setText("0");
        } else {
            holder.voicerAge.setText(String.valueOf(voiceListData.getAge()));
        }

        // Only gender 1 gets the first badge background; every other value gets the second.
        if (voiceListData.getGender() == 1) {
            holder.voicerAge.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
        } else {
            holder.voicerAge.setBackgroundResource(R.drawable.making_a_list_gender2_1);
        }

        // Each badge is visible only when its flag is exactly 1, e.g. goodseiyuu 1 shows the label
        // and 0 or 2 hides it.
        setVisiableOrNot(voiceListData.getGoodseiyuu(), holder.labelView);
        setVisiableOrNot(voiceListData.getNewUser(), holder.newView);
        setVisiableOrNot(voiceListData.getVoiceLv(), holder.connectView);
        setVisiableOrNot(voiceListData.getUserLv(), holder.levelView);
        setVisiableOrNot(voiceListData.getHaoLv(), holder.evaluateView);

        // While the entry is flagged as playing, the duration badge shows the stop drawable
        // instead of the play one.
        if (voiceListData.isPaly()) {
            holder.voicerTime.setBackgroundResource(R.drawable.sayu_sound_violet_stop);
        } else {
            holder.voicerTime.setBackgroundResource(R.drawable.sayu_sound_violet);
        }
        // 给控件附上标志位
        holder.headImage.setTag(position);
        // The position tag lets the single onClick handler tell which row's avatar was tapped.
        holder.headImage.setOnClickListener(this);

        // 点击播放声音
        holder.voicerTime.setOnClickListener(view -> {
            // A new listener is attached on every bind so that it captures the current position of
            // a recycled row.
            onPlayClick(position);
        });

        holder.voicerCallLl.setTag(position);
        holder.voicerCallLl.setOnClickListener(this);

        return convertView;
    }

    /**
     * Does nothing unless a listener has been set. If the entry is playing, playback is stopped.
     * If it has no voice file, a toast is shown. Otherwise playback starts for this entry's file
     * and length, the entry is flagged as playing and the list redraws so its badge turns into the
     * stop icon.
     */
    private void onPlayClick(int position) {
        if (mVoicerListAdapterListener != null) {
            VoicerListData voicerListData = mVoicerListData.get(position);
            if (voicerListData.isPaly()) {
                CountDownVoicePlayManage.getInstance().stopPlay();
            } else if (TextUtils.isEmpty(voicerListData.getVoiceFile())) {
                ToastUtil.showToast(mContext.getResources().getString(R.string.activity_voice_unapprove));
            } else {
                // The position is passed to the play manager offset by 100, along with the voice
                // file and its length in seconds.
                CountDownVoicePlayManage.getInstance().playTrigger(
                        mContext,
                        position + 100, voicerListData.getVoiceFile(),
                        voicerListData.getVoiceSeconds());
                voicerListData.setPaly(true);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Only a value of exactly 1 shows the view; anything else hides it with GONE, so it takes no
     * layout space.
     */
    private void setVisiableOrNot(int isArrive, View view) {
        if (isArrive == 1) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private static class ViewHolder {
        ImageView headImage;
        TextView voicerName;
        TextView voicerAge;
        View labelView;
        View newView;
        View connectView;
        View levelView;
        View evaluateView;

        LinearLayout voicerCallLl;
        TextView voicerTime;

        TextView voicerSignature;
        TextView voicerCall;
        TextView voicerLastTime;
        ImageView ivVip;
        private LinearLayout layout_bill;
        private ImageView iv_type;
        private TextView tv_type;
    }

    /**
     * Both cases read the Integer position tag set in getView. Before the listener is told, the
     * playing flag is cleared and the shared player is stopped, so leaving the row for a profile
     * or a call ends any clip.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_seiyu_avatar:
                if (mVoicerListAdapterListener != null) {
                    cleanPlayState();
                    CountDownVoicePlayManage.getInstance().stopPlay();
                    mVoicerListAdapterListener.clickHead((Integer) v.getTag());
                }
                break;
            case R.id.list_call_ll:
                if (mVoicerListAdapterListener != null) {
                    cleanPlayState();
                    CountDownVoicePlayManage.getInstance().stopPlay();
                    mVoicerListAdapterListener.clickCallOut((Integer) v.getTag());
                }
                break;
            default:
                break;
        }

    }

    /**
     * Scans in order and clears only the first entry flagged as playing, redrawing once and then
     * stopping the scan. When the list is null or nothing is playing, it does nothing and no
     * refresh occurs.
     */
    public void cleanPlayState() {
        if (mVoicerListData != null) {
            for (int i = 0; i < mVoicerListData.size(); i++) {
                if (mVoicerListData.get(i).isPaly()) {
                    mVoicerListData.get(i).setPaly(false);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

}
