/*
 * Holds one shared DisplayImageOptions for universal-image-loader.
 */
package com.eltalin.xys.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of universal-image-loader shared by the screens: cached in memory and on disk.
 */
public class ImageUtils {

    /**
     * considerExifParams makes the loader apply the EXIF orientation. The field is public and not
     * final, so assigning it changes every later display.
     */
    public static DisplayImageOptions option = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
}
