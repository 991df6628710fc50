package com.eltalin.xys.event;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Message;

import com.eltalin.xys.manage.VoicePlayManage;

/**
 * 余额不足时播放的提示音
 * 
 */
public class CallingFeeNotEnoughEvent extends BaseEvent {

	@Override
	protected void handle(Activity context, String content) {
	}

	@Override
	protected void handle(Activity context, Message message) {
		// Playback starts only once the player reports ready, and the player is stopped through
		// the manager when it completes.
		VoicePlayManage.getInstance().startAlarm(context, false,
				"http://sound.example/notub.mp3",
				new VoicePlayManage.VoicePlayListener() {
					@Override
					public void completePlay(MediaPlayer mp) {
						VoicePlayManage.getInstance().stopAlarm(mp);
					}

					@Override
					public void startPlay(MediaPlayer mp) {
						mp.start();
					}
				});
	}

}
