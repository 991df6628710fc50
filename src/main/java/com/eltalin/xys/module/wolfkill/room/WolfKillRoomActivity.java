/*
 * Hosts WolfKillRoomFragment and adjusts notifications and audio around it. onCreate clears posted
 * notifications, points NIM status-bar notifications at this activity and turns them off.
 * onDestroy points them back at MainActivity and turns them on again. initData adds the fragment
 * and gets the AudioManager. The volume keys adjust the music stream while the fragment reports
 * background sound playing, and the voice-call stream otherwise. Back is handed to the fragment.
 */
package com.eltalin.xys.module.wolfkill.room;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.VoicePlayManage;
import com.eltalin.xys.module.global.view.activity.MainActivity;

public class WolfKillRoomActivity extends XYSBaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activitry_wolf_kill_room;
    }
    private AudioManager audioManager;
    @Override
    public void initView() {

    }

    WolfKillRoomFragment roomFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while cancelling notifications is printed and does not stop the rest of
        // onCreate.
        try {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        }catch (Exception e){e.printStackTrace();}
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = WolfKillRoomActivity.class;
        config.notificationSmallIconId = R.drawable.ic_launcher_eltalin;
        // NIM notifications stay off for as long as this activity lives; onDestroy turns them back
        // on.
        NIMClient.toggleNotification(false);
        NIMClient.updateStatusBarNotificationConfig(config);

    }



    @Override
    public void initData() {
        roomFragment = new WolfKillRoomFragment();
        // commitAllowingStateLoss does not throw if the state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, roomFragment).commitAllowingStateLoss();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void initClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The speaker is opened again on every resume, not only when the activity is first
        // created.
        VoicePlayManage.getInstance().openSpeaker(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The check goes through the static WolfKillRoomFragment.getInstance(), not the
                // roomFragment field.
                if (WolfKillRoomFragment.getInstance().isBgPlaying()) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                } else {
                    // 加大通话音量1点
                    audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
                // Returning true consumes the key, so the system does not also apply its own
                // volume change.
                flag = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (WolfKillRoomFragment.getInstance().isBgPlaying()) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                } else {
                    // 减小通话音量1点
                    audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
                flag = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                // The key is consumed here and the activity does not finish itself; the fragment's
                // onBackClick decides what happens.
                roomFragment.onBackClick();
                flag = true;
                break;
            default:
                // Every other key falls through to the default handling.
                flag = super.onKeyDown(keyCode, event);
                break;
        }

        return flag;
    }

    @Override
    protected void onDestroy() {
        // The notification config is restored before super.onDestroy, which is the reverse of the
        // setup done in onCreate.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class;
        config.notificationSmallIconId = R.drawable.ic_launcher_eltalin;
        NIMClient.toggleNotification(true);
        NIMClient.updateStatusBarNotificationConfig(config);
        super.onDestroy();
    }
}
