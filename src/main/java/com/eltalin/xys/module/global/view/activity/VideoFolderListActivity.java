/*
 * Video version of the folder picker. It overrides only the hooks of ImageFolderListActivity: the
 * video media store, the video type, its own title and empty text, and a thumbnail built from the
 * video file.
 */
package com.eltalin.xys.module.global.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.eltalin.xys.util.VedioUtils;

/**
 * 按文件夹选视频：先列出手机视频所在的文件夹，在其中点一个视频即返回。
 * 以 RESULT_OK 返回 "type" = 2 和 "list"（只含所选视频一项的 ArrayList&lt;ImageFolderBean&gt;）。
 */
public class VideoFolderListActivity extends ImageFolderListActivity {

    /**
     * 选一个视频，结果回到 requestCode
     */
    public static void startSelectSingleImgActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, VideoFolderListActivity.class);
        // A maximum of one item is passed, matching the single-video result.
        intent.putExtra(EXTRA_MAX_COUNT, 1);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Uri mediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected int mediaType() {
        return TYPE_VIDEO;
    }

    @Override
    protected String titleText() {
        return "选择视频";
    }

    @Override
    protected String emptyText() {
        return "手机中没有视频";
    }

    @Override
    protected void showThumbnail(ImageView view, String path) {
        // The thumbnail is a bitmap taken from the video through VedioUtils, because a video file
        // cannot be shown as an image.
        view.setImageBitmap(VedioUtils.getVideoThumbnail(path));
    }
}
