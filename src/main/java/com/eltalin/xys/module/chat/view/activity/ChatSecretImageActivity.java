/*
 * Shows one image full-screen for a set number of seconds, then closes itself. startActivity packs
 * the image URL and the seconds into the Intent; onCreate reads them, marks the window secure and
 * loads the image through BitmapCache at screen size. A Timer thread decrements the remaining
 * seconds once per second and posts a message to the main-thread Handler. The Handler updates the
 * progress bar or finishes the activity, and onDestroy cancels the Timer.
 */
package com.eltalin.xys.module.chat.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.util.DimenUtil;

import java.util.Timer;
import java.util.TimerTask;

import libcore.io.BitmapCache;

public class ChatSecretImageActivity extends BaseActivity {

    /**
     * The message code that the timer posts on every tick.
     */
    private static final int HAND_TIME_CHANGED = 1;

    private ProgressBar mProgressBar;
    private ImageView mSecretImage;

    private int mRemainSeconds;
    private String mImageUrl;
    private Timer mTimer;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAND_TIME_CHANGED:
                    // This is checked after the decrement. With remainSeconds 3, the ticks at 0 s,
                    // 1 s and 2 s bring it to 2, 1 and 0, so the third tick finishes the activity
                    // about two seconds after start.
                    if (mRemainSeconds <= 0) {
                        finish();
                    } else {
                        mProgressBar.setProgress(mRemainSeconds);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_chat_secret_image);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            mImageUrl = bundle.getString("imgUrl");
            // A missing seconds extra reads as 0, the getInt default. The first tick then takes it
            // to -1 and the activity closes at once.
            mRemainSeconds = bundle.getInt("remainSeconds");
        }
        initView();
    }

    private void initView() {
        mSecretImage = (ImageView) findViewById(R.id.chat_secret_imageview);
        mProgressBar = (ProgressBar) findViewById(R.id.chat_secret_img_pregressbar);

        // Shows the starting count before the first tick arrives.
        mProgressBar.setProgress(mRemainSeconds);
        BitmapCache.getInstance().loadBitmaps(mSecretImage, mImageUrl, DimenUtil.getScreenWidth(this), DimenUtil.getScreenHeight(this));
        mTimer = new Timer();
        // With delay 0 and period 1000 ms, the first decrement happens immediately, not after one
        // second.
        mTimer.schedule(new TimerTask() {// 设置计时器
            @Override
            public void run() {// 改变显示内容
                mRemainSeconds--;
                // run executes on the Timer's background thread, so the view update is passed to
                // mHandler instead of being done here.
                mHandler.sendEmptyMessage(HAND_TIME_CHANGED);
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // stop the countdown once the activity is gone
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The keys imgUrl and remainSeconds must match the ones onCreate reads.
     */
    public static void startActivity(Context context, String imgeUrl, int remianTimes) {
        Intent intent = new Intent(context, ChatSecretImageActivity.class);
        intent.putExtra("imgUrl", imgeUrl);
        intent.putExtra("remainSeconds", remianTimes);
        context.startActivity(intent);
    }

}
