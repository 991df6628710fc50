/*
 * Keeps at most one looping call tone at a time: CONNECTING lives in mToneGenerator and RING in
 * mRingPlayer. play always calls stop first, so only one of these fields is ever set, and stop
 * releases whichever is present and clears it. Effects from the assets are fire-and-forget: each
 * gets a fresh MediaPlayer that releases itself when it finishes, and all of them are skipped
 * while mIsPlaySound is false. mIsPlayMusic is only stored and returned here.
 */
package com.eltalin.xys.manage.avchat;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.ToneGenerator;

import java.io.IOException;

/**
 * 铃声/提示音播放
 * Call tones and the wolfkill room's sound effects. CONNECTING is the ringback tone of an outgoing
 * call and RING the phone's ringtone for an incoming one; both loop until stop(). The wolfkill
 * effects play once from the app's assets (like the room's background music) while the room's
 * sound setting is on.
 */
public class SoundPlayer {

    /**
     * assetName is a path inside the app's assets; it is null for the two call tones, which
     * playSoundOnce therefore ignores.
     */
    public enum RingerTypeEnum {
        CONNECTING(null),
        RING(null),
        WOLFKILL_NEXT("wolf_next.mp3"),
        WOLFKILL_POLICE("wolf_police.mp3"),
        WOLFKILL_SHOOT("wolf_shoot.mp3"),
        WOLFKILL_LOSE("wolf_lose.mp3"),
        WOLFKILL_WIN("wolf_win.mp3"),
        WOLFKILL_DEATH("wolf_death.mp3"),
        WOLFKILL_MORNING("wolf_morning.mp3");

        private final String assetName;

        RingerTypeEnum(String assetName) {
            this.assetName = assetName;
        }
    }

    private static SoundPlayer mInstance;

    private Context mContext;
    private ToneGenerator mToneGenerator;   // 呼出等待音
    private MediaPlayer mRingPlayer;        // 来电铃声
    private boolean mIsPlayMusic = true;    // 狼人杀背景音乐
    private boolean mIsPlaySound = true;    // 狼人杀音效

    private SoundPlayer(Context context) {
        // The application context is kept when there is one, so the long-lived singleton does not
        // hold on to the first caller's Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context only matters on the first call; later calls return the instance built from that
     * first context.
     */
    public static SoundPlayer instance(Context context) {
        if (mInstance == null) {
            mInstance = new SoundPlayer(context);
        }
        return mInstance;
    }

    /**
     * 循环播放通话提示音，先停掉正在播放的
     */
    public void play(RingerTypeEnum type) {
        stop();
        // Any type other than CONNECTING or RING only stops the current tone; effects are played
        // through playSoundOnce.
        if (type == RingerTypeEnum.CONNECTING) {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
            mToneGenerator.startTone(ToneGenerator.TONE_SUP_RINGTONE);
        } else if (type == RingerTypeEnum.RING) {
            MediaPlayer player = new MediaPlayer();
            // Stored before setup, so a later stop releases it even when prepare or start below
            // throws.
            mRingPlayer = player;
            try {
                player.setDataSource(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                player.setAudioStreamType(AudioManager.STREAM_RING);
                player.setLooping(true);
                // prepare is synchronous, so start can follow right away. If any step fails, the
                // player stays in mRingPlayer unstarted until the next stop or play releases it.
                player.prepare();
                player.start();
            } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止通话提示音
     */
    public void stop() {
        if (mToneGenerator != null) {
            mToneGenerator.stopTone();
            mToneGenerator.release();
            mToneGenerator = null;
        }
        if (mRingPlayer != null) {
            try {
                if (mRingPlayer.isPlaying()) {
                    mRingPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // release runs whether or not stop threw, and the field is cleared so a second stop
            // does nothing.
            mRingPlayer.release();
            mRingPlayer = null;
        }
    }

    /**
     * 播放一次音效（音效开关关闭时不播放）
     */
    public void playSoundOnce(RingerTypeEnum type) {
        // CONNECTING and RING have no asset, so they return here silently even when sounds are on.
        if (!mIsPlaySound || type.assetName == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        // Each effect owns its player, so effects can overlap. After a successful start, this
        // completion listener is the only place the player is released.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        try {
            AssetFileDescriptor descriptor = mContext.getAssets().openFd(type.assetName);
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor can be closed once setDataSource returns, because the player has
            // already taken the file descriptor.
            descriptor.close();
            player.prepare();
            player.start();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            // A player that never started will never report completion, so it is released here
            // instead.
            player.release();
        }
    }

    public boolean getIsPlayMusic() {
        return mIsPlayMusic;
    }

    public void setIsPlayMusic(boolean isPlayMusic) {
        mIsPlayMusic = isPlayMusic;
    }

    public boolean getIsPlaySound() {
        return mIsPlaySound;
    }

    public void setIsPlaySound(boolean isPlaySound) {
        mIsPlaySound = isPlaySound;
    }
}
