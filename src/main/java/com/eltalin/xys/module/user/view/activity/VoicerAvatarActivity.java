/*
 * Displays one image, whose address arrives as the "avatar" intent extra, in the voicer_avatar
 * ImageView. startActivity puts that extra, and onCreate reads it before initView schedules the
 * load.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;

import libcore.io.BitmapCache;

/**
 * Description:声优形象页面
 */
public class VoicerAvatarActivity extends BaseActivity {

    private String mAvatar;
    private ImageView mAvatarImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicer_avatar);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mAvatar = bundle.getString("avatar");
        }

        initView();
    }

    private void initView() {
        mAvatarImg = (ImageView) findViewById(R.id.voicer_avatar);
        // The load is posted to the view's queue with a 200 ms delay, so it runs after onCreate
        // returns. mAvatar is null if the intent carried no extras.
        mAvatarImg.postDelayed(new Runnable() {
            public void run() {
                //延迟加载图片
                BitmapCache.getInstance().loadBitmaps(mAvatarImg, mAvatar);
            }
        }, 200);
    }

    public static void startActivity(Activity activity, String avatar) {
        Intent avatarIntent = new Intent(activity, VoicerAvatarActivity.class);
        avatarIntent.putExtra("avatar", avatar);
        activity.startActivity(avatarIntent);
    }
}
