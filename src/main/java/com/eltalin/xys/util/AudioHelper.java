package com.eltalin.xys.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into an AMR file. While recording it holds transient audio focus, so
 * other players pause.
 */
public class AudioHelper {

    private AudioManager mAudioManager;
    private MediaRecorder mMediaRecorder;
    private File mRecordFile;

    private AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public AudioHelper(Activity activity) {
        mAudioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Starts recording into file (AMR narrow band). A recording still running is stopped first
     * and its file kept.
     */
    public void startRecordAudio(File file) throws IOException {
        stopRecordAudio(false);
        mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            recorder.release();
            mAudioManager.abandonAudioFocus(mFocusChangeListener);
            throw e;
        } catch (RuntimeException e) {
            recorder.release();
            mAudioManager.abandonAudioFocus(mFocusChangeListener);
            throw e;
        }
        mMediaRecorder = recorder;
        mRecordFile = file;
    }

    /**
     * Stops the recording, if one runs, and gives the audio focus back. With deleteFile the
     * recorded file is deleted; otherwise it is kept. A stop right after the start (no audio
     * yet) leaves an unusable file.
     */
    public void stopRecordAudio(boolean deleteFile) {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        mAudioManager.abandonAudioFocus(mFocusChangeListener);
        if (deleteFile && mRecordFile != null) {
            mRecordFile.delete();
        }
        mRecordFile = null;
    }
}
