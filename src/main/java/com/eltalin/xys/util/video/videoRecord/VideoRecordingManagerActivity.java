/*
 * Drives one recording session over a surface view. The preview needs two events: the camera
 * opening in prepare, which is posted to the main looper, and the surface being created. Whichever
 * of the two comes second calls startPreview. startRecording unlocks the open camera and hands it
 * to a MediaRecorder, and releaseRecorder locks it back, so the preview and later recordings keep
 * working. dispose ends everything and sets a flag so that a prepare still pending does nothing.
 */
package com.eltalin.xys.util.video.videoRecord;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * The recorder behind VideoRecordingActivity: opens the camera right after it is made, lets the
 * screen work out its sizes (VideoRecordingHandler.onPrepareRecording), shows the preview once
 * the surface is there, and records the camera's picture and the microphone to an MP4 file
 * (startRecording / stopRecording). dispose releases the recorder and the camera.
 */
public class VideoRecordingManagerActivity implements SurfaceHolder.Callback {

    private final AdaptiveSurfaceView mSurfaceView;
    private final VideoRecordingHandler mHandler;
    private final VideoRecordCameraManager mCameraManager = new VideoRecordCameraManager();
    private MediaRecorder mRecorder;
    private MediaRecorder.OnErrorListener mOnErrorListener;
    private boolean mRecording;
    private boolean mSurfaceReady;
    private boolean mPrepared; // the screen set up the preview itself
    /**
     * Set by dispose and checked by prepare, which may still run after dispose because it was
     * posted.
     */
    private boolean mDisposed;

    public VideoRecordingManagerActivity(Activity activity, AdaptiveSurfaceView surfaceView,
                                         VideoRecordingHandler handler, Context context) {
        mSurfaceView = surfaceView;
        mHandler = handler;
        // Registered in the constructor, so a surface created afterwards reaches surfaceCreated.
        surfaceView.getHolder().addCallback(this);
        // after the constructor has returned, so that the screen holds this manager when asked
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                prepare();
            }
        });
    }

    private void prepare() {
        // Stops when disposed or when the camera cannot open; openCamera has already told its
        // listener, if one is set, why it failed.
        if (mDisposed || !mCameraManager.openCamera()) return;
        // True means the screen configured the preview itself, and startPreview then skips the
        // manager's own setup. With no handler this stays false, but startPreview still does
        // nothing.
        mPrepared = mHandler != null && mHandler.onPrepareRecording();
        // If the surface came first, the preview starts now; otherwise surfaceCreated starts it.
        if (mSurfaceReady) startPreview();
    }

    private void startPreview() {
        // Preview size and rotation come from the handler only when it did not set up the preview
        // itself.
        if (!mPrepared && mHandler != null) {
            mCameraManager.startPreview(mSurfaceView.getHolder(), mHandler.getPreviewSize(), mHandler.getDisplayRotation());
        }
    }

    public void setOnErrorListener(MediaRecorder.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOpenCameraListener(VideoRecordCameraManager.OpenCameraListener listener) {
        mCameraManager.setOpenCameraListener(listener);
    }

    public VideoRecordCameraManager getCameraManager() {
        return mCameraManager;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // If the camera is not open yet, prepare starts the preview once it is.
        if (mCameraManager.getCamera() != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // Only the preview stops; the camera stays open so that a new surface can restart it.
        if (mCameraManager.getCamera() != null) mCameraManager.getCamera().stopPreview();
    }

    /** Starts recording to path at videoSize; false if the camera or the recorder failed. */
    public boolean startRecording(String path, Camera.Size videoSize) {
        // A call made while recording changes nothing and reports success; its path and size are
        // ignored.
        if (mRecording) return true;
        Camera camera = mCameraManager.getCamera();
        // Reopens a camera that was released or never opened; if opening fails, false is returned
        // before any recorder is made.
        if (camera == null && !mCameraManager.openCamera()) return false;
        camera = mCameraManager.getCamera();
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder can only use a camera that has been unlocked. The setters below follow
            // the order MediaRecorder requires: sources, then output format, then encoders and
            // size, then prepare and start.
            camera.unlock();
            mRecorder.setCamera(camera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (videoSize != null) mRecorder.setVideoSize(videoSize.width, videoSize.height);
            // 2 * 1024 * 1024 = 2,097,152 bits per second.
            mRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            // Marks the file to be shown turned 90 degrees, whatever getDisplayRotation returned.
            mRecorder.setOrientationHint(90);
            mRecorder.setOutputFile(path);
            mRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            if (mOnErrorListener != null) mRecorder.setOnErrorListener(mOnErrorListener);
            mRecorder.prepare();
            mRecorder.start();
            mRecording = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            return false;
        }
    }

    /** Stops a running recording; false if none was running. */
    public boolean stopRecording() {
        if (!mRecording) return false;
        // Cleared first so that neither a repeat call nor dispose tries to stop again, even if
        // stop throws.
        mRecording = false;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written: the file is unusable
            e.printStackTrace();
        }
        releaseRecorder();
        return true;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // reset comes before release, and the field is nulled so a later releaseRecorder skips
            // it.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        Camera camera = mCameraManager.getCamera();
        if (camera != null) {
            try {
                // Takes the camera back from the recorder; a failure here is ignored so that
                // cleanup never throws.
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    public void dispose() {
        // The flag is set first so a pending prepare is skipped, and the recording is stopped
        // before the camera it uses is released.
        mDisposed = true;
        stopRecording();
        mSurfaceView.getHolder().removeCallback(this);
        mCameraManager.releaseCamera();
    }
}
