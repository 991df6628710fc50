/*
 * A process-wide memory cache of bitmaps, reached through getInstance. It serves volley's
 * ImageLoader through getBitmap and putBitmap. The loadBitmaps overloads check the cache first and
 * otherwise load through glide, storing each result. A sized view load is keyed by url plus size
 * and crop, and the target load by url alone.
 */
package libcore.io;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eltalin.xys.module.CustomeApplication;

/**
 * The app's image memory cache: volley's ImageCache on an LruCache (an eighth of the heap), filled
 * by the glide loads of loadBitmaps.
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private static BitmapCache mInstance;

    private final LruCache<String, Bitmap> mCache;

    private BitmapCache() {
        // The budget is an eighth of the maximum heap, in bytes. For example, a 256 MB heap gives
        // 32 MB.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts each bitmap's pixel bytes, so sizes use the same unit as maxSize.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /**
     * A synchronized lazy singleton, so every caller shares one cache.
     */
    public static synchronized BitmapCache getInstance() {
        if (mInstance == null) {
            mInstance = new BitmapCache();
        }
        return mInstance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // Null keys or bitmaps are dropped, because LruCache.put throws on null.
        if (url != null && bitmap != null) {
            mCache.put(url, bitmap);
        }
    }

    /**
     * Shows the image of url in imageView, from the cache when it holds it.
     */
    public void loadBitmaps(ImageView imageView, String url) {
        loadBitmaps(imageView, url, 0, 0, false);
    }

    /**
     * Shows the image of url in imageView, decoded at width x height.
     */
    public void loadBitmaps(ImageView imageView, String url, int width, int height) {
        loadBitmaps(imageView, url, width, height, false);
    }

    /**
     * Shows the image of url in imageView, decoded at width x height (when both are above 0),
     * cropped to fill that size when centerCrop is set.
     */
    public void loadBitmaps(ImageView imageView, final String url, int width, int height, boolean centerCrop) {
        // A null view or an empty url does nothing.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        final String key = width > 0 && height > 0 ? url + "#" + width + "x" + height + (centerCrop ? "c" : "") : url;
        Bitmap cached = getBitmap(key);
        if (cached != null) {
            // Clears any pending glide load on the view so it cannot later overwrite the cached
            // bitmap.
            Glide.clear(imageView);
            imageView.setImageBitmap(cached);
            return;
        }
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(imageView.getContext()).load(url).asBitmap();
        if (width > 0 && height > 0) {
            // Sizes of 0 or less keep glide's default sizing.
            request = request.override(width, height);
        }
        if (centerCrop) {
            request = request.centerCrop();
        }
        request.into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                // Caches an immutable copy, so the entry is a separate bitmap from the one glide
                // shows. A null config falls back to ARGB_8888.
                putBitmap(key, resource.copy(resource.getConfig() != null ? resource.getConfig() : Bitmap.Config.ARGB_8888, false));
                super.onResourceReady(resource, animation);
            }
        });
    }

    /**
     * Loads the image of url and hands it to target.
     */
    public void loadBitmaps(final String url, final SimpleTarget<Bitmap> target) {
        // Looks up by the plain url. A hit is delivered synchronously with a null animation.
        Bitmap cached = getBitmap(url);
        if (cached != null) {
            target.onResourceReady(cached, null);
            return;
        }
        // Uses the application context, so the load is not tied to an activity's lifecycle.
        Glide.with(CustomeApplication.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                // The loaded bitmap is cached under the url before being passed on.
                putBitmap(url, resource);
                target.onResourceReady(resource, animation);
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                // Failures are passed to the caller's target, and nothing is cached.
                target.onLoadFailed(e, errorDrawable);
            }
        });
    }
}
