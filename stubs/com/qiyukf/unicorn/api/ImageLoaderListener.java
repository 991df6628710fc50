// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api.ImageLoaderListener): receives a loaded image.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);
}
