/*
 * A lazily created singleton owns at most one MediaPlayer and one CountDownTimer. playTrigger
 * stops whatever plays, then either returns on a second tap of the same id or prepares the new URL
 * asynchronously. onPrepared starts playback, sends startPlay and starts the countdown.
 * Completion, a setup error and an explicit call all end in stopPlay, which cancels the timer,
 * releases the player and sends stopPlay. Nothing is synchronized; these fields are shared between
 * calls and the player and timer callbacks.
 */
package com.eltalin.xys.manage;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 带倒计时的语音播放
 * One voice at a time (a voicer's sample, a post's voice, a recording). Each play carries an id
 * chosen by the caller and its length in seconds; every registered PlayTriggerListener hears
 * startPlay, countDown (seconds left, once a second) and stopPlay with that id.
 */
public class CountDownVoicePlayManage {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CountDownVoicePlayManage mInstance;

    /**
     * Listeners are held strongly, so an activity registered through playTrigger stays referenced
     * until unregistPlayTriggerListener is called for it.
     */
    private List<PlayTriggerListener> mListenerList = new ArrayList<>();
    private MediaPlayer mMediaPlayer;
    private CountDownTimer mCountDownTimer;
    /**
     * Id and length of the current or last play; stopPlay reports them after the player is gone.
     */
    private int mPlayId;
    private int mTotalTime;

    private CountDownVoicePlayManage() {
    }

    public static CountDownVoicePlayManage getInstance() {
        // Created on the first call; later calls return the same object.
        if (mInstance == null) {
            mInstance = new CountDownVoicePlayManage();
        }
        return mInstance;
    }

    /**
     * 播放/停止: a tap on the voice that is playing stops it; any other stops the current one and
     * plays this. A context that is itself a PlayTriggerListener is registered.
     */
    public void playTrigger(Context context, final int playId, String url, final int totalTime) {
        // Registration skips duplicates, so passing the same activity on every tap adds it only
        // once.
        if (context instanceof PlayTriggerListener) {
            registPlayTriggerListener((PlayTriggerListener) context);
        }
        // Captured before stopPlay clears mMediaPlayer. A player still preparing counts too, so a
        // second tap during loading also cancels it.
        boolean samePlaying = mMediaPlayer != null && mPlayId == playId;
        // Always stops first, so listeners get stopPlay for the old id before any startPlay of the
        // new one.
        stopPlay();
        if (samePlaying) {
            return;
        }
        mPlayId = playId;
        mTotalTime = totalTime;
        final MediaPlayer player = new MediaPlayer();
        // Stored before prepareAsync, so the callbacks can tell whether they still belong to the
        // current player.
        mMediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Skips a late callback from a player that is no longer the current one.
                if (mp != mMediaPlayer) {
                    return;
                }
                mp.start();
                // Iterates over a copy, so a listener may register or unregister during the call
                // without a ConcurrentModificationException.
                for (PlayTriggerListener listener : new ArrayList<>(mListenerList)) {
                    listener.startPlay(playId, totalTime);
                }
                // The countdown starts only once audio actually starts, so loading time is not
                // counted against the length.
                startCountDown(playId, totalTime);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the current player ends the play; natural completion goes through stopPlay
                // just like a manual stop.
                if (mp == mMediaPlayer) {
                    stopPlay();
                }
            }
        });
        try {
            player.setDataSource(url);
            // Asynchronous, so a network URL does not block the caller; onPrepared above continues
            // the play.
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            // A bad URL or player state reaches stopPlay at once, so listeners get stopPlay for
            // this id without ever seeing startPlay.
            stopPlay();
        }
    }

    private void startCountDown(final int playId, final int totalTime) {
        // totalTime is in seconds: 15 gives 15000 ms with one tick per second, and the 1000L keeps
        // the product in long arithmetic.
        mCountDownTimer = new CountDownTimer(totalTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the first tick shows the full length: 14990 ms left gives (14990 +
                // 999) / 1000 = 15, and 300 ms left gives 1.
                int remainTime = (int) ((millisUntilFinished + 999) / 1000);
                for (PlayTriggerListener listener : new ArrayList<>(mListenerList)) {
                    listener.countDown(playId, totalTime, remainTime);
                }
            }

            @Override
            public void onFinish() {
                // Reports 0 remaining when time runs out; playback itself is ended by completion,
                // not by this timer.
                for (PlayTriggerListener listener : new ArrayList<>(mListenerList)) {
                    listener.countDown(playId, totalTime, 0);
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 停止播放; nothing happens when no voice plays.
     */
    public void stopPlay() {
        // The timer is cancelled first, so no countDown tick arrives after stopPlay has been
        // reported.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        MediaPlayer player = mMediaPlayer;
        if (player != null) {
            // Cleared before stopping, so a listener that calls stopPlay again, or a completion
            // callback for this player, finds nothing to stop.
            mMediaPlayer = null;
            try {
                // isPlaying can itself throw IllegalStateException on a player in an error state;
                // the catch lets release still run.
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // release frees the native player, and the object must not be used after that, which
            // is why mMediaPlayer was cleared above.
            player.release();
            for (PlayTriggerListener listener : new ArrayList<>(mListenerList)) {
                // Reports the id and length of the play just stopped; when no player existed, no
                // stopPlay event is sent.
                listener.stopPlay(mPlayId, mTotalTime);
            }
        }
    }

    public void registPlayTriggerListener(PlayTriggerListener listener) {
        // contains uses equals, so a listener is added only once however often it is registered.
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void unregistPlayTriggerListener(PlayTriggerListener listener) {
        // Removing a listener that was never registered does nothing.
        mListenerList.remove(listener);
    }

    /**
     * All three calls carry the play id, so each view can tell whether an event is about its own
     * voice.
     */
    public interface PlayTriggerListener {
        // 开始播放
        void startPlay(int playId, int totalTime);

        // 停止播放
        void stopPlay(int playId, int totalTime);

        // 倒计时（剩余秒数）
        void countDown(int playId, int totalTime, int remainTime);
    }
}
