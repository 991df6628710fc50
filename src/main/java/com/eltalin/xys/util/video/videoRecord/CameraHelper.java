/*
 * Wraps Camera.getParameters for the recorder's size lists; each call reads a fresh Parameters
 * from the open camera.
 */
package com.eltalin.xys.util.video.videoRecord;

import android.hardware.Camera;

import java.util.List;

/**
 * Reads the sizes a camera supports.
 */
public class CameraHelper {

    /** The camera's video sizes; a camera that lists none records at its preview sizes. */
    public static List<Camera.Size> getCameraSupportedVideoSizes(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        // Null, not an empty list, marks a camera without separate video sizes, so an empty list
        // is returned as it is.
        return sizes != null ? sizes : parameters.getSupportedPreviewSizes();
    }

    public static List<Camera.Size> getCameraSupportedPreviewSizes(Camera camera) {
        return camera.getParameters().getSupportedPreviewSizes();
    }
}
