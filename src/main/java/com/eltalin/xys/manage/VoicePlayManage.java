/*
 * Builds a new MediaPlayer for every clip and returns it, so each clip has its own player and the
 * singleton holds no playback state. Both startAlarm variants send the ready player through
 * onReady and hook its end through setListeners, so listener handling is the same for URLs and raw
 * resources. A URL or path is prepared in the background, while a raw resource comes back from
 * MediaPlayer.create already prepared. openSpeaker works apart from the players: it puts the
 * shared AudioManager into communication mode with the speakerphone on.
 */
package com.eltalin.xys.manage;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音播放
 * Plays one voice clip (a URL, a file path or a raw resource) on its own MediaPlayer, which is
 * handed back to the caller and ended with stopAlarm. With a listener, the listener starts the
 * prepared player (startPlay) and hears of its end (completePlay); without one the player starts
 * by itself.
 */
public class VoicePlayManage {

    private static VoicePlayManage mInstance;

    private VoicePlayManage() {
    }

    public static VoicePlayManage getInstance() {
        if (mInstance == null) {
            mInstance = new VoicePlayManage();
        }
        return mInstance;
    }

    /**
     * 播放网络或本地语音
     */
    public MediaPlayer startAlarm(Context context, boolean loop, String url, final VoicePlayListener listener) {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(loop);
        // Set before prepareAsync so the prepared and completion callbacks are in place before
        // either event can fire.
        setListeners(player, listener);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onReady(mp, listener);
            }
        });
        try {
            player.setDataSource(url);
            // prepareAsync returns at once, so the returned player is usually not playing yet. If
            // setDataSource throws, the error is only logged and the unprepared player is still
            // returned, and it still has to go through stopAlarm.
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
        return player;
    }

    /**
     * 播放资源文件中的语音
     */
    public MediaPlayer startAlarm(Context context, boolean loop, int resId, VoicePlayListener listener) {
        // MediaPlayer.create prepares synchronously and answers null when the resource can't be
        // opened; that null is returned as is, and stopAlarm accepts it.
        MediaPlayer player = MediaPlayer.create(context, resId);
        if (player != null) {
            player.setLooping(loop);
            setListeners(player, listener);
            onReady(player, listener);
        }
        return player;
    }

    /**
     * 停止播放并释放
     */
    public void stopAlarm(MediaPlayer mp) {
        if (mp != null) {
            try {
                // isPlaying throws IllegalStateException on a released player; catching it lets
                // release still run below.
                if (mp.isPlaying()) {
                    mp.stop();
                }
            } catch (IllegalStateException e) {
                // already released
            }
            mp.release();
        }
    }

    /**
     * 打开扬声器
     */
    public void openSpeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    private void setListeners(MediaPlayer player, final VoicePlayListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.completePlay(mp);
                }
            }
        });
    }

    private void onReady(MediaPlayer mp, VoicePlayListener listener) {
        if (listener != null) {
            listener.startPlay(mp);
        } else {
            mp.start();
        }
    }

    public interface VoicePlayListener {
        // 播放完成
        void completePlay(MediaPlayer mp);

        // 已准备好，由调用者开始播放
        void startPlay(MediaPlayer mp);
    }
}
