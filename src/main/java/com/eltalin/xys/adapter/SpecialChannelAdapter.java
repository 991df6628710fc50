/*
 * Binds voicers to grid cells and routes avatar, voice and call taps through this adapter's single
 * onClick, which turns the tapped view's tag back into a position. Listeners are attached once,
 * when a cell is inflated, while the tags are rewritten on every bind, so a recycled cell reports
 * its current position. The voice tag is a prefixed string rather than an Integer, so getView and
 * onClick must use the same prefix.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.VoicerListData;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * Voicer grid of a special channel: avatar, name, voice length and call price per cell. The voice
 * view is tagged "blinkIcon_" + position, which VoicerChannelFragment looks up while playing.
 * Avatar, voice and call taps go to the inherited VoicerListAdapterListener with the position.
 */
public class SpecialChannelAdapter extends BaseVoicerAdapter implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<VoicerListData> mVoicerListData;

	public SpecialChannelAdapter(Context context, List<VoicerListData> voicerListData) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mVoicerListData = voicerListData;
	}

	@Override
	public int getCount() {
		return mVoicerListData == null ? 0 : mVoicerListData.size();
	}

	@Override
	public VoicerListData getItem(int position) {
		return mVoicerListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_special_channel, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.special_channel_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.special_channel_name);
			holder.voice = (TextView) convertView.findViewById(R.id.special_channel_voice);
			holder.call = (TextView) convertView.findViewById(R.id.special_channel_call);
			// The adapter itself is the click listener for all three views and tells them apart by
			// view id.
			holder.avatar.setOnClickListener(this);
			holder.voice.setOnClickListener(this);
			holder.call.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VoicerListData voicer = getItem(position);
		// the avatar and call tags carry the position; the voice tag is the one the fragment finds
		holder.avatar.setTag(position);
		holder.call.setTag(position);
		holder.voice.setTag("blinkIcon_" + position);
		// Reset on every bind so a recycled cell drops any background set on its voice view
		// elsewhere.
		holder.voice.setBackgroundResource(R.drawable.sayu_sound_violet);
		if (voicer != null) {
			ImageLoadUtil.loadIvWithRound(voicer.getAvatar(), holder.avatar, 5.0F);
			holder.name.setText(voicer.getUsername());
			// Voice length in seconds followed by two apostrophes, so 15 gives 15''; the call text
			// appends a per-minute string resource to the tariff.
			holder.voice.setText(voicer.getVoiceSeconds() + "''");
			holder.call.setText(voicer.getVoiceTariff() + mContext.getResources().getString(R.string.adapter_umoney_per_min));
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The listener is a field inherited from BaseVoicerAdapter; while none is set, taps are
		// ignored.
		if (mVoicerListAdapterListener == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.special_channel_avatar:
				mVoicerListAdapterListener.clickHead((Integer) v.getTag());
				break;
			case R.id.special_channel_voice:
				String tag = (String) v.getTag();
				// Strips the prefix and parses the rest, so a tag of blinkIcon_7 gives position 7.
				mVoicerListAdapterListener.clickVoice(Integer.parseInt(tag.substring("blinkIcon_".length())));
				break;
			case R.id.special_channel_call:
				mVoicerListAdapterListener.clickCallOut((Integer) v.getTag());
				break;
			default:
				break;
		}
	}

	private static class ViewHolder {
		private ImageView avatar;
		private TextView name;
		private TextView voice;
		private TextView call;
	}
}
