/*
 * Reads a video's frame and duration with MediaMetadataRetriever and produces a cover image path.
 * queryVideoThumbnailByPath looks up the video's id in the media store by its path, then that id's
 * thumbnail. If the store has no thumbnail or its file is gone, it falls back to getFilePath,
 * which takes a frame from getVideoThumbnail and writes it as a JPEG into the cache dir. Every
 * cover goes to the same file, so a later call replaces the image an earlier one returned.
 */
package com.eltalin.xys.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.eltalin.xys.module.CustomeApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Video helpers of the post screens: the first frame, the length, and the cover image file that
 * is uploaded with a video.
 */
public class VedioUtils {

    /** File name of the cover image written by getFilePath; each call overwrites it. */
    private static final String VIDEO_IMAGE_NAME = "POST_TEMP_VIDEO_IMAGE.jpg";

    /**
     * A frame of the video (the retriever's default one), or null when it cannot be read.
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws an IllegalArgumentException, which is a RuntimeException, for
            // an unreadable path. It is logged, and the result stays null.
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The retriever holds native resources, so it is released on every path. The release
            // is guarded so that a failure there does not lose the result.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * The length of the video in milliseconds, as a decimal string; "0" when it cannot be read.
     */
    public static String getRingDuring(String filePath) {
        String duration = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // extractMetadata gives null when the duration is missing, and the return maps that to
            // "0".
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration == null ? "0" : duration;
    }

    /**
     * Writes the video's frame as a JPEG cover image into the app's cache dir and returns that
     * file; null when no frame can be read or the file cannot be written.
     */
    public static File getFilePath(String videoPath) {
        Bitmap bitmap = getVideoThumbnail(videoPath);
        if (bitmap == null) {
            return null;
        }
        File file = new File(CustomeApplication.getContext().getCacheDir(), VIDEO_IMAGE_NAME);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // The frame is written at quality 100, with no size cap as in
            // BitmapUtil.compressImage.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * The path of the media store's thumbnail of the video; when the store has none, the cover
     * image written by getFilePath. Null when neither exists.
     */
    public static String queryVideoThumbnailByPath(Context context, String videoPath) {
        String thumbnailPath = null;
        // The match is on the exact DATA column, so videoPath must be written exactly as the store
        // holds it.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?",
                new String[]{videoPath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // When several rows match, only the first is used.
                long videoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                Cursor thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                        new String[]{String.valueOf(videoId)}, null);
                if (thumbCursor != null) {
                    if (thumbCursor.moveToFirst()) {
                        thumbnailPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    }
                    thumbCursor.close();
                }
            }
            cursor.close();
        }
        // A thumbnail row whose file no longer exists is skipped in favour of a new cover.
        if (thumbnailPath != null && new File(thumbnailPath).exists()) {
            return thumbnailPath;
        }
        // This fallback decodes the video and rewrites the shared cover file.
        File file = getFilePath(videoPath);
        return file == null ? null : file.getPath();
    }
}
