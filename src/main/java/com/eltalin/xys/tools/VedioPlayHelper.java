/*
 * Opens the video player screen for a video path and a preview image path, starting it from the
 * application context.
 */
package com.eltalin.xys.tools;

import android.content.Intent;

import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.util.video.VideoPlayActivity;

/**
 * 视频播放
 *
 */
public class VedioPlayHelper {
    public static void playVedioOnVedioActivity(String path,String pic){
        Intent mIntent = new Intent(CustomeApplication.getContext(),
                VideoPlayActivity.class);//视频
        mIntent.putExtra("statues", "2");
        mIntent.putExtra("path", path );
        mIntent.putExtra("imagePath",pic);
        // The application context is not an Activity, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK here.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CustomeApplication.getContext().startActivity(mIntent);
    }
}
