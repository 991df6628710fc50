/*
 * Records audio through AudioHelper to a fresh .amr file in the AudioRecorder folder on external
 * storage, and tells a RecorderListener when to start, stop or cancel its animation. startRecorder
 * ends any current recording at once and starts a new one. stopRecorder and cancelRecorder
 * schedule the actual stop one second later on mStopHandler, and a startRecorder within that
 * second drops the pending stop. getMp3Recorder returns the file from the latest start.
 */
package com.eltalin.xys.manage;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.eltalin.xys.util.AudioHelper;
import com.eltalin.xys.util.MD5;

import java.io.File;
import java.io.IOException;

public class VoicerRecorderManage {
    private RecorderListener mRecorderListener;
    private AudioHelper mAudioHelper;
    private File mRecordFile;
    private Handler mStopHandler;

    private VoicerRecorderManage(Activity mActivity) {
        mAudioHelper = new AudioHelper(mActivity);
    }
    /**
     * Lazily created singleton: the Activity passed on the first getInstance call builds the
     * AudioHelper, and later arguments are ignored.
     */
    public static VoicerRecorderManage mInstance;

    public static VoicerRecorderManage getInstance(Activity mActivity) {
        if (mInstance == null) {
            mInstance = new VoicerRecorderManage(mActivity);
        }
        return mInstance;
    }

    /**
     * Returns the file set by the most recent startRecorder, even if recording failed after it was
     * set; it is null before the first start.
     */
    public File getMp3Recorder() {
        return mRecordFile;
    }

    public void startRecorder(Activity context) {
        try {
            // Ends any recording in progress, and drops any pending delayed stop, before a new file is started.
            if (mStopHandler != null) {
                mStopHandler.removeCallbacksAndMessages(null);
            }
            stop();
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File directory = new File(path + "/AudioRecorder");
            // An existing folder goes to File.delete, which removes only an empty directory, and
            // mkdirs then makes sure it exists again. deleteOnExit marks it for deletion when the
            // JVM exits normally.
            if (!directory.exists()) {
                directory.mkdirs();
            } else {
                if (directory.delete()) {
                    System.out.println("JaneRoe delete");
                } else {
                    System.out.println("JaneRoe false");
                }
                directory.mkdirs();
            }
            directory.deleteOnExit();

            // The name is the MD5 of the current time in milliseconds as a decimal string, so two
            // starts in the same millisecond get the same name.
            File file = new File(directory, MD5.md5(System.currentTimeMillis() + "") + ".amr");
            mRecordFile = file;

            mAudioHelper.startRecordAudio(file);

            if (mRecorderListener != null) {
                mRecorderListener.startRecordAnim();
            }
        } catch (IOException e) {
            Log.d("MainActivity", "Start error");
        } catch (Exception e) {
            Log.d("MainActivity", "IllegalStateException initializeAudio error");
        }
    }

    /**
     * 结束录音
     */
    public void stopRecorder() {
        // The stop runs a second later, but the animation callback fires now. A startRecorder call
        // within that second drops this pending stop.
        if (mStopHandler == null) {
            // The Handler binds to the looper of the thread that makes the first stop or cancel
            // call, so that thread needs a Looper.
            mStopHandler = new Handler();
        }
        mStopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }, 1000);

        if (mRecorderListener != null) {
            mRecorderListener.stopRecordAnim();
        }
    }

    /**
     * 取消录音
     */
    public void cancelRecorder() {
        // Schedules the same delayed stop as stopRecorder; the two differ only in which listener
        // callback fires.
        if (mStopHandler == null) {
            mStopHandler = new Handler();
        }
        mStopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }, 1000);

        if (mRecorderListener != null) {
            mRecorderListener.cancelRecordAnim();
        }
    }

    /** stop */
    private void stop() {
        // Passes false to AudioHelper.stopRecordAudio. It is called directly by startRecorder and
        // from the delayed runnables.
        mAudioHelper.stopRecordAudio(false);
    }

    public interface RecorderListener {
        void startRecordAnim();

        void stopRecordAnim();

        void cancelRecordAnim();
    }

    public void setOnRecorderListener(RecorderListener listener) {
        mRecorderListener = listener;
    }
}
