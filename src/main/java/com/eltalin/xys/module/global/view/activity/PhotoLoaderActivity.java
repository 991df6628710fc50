/*
 * Image picker variant with its own request code and result key. It reuses the grid and selection
 * of MultiImageSelectorActivity and changes only where the chosen paths go in the result intent.
 */
package com.eltalin.xys.module.global.view.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 相册选图：最多 maxCount 张，结果回到请求码 273，所选文件路径在 "selectedImages"（ArrayList&lt;String&gt;）
 */
public class PhotoLoaderActivity extends MultiImageSelectorActivity {

    public static final int REQUEST_CODE = 273;
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";

    public static void startActivity(Activity activity, int maxCount) {
        Intent intent = new Intent(activity, PhotoLoaderActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected Intent resultIntent() {
        Intent data = new Intent();
        // An ArrayList is Serializable, so this call goes through the Serializable overload of
        // putExtra.
        data.putExtra(EXTRA_SELECTED_IMAGES, mSelected);
        return data;
    }
}
