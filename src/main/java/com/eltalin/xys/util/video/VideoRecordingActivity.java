/*
 * Runs a full-screen, portrait camera screen that records one video, counts its length in seconds,
 * then lets the user play it, discard it or hand its path and length back to the calling activity.
 * onCreate asks for camera, audio and storage permissions and runs init, which deletes leftover
 * files, chooses the output path and builds the recording manager, whose handler fills in the
 * preview and video sizes. The record button toggles between startRecording, which schedules a
 * one-second MyTimeTask on the shared timer, and stopRecord, which checks the file, builds a
 * thumbnail and swaps the buttons. mFilePath, mTimeLength, during and isRecording are shared by
 * all these steps.
 */
package com.eltalin.xys.util.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.PhotoManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.util.SystemUtil;
import com.eltalin.xys.util.video.videoRecord.AdaptiveSurfaceView;
import com.eltalin.xys.util.video.videoRecord.CameraHelper;
import com.eltalin.xys.util.video.videoRecord.CheckDoubleClick;
import com.eltalin.xys.util.video.videoRecord.ToolUtils;
import com.eltalin.xys.util.video.videoRecord.VideoRecordCameraManager;
import com.eltalin.xys.util.video.videoRecord.VideoRecordingHandler;
import com.eltalin.xys.util.video.videoRecord.VideoRecordingManagerActivity;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionGen;

public class VideoRecordingActivity extends FragmentActivity implements MediaRecorder.OnErrorListener, VideoRecordCameraManager.OpenCameraListener, View.OnClickListener {
    public static final int RECORD_VIDEO_RESULT = 110;

    /**
     * Because super.onBackPressed() is never called, the back key never closes this screen;
     * leaving goes through the exit button or the upload button.
     */
    @Override
    public void onBackPressed() {
        // 录制中和非录制中都不响应返回键
        if (!isRecording) {
        }
    }

    private final static int REQUEST_VIDEO_PLAY = 17;
    /**
     * 视频最小录制时长
     **/
    private final static int MIN_DURATION = 1;//1s

    /**
     * 视频最大录制时长
     **/
    private final static int MAX_DURATION = 121;//121s


    RelativeLayout mVideoRecordLayout; // 布局
    TextView mRecordTime; // 视频时长


    ImageView mVideoThumbView;
    AdaptiveSurfaceView mVideoView; // 视频预览视图
    /**
     * Counted in seconds by MyTimeTask, reset to 0 by startRecording, and copied into during only
     * when stopRecord accepts the file.
     */
    long mTimeLength = 0; // 视频总时长

    private Activity mActivity;
    private String mFilePath = null;

    ImageView mExitBtn; //退出

    private Camera.Size videoSize = null;
    private Camera.Size previewSize = null;
    ImageView recordVideo; //录制视频按钮
    TextView rebuildBtn; //重置
    ImageView playVideo; //播放
    private TextView uploadVideo; // 提交

    /**
     * Set only after the manager reports a started recording, and cleared in stopRecord; record()
     * uses it to decide whether a tap may stop the recording.
     */
    boolean isRecording = false; // 判断是否在录制
    MyTimeTask mMyTimeTask;

    /**
     * Permissions are requested before init runs; init also runs again from
     * onRequestPermissionsResult.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_record);
        checkPermission();

        mActivity = this;

        initControl();
        init();
    }

    private void initControl() {
        mVideoView = (AdaptiveSurfaceView) findViewById(R.id.videoView);
        mVideoThumbView = (ImageView) findViewById(R.id.video_thumbnail);
        mExitBtn = (ImageView) findViewById(R.id.exitBtn);
        mVideoRecordLayout = (RelativeLayout) findViewById(R.id.videoRecordLayout);
        mRecordTime = (TextView) findViewById(R.id.recordTime);
        recordVideo = (ImageView) findViewById(R.id.recordBtn);
        rebuildBtn = (TextView) findViewById(R.id.rebuildBtn);
        playVideo = (ImageView) findViewById(R.id.playBtn);
        uploadVideo = (TextView) findViewById(R.id.video_next_upload);
        recordVideo.setOnClickListener(this);
        playVideo.setOnClickListener(this);
        rebuildBtn.setOnClickListener(this);
        mExitBtn.setOnClickListener(this);
        uploadVideo.setOnClickListener(this);


    }

    /**
     * 录制异常code
     */
    private int errorWhat;

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * 定时器
     */
    Timer timer = new Timer(true);


