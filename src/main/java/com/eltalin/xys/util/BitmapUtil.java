/*
 * Decodes, compresses and locates image files. getBitmapByUrl reads an image's bounds first and
 * passes them to calculateInSampleSize before the real decode. compressImage writes a JPEG under a
 * byte cap. getUriRealFilePath and getFileByUri turn a picked Uri into a path, or into a readable
 * local file by copying the content when the Uri is not a file Uri.
 */
package com.eltalin.xys.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.eltalin.xys.module.CustomeApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers: sample sizes, scaled decoding, quality compression into a file, and turning
 * image Uris into files and back.
 */
public class BitmapUtil {

    /** compressImage lowers the JPEG quality until the data is at most this size. */
    private static final int MAX_IMAGE_BYTES = 100 * 1024;

    /**
     * The largest power of two by which the bounds in options (read with inJustDecodeBounds) can
     * be divided while both sides stay at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image that is already within the request on both sides keeps the factor 1, so it is
        // never scaled up.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Example: a 4000 x 3000 image for 800 x 600 gives halves 2000 x 1500. At factor 1
            // both halves pass, so the factor becomes 2; at 2 they are 1000 and 750, which pass,
            // so it becomes 4. At 4 they are 500 and 375, which fail. The result is 4, and the
            // image decodes to 1000 x 750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Writes the bitmap to file as JPEG, lowering the quality in steps of 10 (down to 10) until
     * the data is at most 100 KB.
     */
    public static void compressImage(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // After each reset the bitmap is encoded again, so the buffer always holds exactly one
        // JPEG. Example: if quality 100 gives 250 KB, 90 gives 180 KB, 80 gives 120 KB and 70
        // gives 90 KB, the quality-70 data is written. At quality 10 the loop ends whatever the
        // size.
        while (baos.size() > MAX_IMAGE_BYTES && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Write errors are only logged, so the caller cannot tell whether the file was written.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            baos.writeTo(fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the image file at path, sampled down for a width x height target. Null when the
     * file cannot be decoded.
     */
    public static Bitmap getBitmapByUrl(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A decode with inJustDecodeBounds only fills outWidth and outHeight and allocates no
        // pixels, which lets calculateInSampleSize pick the factor before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        // This must be reset, or the second decode would again return only bounds and give null.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The Uri of an image file that the app's own screens hand on (a clip, a screenshot): the
     * file's own. PhotoManage's media-store lookup inserts the _data column, which the media store
     * refuses from Android 10 on ("Mutation of _data is not allowed").
     */
    public static Uri getImageContentUri(Activity activity, File imageFile) {
        return Uri.fromFile(imageFile);
    }

    /**
     * The file path behind a file:// or content:// Uri (the media store's data column), or null
     * when the Uri names none.
     */
    public static String getUriRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // Any other scheme falls through to a null result.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the data column is requested. When the provider lacks it, getColumnIndex gives
            // -1 and the path stays null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * A file holding the image the Uri points at. A file:// Uri gives its own file; any other Uri
     * is copied into fileName in external storage (the app's files dir without an SD card), which
     * overwrites an earlier copy of the same name. Null when the Uri cannot be read.
     */
    public static File getFileByUri(Context context, Uri uri, String fileName) {
        if (uri == null) {
            return null;
        }
        // A file Uri needs no copy. Its File is returned without checking that it exists.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file;
        if (SystemUtil.hasSDcard()) {
            file = new File(Environment.getExternalStorageDirectory(), fileName);
        } else {
            file = new File(CustomeApplication.getContext().getFilesDir(), fileName);
        }
        try {
            // When openInputStream gives null, null is returned before the target file is opened,
            // so no empty file is created.
            InputStream is = context.getContentResolver().openInputStream(uri);
            if (is == null) {
                return null;
            }
            OutputStream os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // The content is copied in 8 KB chunks, so a large image is never held in memory
            // whole.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
