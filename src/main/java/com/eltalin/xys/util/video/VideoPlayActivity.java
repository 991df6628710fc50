/*
 * Plays either a locally recorded video or a server stream, chosen by the "statues" intent extra,
 * through a MediaPlayerManager that draws onto the VideoView's surface. onCreate binds the views
 * and calls initPlayer, which reads the intent, registers the prepare and finish callbacks, and
 * starts setup. When the player reports it is prepared, the view is sized for portrait and the
 * play button is clicked in code to start playback. The play button toggles isPausing and starts a
 * Handler loop that refreshes the time labels and the seek bar once a second while playing. The
 * exit button and the back key share one delayed path that stops the player, releases it and
 * finishes.
 */
package com.eltalin.xys.util.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingVideoDialogFragment;
import com.eltalin.xys.util.ScreenUtils;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.video.videoRecord.MediaPlayerManager;
import com.eltalin.xys.util.video.videoRecord.ToolUtils;

import java.io.File;
import java.text.DecimalFormat;

import libcore.io.BitmapCache;

public class VideoPlayActivity extends FragmentActivity implements
        SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener {

    private ImageView mExitBtn;

    private VideoView videoView;
    /**
     * Starts with ToolUtils.checkVideoPath() in getIntentData, then is overwritten by the "url"
     * extra whenever an intent exists.
     */
    private String mFilePath;
    /**
     * Default stream source; replaced by the "path" extra when status is "2".
     */
    private String mFileUrlPath = "http://gslb.miaopai.com/stream/3D~8BM-7CZqjZscVBEYr5g__.mp4";
    private String mFileUrlImagepath ="";
    /**
     * Replaced by the "statues" extra in getIntentData. initPlayer and prepare() compare it with "1"
     * and "2".
     */
    private String status = "-1";
    private ImageView playVideo;
    private LinearLayout ll_play;
    private MediaPlayerManager playerManager;
    private SeekBar seekBar;
    private LinearLayout layout;
    private TextView currentTime, totalTime;
    /**
     * Starts true, so the first click on the play button, including the one from prepare, starts
     * playback rather than pausing it.
     */
    private boolean isPausing = true;
    /**
     * Set by the prepare callback. It guards initPortrait, initLanscape and the progress loop
     * against reading video size or position before the player is ready.
     */
    private boolean isPlayerPrepared = false;
    /**
     * Bar position from the user's last drag, applied as a seek only when the drag ends in
     * onStopTrackingTouch.
     */
    private int progress;
    private static final int UPDATE_PROGRESS = 4;
    private static final int FINISH = 5;
    private Display currDisplay;
    /**
     * Computed layout size of the VideoView; initPortrait and initLanscape overwrite it on each
     * call.
     */
    private int vWidth, vHeight;
    private Activity mActivity;
    private ImageView qiehuan;
    private LinearLayout qiehuanLayout;
    private int screenWidth;
    private int screenHeight;
    /**
     * Preview image, filled from the "imagePath" extra for server videos.
     */
    private ImageView pic;
    private float scale = 0.0F;
    private int extHeight = 0;
    private int width = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_play);

        currDisplay = getWindowManager().getDefaultDisplay();// 获取当前屏幕
        mActivity = this;
        videoView = (VideoView) findViewById(R.id.videoView);
        pic = (ImageView) findViewById(R.id.video_play_pic);
        mExitBtn = (ImageView) findViewById(R.id.video_play_exitBtn);
        playVideo = (ImageView) findViewById(R.id.play_iv);
        ll_play = (LinearLayout) findViewById(R.id.ll_play);
        seekBar = (SeekBar) findViewById(R.id.progress_bar);
        layout = (LinearLayout) findViewById(R.id.layout);
        totalTime = (TextView) findViewById(R.id.end_tv);
        currentTime = (TextView) findViewById(R.id.start_tv);
        qiehuan=(ImageView)findViewById(R.id.qiehuan);
        qiehuanLayout=(LinearLayout)findViewById(R.id.qiehuan_layout);
        // surfaceCreated later hands this holder to the player. It checks playerManager for null
        // in case the surface arrives before the manager exists.
        videoView.getHolder().addCallback(this);
        seekBar.setOnSeekBarChangeListener(this);
        initPlayer();
        initListener();

    }

    /**
     * getIntentData must run first, because the status checks below depend on the status it sets.
     * The callbacks are registered before setupPlayback, so a later prepare or finish report
     * reaches them.
     */
    private void initPlayer() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
        // Drawable alpha runs from 0 to 255, so 70 leaves the bar background about 27% opaque.
        layout.getBackground().setAlpha(70);// 设置背景透明度
        getIntentData();
        playerManager = new MediaPlayerManager();

        playerManager.setIplayVideo(new MediaPlayerManager.IplayVideo() {
            @Override
            public void prepare() {
                isPlayerPrepared = true;
                initPortrait();
                if (status.equals("2")) {
                    GlobalLoadingVideoDialogFragment.stopLoadingDialog();
                }
                seekBar.setMax(playerManager.getDuration());
                playVideo.performClick();
            }

            @Override
            public void finish() {
                // Pins the bar at its max. The refresh loop ends by itself because it only
                // reschedules while isPlaying is true.
                seekBar.setProgress(playerManager.getDuration());
            }
        });

        // A null or missing recorded file only shows a toast, so no playback source is set up.
        if (status.equals("1")) {// 来自视频录制页面
            if (mFilePath != null && new File(mFilePath).exists()) {
                playerManager.setupPlayback(mFilePath);
            } else {
                ToastUtil.showToast("\u89c6\u9891\u635f\u574f,\u8bf7\u91cd\u65b0\u5f55\u5236!");
            }
        } else if (status.equals("2")) {// 来自视频服务器
            if (mFileUrlPath != null) {
                // The loading dialog opened here is closed in prepare, which checks the same
                // status "2".
                GlobalLoadingVideoDialogFragment.startLoadingDialog(this);
                Log.e("AGENG","\u5f00\u59cb\u52a0\u8f7d\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
                playerManager.setupPlayback(mFileUrlPath);
            }
        }
    }

    private void initListener() {
        // If playing, this pauses first through the play button, then waits one second on mhandler
        // before stopping, releasing and finishing.
        mExitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isPausing) {
                    playVideo.performClick();
                }
                mhandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        playerManager.stopPlaying();
                        playerManager.releasePlayer();
                        finish();
                    }
                }, 1000);

            }
        });
        playVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting sends UPDATE_PROGRESS to begin the once-a-second refresh. Pausing sends
                // nothing, because the loop stops once isPlaying turns false.
                if (isPausing) {
                    videoView.setVisibility(View.VISIBLE);
                    playerManager.startPlaying();
                    isPausing = false;
                    isPlayerPrepared = true;
                    playVideo.setImageResource(R.drawable.community_video_play);
                    mhandler.sendEmptyMessage(UPDATE_PROGRESS);
                } else {
                    isPausing = true;
                    playerManager.pausePlaying();
                    playVideo.setImageResource(R.drawable.community_video_off);
                }
            }
        });

        qiehuanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only flips the requested orientation. Resizing is done in
                // onConfigurationChanged.
                if ( mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 强制为横屏

                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same delayed stop, release and finish path as the exit button, and
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mExitBtn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A click while playing pauses, so leaving the screen pauses playback and swaps the icon.
        if (!isPausing) {
            playVideo.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When paused, only releasePlayer runs; while playing, stopPlaying runs before it.
        if (isPausing) {
            playerManager.releasePlayer();
        } else {
            playerManager.stopPlaying();
            playerManager.releasePlayer();
        }
    }

    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    // The message reschedules itself only while the player is prepared and
                    // playing. After a pause or the end, no further update arrives until play
                    // sends one again.
                    if (isPlayerPrepared && playerManager != null && playerManager.isPlaying()) {
                        totalTime.setText(format(playerManager.getDuration()));
                        currentTime.setText(format(playerManager.getCurrentPosition()));
                        seekBar.setProgress(playerManager.getCurrentPosition());
                        sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
                    }
                    break;
                case FINISH:
                    finish();
                default:
                    break;
            }
        };
    };


    /**
     * When an intent exists, its extras replace the status and the local path. Status "1" grabs a
     * frame from the local file. Status "2" reads the stream path and loads the preview image. Any
     * other value only shows a toast.
     */
    private void getIntentData() {
        if (TextUtils.isEmpty(mFilePath)) {
            mFilePath = ToolUtils.checkVideoPath();
        }
        if (getIntent() != null) {
            status = getIntent().getStringExtra("statues");
            mFilePath = getIntent().getStringExtra("url");
        }
        if (status.equals("1")) {
            getVideoThumbnail(mFilePath);
        } else if (status.equals("2")) {
            // 服务器的视频
            if (getIntent() != null) {
                mFileUrlPath = getIntent().getStringExtra("path");
                mFileUrlImagepath=getIntent().getStringExtra("imagePath");
                // An empty or missing image path leaves pic unchanged.
                if (!TextUtils.isEmpty(mFileUrlImagepath))
                {
                    BitmapCache.getInstance().loadBitmaps(pic,mFileUrlImagepath);
                }
            }
        } else {
            ToastUtil.showToast("\u89c6\u9891\u635f\u574f");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The null check covers a surface created before initPlayer has built the manager.
        if (playerManager != null) {
            playerManager.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Passes null so the player is told the surface is gone.
        playerManager.setDisplay(null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are kept. setProgress calls from the refresh loop arrive with fromUser
        // false and are ignored.
        if (fromUser) {
            Log.e("AGENG", "onProgressChangedonProgressChangedonProgressChanged");
            this.progress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        try {
            // The seek runs only when the drag ends and only while playing, so a drag made while
            // paused is dropped. Any exception is printed.
            if (playerManager != null && playerManager.isPlaying()) {
                playerManager.getMediaPlyer().seekTo(progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds. For example, 3725000
     * becomes 3725 s, which prints as 01:02:05; 100 hours or more prints three hour digits.
     */
    private String format(int voiceLengh) {
        int seconds = voiceLengh / 1000;
        DecimalFormat df = new DecimalFormat("00");
        return df.format(seconds / 60 / 60) + ":" + df.format(seconds / 60 % 60) + ":"
                + df.format(seconds % 60);
    }

    /**
     * @param filePath 视频文件地址
     * @return 视频帧图片
     */
    public Bitmap getVideoThumbnail(String filePath) {
        // Returns the frame that getFrameAtTime() picks, or null if the source cannot be set or
        // read. The retriever is released in every case.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any non-portrait value, including undefined, takes landscape sizing.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            initLanscape();
        } else {
            initPortrait();
        }
    }

    /**
     * Fits the video to the ScreenUtils screen size. If the video is larger on both sides, both
     * sides are divided by the larger overflow ratio; for example, 2160×3840 on 1080×1920 gives
     * ratio 2, which yields 1080×1920. If only the height overflows, the video is scaled to screen
     * height. Otherwise it is scaled to screen width; for example, 720×1280 on 1080×1920 gives
     * factor 1.5, which yields 1080×1920.
     */
    private void initPortrait(){

        if (playerManager!=null && isPlayerPrepared){

            float wRatio, hRatio;
            vWidth = playerManager.getMediaPlyer().getVideoWidth();
            vHeight = playerManager.getMediaPlyer().getVideoHeight();
            screenWidth = ScreenUtils.getScreenWidth(this);
            screenHeight = ScreenUtils.getScreenHeight(this);
            if (vWidth > screenWidth && vHeight > screenHeight) {
                wRatio = (float) vWidth / (float) screenWidth;
                hRatio = (float) vHeight / (float) screenHeight;
                int abs1 = Math.abs(vWidth - screenWidth);
                if (abs1 <= 20){
                    vWidth = Math.max(vWidth,screenWidth);
                    screenWidth = vWidth;
                }
                int abs2 = Math.abs(vHeight - screenHeight);
                if (abs2 <= 20){
                    vHeight = Math.max(vHeight,screenHeight);
                    screenHeight = vHeight;
                }
                float ratio = Math.max(wRatio, hRatio);
                vWidth = (int) Math.ceil((float) vWidth / ratio);
                vHeight = (int) Math.ceil((float) vHeight / ratio);
            }else if (vHeight > screenHeight && vWidth <= screenWidth){
                float hRatio1 = (float) screenHeight / (float) vHeight;
                vWidth = (int) Math.ceil((float) vWidth * hRatio1);
                vHeight = screenHeight;
            }else {
                float ratio = (float) screenWidth / (float) vWidth;
                vHeight = (int) Math.ceil((float) vHeight * ratio);
                vWidth = screenWidth;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(vWidth, vHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(params);
        }
    }

    /**
     * The both-larger case works as in initPortrait, but the size comes from the Display captured
     * in onCreate, and every other case scales to screen height. For example, 720×1280 on a
     * 1920×1080 display gives factor 0.84375, so the width is ceil(607.5) = 608 and the height is
     * 1080.
     */
    private void initLanscape(){

        if (playerManager!=null && isPlayerPrepared){

            float wRatio, hRatio;
            vWidth = playerManager.getMediaPlyer().getVideoWidth();
            vHeight = playerManager.getMediaPlyer().getVideoHeight();
            screenWidth = currDisplay.getWidth();
            screenHeight = currDisplay.getHeight();
            if (vWidth > screenWidth && vHeight > screenHeight) {
                wRatio = (float) vWidth / (float) screenWidth;
                hRatio = (float) vHeight / (float) screenHeight;
                int abs1 = Math.abs(vWidth - screenWidth);
                if (abs1 <= 20){
                    vWidth = Math.max(vWidth,screenWidth);
                    screenWidth = vWidth;
                }
                int abs2 = Math.abs(vHeight - screenHeight);
                if (abs2 <= 20){
                    vHeight = Math.max(vHeight,screenHeight);
                    screenHeight = vHeight;
                }
                float ratio = Math.max(wRatio, hRatio);
                vWidth = (int) Math.ceil((float) vWidth / ratio);
                vHeight = (int) Math.ceil((float) vHeight / ratio);
            }else {
                float heightScale = (float) screenHeight / (float) vHeight;
                vWidth = (int) Math.ceil((float) vWidth * heightScale);
                vHeight = screenHeight;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(vWidth, vHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(params);
        }
    }
}
