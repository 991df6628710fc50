/*
 * Wraps Glide so an image URL can be loaded into an ImageView with centre cropping and an optional
 * error image and size. The shorter overloads pass -1 for the arguments they leave out, which the
 * full overload treats as not set.
 */
package com.eltalin.xys.util;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.eltalin.xys.module.CustomeApplication;

/**
 * 图片显示工具类
 */
public class ImageLoadUtil {


    public static void loadIv(String url, ImageView iv) {
        loadIv(url, iv, -1);
    }

    public static void loadIv(String url, ImageView iv, int defaultIv) {
        loadIv(url, iv, defaultIv, -1, -1);
    }

    /**
     * Requests use the application context, so they are not bound to an activity's lifecycle. An
     * error image is set only for a positive resource id, and a size override only when both width
     * and height are positive.
     */
    public static void loadIv(String url, ImageView iv, int defaultIv, int with, int height) {
        DrawableRequestBuilder<String> stringDrawableRequestBuilder =
                Glide.with(CustomeApplication.getInstance())
                        .load(url)
                        .dontAnimate()
                        .crossFade();
        if (defaultIv > 0) {
            stringDrawableRequestBuilder.error(defaultIv);
        }
        if (with > 0 && height > 0) {
            stringDrawableRequestBuilder.override(with, height);
        }
        stringDrawableRequestBuilder.centerCrop().into(iv);
    }
}
