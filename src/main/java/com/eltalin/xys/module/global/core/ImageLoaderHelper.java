/*
 * Builds Universal-Image-Loader display options; each call returns a new, independent
 * DisplayImageOptions object.
 */
package com.eltalin.xys.module.global.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal-Image-Loader display options used by the app's image views.
 */
public class ImageLoaderHelper {

    /** Options for full-size pictures (pager pages, big images, video covers): cached, EXACTLY scaled. */
    public static DisplayImageOptions buildDisplayImageOptionsPager() {
        // considerExifParams makes decoding follow the file's EXIF orientation. RGB_565 stores two
        // bytes per pixel without alpha, half the memory of ARGB_8888, at the cost of
        // transparency.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
