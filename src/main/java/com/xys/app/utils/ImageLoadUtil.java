/*
 * Every public method checks whether the view is a SimpleDraweeView. If so, the load goes through
 * showInDrawee, which sets rounding and placeholders on the drawee hierarchy and then the URI.
 * Other ImageViews go to com.eltalin.xys.util.ImageLoadUtil for plain loads, or to loadRounded,
 * which crops with glide and wraps the bitmap in a RoundedBitmapDrawable. A defaultIv of 0 means
 * no placeholder.
 */
package com.xys.app.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows images from URLs: as they are, in a circle, or with round corners. A SimpleDraweeView
 * loads through fresco (its hierarchy does the rounding); any other ImageView through glide.
 */
public class ImageLoadUtil {

    public static void loadIv(String url, ImageView iv) {
        // 0 means no placeholder image.
        loadIv(url, iv, 0);
    }

    public static void loadIv(String url, ImageView iv, int defaultIv) {
        if (iv instanceof SimpleDraweeView) {
            showInDrawee((SimpleDraweeView) iv, url, defaultIv, null);
            return;
        }
        // Plain loads on non-drawee views are delegated to com.eltalin.xys.util.ImageLoadUtil.
        com.eltalin.xys.util.ImageLoadUtil.loadIv(url, iv, defaultIv);
    }

    public static void loadCircle(String url, ImageView iv) {
        loadCircle(url, iv, 0);
    }

    /**
     * The image cropped to a circle; defaultIv (when above 0) shows while loading and on error.
     */
    public static void loadCircle(String url, ImageView iv, int defaultIv) {
        if (iv instanceof SimpleDraweeView) {
            showInDrawee((SimpleDraweeView) iv, url, defaultIv, RoundingParams.asCircle());
            return;
        }
        // A radius of -1 tells loadRounded to make a circle.
        loadRounded(url, iv, defaultIv, -1);
    }

    /**
     * The image with corners rounded by radiusDp (dp).
     */
    public static void loadIvWithRound(String url, ImageView iv, float radiusDp) {
        loadIvWithRound(url, iv, 0, radiusDp);
    }

    public static void loadIvWithRound(String url, ImageView iv, int defaultIv, float radiusDp) {
        // Converts dp to pixels for the current display. For example, 8 dp at density 2.0 gives 16
        // px.
        float radiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, iv.getResources().getDisplayMetrics());
        if (iv instanceof SimpleDraweeView) {
            showInDrawee((SimpleDraweeView) iv, url, defaultIv, RoundingParams.fromCornersRadius(radiusPx));
            return;
        }
        loadRounded(url, iv, defaultIv, radiusPx);
    }

    private static void showInDrawee(SimpleDraweeView view, String url, int defaultIv, RoundingParams rounding) {
        // A drawee without a hierarchy is not rounded and gets no placeholder; only its URI is
        // set.
        if (view.hasHierarchy()) {
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            if (rounding != null) {
                hierarchy.setRoundingParams(rounding);
            }
            // Any defaultIv above 0 is treated as a resource id and shown both while loading and
            // on failure.
            if (defaultIv > 0) {
                hierarchy.setPlaceholderImage(defaultIv);
                hierarchy.setFailureImage(defaultIv);
            }
        }
        // A null url passes a null URI instead of calling Uri.parse.
        view.setImageURI(url == null ? null : Uri.parse(url));
    }

    /**
     * Loads through glide and rounds the bitmap: a circle when radiusPx is below 0.
     */
    private static void loadRounded(String url, final ImageView iv, int defaultIv, final float radiusPx) {
        // The bitmap is center-cropped to the view before rounding, so the circle or corners
        // follow the view's shape.
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(iv.getContext()).load(url).asBitmap().centerCrop();
        if (defaultIv > 0) {
            request = request.placeholder(defaultIv).error(defaultIv);
        }
        request.into(new BitmapImageViewTarget(iv) {
            @Override
            protected void setResource(Bitmap resource) {
                // A null bitmap clears the view through the default target.
                if (resource == null) {
                    super.setResource(null);
                    return;
                }
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(iv.getResources(), resource);
                // A negative radius gives a circle. A radius of 0 gives square corners.
                if (radiusPx < 0) {
                    drawable.setCircular(true);
                } else {
                    drawable.setCornerRadius(radiusPx);
                }
                // The drawable is set directly instead of calling super.setResource, so the
                // rounding is what the view shows.
                iv.setImageDrawable(drawable);
            }
        });
    }
}
