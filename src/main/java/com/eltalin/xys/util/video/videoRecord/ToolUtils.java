/*
 * Keeps the recorder's two fixed files, video.mp4 and video.jpg, in one folder under external
 * storage, with small helpers around them. The check...Path methods create that folder before
 * returning a path, so writers such as saveBitmap go through them rather than the constants.
 * rmDeleteFile removes a file by path, and getTimeString formats a timer value.
 */
package com.eltalin.xys.util.video.videoRecord;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Files and texts of the video recorder: where the recorded video and its cover picture are
 * kept, deleting them, and the "mm:ss" text of a duration in seconds.
 */
public class ToolUtils {

    /**
     * Built once when the class loads, so it follows the external storage root as it was at that
     * moment.
     */
    private static final String VIDEO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xys/video";
    /** The recorded video. */
    public static final String VIDEO_PATH_VIDEO = VIDEO_DIR + "/video.mp4";
    /** The cover picture of the recorded video. */
    public static final String VIDEO_PATH_VIDEO_PIC = VIDEO_DIR + "/video.jpg";

    /** The video path, with its folder made if missing. */
    public static String checkVideoPath() {
        // Also makes any missing parent folders, and does nothing when the folder already exists.
        new File(VIDEO_DIR).mkdirs();
        return VIDEO_PATH_VIDEO;
    }

    /** The cover picture path, with its folder made if missing. */
    public static String checkVideoPicPath() {
        new File(VIDEO_DIR).mkdirs();
        return VIDEO_PATH_VIDEO_PIC;
    }

    public static boolean checkExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void rmDeleteFile(String path) {
        if (path == null) return;
        File file = new File(path);
        if (file.exists()) file.delete();
    }

    /** Saves the cover picture as JPEG at VIDEO_PATH_VIDEO_PIC. */
    public static void saveBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(checkVideoPicPath());
            // Quality 90 on JPEG's 0 to 100 scale. The stream is closed in finally, which runs
            // even when opening the file or compressing failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Seconds as "mm:ss", e.g. 75 gives "01:15". */
    public static String getTimeString(long seconds) {
        // Minutes are not capped at 59 or turned into hours: 3725 seconds gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
