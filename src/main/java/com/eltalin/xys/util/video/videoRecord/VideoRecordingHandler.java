/*
 * Contract between the recording screen and VideoRecordingManagerActivity: onPrepareRecording is
 * asked after the camera opens, and the preview size and rotation are read only when it returned
 * false.
 */
package com.eltalin.xys.util.video.videoRecord;

import android.hardware.Camera;

/**
 * What the recording screen tells VideoRecordingManagerActivity: onPrepareRecording is called
 * once the camera is open (the screen then works out its sizes), then the preview and video sizes
 * and the display rotation are read from it.
 */
public interface VideoRecordingHandler {
    /** @return true if the screen has set up the camera's preview itself. */
    boolean onPrepareRecording();

    Camera.Size getVideoSize();

    int getDisplayRotation();

    Camera.Size getPreviewSize();
}
