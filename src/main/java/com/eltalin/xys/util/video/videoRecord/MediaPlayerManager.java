/*
 * Keeps one MediaPlayer at a time, together with the surface holder, the IplayVideo callback and a
 * prepared flag. setupPlayback releases any previous player and builds a fresh one, and the
 * control and query methods act only once the flag is set. setDisplay may come before or after
 * setupPlayback, since the holder is stored and applied to whichever player exists.
 */
package com.eltalin.xys.util.video.videoRecord;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Plays one video (a file path or a URL) on a surface with MediaPlayer: setupPlayback prepares
 * it and IplayVideo.prepare() is called when it can play, IplayVideo.finish() when it has played
 * to the end.
 */
public class MediaPlayerManager {

    public interface IplayVideo {
        void prepare();

        void finish();
    }

    private MediaPlayer mPlayer;
    private SurfaceHolder mHolder;
    private IplayVideo mIplayVideo;
    /**
     * Set in onPrepared and cleared by stopPlaying and releasePlayer. It keeps start, pause and
     * the position queries away from a player that is not ready for them.
     */
    private boolean mPrepared;

    public void setIplayVideo(IplayVideo iplayVideo) {
        mIplayVideo = iplayVideo;
    }

    public void setDisplay(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) mPlayer.setDisplay(holder);
    }

    public void setupPlayback(String path) {
        // Releases any earlier player first, so only one holds the media at a time and its
        // prepared state does not carry over.
        releasePlayer();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (mHolder != null) mPlayer.setDisplay(mHolder);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mIplayVideo != null) mIplayVideo.prepare();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mIplayVideo != null) mIplayVideo.finish();
            }
        });
        try {
            mPlayer.setDataSource(path);
            // Returns at once; onPrepared follows later. On a bad path or failed call the trace is
            // printed and the flag stays false, so startPlaying does nothing.
            mPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public MediaPlayer getMediaPlyer() {
        return mPlayer;
    }

    public void startPlaying() {
        if (mPlayer != null && mPrepared) mPlayer.start();
    }

    public void pausePlaying() {
        // Pauses only a player that is actually playing, so calling this twice is harmless.
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) mPlayer.pause();
    }

    public void stopPlaying() {
        if (mPlayer != null && mPrepared) {
            mPlayer.stop();
            // A stopped MediaPlayer must be prepared again before it plays, so clearing the flag
            // turns start and the queries into no-ops until the next setupPlayback.
            mPrepared = false;
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public int getDuration() {
        // Gives the length in milliseconds, or 0 before the player is prepared or after it is
        // stopped or released.
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