    public static boolean isPlaying = false;

    /**
     * 停止录像
     */
    private void stopRecord() {
        // during is zeroed first, so it only becomes non-zero when the file exists, has a length
        // and yields a thumbnail; otherwise the check below treats the clip as failed.
        during = 0;
        File file = new File(mFilePath);
        if (errorWhat == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN || errorWhat == MediaRecorder.MEDIA_ERROR_SERVER_DIED) {
            errorWhat = 0;
            ToolUtils.rmDeleteFile(mFilePath);
        }
        // A file that exists with mTimeLength 0 is deleted; a file with no readable frame goes
        // through deleteFailVideo, which puts the record button back.
        if (file.exists()) {
            if (mTimeLength <= 0) {
                ToolUtils.rmDeleteFile(mFilePath);
                mVideoThumbView.setVisibility(View.GONE);
                mRecordTime.setText("");
            } else {
                thumbBitMap = getVideoThumbnail(mFilePath);
                System.out.println("VideoDebug width: " + getResources().getDisplayMetrics().widthPixels + " height: " + getResources().getDisplayMetrics().heightPixels);
                if (thumbBitMap != null) {
                    System.out.println("VideoDebug width: " + thumbBitMap.getWidth() + " height: " + thumbBitMap.getHeight());
                }
                if (thumbBitMap == null) {
                    deleteFailVideo(mFilePath, getString(R.string.video_record_file_fail));
                } else {
                    mVideoThumbView.setVisibility(View.VISIBLE);
                    mVideoThumbView.setImageBitmap(thumbBitMap);
                    recordVideo.setVisibility(View.GONE);
                    ((View) recordVideo.getParent()).setVisibility(View.GONE); // the control's word goes with it
                    playVideo.setVisibility(View.VISIBLE);
                    ((View) playVideo.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
                    mVideoView.setVisibility(View.GONE);
                    during = mTimeLength;
                }
            }
        }
        // mMyTimeTask is always set here, because stopRecord only follows a stop that the manager
        // accepted after startRecording created the task.
        isRecording = false;
        mMyTimeTask.cancel();
        // A rejected clip skips the duration label and the upload button, leaving the screen in
        // the state deleteFailVideo sets.
        if (during == 0) {
            deleteFailVideo(mFilePath, null);
            return;
        }
        // Shows the final length, e.g. 15 ticks of MyTimeTask give mTimeLength 15, formatted by
        // ToolUtils.getTimeString.
        mRecordTime.setText(ToolUtils.getTimeString(mTimeLength));
        mRecordTime.setVisibility(View.VISIBLE);
        playVideo.setVisibility(View.VISIBLE);
        ((View) playVideo.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
        uploadVideo.setVisibility(View.VISIBLE);
        recordVideo.setVisibility(View.GONE);
        ((View) recordVideo.getParent()).setVisibility(View.GONE); // the control's word goes with it
        playVideo.setImageResource(R.drawable.community_video_play_2);

    }

    // 保存视频
    void saveVideo() {
        // Builds a result with keys filePath, startTime and during; a missing file still returns,
        // with during 0 and an empty startTime.
        File file = new File(mFilePath);
        Intent mIntent = new Intent();
        if (file.exists()) {
            // The manager is disposed before finishing so the camera is given up while the result
            // goes back.
            recordingManager.dispose();
            recordingHandler = null;
            Bundle bundle = new Bundle();
            bundle.putString("filePath", mFilePath);
            bundle.putString("startTime", String.valueOf(System.currentTimeMillis()));
            bundle.putLong("during", during);
            mIntent.putExtras(bundle);
            notifySelected(mIntent);
        } else {
            during = 0;
            Bundle bundle = new Bundle();
            bundle.putString("filePath", mFilePath);
            bundle.putString("startTime", "");
            bundle.putLong("during", during);
            mIntent.putExtras(bundle);
            notifySelected(mIntent);
        }

    }

    //删除当前视频
    void rebuildVideo() {
        deleteFailVideo(mFilePath, null);
    }

    // 播放录制的视频
    void playVideo() {
        // Ignores rapid repeated taps so only one player activity is started.
        if (CheckDoubleClick.isFastDoubleClick()) return;
        if (new File(mFilePath).exists()) {
            // Static flag set to true before the player opens; nothing in this class sets it back.
            isPlaying = true;
            Intent mIntent = new Intent(this, VideoPlayActivity.class);
            mIntent.putExtra("mFilePath", mFilePath);
            mIntent.putExtra("statues", "1");
            startActivity(mIntent);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 录像
     */

    private VideoRecordingHandler recordingHandler = new VideoRecordingHandler() {
        @Override
        public boolean onPrepareRecording() {
            initVideoSize();
            return false;
        }

        @Override
        public Camera.Size getVideoSize() {
            return videoSize;
        }

        @Override
        public int getDisplayRotation() {
            // Always 0; the screen is locked to portrait in init and onDestroy.
            return 0;
        }

        @Override
        public Camera.Size getPreviewSize() {
            return previewSize;
        }
    };

    private VideoRecordingManagerActivity recordingManager;

    /**
     * 录像<-End->
     */
    boolean isPause = false;

    void init() {

        // /data/data/*包名*/files
        File photoDir = null;
        // Chooses external storage when an SD card is present, else the app's private files
        // directory.
        if (SystemUtil.hasSDcard()) {
            photoDir = new File(Environment.getExternalStorageDirectory(), PhotoManage.PHOTO_TEMP_NAME);
        } else {
            photoDir = new File(CustomeApplication.getContext().getFilesDir() + "/" + PhotoManage.PHOTO_TEMP_NAME);
        }

        // Deletes any leftover thumbnail and video at the ToolUtils paths before a new recording
        // starts.
        getIntentData();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String filePath = ToolUtils.VIDEO_PATH_VIDEO;
        // If an older video file remains, deleteFailVideo removes it and sets the record-ready UI;
        // otherwise only the thumbnail is hidden.
        if (new File(filePath).exists()) {
            deleteFailVideo(filePath, "");
        } else {
            mVideoThumbView.setVisibility(View.GONE);
        }
        System.out.println("VideoDebug 9：");
        hideStatusBar();

        // On first launch mFilePath is null, so the path always comes from
        // ToolUtils.checkVideoPath().
        if (mFilePath == null || mFilePath.length() == 0 || !new File(mFilePath).exists()) {
            mFilePath = ToolUtils.checkVideoPath();
        }


        try {
            // The null check keeps a second init call from the permission result from creating a
            // second manager.
            if (recordingManager == null) {
                recordingManager = new VideoRecordingManagerActivity(mActivity, mVideoView, recordingHandler, this);
                recordingManager.setOnErrorListener(this);
                recordingManager.setOpenCameraListener(this);
            }
        } catch (Exception e) {
            System.out.println("VideoDebug exception：" + e);
            // If the manager cannot be built, the activity finishes instead of showing a screen
            // that cannot record.
            remove();
        }
        System.out.println("VideoDebug 8：");
    }


    private void getIntentData() {
        if (new File(ToolUtils.checkVideoPicPath()).exists()) {
            ToolUtils.rmDeleteFile(ToolUtils.checkVideoPicPath());
        }
        if (new File(ToolUtils.checkVideoPath()).exists()) {
            ToolUtils.rmDeleteFile(ToolUtils.checkVideoPath());
        }
    }


    /**
     * 隐藏状态栏
     */
    private void hideStatusBar() {
        android.view.WindowManager.LayoutParams params = mActivity.getWindow()
                .getAttributes();
        // ORs in the fullscreen flag without touching the window's other flags.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mActivity.getWindow().setAttributes(params);
    }

    /**
     * 显示状态栏
     */
    private void showStatusBar() {
        android.view.WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        // Clears only the fullscreen bit with AND NOT, undoing hideStatusBar when the screen is
        // destroyed.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().setAttributes(params);
    }

    @Override
    public void onDestroy() {
        // Disposes the manager and drops the handler, then cancels the running tick task and the
        // timer so no UI update runs after destroy.
        if (recordingManager != null) {
            recordingManager.dispose();
            recordingHandler = null;
        }

        if (mMyTimeTask != null) {
            mMyTimeTask.cancel();
        }
        timer.cancel();
        showStatusBar();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onDestroy();
    }


    @SuppressLint("NewApi")
    private void initVideoSize() {
        List<Camera.Size> videoSizes;
        List<Camera.Size> previewSizes;
        videoSizes = CameraHelper.getCameraSupportedVideoSizes(recordingManager
                .getCameraManager().getCamera());
        previewSizes = CameraHelper.getCameraSupportedPreviewSizes(recordingManager
                .getCameraManager().getCamera());

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int mWidth = dm.widthPixels;
        int mHeight = dm.heightPixels;
        // The preview size is matched to the screen's aspect ratio and height, the video size to
        // the 720-high target.
        previewSize = getOptimalSize(previewSizes, mWidth, mHeight);
        videoSize = getVideoSize(videoSizes);
        mHeight = dm.heightPixels;
        // Scales the view width to keep the preview's ratio at full screen height: a 1920x1080
        // preview on a 1920-pixel-high screen gives 1920*1920/1080 = 3413, a view wider than the
        // screen and centered in its parent.
        mWidth = previewSize.width * mHeight / previewSize.height;
        if (mWidth > 0 && mHeight > 0) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mWidth,
                    mHeight);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            mVideoView.setLayoutParams(rlp);
            mVideoView.getHolder().setSizeFromLayout();
        }
    }

    // 选取高度最接近720、宽度最接近1280的录制尺寸
    private Camera.Size getVideoSize(List<Camera.Size> mSupportedPreviewSizes) {
        // Picks the size whose height is nearest 720, breaking ties by width nearest 1280: 960x720
        // and 1280x720 both differ by 0 in height, and 1280x720 wins on width. An empty list
        // returns null, which makes record() show its error toast.
        Camera.Size _size = null;
        int temp = 0;
        for (Camera.Size size : mSupportedPreviewSizes) {
            if (_size == null) {
                _size = size;
                temp = Math.abs(_size.height - 720);
            } else {
                if (temp > Math.abs(size.height - 720)) {
                    _size = size;
                    temp = Math.abs(_size.height - 720);
                } else if (temp == Math.abs(size.height - 720)) {
                    if (Math.abs(size.width - 1280) < Math.abs(_size.width - 1280)) {
                        _size = size;
                        temp = Math.abs(_size.height - 720);
                    }

                }
            }

        }
        return _size;
    }

    /**
     * Returns null for a null or empty list; otherwise it always returns one of the given sizes.
     */
    private Camera.Size getOptimalSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        // The target is width over height, e.g. a 1080x1920 screen gives 0.5625, and a 720x1280
        // size with the same ratio passes the 0.1 tolerance.
        double targetRatio = (double) w / h;

        if (sizes == null) {
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // 先在宽高比相近的尺寸里找高度最接近的
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // 找不到时忽略宽高比
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }


    private void checkPermission() {
        // Asks for all three permissions at once under request code 100; the answer arrives in
        // onRequestPermissionsResult.
        PermissionGen.with(VideoRecordingActivity.this)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                )
                .addRequestCode(100).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runs init for any request code and whatever was granted, which repeats the leftover-file
        // cleanup and path choice.
        init();
    }

    // 录制视频
    void record() {
        if (CheckDoubleClick.isFastDoubleClick()) return;
        // True when not recording, at time 0, or past one second; while recording, a tap when
        // mTimeLength is exactly 1 does nothing.
        if (mTimeLength <= 0 || mTimeLength > MIN_DURATION || !isRecording) {
            // 判断是否存在SD卡
            if (!ToolUtils.checkExternalStorageAvailable()) {
                Toast.makeText(mActivity, "未检测到存储卡",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            System.out.println("VideoDebug 1：");
            if (videoSize == null) {
                Toast.makeText(mActivity, "手机存在问题", Toast.LENGTH_SHORT).show();
            } else {
                System.out.println("VideoDebug 2：");
                try {
                    // The record button toggles: if the manager stops a running recording, the
                    // clip is finished; if there was nothing to stop, a new one starts.
                    if (recordingManager.stopRecording()) {
                        System.out.println("VideoDebug 4：");
                        stopRecord();
                        Log.e("RECORDER", "结束录制。。。。。");

                    } else {
                        Log.e("RECORDER", "开始录制。。。。。");
                        startRecording();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("VideoDebug 3：");

                }
            }
        }
    }

    /**
     * 开始录像<-Start->
     */
    private void startRecording() {
        System.out.println("VideoDebug 5：");
        if (recordingManager.startRecording(mFilePath, videoSize)) {
            System.out.println("VideoDebug 6：");
            // The count is reset before scheduling; with a 0 ms delay the first tick runs at once,
            // so mTimeLength reaches 1 right after starting.
            mTimeLength = 0;
            mMyTimeTask = new MyTimeTask();
            timer.schedule(mMyTimeTask, 0, 1000);

            isRecording = true;

            mRecordTime.setVisibility(View.VISIBLE);
            //录制页面隐藏预览图
            mVideoThumbView.setVisibility(View.GONE);
            recordVideo.setImageResource(R.drawable.community_video_recorded);
            uploadVideo.setVisibility(View.GONE);

        } else {
            System.out.println("VideoDebug 7：");
            // A failed start removes any partial file at the output path before showing the error.
            ToolUtils.rmDeleteFile(mFilePath);
            Toast.makeText(mActivity, "相机开启失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * *************录像-<-End------------>
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Only stored here; stopRecord reads it when the recording ends.
        errorWhat = what;

    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(int what) {
        String error = getString(R.string.open_camera_fail);
        if (what == VideoRecordCameraManager.NO_PERMISSION) {
            error = getString(R.string.no_open_camera_permission);
        } else if (what == VideoRecordCameraManager.OPEN_FAIL) {
            error = getString(R.string.open_camera_fail);
        }

    }

    /**
     * <----视频录制回调End------->
     */

    private void deleteFailVideo(String filePath, String msg) {
        // Deletes the file and returns the UI to its before-recording state: record button shown,
        // play button and thumbnail hidden, time reset to 00:00, preview visible.
        ToolUtils.rmDeleteFile(filePath);
        mVideoThumbView.setVisibility(View.GONE);
        recordVideo.setVisibility(View.VISIBLE);
        ((View) recordVideo.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
        recordVideo.setImageResource(R.drawable.community_video_not_recorded);
        playVideo.setVisibility(View.GONE);
        ((View) playVideo.getParent()).setVisibility(View.GONE); // the control's word goes with it
        mRecordTime.setText("00:00");
        mRecordTime.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.VISIBLE);
    }

    public void remove() {

        finish();

    }


    /**
     * Always reports RESULT_OK, with the intent's extras when one is given, and then closes the
     * screen.
     */
    public void notifySelected(Intent mIntent) {
        if (mIntent == null) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_OK, mIntent);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exitBtn:
                // Exiting deletes the recorded file and reports RESULT_CANCELED.
                if (new File(mFilePath).exists()) {
                    ToolUtils.rmDeleteFile(mFilePath);
                }
                setResult(Activity.RESULT_CANCELED);
                finish();

                break;
            case R.id.rebuildBtn:
                rebuildVideo();
                break;
            case R.id.recordBtn:
                record();
                break;
            case R.id.playBtn:
                playVideo();
                break;
            case R.id.video_next_upload:
                Log.e("RECORDER", "mFilePath=====" + new File(mFilePath).exists());
                // Saves the thumbnail through ToolUtils, then returns the path and the duration in
                // seconds as a string, e.g. during 15 gives "15".
                if (new File(mFilePath).exists()) {
                    ToolUtils.saveBitmap(VideoRecordingActivity.this.thumbBitMap);

                    Intent mItent = new Intent();

                    mItent.putExtra("path", mFilePath);
                    mItent.putExtra("duration", "" + during);
                    setResult(Activity.RESULT_OK, mItent);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取视频缩略图
     *
     * @param filePath 文件路径
     * @return Bitmap
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        //MediaMetadataRetriever 多媒体元数据检索
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // The no-argument getFrameAtTime() lets the retriever choose a representative frame;
            // the result stays null if the file cannot be read.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Release runs in finally so the retriever is freed whether or not a frame was
                // read.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Thumbnail of the last accepted clip, set in stopRecord and saved by the upload button.
     */
    private Bitmap thumbBitMap = null;
    /**
     * Length in seconds of the accepted clip; 0 means no usable clip.
     */
    private long during = 0;

    /**
     * Runs on the timer thread every second and posts its work to the UI thread, so mTimeLength
     * and the label change only on the main thread.
     */
    class MyTimeTask extends TimerTask {

        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTimeLength++;
                    mRecordTime.setText(ToolUtils.getTimeString(mTimeLength));

                    // At 121 seconds the recording is stopped, and stopRecord runs only if the
                    // manager confirms the stop.
                    if (mTimeLength >= MAX_DURATION) {
                        if (recordingManager.stopRecording()) {
                            stopRecord();
                        }
                    }
                }
            });
        }
    }

}
