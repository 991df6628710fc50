/*
 * Runs a single voice-call screen whose mode (incoming, dialing, quick call or in progress) comes
 * from the "callType" intent extra. The static startActivityCallOut path checks the callee and the
 * login state, then fetches the tariff and shows a normal or high-quality choice. For a normal
 * call, confirmCall asks the server for an order and then launches this activity through
 * startActivity. A static open flag blocks a second launch until onDestroy. After permissions are
 * granted, the screen lays out its menus and hooks up the call-manager listener, the AVChat state
 * observer, the proximity sensor and the call timer. Their callbacks post messages to a nested
 * handler, which switches to the in-call layout and updates the time text and gift balances.
 */
package com.eltalin.xys.module.global.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.FlowerGridAdapter;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.manage.CustomEventManage;
import com.eltalin.xys.manage.avchat.SoundPlayer;
import com.eltalin.xys.manage.avchat.WYCChatManage;
import com.eltalin.xys.manage.avchat.WYCVoiceManage;
import com.eltalin.xys.manage.avchat.WYCloundManage;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.manage.timer.CallTimeManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.CallOutChooseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GiftAnimDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalImageNotifyDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.global.view.dialog.HighQualityCallDialogFragment;
import com.eltalin.xys.module.global.view.fragment.LoginDialogFragment;
import com.eltalin.xys.module.user.view.activity.UmoneyChargeActivity;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.GiftListResult;
import com.eltalin.xys.net.entry.IconStatu;
import com.eltalin.xys.net.entry.NomalCallResult;
import com.eltalin.xys.net.entry.SendFlowerResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.VoiceTariffResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.service.VoipCallService;
import com.eltalin.xys.util.AppUtil;
import com.eltalin.xys.util.SystemUtil;
import com.eltalin.xys.util.ToastUtil;

import ezy.assist.compat.SettingsCompat;

import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import libcore.io.BitmapCache;

/**
 * The activity is itself the click listener for every button, the proximity-sensor listener and
 * the call-timer observer, so each of those registrations passes this and onDestroy removes the
 * sensor and timer ones by the same reference.
 */
