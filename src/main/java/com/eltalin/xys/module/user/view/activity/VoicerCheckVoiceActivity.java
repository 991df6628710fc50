/*
 * Records a voice sample while a button is held, lets the user play it back, then converts it to
 * MP3 and uploads it through VoicerModel. It can also review an earlier sound passed in as the
 * "voiceUrl" extra. Pressing the button asks PermissionGen for audio and storage access, and
 * VoicerRecorderManage starts recording on success. Releasing stops the recorder and, if the
 * button was held at least 5 seconds, switches to the listen-and-confirm state tracked by
 * mHasRecorded. Confirm runs AndroidAudioConverter, whose callback uploads the file, and the
 * upload result posts HAND_VOICE_UPLOAD_SUCCESS for the handler.
 */
package com.eltalin.xys.module.user.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.VoicePlayManage;
import com.eltalin.xys.manage.VoicerRecorderManage;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.VoiceContainer;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class VoicerCheckVoiceActivity extends BaseActivity implements View.OnClickListener {


    private static final int HAND_VOICE_UPLOAD_SUCCESS = 1;
    private VoiceContainer mVoiceView;
    private TextView mTryListen;
    private Button mPressRecord;
    private RelativeLayout mDoubleConfirmLayout;
    /**
     * Press and release times of the record button, in epoch milliseconds. Their difference
     * decides whether a take is long enough.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;
    /**
     * Player returned by VoicePlayManage for the current playback. It is passed to stopAlarm
     * before new playback, before re-recording and upload, and in onDestroy.
     */
    private MediaPlayer mPlayer;
    /**
     * True once a take of at least 5 s exists or a sound URL was passed in. It gates playback and
     * the arrow state, and recordAgain clears it.
     */
    private boolean mHasRecorded = false;
    /**
     * Time of the last accepted confirm click. It starts at 0, so the first click always passes
     * the 2000 ms guard.
     */
    private long currentTime;
    /**
     * Read from the "isLocalPath" extra. With a sound URL present, it makes confirm just close the
     * page. After an upload, it makes the handler finish instead of opening
     * PersonalSignatureActivity.
     */
    private boolean mIsLocalPath = false;
    private String mSoundUrl;
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
    private WeakReferenceHandler<VoicerCheckVoiceActivity> mHandler = new MyWeakReferenceHandler(this);
    private String mCheckVoiceRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicer_check_voice);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mSoundUrl = bundle.getString("voiceUrl");
            mIsLocalPath = bundle.getBoolean("isLocalPath");
        }
        initView();
    }

    private void checkPermission() {
        PermissionGen.with(this)
                .permissions(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addRequestCode(100)
                .request();
    }
    @PermissionSuccess(requestCode = 100)
    public void onSuccess() {
        // Recording starts here rather than in the touch handler, so it only begins once the
        // code-100 request succeeds.
        VoicerRecorderManage.getInstance(this).startRecorder(this);
    }
    @PermissionFail(requestCode = 100)
    public void onFail() {
        ToastUtil.showToast("未获得相关权限，请在权限管理中授权");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen needs the result forwarded here before it can call the annotated onSuccess
        // and onFail.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    private void initView() {
        mCheckVoiceRecord=getResources().getString(R.string.activity_check_voice_record);
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_submit_button)).setText(getResources().getString(R.string.activity_check_voice));
        mVoiceView = (VoiceContainer) findViewById(R.id.voicer_check_voice_view);
        mVoiceView.setOnClickListener(this);
        mTryListen = (TextView) findViewById(R.id.voicer_try_listen);
        mDoubleConfirmLayout = (RelativeLayout) findViewById(R.id.confirm_layout);
        findViewById(R.id.record_again).setOnClickListener(this);
        findViewById(R.id.upload_confirm).setOnClickListener(this);
        mPressRecord = (Button) findViewById(R.id.please_press_record);
        // Returning true consumes every event, so the button keeps receiving the release after the
        // press.
        mPressRecord.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartTime = System.currentTimeMillis();
                        // Every press requests permission again; the recorder itself is started
                        // from onSuccess.
                        checkPermission();
                        mPressRecord.setBackgroundResource(R.drawable.sayu_yuantwo);
                        //Dynamic start
                        mVoiceView.startAnim();
                        break;
                    case MotionEvent.ACTION_UP://finger released
                    case MotionEvent.ACTION_CANCEL:
                        mPressRecord.setBackgroundResource(R.drawable.sayu_circular);
                        //Dynamic stop
                        mVoiceView.stopAnim();
                        mEndTime = System.currentTimeMillis();
                        // The recorder is stopped on every release, even when the take turns out
                        // too short.
                        VoicerRecorderManage.getInstance(VoicerCheckVoiceActivity.this).stopRecorder();
                        // A hold under 5000 ms only shows the too-short toast and leaves the page
                        // in record mode; for example, 3200 ms leaves mHasRecorded unchanged. A
                        // hold of 5000 ms or more switches to the listen and confirm views.
                        if ((mEndTime - mStartTime) < 5000) {
                            ToastUtil.showToast(mCheckVoiceRecord);
                            return true;
                        }

                        mTryListen.setVisibility(View.VISIBLE);
                        mPressRecord.setVisibility(View.GONE);
                        mDoubleConfirmLayout.setVisibility(View.VISIBLE);
                        mHasRecorded = true;
                        mVoiceView.setArrowBounds(true);
                        break;
                }
                return true;
            }
        });
        //Retrieving which not submitted
        if (!TextUtils.isEmpty(mSoundUrl)) {
            mTryListen.setVisibility(View.VISIBLE);
            mPressRecord.setVisibility(View.GONE);
            mDoubleConfirmLayout.setVisibility(View.VISIBLE);
            mVoiceView.setArrowBounds(true);
            mHasRecorded = true;
        } else {
            mPressRecord.setVisibility(View.VISIBLE);
            mDoubleConfirmLayout.setVisibility(View.GONE);
            mVoiceView.setArrowBounds(false);
        }

        // The recorder's stop callback ends the animation and shows the arrow only when a usable
        // take exists. The start and cancel callbacks do nothing here.
        VoicerRecorderManage.getInstance(this).setOnRecorderListener(new VoicerRecorderManage.RecorderListener() {
            @Override
            public void stopRecordAnim() {
                mVoiceView.stopAnim();
                if (mHasRecorded) {
                    mVoiceView.setArrowBounds(true);
                } else {
                    mVoiceView.setArrowBounds(false);
                }
            }

            @Override
            public void startRecordAnim() {

            }

            @Override
            public void cancelRecordAnim() {

            }
        });
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity arrives as ref with
     * each message.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<VoicerCheckVoiceActivity> {

        public MyWeakReferenceHandler(VoicerCheckVoiceActivity reference) {
            super(reference);
        }


        @Override
        protected void handleMessage(VoicerCheckVoiceActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_VOICE_UPLOAD_SUCCESS:
                    // Without a local path the flow continues to PersonalSignatureActivity,
                    // passing an empty string and true, and then closes. With a local path it just
                    // closes.
                    if (!ref.mIsLocalPath) {
                        PersonalSignatureActivity.startActivity(ref, "",true);
                        ref.finish();
                    }else{
                        ref.finish();
                    }
                    break;
            }
        }
    }

    private class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestUploadVoicerImageResult(UploadImageResult data) {
            // Handles the upload result for the sound. A null result is ignored, status 1 is
            // routed through mHandler, and any other status shows the returned content as a toast.
            if (data == null) {
                return;
            }
            if (data.getStatus() != 1) {
                ToastUtil.showToast(data.getContent());
            } else {
                mHandler.sendEmptyMessage(HAND_VOICE_UPLOAD_SUCCESS);
            }
        }
    }

    public static void startActivity(Activity activity) {
        Intent voiceIntent = new Intent(activity, VoicerCheckVoiceActivity.class);
        activity.startActivity(voiceIntent);
    }

    /**
     * Opens the page with an earlier sound. The keys must match those read in onCreate.
     */
    public static void startActivity(Activity activity, String url, boolean isLocalPath) {
        Intent voiceIntent = new Intent(activity, VoicerCheckVoiceActivity.class);
        voiceIntent.putExtra("voiceUrl", url);
        voiceIntent.putExtra("isLocalPath", isLocalPath);
        activity.startActivity(voiceIntent);
    }
    /**
     * Record again
     */
    private void recordAgain() {
        // Stops playback first so an old take is not still playing during a new recording.
        // Clearing mSoundUrl makes later playback use the recorder's MP3 file.
        VoicePlayManage.getInstance().stopAlarm(mPlayer);
        //Stop animation
        mVoiceView.stopAnim();
        mVoiceView.setArrowBounds(false);
        mDoubleConfirmLayout.setVisibility(View.GONE);
        mPressRecord.setVisibility(View.VISIBLE);
        mTryListen.setVisibility(View.GONE);
        mHasRecorded = false;
        mSoundUrl = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_back:
                finish();
                break;
            //Confirm upload button
            case R.id.upload_confirm:
                // An earlier local sound needs no upload, so the page just closes. Otherwise
                // playback stops and the click must pass the 2000 ms guard. For example, a click
                // 1500 ms after the last accepted one is ignored, while one at 2500 ms proceeds
                // and requestDelayed records its time.
                if (!TextUtils.isEmpty(mSoundUrl) && mIsLocalPath) {
                    finish();
                } else {
                    VoicePlayManage.getInstance().stopAlarm(mPlayer);
                    if ((System.currentTimeMillis() - currentTime) < 2000L) {
                        break;
                    }
                    requestDelayed();
                    // The recorder's file is converted to MP3 through the callback. The upload
                    // happens in callback.onSuccess, not here.
                    AndroidAudioConverter.with(this)
                            .setFile(VoicerRecorderManage.getInstance(this).getMp3Recorder())
                            .setFormat(AudioFormat.MP3)
                            .setCallback(callback)
                            .convert();
                }
                break;
            case R.id.voicer_check_voice_view:
                //Starts playing the recording
                if (mHasRecorded) {
                    VoicePlayManage.getInstance().stopAlarm(mPlayer);
                    String url;
                    if (!TextUtils.isEmpty(mSoundUrl)) {
                        url = mSoundUrl;
                    } else {
                        url = VoicerRecorderManage.getInstance(this).getMp3Recorder().getAbsolutePath();
                    }
                    // startPlay starts the player and the animation only when the view is not
                    // already animating; otherwise it only stops the animation. completePlay stops
                    // the animation and restores the arrow from mHasRecorded.
                    mPlayer = VoicePlayManage.getInstance().startAlarm(this, false,url , new VoicePlayManage.VoicePlayListener() {
                        @Override
                        public void completePlay(MediaPlayer mp) {
                            mVoiceView.stopAnim();
                            if (mHasRecorded) {
                                mVoiceView.setArrowBounds(true);
                            } else {
                                mVoiceView.setArrowBounds(false);
                            }
                        }

                        @Override
                        public void startPlay(MediaPlayer mp) {
                            if (!mVoiceView.isPlaying()) {
                                mp.start();
                                //Dynamic start
                                mVoiceView.startAnim();
                            } else {
                                //Stop animation
                                mVoiceView.stopAnim();
                            }
                        }
                    });
                }
                break;
            //Record again
            case R.id.record_again:
                recordAgain();
                break;
        }
    }

    /**
     * Sets currentTime to now only when at least 2000 ms have passed since it was last set. The
     * confirm click has already checked the same interval, so here it always records the time.
     */
    private void requestDelayed() {
        //Update the click time if at least 2 seconds have passed
        long connectTime = System.currentTimeMillis();
        if ((connectTime - currentTime) >= 2000L) {
            currentTime = System.currentTimeMillis();
        } else {
            return;
        }
    }

    /**
     * Stops the current player when the page is destroyed, so playback does not outlive it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Stop the player
        VoicePlayManage.getInstance().stopAlarm(mPlayer);
    }

    /**
     * Receives the converted file, uploads it through mVoicerModel, and then calls deleteOnExit,
     * which removes the file only when the virtual machine terminates normally.
     */
    IConvertCallback callback = new IConvertCallback() {
        @Override
        public void onSuccess(File convertedFile) {
            mVoicerModel.requestUploadVoicerSound(convertedFile);
            convertedFile.deleteOnExit();
        }

        @Override
        public void onFailure(Exception error) {
        }
    };



}
