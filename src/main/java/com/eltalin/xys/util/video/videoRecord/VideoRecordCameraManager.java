/*
 * Owns at most one android.hardware.Camera at a time. openCamera opens it once and reports the
 * outcome through OpenCameraListener. startPreview applies the preview size and rotation and
 * starts drawing on a surface. releaseCamera stops and frees the camera so a later openCamera
 * opens a new one. getCamera exposes the same instance and is null before opening and after
 * release.
 */
package com.eltalin.xys.util.video.videoRecord;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera, shows its preview on a surface and releases it. The listener hears
 * whether the camera opened (OPEN_FAIL if it could not, NO_PERMISSION if access was refused).
 */
public class VideoRecordCameraManager {

    /**
     * The two values onFail can receive; they only need to differ from each other.
     */
    public static final int OPEN_FAIL = 4097;
    public static final int NO_PERMISSION = 4098;

    public interface OpenCameraListener {
        void onSuccess();

        void onFail(int what);
    }

    private Camera mCamera;
    private OpenCameraListener mListener;

    public void setOpenCameraListener(OpenCameraListener listener) {
        mListener = listener;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public boolean openCamera() {
        // Already open: returns true without calling the listener again, so onSuccess fires once
        // per opening.
        if (mCamera != null) return true;
        try {
            mCamera = Camera.open();
        } catch (SecurityException e) {
            if (mListener != null) mListener.onFail(NO_PERMISSION);
            return false;
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mListener != null) mListener.onFail(OPEN_FAIL);
            return false;
        }
        if (mListener != null) mListener.onSuccess();
        return true;
    }

    /** Shows the preview at the given size (null keeps the camera's own) on the surface. */
    public void startPreview(SurfaceHolder holder, Camera.Size previewSize, int displayRotation) {
        if (mCamera == null) return;
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (previewSize != null) parameters.setPreviewSize(previewSize.width, previewSize.height);
            mCamera.setParameters(parameters);
            // Turns the preview so it reads upright for the display's rotation: 0 gives 90, 90
            // gives 0, and 270 gives (90 - 270 + 360) % 360 = 180. Adding 360 keeps the value from
            // going negative before the modulo.
            mCamera.setDisplayOrientation((90 - displayRotation + 360) % 360);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void releaseCamera() {
        if (mCamera == null) return;
        // The preview is stopped before release, and the field is nulled so that getCamera and
        // openCamera see the camera as closed.
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }
}