public class VoipCallActivity extends XYSBaseActivity implements View.OnClickListener,
        SensorEventListener, CallTimeManage.TimerObserver {

    /**
     * Message codes for mHandler, matched on msg.what in MyWeakReferenceHandle.handleMessage.
     * Call, timer and network callbacks post these codes instead of touching views directly, so
     * every such view change runs in the handler.
     */
    private final static int HAND_CALL_STREAM_RUNNING = 16;
    private final static int HAND_CALL_TIME_CHANGED = 17;
    private final static int HAND_CALL_START = 18;
    private final static int HAND_CHARMING_VALUE_CHANGE = 19;
    private final static int HAND_REMAIN_UMONEY_CHANGE = 52;

    /**
     * Header views filled in initView from mUserInfo; the address and username come straight from
     * the callee record, while the age view also takes a gender-based background.
     */
    @BindView(R.id.voip_address)
    TextView mAddressText;
    @BindView(R.id.voip_username)
    TextView mUserNameText;
    @BindView(R.id.voip_age)
    TextView mVoipAge;
    @BindView(R.id.voip_personal_sign)
    TextView mPersonalSign;
    /**
     * Follow button; a click sends requestAttentionPerson, and the icon switches to the followed
     * drawable only when the server answers with status 1, either to that request or to the status
     * check made in initData.
     */
    @BindView(R.id.voip_pay_attention)
    TextView mVoipAttentBt;
    @BindView(R.id.voip_send_flower)
    TextView mVoipSendFlower;
    /**
     * Opens the high-quality call dialog from onClick; confirming it sends
     * requestHeightQualityCall, handled in MyVoicerModelResult.
     */
    @BindView(R.id.voip_heightquality_call)
    TextView mVoipHQBt;
    /**
     * Badge views; updateTagView shows each one only when the matching IconStatu field equals 1.
     */
    @BindView(R.id.voip_tag_famouse)
    View mTagFamose;
    @BindView(R.id.voip_tag_height_connect)
    View mTagHeightConnect;
    @BindView(R.id.voip_tag_height_evaluate)
    View mTagHeightEvaluate;
    @BindView(R.id.voip_tag_height_level)
    View mTagHeightLevel;
    /**
     * Hang-up, answer and refuse buttons map to hangUp(HangUp), acceptCall and hangUp(Refuse); the
     * visible effect comes back later through MyCallListener.
     */
    @BindView(R.id.voip_bottom_menu_hangup)
    Button mCallHangUp;
    @BindView(R.id.voip_bottom_menu_answer)
    Button mCallAnswer;
    @BindView(R.id.voip_bottom_menu_not_answer)
    Button mCallNotAnswer;
    /**
     * Mute and speaker toggles; their icons are first read from the AVChatManager state in
     * initView and then follow the value returned by each toggle in onClick.
     */
    @BindView(R.id.voip_bottom_menu_mute)
    TextView mCallMute;
    @BindView(R.id.voip_bottom_menu_handfree)
    TextView mCallHandFree;
    @BindView(R.id.voip_head_image)
    ImageView mHeadView;
    @BindView(R.id.voip_back)
    ImageView mVoipBackBt;
    @BindView(R.id.voip_bg_view)
    View mBgView;
    /**
     * Shows two things in turn: a random tip from requestRandomTipsResult, then the formatted call
     * time once the timer starts posting HAND_CALL_TIME_CHANGED.
     */
    @BindView(R.id.voip_call_time_text)
    TextView mCallTimeText;
    // 新加入UI
    @BindView(R.id.voip_tag_new_user)
    View mTagNew;
    @BindView(R.id.voip_aircup_controll)
    TextView mAircupConnect;
    /**
     * Side menu areas; they are INVISIBLE, not GONE, before connection so they keep their layout
     * space, and they become visible once the call is running.
     */
    @BindView(R.id.voip_menu_area1)
    View mVoipMenuArea1;
    @BindView(R.id.voip_menu_area2)
    View mVoipMenuArea2;
    // 呼入菜单
    @BindView(R.id.voip_bottom_menu_area_call_in)
    View mCallInMenuArea;
    // 呼出菜单
    @BindView(R.id.voip_bottom_menu_area_call_out)
    View mCallOutMenuArea;

    // 弹出礼物框
    private PopupWindow mGiftPopupWindow;
    /**
     * Kept so that further gift taps update the same non-cancelable animation dialog instead of
     * opening another one.
     */
    private GiftAnimDialogFragment mGiftAnimDialogFragment;
    /**
     * Created by showGiftPanel; the balance-change handler messages call into it to refresh the
     * numbers in the panel.
     */
    private FlowerGridAdapter mFlowerGridAdapter;

    /**
     * MyWeakReferenceHandle is a static nested class, so it carries no implicit reference to this
     * activity; handleMessage receives the activity as its ref argument instead.
     */
    private WeakReferenceHandler<VoipCallActivity> mHandler = new MyWeakReferenceHandle(this);

    /**
     * Set from the intent in initData, changed to 2 by calling() and to 3 by callEnd(); the
     * delayed check in beginCallStartTimer reads it 15 seconds after dialing.
     */
    private int mCallType; // 0 来电页面  1 新发起通话  2 通话中 3通话结束 4快速电话

    private CallingUserInfo mUserInfo;
    /**
     * Last remaining balance reported by a successful non-charm gift send; it is stored here so
     * the handler can pass it to the gift adapter.
     */
    private int mRemainUmoney;
    /**
     * Both models are built with this activity's result callbacks, so their answers arrive in
     * MyMineModelResult and MyVoicerModelResult and can touch this activity's views.
     */
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    /**
     * Held so that onDestroy can unregister the same observer instance that initCall registered.
     */
    private MyAVChatStateObser mAVChatStateObserver;

    private SensorManager mSensorManager;
    private PowerManager mLocalPowerManager;
    private PowerManager.WakeLock mLocalWakeLock;
    // 通话接通
    private long mPhoneStartConnectTime = 0;

    /**
     * Setup is deferred until the permission result: views and call wiring are built only in
     * onSuccess, and onFail closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AVChatManager.checkPermission(this);
        checkPermission();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_voip;
    }

    /**
     * Reads the intent and then acts by mode. Modes 1 and 4 dial out, mode 0 closes at once if the
     * call manager reports no call, and mode 2 marks the manager as calling. The registrations
     * that follow are undone in onDestroy for the AV state observer, the sensor and the timer.
     */
    private void initCall() {
        initData();
        if (mCallType == 1 || mCallType == 4) {  // 新播出
            Callout();
        } else if (mCallType == 0) {  // 来电接收
            if (!WYCVoiceManage.getInstance().isInCall()) {
                finish();
            }
        } else if (mCallType == 2) {
            WYCVoiceManage.getInstance().setCalling(true);
        }
        // This listener receives callOut, calling and callEnd. It drives the mCallType changes,
        // the ringback sound and the switch to the in-call layout.
        WYCVoiceManage.getInstance().setOnCallingListner(new MyCallListener());
        mAVChatStateObserver = new MyAVChatStateObser();
        AVChatManager.getInstance().observeAVChatState(mAVChatStateObserver, true);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Proximity readings arrive in onSensorChanged, which takes the screen-off wake lock
        // created just below while the phone is held near.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        // 获取PowerManager.WakeLock对象,最后的是调试用的Tag
        mLocalPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A proximity screen-off wake lock turns the screen off while it is held and the sensor
        // reports near. It is acquired in onSensorChanged and released in onPause.
        mLocalWakeLock = mLocalPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        // 从后台转到前台
        CallTimeManage.getInstance().setCallingBackGround(false);
        // Timer ticks arrive in timeChanged(int, String); onDestroy cancels this observer and sets
        // the background flag back to true.
        CallTimeManage.getInstance().registObserver(this);
        SystemUtil.wakeUpAndUnlock(this);
    }

    /**
     * 发起呼叫
     */
    private void Callout() {
        // Dials the callee's uid as a string for an audio call. Progress comes back through
        // MyCallListener: callOut starts the ringback and the 15-second prompt timer, and calling
        // switches the layout.
        WYCVoiceManage.getInstance().callOut(0, String.valueOf(mUserInfo.getUid()), AVChatType.AUDIO);
    }


    /**
     * Request code 100 ties this request to the onSuccess and onFail methods annotated with the
     * same code, so all three must change together.
     */
    private void checkPermission() {
        PermissionGen.with(this)
                .permissions(
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                )
                .addRequestCode(100)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result so PermissionGen can dispatch to the methods annotated for
        // request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void onSuccess() {
        // Any exception thrown while building the views or wiring the call shows a generic error
        // toast and closes the screen, rather than leaving it half set up.
        try {
            initView();
            initCall();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("系统错误");
            this.finish();
        }
    }

    @PermissionFail(requestCode = 100)
    public void onFail() {
        ToastUtil.showToast("未获得相关权限，请给予权限后再继续");
        this.finish();
    }

    /**
     * A status of 1 shows the view; 0 or any other value hides it with GONE, so a hidden badge
     * takes no space.
     */
    private void updateTagView(View view, int statu) {
        view.setVisibility(statu == 1 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mCallType = bundle.getInt("callType");
            mUserInfo = (CallingUserInfo) bundle.getSerializable("userInfo");
        }
        mMineModel.requestAttentionStatus(mUserInfo.getUid());
        mVoicerModel.requestRandomTips(0);
    }

    @Override
    public void initClick() {
    }

    /**
     * Fires 15 seconds after callOut on a fresh main-thread handler. The prompt appears only if
     * the screen is still dialing (mCallType 1); if the call connected (2), ended (3) or was a
     * quick call (4), nothing happens.
     */
    private void beginCallStartTimer() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCallType == 1) {
                    createNotifyHeightQulityCall();
                }
            }
        }, 15 * 1000);
    }

    /**
     * 打电话15秒后提示发起高质量通话
     */
    private void createNotifyHeightQulityCall() {
        // showDialog may return null, and in that case no text or listener is set.
        GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
        if (newFragment != null) {
            newFragment.setOnCustomDialogText((HashMap<String, TextView> textViewMap) -> {
                if (textViewMap.containsKey("content")) {
                    ((TextView) textViewMap.get("content")).setText("小优可能没听到你的来电，你可以发起高质量通话撩她上线聊哦 ");
                }
                if (textViewMap.containsKey("content")) {
                    ((TextView) textViewMap.get("content")).setText("发起高质量通话");
                }
                // The price shown is the callee's voice tariff plus 2: a tariff of 10 shows
                // "(12U/分)".
                if (textViewMap.containsKey("content")) {
                    ((TextView) textViewMap.get("content")).setText("小优可能没听到你的来电，你可以发起高质量通话邀请他/她上线聊哦(" + (mUserInfo.getVoiceTariff() + 2) + "U/分)");
                    ((TextView) textViewMap.get("confirm")).setText("发起高质量通话");
                    ((TextView) textViewMap.get("cancel")).setText("继续等待接听");
                }
            });
            newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                @Override
                public void confirm(String... data) {
                    // A status of 1 in requestHeightQualityCallResult opens the waiting screen and
                    // then hangs up and closes this call.
                    mVoicerModel.requestHeightQualityCall();
                }

                @Override
                public void cancel(String... data) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops the floating call service while this screen is in front; onPause starts it again
        // through askForPermission when a call is live.
        VoipCallService.stopService();
    }

    /**
     * Static flag, set true in startActivity before the screen exists and reset in onDestroy;
     * while it is true, startActivity launches nothing.
     */
    private static boolean mIsOpened = false;

    public static boolean isOpend() {
        return mIsOpened;
    }

    @Override
    public void onDestroy() {
        // Undoes the initCall registrations and clears the open flag, so a later startActivity can
        // open the screen again.
        super.onDestroy();
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);
        // Tells the call timer that the call screen is gone, mirroring setCallingBackGround(false)
        // in initCall.
        CallTimeManage.getInstance().setCallingBackGround(true);
        CallTimeManage.getInstance().cancelObserver(this);
        AVChatManager.getInstance().observeAVChatState(mAVChatStateObserver, false);
        mIsOpened = false;
        // The gift popup is anchored to this activity's background view, so it is dismissed along
        // with the activity.
        closePanel();
    }

    /**
     * Releases the proximity wake lock so the screen is not kept off outside this activity. If a
     * call is running, it then starts the floating service through askForPermission.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onPause() {
        super.onPause();
        // 如果获取了WakeLock但是没有释放的时候，就释放
        if (mLocalWakeLock != null && mLocalWakeLock.isHeld()) {
            try {
                // release is wrapped so that a failure here cannot stop the rest of onPause.
                mLocalWakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 在通话时才开启悬浮窗
        if (WYCVoiceManage.getInstance().isCalling()) {
            askForPermission();
        }
    }

    /**
     * Always starts the floating service first. Only when the main activity context exists and
     * overlay drawing is not allowed does it show a dialog from that context, whose confirm button
     * opens the system overlay settings. All exceptions here are printed and swallowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void askForPermission() {
        VoipCallService.startService();
        try {
            if (MainActivity.getContext() != null && !SettingsCompat.canDrawOverlays(CustomeApplication.getContext())) {
                GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(MainActivity.getContext(), GlobalTextConfirmDialogFragment.class);
                newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        textViewMap.get("content").setText("请打开手机设置中的悬浮窗权限");
                        textViewMap.get("confirm").setText("立即打开");
                        textViewMap.get("cancel").setText("取消");
                    }
                });
                newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... data) {
                        SettingsCompat.manageDrawOverlays(VoipCallActivity.this);
                    }

                    @Override
                    public void cancel(String... data) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches this activity as the click listener for every button, sets menu visibility by mode,
     * fills the callee header, and mirrors the current mute and speaker state into the toggle
     * icons.
     */
    @Override
    public void initView() {
        mTagFamose = findViewById(R.id.voip_tag_famouse);
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getSuggest())) {
            mPersonalSign.setText(mUserInfo.getSuggest());
        }
        mVoipBackBt.setOnClickListener(this);
        mVoipAttentBt.setOnClickListener(this);
        mVoipHQBt.setOnClickListener(this);
        mAircupConnect.setOnClickListener(this);
        mBgView.setOnClickListener(this);
        mCallMute.setOnClickListener(this);
        mCallHandFree.setOnClickListener(this);
        mCallHangUp.setOnClickListener(this);
        mCallAnswer.setOnClickListener(this);
        mCallNotAnswer.setOnClickListener(this);
        mVoipSendFlower.setOnClickListener(this);
        // Mode 0 shows only the answer and refuse area. Modes 1 and 4 show the outgoing area with
        // the side menus kept INVISIBLE, and mode 2 shows everything. Mode 3 matches no branch and
        // leaves the layout defaults.
        if (mCallType == 0) {   // 来电
            mCallOutMenuArea.setVisibility(View.GONE);
            mCallInMenuArea.setVisibility(View.VISIBLE);
            mVoipMenuArea1.setVisibility(View.INVISIBLE);
            mVoipMenuArea2.setVisibility(View.INVISIBLE);
        } else if (mCallType == 1 || mCallType == 4) {  // 正常拨出  快速电话
            mCallInMenuArea.setVisibility(View.GONE);
            mCallOutMenuArea.setVisibility(View.VISIBLE);
            mVoipMenuArea1.setVisibility(View.INVISIBLE);
            mVoipMenuArea2.setVisibility(View.INVISIBLE);
        } else if (mCallType == 2) {  // 通话中
            mCallInMenuArea.setVisibility(View.GONE);
            mCallOutMenuArea.setVisibility(View.VISIBLE);
            mVoipMenuArea1.setVisibility(View.VISIBLE);
            mVoipMenuArea2.setVisibility(View.VISIBLE);
            mCallTimeText.setVisibility(View.VISIBLE);
            mVoipBackBt.setVisibility(View.VISIBLE);
            ((View) mVoipBackBt.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
            mVoipHQBt.setVisibility(View.VISIBLE);
            mVoipSendFlower.setVisibility(View.VISIBLE);
            mVoipAttentBt.setVisibility(View.VISIBLE);
        }

        if (mUserInfo != null) {

            BitmapCache.getInstance().loadBitmaps(mHeadView, mUserInfo.getAvatar());
            mUserNameText.setText(mUserInfo.getUsername());
            int resource;
            // "1".equals also handles a null gender, which falls to the other badge. Example:
            // gender "1" gives the man badge with the_female_background, and any other value gives
            // the other badge with male_background.
            if ("1".equals(mUserInfo.getGender())) {
                resource = R.drawable.making_a_list_gender_man2_1;
            } else {
                resource = R.drawable.making_a_list_gender2_1;
            }
            mVoipAge.setBackgroundResource(resource);
            // An age of -1 is shown as "0"; any other age is shown as its number.
            mVoipAge.setText(mUserInfo.getAge() == -1 ? "0" : String.valueOf(mUserInfo.getAge()));
            mAddressText.setText(mUserInfo.getAdress());
            int imgResourece = "1".equals(mUserInfo.getGender()) ? R.drawable.the_female_background : R.drawable.male_background;
            mBgView.setBackgroundResource(imgResourece);
        }
        // 静音状态
        if (AVChatManager.getInstance().isLocalAudioMuted()) {
            mCallMute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_notfree, 0, 0);
        } else {
            mCallMute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_free, 0, 0);
        }
        // 扬声器状态
        if (AVChatManager.getInstance().speakerEnabled()) {
            mCallHandFree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_notmute, 0, 0);
        } else {
            mCallHandFree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_mute, 0, 0);
        }
        // tag状态
        IconStatu iconStatu = mUserInfo.getIcon();
        // With no icon status, all five badges keep their layout visibility.
        if (iconStatu != null) {
            updateTagView(mTagFamose, iconStatu.getGoodseiyuu());
            updateTagView(mTagNew, iconStatu.getNewUser());
            updateTagView(mTagHeightConnect, iconStatu.getVoiceLv());
            updateTagView(mTagHeightLevel, iconStatu.getUserLv());
            updateTagView(mTagHeightEvaluate, iconStatu.getHaoLv());
        }
    }

    /**
     * Checks run in order: a null user does nothing, a blacklisted user gets a toast, an existing
     * call gets a toast, and only a confirmed login goes on. The tariff request then either shows
     * the server message when status is not 1, or opens the price choice with the per-minute
     * tariff.
     */
    public static void startActivityCallOut(final Context context, final CallingUserInfo userInfo) {
        if (userInfo != null) {
            if (userInfo.getIsBlack() == 1) {
                ToastUtil.showToast("您已经被对方拉入黑名单");
            } else if (WYCVoiceManage.getInstance().isCalling()) {
                ToastUtil.showToast("您正在通话中，请先中断本次通话");
            } else if (WYCloundManage.getInstance().confirmLoginStatus()) {
                new VoicerModel(new VoicerModelResult() {
                    @Override
                    public void requestVoiceTariffResult(VoiceTariffResult result) {
                        if (result != null) {
                            if (result.getStatus() != 1) {
                                ToastUtil.showToast(result.getContent());
                            } else {
                                int mTariff = result.getData();
                                showTarrif(context, userInfo, mTariff);
                            }
                        }
                    }
                }).requestVoicerTariff(userInfo.getUid());

            }
        }
    }

    /**
     * Builds a new full-width popup at the bottom each time. onClick calls closePanel first, so at
     * most one panel is open. The close icon in the panel dismisses it through closePanel.
     */
    private void showGiftPanel() {
        View giftPanel = LayoutInflater.from(this).inflate(R.layout.gift_list_panel_view, null);
        mGiftPopupWindow = new PopupWindow(giftPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGiftPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageView ivPanelout = (ImageView) giftPanel.findViewById(R.id.iv_panelout);
        ivPanelout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel();
            }
        });
        mGiftPopupWindow.showAtLocation(mBgView, Gravity.BOTTOM, 0, 0);
        mFlowerGridAdapter = new FlowerGridAdapter(this, giftPanel);
        mFlowerGridAdapter.setOnGiftSendListener(new FlowerGridAdapter.OnGiftSendListener() {
            @Override
            public void sendGift(final GiftListResult.Gift gift) {
                // A charm-value gift needs a charming value above 0, and every other gift needs
                // remaining U-money above 0. With a balance of 0, the method shows a toast and
                // sends nothing.
                if (gift.getName().equals("魅力值")) {  // 送魅力值
                    if (UserConfigManage.getInstance().getCharmingValue() <= 0) {
                        ToastUtil.showToast("余额不足");
                        return;
                    }
                } else {    // 送花和高级礼品
                    if (UserConfigManage.getInstance().getRemainUmoney() <= 0) {
                        ToastUtil.showToast("余额不足");
                        return;
                    }
                }
                // A non-cancelable dialog that already exists gets the new gift. Otherwise a new
                // dialog is shown, made non-cancelable, and given the gift and username as
                // arguments.
                if (mGiftAnimDialogFragment != null && !mGiftAnimDialogFragment.isCancelable()) {
                    mGiftAnimDialogFragment.updateGift(gift);
                } else {
                    mGiftAnimDialogFragment = (GiftAnimDialogFragment) GiftAnimDialogFragment.showDialog(VoipCallActivity.this, GiftAnimDialogFragment.class);
                    mGiftAnimDialogFragment.setCancelable(false);
                    mGiftAnimDialogFragment.setSendGiftListener(new GiftAnimDialogFragment.SendGiftListener() {
                        @Override
                        public void sendGift(int giftId, int giftNum) {
                            // The actual send request happens only when the animation dialog
                            // reports a gift id and count; the answer arrives in
                            // requestSendFlowerResult.
                            mVoicerModel.requestSendFlower(mUserInfo.getUid(), giftId, giftNum);
                        }
                    });
                    Bundle data = new Bundle();
                    data.putSerializable("gift", gift);
                    data.putString("username", mUserInfo.getUsername());
                    mGiftAnimDialogFragment.setArguments(data);
                }
            }
        });
    }

    /**
     * Safe to call repeatedly: after dismissing, the field is cleared, so a second call does
     * nothing.
     */
    private void closePanel() {
        if (mGiftPopupWindow != null) {
            mGiftPopupWindow.dismiss();
            mGiftPopupWindow = null;
        }
    }

    /**
     * context must be an Activity because of the cast below. The order id is stored on userInfo
     * whatever the status. A status of 0 or less shows an offline dialog, with the image chosen by
     * gender, and sends a missed-call text message. A positive status opens mode 1 when
     * quickOrderId is 0 and mode 4 otherwise.
     */
    private static void confirmCall(final Context context, final CallingUserInfo userInfo) {
        VoicerModel voicerModel = new VoicerModel();
        voicerModel.requestNomalCall(userInfo.getUid(), (Object object) -> {
            NomalCallResult nomalCallResult = (NomalCallResult) object;
            if (nomalCallResult != null) {
                userInfo.setNomalOrderId(nomalCallResult.getData());
                if (nomalCallResult.getStatus() <= 0) {
                    // 提示对方不在线，并发送未接来电消息
                    GlobalImageNotifyDialogFragment imageNotifyDialog = (GlobalImageNotifyDialogFragment) GlobalImageNotifyDialogFragment.showDialog((Activity) context, GlobalImageNotifyDialogFragment.class);
                    imageNotifyDialog.setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {
                        @Override
                        public void customDialogImage(HashMap<String, ImageView> imageViewMap) {
                            if (userInfo.getGender().equals("1")) {
                                imageViewMap.get("image_notify_image").setImageResource(R.drawable.making_not_online2);
                            } else {
                                imageViewMap.get("image_notify_image").setImageResource(R.drawable.making_not_online);
                            }
                        }
                    });
                    // The uid is turned into a string by concatenation, and the callee's username
                    // is passed along with the message text.
                    WYCChatManage.getInstance().sendTextMessage(userInfo.getUid() + "", 0, "[电话]未接来电", userInfo.getUsername());
                } else {
                    if(userInfo.getQuickOrderId() == 0)  // 普通电话
                        startActivity(context, 1, userInfo);
                    else
                        startActivity(context, 4, userInfo);
                }
            }
        });
    }

    /**
     * context must be an Activity because of the cast. The first option shows the plain tariff and
     * the second adds the high-quality fee: a tariff of 5 with a fee of 3 shows 5 and 8 U币/分钟.
     * data[0] carries the key of the chosen item.
     */
    private static void showTarrif(final Context context, final CallingUserInfo userInfo, int traffic) {
        CallOutChooseDialogFragment newFragment = (CallOutChooseDialogFragment) CallOutChooseDialogFragment.showDialog((Activity) context, CallOutChooseDialogFragment.class);
        if (newFragment != null) {
            newFragment.setOnCustomDialogText((HashMap<String, TextView> textViewMap) -> {
                ((TextView) textViewMap.get("text_item1")).setText("（" + traffic + "U币/分钟）");
                ((TextView) textViewMap.get("text_item2")).setText("（" + (SystemConfigManage.getInstance().getHeighQualityFee() + traffic) + "U币/分钟）");
            });
            newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                @Override
                public void confirm(String... data) {
                    String content = data[0];
                    long mLastClickTime = 0;
                    if (System.currentTimeMillis() - mLastClickTime >= 2000) {
                        if (content.equals("text_item1")) {
                            confirmCall(context, userInfo);
                        } else if (content.equals("text_item2")) { // 高质量通话
                            VoicerModel voicerModel = new VoicerModel(new VoicerModelResult() {
                                @Override
                                public void requestDirectHeightQualityCallResult(StatusResult statusResult) {
                                    if (statusResult != null) {
                                        if (statusResult.getStatus() != 1) {
                                            ToastUtil.showToast(statusResult.getContent());
                                        } else {
                                            WaitHQTalkActivity.startActivity(context, null);
                                        }
                                    }
                                }
                            });
                            voicerModel.requestDirectHeightQualityCall(String.valueOf(userInfo.getUid()));
                        }
                    }
                }

                @Override
                public void cancel(String... data) {

                }
            });
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-activity context. The open flag and
     * the calling user on the voice manager are set right after the intent is sent.
     */
    private static void startActivity(Context context, int callType, CallingUserInfo userInfo) {
        if (userInfo == null) {
            ToastUtil.showToast("获取用户信息失败");
        } else if (!isOpend()) {
            Intent intent = new Intent(context, VoipCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("callType", callType);
            intent.putExtra("userInfo", userInfo);
            context.startActivity(intent);
            mIsOpened = true;
            WYCVoiceManage.getInstance().setCallingUserInfo(userInfo);
        }
    }

    /**
     * Tapping the background closes the gift panel; the toggles update their icons from the new
     * state returned by the voice manager.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voip_bg_view:
                closePanel();
                break;
            case R.id.voip_back: // 暂时讲该功能放置在通话在进行界面
                // finish runs before the background flag is set; onDestroy sets the same flag
                // again later.
                VoipCallActivity.this.finish();
                CallTimeManage.getInstance().setCallingBackGround(true);
                break;
            case R.id.voip_pay_attention:   // 添加关注
                mMineModel.requestAttentionPerson(mUserInfo.getUid());
                break;
            case R.id.voip_send_flower: // 送花
                closePanel();
                showGiftPanel();
                break;
            case R.id.voip_aircup_controll: // 空杯
                AppUtil.turnToAircupConnect(this, mUserInfo, false);
                break;
            case R.id.voip_bottom_menu_mute:
                // changeMuteStatu returns the state after toggling; true shows tooth_notfree, the
                // same icon initView uses for muted.
                boolean isMute = WYCVoiceManage.getInstance().changeMuteStatu();
                if (isMute) {
                    mCallMute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_notfree, 0, 0);
                } else {
                    mCallMute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_free, 0, 0);
                }
                break;
            // The note colours a slice around the "/" in red: from three characters before it to
            // one character after it. With a fee of 5, the text "...5U币/分钟..." has "5U币/分"
            // coloured.
            case R.id.voip_heightquality_call:  // 高价呼
                HighQualityCallDialogFragment newFragment = (HighQualityCallDialogFragment) HighQualityCallDialogFragment.showDialog(VoipCallActivity.this, HighQualityCallDialogFragment.class);
                newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        TextView textConfirm = textViewMap.get("high_quality_call");
                        String contentText = "我们将额外收取" + SystemConfigManage.getInstance().getHeighQualityFee() + "U币/分钟的通讯费";
                        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(contentText);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(255, 40, 106));
                        int baseIndex = contentText.indexOf("/");
                        ssbuilder.setSpan(redSpan, baseIndex - 3, baseIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textConfirm.setText(ssbuilder);
                    }
                });
                newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... data) {
                        mVoicerModel.requestHeightQualityCall();
                    }

                    @Override
                    public void cancel(String... data) {
                    }
                });
                break;
            case R.id.voip_bottom_menu_handfree:
                // Returns the speaker state after toggling; true shows tooth_notmute, which
                // matches the speakerEnabled branch in initView.
                boolean handsFree = WYCVoiceManage.getInstance().changeHandsFreeStatu();
                if (handsFree) {
                    mCallHandFree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_notmute, 0, 0);
                } else {
                    mCallHandFree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_mute, 0, 0);
                }
                break;
            case R.id.voip_bottom_menu_hangup:
                // The three call buttons only ask the voice manager to act; closing the screen or
                // changing the layout waits for MyCallListener.
                WYCVoiceManage.getInstance().hangUp(WYCVoiceManage.PhoneType.HangUp);
                break;
            case R.id.voip_bottom_menu_answer:
                WYCVoiceManage.getInstance().acceptCall();
                break;
            case R.id.voip_bottom_menu_not_answer:
                WYCVoiceManage.getInstance().hangUp(WYCVoiceManage.PhoneType.Refuse);
                break;
            default:
                break;
        }
    }

    /**
     * Only proximity events with a values array are handled. A reading of 0.0 counts as near, and
     * the lock is acquired once; the isHeld check stops repeated near events from stacking
     * acquisitions.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (values != null) {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                if (values[0] == 0.0) {
                    if (!mLocalWakeLock.isHeld())
                        mLocalWakeLock.acquire();// 贴近手机
                } else {
                    if (!mLocalWakeLock.isHeld())
                        mLocalWakeLock.setReferenceCounted(false);    // 离开手机
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Back does not close the screen directly: it shows a hang-up confirmation whose confirm
     * button calls stopAndFinish. It returns true to consume the key, or false when the dialog
     * could not be shown; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
            if (newFragment == null)
                return false;
            else {
                newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        textViewMap.get("content").setText("您确定是否要执行挂断电话操作");
                    }
                });
                newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... data) {
                        stopAndFinish();
                    }

                    @Override
                    public void cancel(String... data) {
                    }
                });
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Hangs up first, so the voice manager ends the call before this screen closes.
     */
    private void stopAndFinish() {
        WYCVoiceManage.getInstance().hangUp(WYCVoiceManage.PhoneType.HangUp);
        finish();
    }

    /**
     * Only the overload with a formatted string is used for display.
     */
    @Override
    public void timeChanged(int time) {
        //忽略此回调
    }

    /**
     * @param time       时间
     * @param timeformat 时间String
     */
    @Override
    public void timeChanged(int time, String timeformat) {
        // Negative times are dropped. The formatted text travels in msg.obj and is applied by the
        // handler.
        if (time >= 0) {
            Message msg = new Message();
            msg.what = HAND_CALL_TIME_CHANGED;
            msg.arg1 = time;
            msg.obj = timeformat;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Static nested handler; the activity reaches handleMessage only as the ref passed by
     * WeakReferenceHandler.
     */
    static class MyWeakReferenceHandle extends WeakReferenceHandler<VoipCallActivity> {

        public MyWeakReferenceHandle(VoipCallActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(VoipCallActivity ref, Message msg) {
            switch (msg.what) {
                // Switches to the same in-call layout that initView uses for mode 2, so a call
                // that connects while the screen is open ends up looking the same as one opened in
                // mode 2.
                case HAND_CALL_STREAM_RUNNING:
                    ref.mCallInMenuArea.setVisibility(View.GONE);
                    ref.mCallOutMenuArea.setVisibility(View.VISIBLE);
                    ref.mVoipMenuArea1.setVisibility(View.VISIBLE);
                    ref.mVoipMenuArea2.setVisibility(View.VISIBLE);
                    ref.mCallTimeText.setVisibility(View.VISIBLE);
                    ref.mVoipBackBt.setVisibility(View.VISIBLE);
                    ((View) ref.mVoipBackBt.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
                    ref.mVoipAttentBt.setVisibility(View.VISIBLE);
                    ref.mVoipSendFlower.setVisibility(View.VISIBLE);
                    ref.mVoipHQBt.setVisibility(View.VISIBLE);
                    break;
                case HAND_CALL_TIME_CHANGED:
                    String timeformat = (String) msg.obj;
                    ref.mCallTimeText.setText(timeformat);
                    break;
                // Starts the 15-second high-quality prompt check once dialing has begun.
                case HAND_CALL_START:   // 计时通话
                    ref.beginCallStartTimer();
                    break;
                // Refresh the balances shown in the gift panel after a successful send updated
                // UserConfigManage or mRemainUmoney.
                case HAND_CHARMING_VALUE_CHANGE:
                    ref.mFlowerGridAdapter.changeCharmingValue();
                    break;
                case HAND_REMAIN_UMONEY_CHANGE:
                    ref.mFlowerGridAdapter.changeRemainUmoneyNum(ref.mRemainUmoney);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The voice manager calls these as the call moves on: callOut when dialing starts, calling
     * when audio connects, and callEnd when it ends.
     */
    class MyCallListener implements WYCVoiceManage.OnCallListener {

        @Override
        public void callEnd() {
            // Setting mode 3 before finishing makes a pending 15-second check skip its prompt.
            mCallType = 3;  // 通话结束
            VoipCallActivity.this.finish();
            SoundPlayer.instance(VoipCallActivity.this).stop();
        }

        @Override
        public void calling() { // 开始通话
            // The layout switch goes through the handler, while the mode and the timing are
            // updated right here.
            mHandler.sendEmptyMessage(HAND_CALL_STREAM_RUNNING);
            mCallType = 2;
            // Only outgoing calls set the start time. Example: if calling arrives 12.7 s after
            // callOut, 12 seconds is reported as "phone_connect_time". Incoming calls report
            // nothing, and the reset stops a second report.
            if (mPhoneStartConnectTime > 0) {
                long duration = System.currentTimeMillis() - mPhoneStartConnectTime;
                int dura = (int) ((float) duration / 1000.f);
                CustomEventManage.setTimeEvent(VoipCallActivity.this, "phone_connect_time", dura);
            }
            mPhoneStartConnectTime = 0;
            SoundPlayer.instance(VoipCallActivity.this).stop();
        }

        @Override
        public void callOut() {
            // Start time for the connect-time event sent by calling(); zero means no dial is being
            // measured.
            mPhoneStartConnectTime = System.currentTimeMillis();
            // 设置计时通话
            mHandler.sendEmptyMessage(HAND_CALL_START);
            SoundPlayer.instance(VoipCallActivity.this).play(SoundPlayer.RingerTypeEnum.CONNECTING);
        }
    }

    /**
     * Both callbacks set the follow icon only on status 1; only the follow request shows the
     * server content as a toast on failure.
     */
    class MyMineModelResult extends MineModelResult {

        @Override
        public void requestAttentionPersonResult(StatusResult statusResult) {
            if (statusResult != null) {
                if (statusResult.getStatus() != 1) {
                    ToastUtil.showToast(statusResult.getContent());
                } else {
                    mVoipAttentBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_follow, 0, 0);
                    ToastUtil.showToast("关注成功 ，对方关注你后你们就能成为好友了");
                }
            }
        }

        @Override
        public void requestAttentionStatusResult(StatusResult statusResult) {
            if (statusResult != null) {
                if (statusResult.getStatus() == 1) {
                    mVoipAttentBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_follow, 0, 0);
                }
            }
        }
    }

    /**
     * Handles the results of gift sends, high-quality call requests and random tips, and updates
     * this activity's views and stored balances.
     */
    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestSendFlowerResult(SendFlowerResult sendFlowerResult) {
            if (sendFlowerResult != null) {
                if (sendFlowerResult.getStatus() == 1) {
                    // isCharming 0 writes the remaining value into the charming balance, and 1
                    // writes it into the U-money balance. Each then posts a handler message so the
                    // gift panel shows the new number.
                    if (sendFlowerResult.getIsCharming() == 0) {
                        UserConfigManage.getInstance().setCharmingValue(sendFlowerResult.getRemainUmony());
                        mHandler.sendEmptyMessage(HAND_CHARMING_VALUE_CHANGE);
                    } else if (sendFlowerResult.getIsCharming() == 1) {
                        mRemainUmoney = sendFlowerResult.getRemainUmony();
                        UserConfigManage.getInstance().setRemainUmoney(mRemainUmoney);
                        mHandler.sendEmptyMessage(HAND_REMAIN_UMONEY_CHANGE);
                    }
                } else if (sendFlowerResult.getStatus() == -4) {
                    LoginDialogFragment newFragment = (LoginDialogFragment) LoginDialogFragment.showDialog(VoipCallActivity.this, LoginDialogFragment.class);
                    if (newFragment != null) {
                        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                            @Override
                            public void customDialogText(HashMap<String, TextView> textViewMap) {
                                textViewMap.get("confirm").setText("马上去充");
                                textViewMap.get("cancel").setText("还是算了");
                            }
                        });
                        newFragment.setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {
                            @Override
                            public void customDialogImage(HashMap<String, ImageView> imageViewMap) {
                                imageViewMap.get("login_icon").setImageResource(R.drawable.special_chat_not_enough_money2_1);
                            }
                        });
                        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                            @Override
                            public void cancel(String... data) {
                            }

                            @Override
                            public void confirm(String... data) {
                                UmoneyChargeActivity.startActivity(VoipCallActivity.this);
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(sendFlowerResult.getContent());
                }
            }
        }

        @Override
        public void requestHeightQualityCallResult(StatusResult statusResult) {
            if (statusResult != null) {
                // Status 1 opens the high-quality waiting screen and then hangs up and closes this
                // call. -3 shows a fixed tariff-error toast, -4 offers a recharge, and other codes
                // show the server's text.
                if (statusResult.getStatus() == 1) {
                    WaitHQTalkActivity.startActivity(VoipCallActivity.this, null);
                    stopAndFinish();
                } else if (statusResult.getStatus() == -3) {// 对方资费错误
                    ToastUtil.showToast("对方资费错误");
                } else if (statusResult.getStatus() == -4) { // 余额不足
                    LoginDialogFragment newFragment = (LoginDialogFragment) LoginDialogFragment.showDialog(VoipCallActivity.this, LoginDialogFragment.class);
                    if (newFragment == null)
                        return;
                    newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                        @Override
                        public void customDialogText(HashMap<String, TextView> textViewMap) {
                            textViewMap.get("confirm").setText("马上去充");
                            textViewMap.get("cancel").setText("还是算了");
                        }
                    });
                    newFragment.setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {
                        @Override
                        public void customDialogImage(HashMap<String, ImageView> imageViewMap) {
                            imageViewMap.get("login_icon").setImageResource(R.drawable.special_chat_not_enough_money2_1);
                        }
                    });
                    newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                        @Override
                        public void cancel(String... data) {
                        }

                        @Override
                        public void confirm(String... data) {
                            UmoneyChargeActivity.startActivity(VoipCallActivity.this);
                        }
                    });
                } else {
                    ToastUtil.showToast(statusResult.getContent());
                }
            }
        }

        /**
         * A tip is shown only on status 1; it stays in the time text until the first timer tick
         * overwrites it.
         */
        @Override
        public void requestRandomTipsResult(StatusResult statusResult) {
            if (statusResult != null) {
                if (statusResult.getStatus() == 1) {
                    mCallTimeText.setVisibility(View.VISIBLE);
                    mCallTimeText.setText(statusResult.getContent());
                }

            }
        }
    }

    /**
     * Of all the AVChat state callbacks, only a server disconnect (a toast) and a user leaving
     * (ending the call) have any effect.
     */
    class MyAVChatStateObser implements AVChatStateObserver {

        @Override
        public void onTakeSnapshotResult(String arg0, boolean arg1, String arg2) {

        }

        @Override
        public void onConnectionTypeChanged(int arg0) {

        }

        @Override
        public void onLocalRecordEnd(String[] arg0, int arg1) {

        }

        @Override
        public void onAudioMixingEvent(int error) {

        }

        @Override
        public void onStartLiveResult(int arg0) {

        }

        @Override
        public void onStopLiveResult(int arg0) {

        }

        @Override
        public void onCallEstablished() {

        }

        @Override
        public void onDeviceEvent(int arg0, String arg1) {

        }

        @Override
        public void onDisconnectServer() {
            ToastUtil.showToast("从通话服务器断开连接");
        }

        @Override
        public void onFirstVideoFrameAvailable(String arg0) {
        }

        @Override
        public void onFirstVideoFrameRendered(String arg0) {

        }

        @Override
        public void onJoinedChannel(int arg0, String arg1, String arg2) {

        }

        @Override
        public void onLeaveChannel() {

        }

        @Override
        public void onNetworkQuality(String arg0, int arg1) {

        }

        @Override
        public void onProtocolIncompatible(int arg0) {

        }

        @Override
        public void onReportSpeaker(Map<String, Integer> arg0, int arg1) {

        }

        @Override
        public void onUserJoined(String arg0) {

        }

        /**
         * Only reason codes -1 and 0 end the call here; any other code is ignored.
         */
        @Override
        public void onUserLeave(String arg0, int arg1) {
            // 离开或者掉线
            if (arg1 == -1 || arg1 == 0) {
                ToastUtil.showToast("对方已退出通话，本次通话结束");
                stopAndFinish();
            }
        }

        @Override
        public void onVideoFpsReported(String arg0, int arg1) {

        }

        @Override
        public void onVideoFrameResolutionChanged(String arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public int onVideoFrameFilter(AVChatVideoFrame arg0) {
            return 0;
        }

        @Override
        public int onAudioFrameFilter(AVChatAudioFrame arg0) {
            return 0;
        }

        @Override
        public void onAudioDeviceChanged(int arg0) {

        }

    }

    /**
     * Handles only results that carry OVERLAY_PERMISSION_REQ_CODE. If overlay drawing is still not
     * allowed it shows a failure toast; otherwise it shows success and starts the floating call
     * service.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "权限授予成功！", Toast.LENGTH_SHORT).show();
                VoipCallService.startService();
            }
        }
    }

    /**
     * Request code compared in onActivityResult; it is public, static and not final, so any code
     * that changes it changes which results are matched.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
}
