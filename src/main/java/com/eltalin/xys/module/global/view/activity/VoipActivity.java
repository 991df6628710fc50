/*
 * Runs the screen for a one-to-one voice call in three cases: a ringing incoming call, an outgoing
 * call (standard, or quick with an order id the peer info already holds), and re-entry into a call
 * already in progress. Static entry points check preconditions, store the peer on WYCVoiceManage
 * and launch the activity with a callType and a serialized CallingUserInfo. onCreate only requests
 * permissions, and the permission-success callback then reads those extras and runs initCall
 * followed by initView. Call progress arrives through MyCallListener, the AVChat observer and
 * CallTimeManage, server replies arrive through the two model result classes, and view changes are
 * posted to mHandler by message code. The static mIsOpened flag is set on launch and cleared in
 * onDestroy, so a second instance is not started while one is open.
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
import android.util.Log;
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

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.FlowerGridAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.manage.CustomEventManage;
import com.eltalin.xys.manage.avchat.SoundPlayer;
import com.eltalin.xys.manage.avchat.WYCVoiceManage;
import com.eltalin.xys.manage.avchat.WYCloundManage;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.manage.timer.CallTimeManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.CallOutChooseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GiftAnimDialogFragment;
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
import com.eltalin.xys.reciver.MessageConst;
import com.eltalin.xys.service.VoipCallService;
import com.eltalin.xys.util.AppUtil;
import com.eltalin.xys.util.SystemUtil;
import com.eltalin.xys.util.ToastUtil;

import de.greenrobot.event.EventBus;

import ezy.assist.compat.SettingsCompat;

import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import libcore.io.BitmapCache;

/**
 * Handles clicks for every control wired in initView, proximity sensor readings and call-timer
 * ticks. All three are registered on this instance, so onDestroy undoes the sensor and timer
 * registrations.
 */
public class VoipActivity extends BaseActivity implements View.OnClickListener,SensorEventListener,CallTimeManage.TimerObserver{
    /**
     * Values for mCallType and for the callType extra. STATU_CALL_END is assigned only when the
     * call ends and has no launch path or initView branch.
     */
    public static final int STATU_CALL_IN=0;
    public static final int STATU_CALL_OUT=1;
    public static final int STATU_CALLING=2;
    public static final int STATU_CALL_END=3;
    /**
     * An outgoing call that dials with the order id already held in CallingUserInfo instead of
     * first requesting one from the server.
     */
    public static final int STATU_CALL_OUT_QUICK=4; //快速呼出

    /**
     * Static so the launch helpers can read it before any instance exists. It is true from the
     * moment startActivity fires the intent until onDestroy runs.
     */
    private static boolean mIsOpened=false;//view是否被打开

    /**
     * Message codes handled by MyWeakReferenceHandle. Callbacks post one of these instead of
     * changing views themselves.
     */
    private static final int HAND_CALL_STREAM_RUNNING=16;
    private static final int HAND_CALL_TIME_CHANGED=17;
    private static final int HAND_CALL_START = 18;//开始计时
    private static final int HAND_CHARMING_VALUE_CHANGE = 19;
    private static final int HAND_REMAIN_UMONEY_CHANGE = 52;

    /**
     * Request code matched in onActivityResult for the return from the overlay-permission settings
     * screen.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    /**
     * Each model reports to the inner result class it is built with, so replies are handled by
     * code that reads and writes this activity's fields.
     */
    private VoicerModel mVoicerModel=new VoicerModel(new MyVoicerModelResult());
    private MineModel mMineModel=new MineModel(new MyMineModelResult());

    private TextView mUserNameText,mCallTimeText,mAddressText,mCallMute,mCallHandFree,mVoipAttentBt,mVoipHQBt,mAircupConnect,
            mPersonalSign,mVoipSendFlower;
    private View mTagFamose,mTagNew,mTagHeightConnect,mTagHeightLevel,mTagHeightEvaluate;
    private TextView mAgeText;
    private Button mCallAnswer,mCallNotAnswer,mCallHangUp;
    private View mCallInMenuArea,mCallOutMenuArea,mVoipMenuArea1,mVoipMenuArea2;
    private ImageView mHeadView,mVoipBackBt;
    private View mBgView;
    /**
     * Current phase, one of the STATU_ constants. initView reads it to choose menus and the
     * 15-second prompt reads it to decide whether to show. MyCallListener moves it to
     * STATU_CALLING or STATU_CALL_END.
     */
    private int mCallType;//0呼入1呼出2通话中
    /**
     * Order id passed to callOut. It comes from the normal-call reply or, for a quick call, from
     * the user info.
     */
    private int mCallOrderId;//呼叫后返回的订单Id

    private SensorManager mSensorManager;
    private PowerManager mLocalPowerManager;
    /**
     * Proximity wake lock created in initCall. It is acquired in onSensorChanged when something
     * covers the sensor and released in onPause.
     */
    private PowerManager.WakeLock mLocalWakeLock;

    /**
     * Peer for this call. It comes from the intent extras, or from WYCVoiceManage when re-entering
     * an ongoing call.
     */
    private CallingUserInfo mUserInfo;

    private FlowerGridAdapter mFlowerGridAdapter;
    private MyAVChatStateObser mAVChatStateObserver;

    //礼物选择以及礼物播放dialog
    private GiftAnimDialogFragment mGiftAnimDialogFragment;
    /**
     * Balance taken from the last send-gift reply and passed to the gift adapter through
     * HAND_REMAIN_UMONEY_CHANGE.
     */
    private int mRemainUmoney; //余额

    /**
     * Receives the HAND_ messages and hands each one, together with this activity, to
     * MyWeakReferenceHandle.handleMessage.
     */
    private WeakReferenceHandler<VoipActivity> mHandler=new MyWeakReferenceHandle(this);
    /**
     * Millisecond timestamp set in callOut when an outgoing call starts ringing. A value of 0
     * means no measurement is pending, so calling() reports a connect time only after callOut()
     * has run.
     */
    private long mPhoneStartConnectTime = 0;//电话开始连接的时间
    /**
     * Per-minute tariff stored from a successful tariff reply.
     */
    private int mTariff; //电话资费
    /**
     * Gift popup currently shown, or null. closePanel dismisses it and clears the field.
     */
    private PopupWindow mGiftPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_voip);
        // Setup is deferred. Nothing reads the intent here; initCall and initView run only from
        // onSuccess, after PermissionGen grants request code 100.
        checkPermission();
    }

    /**
     * Starts or attaches to the call according to mCallType, then registers every listener the
     * screen depends on. It must run before initView because the STATU_CALLING branch replaces
     * mUserInfo with the manager's copy.
     */
    private void initCall(){
            if (mCallType==STATU_CALL_OUT || mCallType==STATU_CALL_OUT_QUICK ) {
                if (mCallType==STATU_CALL_OUT){
                    // Normal outgoing call. The actual dial happens only once the server returns
                    // an order id, in MyVoicerModelResult.requestNomalCallResult.
                    mVoicerModel.requestNomalCall(mUserInfo.getUid());
                }else {
                    // A quick call dials at once with the order id already stored on the user
                    // info, skipping the order request.
                    mCallOrderId = mUserInfo.getQuickOrderId();
                    mUserInfo.setQuickOrderId(mCallOrderId);
                    // The peer is stored on the manager before dialing, the same order the
                    // normal-call reply uses.
                    WYCVoiceManage.getInstance().setCallingUserInfo(mUserInfo);
                    WYCVoiceManage.getInstance().callOut(mCallOrderId, String.valueOf(mUserInfo.getUid()), AVChatType.AUDIO);
                }
            }else if (mCallType==STATU_CALL_IN){
                // An incoming screen with no live call behind it closes itself. The listener setup
                // below still runs, because finish does not return early.
                if (!WYCVoiceManage.getInstance().isInCall()){
                    finish();
                }
            }else if (mCallType==STATU_CALLING){
                // Re-entering an ongoing call: the call is marked as calling and the peer info
                // held by the manager is used.
                WYCVoiceManage.getInstance().setCalling(true);
                mUserInfo=WYCVoiceManage.getInstance().getCallingUserInfo();
                //当重新进入voip界面的时候关闭通话悬浮框
                VoipCallService.stopService();
            }

        // MyCallListener drives the phase changes. The AVChat observer reports the peer leaving
        // and server disconnects, and onDestroy removes it.
        WYCVoiceManage.getInstance().setOnCallingListner(new MyCallListener());
        mAVChatStateObserver = new MyAVChatStateObser();
        AVChatManager.getInstance().observeAVChatState(mAVChatStateObserver, true);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Proximity readings go to onSensorChanged until onDestroy unregisters this listener.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        mLocalPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mLocalWakeLock = mLocalPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        // Tells the timer the call screen is in the foreground. onDestroy and the back control set
        // it back to true.
        CallTimeManage.getInstance().setCallingBackGround(false);
        CallTimeManage.getInstance().registObserver(this);
        initData();
        SystemUtil.wakeUpAndUnlock(this);
    }

    /**
     * Requests audio and camera permissions under request code 100. PermissionGen routes the
     * outcome to onSuccess or onFail through annotations with the same code.
     */
    private void checkPermission(){
        PermissionGen.with(this)
                .permissions(
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                )
                .addRequestCode(100)
                .request();
    }

    @PermissionSuccess(requestCode = 100)
    public void onSuccess(){
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        if (bundle!=null){
            mCallType=bundle.getInt("callType");
            mUserInfo=(CallingUserInfo) bundle.getSerializable("userInfo");
        }

        if (mUserInfo==null){
            ToastUtil.showToast("对方用户信息获取失败");
            finish();
        }else {
            try {
                initCall();
                initView();
            } catch (Exception e) {
                ToastUtil.showToast("系统错误");
                e.printStackTrace();
                finish();
            }
        }
    }
    @PermissionFail(requestCode = 100)
    public void onFail(){
        ToastUtil.showToast("未获得通话权限,请去权限管理中授予相关权限");
        finish();
    }

    @Override
    public  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        PermissionGen.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    /**
     * Shows a tag only when its status is exactly 1. Any other value sets it GONE, so it takes no
     * layout space.
     */
    private void updateTagView(View view,int statu){
        if (statu==1){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化资料
     */
    private void initData(){

        // Fires two requests whose replies update the screen later. The follow status sets the
        // follow icon in MyMineModelResult, and the random tip fills mCallTimeText in
        // requestRandomTipsResult.
        if ((mUserInfo != null)){
            //通过Uid向服务器发送关注状态请求
            mMineModel.requestAttentionStatus(mUserInfo.getUid());
            mVoicerModel.requestRandomTips(0);
        }
    }

    /**
     * Schedules one check 15000 ms after an outgoing call starts ringing; HAND_CALL_START from
     * MyCallListener.callOut triggers it. If calling() has already switched mCallType to
     * STATU_CALLING, or the call is a quick call, no prompt appears.
     */
    private void beginCallStartTimer(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCallType == STATU_CALL_OUT) {
                    createNotifyHeightQulityCall();
                }
            }
        }, 15000);
    }

    /**
     * 通知高质量通话（15秒对方没有接听）
     */
    private void createNotifyHeightQulityCall(){
        // Offers to upgrade an unanswered call to a high-quality call. Confirming sends
        // requestHeightQualityCall, and MyVoicerModelResult handles the reply.
        final GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment)BaseDialogFragment.showDialog(VoipActivity.this, GlobalTextConfirmDialogFragment.class);
        if (newFragment!=null){
            newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                @Override
                public void customDialogText(HashMap<String, TextView> textViewMap) {
                    if(textViewMap.containsKey("content")){
                        textViewMap.get("content").setText("小优可能没听到你的来电，你可以发起高质量通话撩她上线聊哦 ");
                    }
                    if(textViewMap.containsKey("content")){
                        textViewMap.get("content").setText("发起高质量通话");
                    }
                    if(textViewMap.containsKey("content")){
                        // The shown price is the peer's voice tariff plus 2, so a tariff of 5
                        // reads 7 per minute. This block runs last, so its text is what the
                        // content view ends up showing.
                        int price = mUserInfo.getVoiceTariff() + 2;
                        textViewMap.get("content").setText("小优可能没听到你的来电，你可以发起高质量通话邀请他/她上线聊哦("+price + "U/分" + ")");
                        textViewMap.get("confirm").setText("发起高质量通话");
                        textViewMap.get("cancel").setText("继续等待接听");
                    }
                }
            });
            newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener(){
                @Override
                public void confirm(String... strings) {
                    mVoicerModel.requestHeightQualityCall();
                }

                @Override
                public void cancel(String... strings) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in the foreground, so the floating call service that onPause may have started is
        // stopped.
        VoipCallService.stopService();
    }

    /**
     * Read by the static launch helpers so they do not open a second call screen.
     */
    public static boolean isOpend(){
        return mIsOpened;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Undoes the registrations made in initCall. The null check covers the case where
        // permissions failed and initCall never ran.
        if (mSensorManager!=null) {
            mSensorManager.unregisterListener(this);
        }
        // The call may continue without this screen, so the timer is switched back to background
        // mode.
        CallTimeManage.getInstance().setCallingBackGround(true);
        CallTimeManage.getInstance().cancelObserver(this);
        AVChatManager.getInstance().observeAVChatState(mAVChatStateObserver, false);
        // Lets the launch helpers open the screen again.
        mIsOpened=false;
        closePanel();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onPause() {
        super.onPause();
        // Releases the proximity wake lock while the activity is not visible. A failure during
        // release is only logged.
        if (mLocalWakeLock!=null && mLocalWakeLock.isHeld()){
            try {
                mLocalWakeLock.release();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        //权限判断
        if (WYCVoiceManage.getInstance().isCalling()){
                // If a call is still active when the screen is left, the call is handed to the
                // floating call service, with an overlay permission check.
                askForPermission();
        }
    }

    /**
     * Starts the floating call service in all cases. If MainActivity has a context and overlay
     * drawing is not allowed, it shows a dialog on MainActivity whose confirm opens the overlay
     * settings. Any exception is only logged.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void askForPermission(){
        VoipCallService.startService();
        try {
            if (MainActivity.getContext() != null) {
                boolean promisson = SettingsCompat.canDrawOverlays(CustomeApplication.getContext());
                if (!promisson) {
                    final GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(MainActivity.getContext(), GlobalTextConfirmDialogFragment.class);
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
                        public void confirm(String... strings) {
                            SettingsCompat.manageDrawOverlays(CustomeApplication.getContext());
                        }

                        @Override
                        public void cancel(String... strings) {
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds views, wires click handling to this activity and shows the menus that match mCallType.
     * STATU_CALL_END has no branch, so in that phase the layout's default visibility stays.
     */
    private void initView(){
        mAgeText = (TextView) findViewById(R.id.voip_age);
        mTagFamose = findViewById(R.id.voip_tag_famouse);
        mTagNew = findViewById(R.id.voip_tag_new_user);
        mTagHeightConnect = findViewById(R.id.voip_tag_height_connect);
        mTagHeightLevel = findViewById(R.id.voip_tag_height_level);
        mTagHeightEvaluate = findViewById(R.id.voip_tag_height_evaluate);
        mPersonalSign = (TextView) findViewById(R.id.voip_personal_sign);
        mAgeText.setText(mUserInfo.getAge() == null ? "" : mUserInfo.getAge() + "");
        if(mUserInfo != null){
            if(!TextUtils.isEmpty(mUserInfo.getSuggest())){
                mPersonalSign.setText(mUserInfo.getSuggest());
            }
        }

        mVoipBackBt=(ImageView)findViewById(R.id.voip_back);
        mVoipBackBt.setOnClickListener(this);
        mVoipAttentBt=(TextView)findViewById(R.id.voip_pay_attention);
        mVoipHQBt = (TextView)findViewById(R.id.voip_heightquality_call);
        mCallMute=(TextView)findViewById(R.id.voip_bottom_menu_mute);
        mAircupConnect = (TextView)findViewById(R.id.voip_aircup_controll);
        mVoipMenuArea1 = findViewById(R.id.voip_menu_area1);
        mVoipMenuArea2 = findViewById(R.id.voip_menu_area2);

        mVoipAttentBt.setOnClickListener(this);
        mVoipHQBt.setOnClickListener(this);
        mAircupConnect.setOnClickListener(this);
        mBgView=findViewById(R.id.voip_bg_view);
        mBgView.setOnClickListener(this);

        mCallInMenuArea=findViewById(R.id.voip_bottom_menu_area_call_in);
        mCallOutMenuArea=findViewById(R.id.voip_bottom_menu_area_call_out);

        mCallHangUp =(Button)findViewById(R.id.voip_bottom_menu_hangup);
        mCallHandFree=(TextView)findViewById(R.id.voip_bottom_menu_handfree);
        mCallAnswer=(Button)findViewById(R.id.voip_bottom_menu_answer);
        mCallNotAnswer=(Button)findViewById(R.id.voip_bottom_menu_not_answer);
        mCallTimeText=(TextView)findViewById(R.id.voip_call_time_text);
        mVoipSendFlower = (TextView) findViewById(R.id.voip_send_flower);


        mCallMute.setOnClickListener(this);
        mCallHandFree.setOnClickListener(this);
        mCallHangUp.setOnClickListener(this);
        mCallAnswer.setOnClickListener(this);
        mCallNotAnswer.setOnClickListener(this);
        mVoipSendFlower.setOnClickListener(this);

        // Incoming call: only the answer and decline area is shown. The in-call menus are
        // INVISIBLE, so they keep their space until HAND_CALL_STREAM_RUNNING reveals them.
        if (mCallType==STATU_CALL_IN){
            mCallOutMenuArea.setVisibility(View.GONE);
            mCallInMenuArea.setVisibility(View.VISIBLE);
            mVoipMenuArea1.setVisibility(View.INVISIBLE);
            mVoipMenuArea2.setVisibility(View.INVISIBLE);
        }else if(mCallType==STATU_CALL_OUT || mCallType==STATU_CALL_OUT_QUICK){
            mCallInMenuArea.setVisibility(View.GONE);
            mCallOutMenuArea.setVisibility(View.VISIBLE);
            mVoipMenuArea1.setVisibility(View.INVISIBLE);
            mVoipMenuArea2.setVisibility(View.INVISIBLE);
        }else if (mCallType==STATU_CALLING){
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

        mHeadView=(ImageView)findViewById(R.id.voip_head_image);
        mUserNameText=(TextView)findViewById(R.id.voip_username);
        mAddressText = (TextView) findViewById(R.id.voip_address);

        if (mUserInfo!=null){
            BitmapCache.getInstance().loadBitmaps(mHeadView,mUserInfo.getAvatar());
            mUserNameText.setText(mUserInfo.getUsername());
            int genderIcon;
            // A gender of "1" selects the man badge and the_female_background; any other value
            // selects the other badge and male_background.
            if("1".equals(mUserInfo.getGender())) {
                genderIcon = R.drawable.making_a_list_gender_man2_1;
            } else {
                genderIcon = R.drawable.making_a_list_gender2_1;
            }
            mAgeText.setBackgroundResource(genderIcon);
            // An age of -1 is shown as 0. This overwrites the text set earlier in this method.
            mAgeText.setText(mUserInfo.getAge() == -1 ? "0" : String.valueOf(mUserInfo.getAge()));
            mAddressText.setText(mUserInfo.getAdress());
            int bgIcon = "1".equals(mUserInfo.getGender())? R.drawable.the_female_background : R.drawable.male_background;
            mBgView.setBackgroundResource(bgIcon);
        }

        // Mute and speaker icons follow the engine's current state, so a re-entered call shows the
        // settings already in effect.
        if(AVChatManager.getInstance().isLocalAudioMuted()) {
            mCallMute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_notfree, 0, 0);
        } else {
            mCallMute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_free, 0, 0);
        }

        if(AVChatManager.getInstance().speakerEnabled()) {
            mCallHandFree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_notmute, 0, 0);
        } else {
            mCallHandFree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_mute, 0, 0);
        }

        //标签设置
        IconStatu iconStatu = mUserInfo.getIcon();
        // Each of the five tags follows its own IconStatu field. With no IconStatu, all tags keep
        // their layout visibility.
        if(iconStatu != null){
            updateTagView(mTagFamose, iconStatu.getGoodseiyuu());
            updateTagView(mTagNew, iconStatu.getNewUser());
            updateTagView(mTagHeightConnect, iconStatu.getVoiceLv());
            updateTagView(mTagHeightLevel, iconStatu.getUserLv());
            updateTagView(mTagHeightEvaluate, iconStatu.getHaoLv());

        }
    }

    /**
     * Entry point for dialing. It rejects a peer with isBlack 1 and any call while another is
     * active, and it needs a confirmed login. It then asks the server for the peer's tariff and,
     * on status 1, shows the tariff chooser. A null userInfo or a failed login check does nothing.
     */
    public static void startActivityCallOut(final Context context, final CallingUserInfo userInfo){
        if (userInfo!=null){
            if(userInfo.getIsBlack() == 1) {
                ToastUtil.showToast("您已经被对方拉入黑名单");
            } else {
                if(WYCVoiceManage.getInstance().isCalling()) {
                    ToastUtil.showToast("您正在通话中，请先中断本次通话");
                } else {
                    if(WYCloundManage.getInstance().confirmLoginStatus()) {
                        // A one-off model whose only override is the tariff reply. A null reply is
                        // ignored and any status other than 1 shows the server text.
                        new VoicerModel(new VoicerModelResult() {

                            @Override
                            public void requestVoiceTariffResult(VoiceTariffResult result) {
                                if(result != null) {
                                    if(result.getStatus() == 1) {
                                        int mTariff = result.getData();
                                        showTarrif(context, userInfo, mTariff);
                                    } else {
                                        ToastUtil.showToast(result.getContent());
                                    }
                                }
                            }
                        }).requestVoicerTariff(userInfo.getUid());
                    }
                }
            }
        }
    }

    /**
     * 显示礼物面板
     */
    private void showGiftPanel(){
        // Inflates the gift panel into a full-width popup anchored to the bottom of mBgView and
        // hands the view to FlowerGridAdapter. mFlowerGridAdapter is assigned only here.
        View giftPanel = LayoutInflater.from(this).inflate(R.layout.gift_list_panel_view,null);
        mGiftPopupWindow = new PopupWindow(giftPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView ivPanelout = (ImageView) giftPanel.findViewById(R.id.iv_panelout);
        // ADJUST_RESIZE lets the popup shrink when the soft keyboard opens.
        mGiftPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  //解决popupwindow中输入框被覆盖的情况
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
            public void sendGift(GiftListResult.Gift gift) {
                //发送鲜花操作
                if(gift.getName().equals("魅力值")) {
                    // The charm-value gift is paid from the charm balance and every other gift
                    // from the U-money balance. A balance of 0 or less stops the send with a
                    // toast.
                    if(UserConfigManage.getInstance().getCharmingValue() <= 0) {
                        ToastUtil.showToast("余额不足");
                        return;
                    }
                } else if(UserConfigManage.getInstance().getRemainUmoney() <= 0) {
                    ToastUtil.showToast("余额不足");
                    return;
                }
                // A new animation dialog opens when none exists or the previous one is cancelable;
                // otherwise the open dialog just switches to the chosen gift. The dialog is made
                // non-cancelable while it is in use.
                if(mGiftAnimDialogFragment == null || mGiftAnimDialogFragment.isCancelable() == true) {
                    mGiftAnimDialogFragment = (GiftAnimDialogFragment) GiftAnimDialogFragment.showDialog(VoipActivity.this, GiftAnimDialogFragment.class);
                    mGiftAnimDialogFragment.setCancelable(false);
                    mGiftAnimDialogFragment.setSendGiftListener(new GiftAnimDialogFragment.SendGiftListener() {
                        @Override
                        public void sendGift(int giftId, int giftNum) {
                            // The dialog reports the gift id and count, and the server reply
                            // arrives in requestSendFlowerResult.
                            mVoicerModel.requestSendFlower(mUserInfo.getUid(), giftId, giftNum);
                        }
                    });
                    Bundle data = new Bundle();
                    data.putSerializable("gift", gift);
                    data.putString("username", mUserInfo.getUsername());
                    mGiftAnimDialogFragment.setArguments(data);
                } else {
                    mGiftAnimDialogFragment.updateGift(gift);
                }
            }
        });
    }

    /**
     * Dismisses and forgets the popup. A second call does nothing because the field is then null.
     */
    private void closePanel(){
        if(mGiftPopupWindow != null) {
            mGiftPopupWindow.dismiss();
            mGiftPopupWindow = null;
        }
    }

    /**
     * Shows the call-type chooser with both prices. The context is cast to Activity, so callers
     * pass an Activity. With a tariff of 10 and a high-quality fee of 5, the items read 10 and 15
     * U-coins per minute.
     */
    private static void showTarrif(final Context context, final CallingUserInfo userInfo, final int mTariff){
        final CallOutChooseDialogFragment newFragment = (CallOutChooseDialogFragment) CallOutChooseDialogFragment.showDialog( (Activity)context, CallOutChooseDialogFragment.class);
        if(newFragment!=null) {
            newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                @Override
                public void customDialogText(HashMap<String, TextView> textViewMap) {
                    //标准通话
                    TextView normalPrice = textViewMap.get("text_item1");
                    TextView highPrice = textViewMap.get("text_item2");
                    normalPrice.setText("（" + mTariff + "U币/分钟）");
                    highPrice.setText("（" + (mTariff + SystemConfigManage.getInstance().getHeighQualityFee()) + "U币/分钟）");
                }
            });
            newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                // Shared by both options of this dialog, so two accepted taps must be at least
                // 2000 ms apart. For example, a tap at t=1000 followed by one at t=2500 is
                // ignored. The initial 0 lets the first tap through.
                private long mLastClickTime = 0;
                @Override
                public void confirm(String... strings) {
                    // strings[0] names the chosen item by its view key, text_item1 or text_item2.
                    String content = strings[0];
                    //防止多次点击
                    if (content.equals("text_item1")) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - mLastClickTime >= 2000) {
                            // A quick order id of 0 means there is no existing order, so a
                            // standard STATU_CALL_OUT starts. Any other id starts
                            // STATU_CALL_OUT_QUICK, which dials with that id.
                            mLastClickTime = currentTime;
                            //判断用户是否有订单
                            if (userInfo.getQuickOrderId() == 0) {
                                //没有订单(标准通话)
                                VoipActivity.startActivity(context, STATU_CALL_OUT, userInfo);
                            } else {
                                //有快速呼出(快速呼出)
                                VoipActivity.startActivity(context, STATU_CALL_OUT_QUICK, userInfo);
                            }
                        }
                    }
                    //高质量通话
                    if(content.equals("text_item2")) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - mLastClickTime >= 2000) {
                            mLastClickTime = currentTime;
                            // Direct high-quality request. On status 1 the user waits in
                            // WaitHQTalkActivity instead of this screen; otherwise the server
                            // message is shown, and a null reply is ignored.
                            new VoicerModel(new VoicerModelResult() {
                                @Override
                                public void requestDirectHeightQualityCallResult(StatusResult result) {
                                    if(result != null) {
                                        if( result.getStatus() == 1) {
                                            WaitHQTalkActivity.startActivity(context, null);
                                        } else {
                                            ToastUtil.showToast(result.getContent());
                                        }
                                    }
                                }
                            }).requestDirectHeightQualityCall(String.valueOf(userInfo.getUid()));
                        }
                    }
                }
                @Override
                public void cancel(String... strings) {
                }
            });
        }
    }

    /**
     * 呼入
     * @param context
     * @param userInfo
     */
    public static void startActivityCallIn(Context context,CallingUserInfo userInfo){
        // Shows the incoming screen only while the manager reports a call. If the app is in the
        // background, its task is brought to the front first.
        if (WYCVoiceManage.getInstance().isInCall()) {
            if (SystemUtil.isApplicationBroughtToBackground(CustomeApplication.getContext())){
                SystemUtil.moveTaskToFront(CustomeApplication.getContext());
            }
            startActivity(context, STATU_CALL_IN, userInfo);
        }
    }

    /**
     * 已经在通话部分了
     * @param context
     */
    public static void startActivityCalling(Context context){
        // Reopens the screen for a call in progress. It needs both an active call and stored peer
        // info.
        CallingUserInfo userInfo = WYCVoiceManage.getInstance().getCallingUserInfo();
        if(WYCVoiceManage.getInstance().isCalling() && userInfo != null){
            startActivity(context, STATU_CALLING, userInfo);
        }
    }

    /**
     * 获取当前通话的Intent
     * @return
     */
    public static Intent getIntentCalling(Context context){
        // Builds, without starting it, an intent to the in-call screen when a call with a known
        // peer is active, and to MainActivity otherwise. Unlike startActivity, it ignores
        // mIsOpened and does not write to WYCVoiceManage.
        Intent intent;
        if(WYCVoiceManage.getInstance().isCalling()){
            CallingUserInfo userInfo = WYCVoiceManage.getInstance().getCallingUserInfo();
            if(userInfo != null) {
                intent = new Intent(context,VoipActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("callType",STATU_CALLING);
                intent.putExtra("userInfo",userInfo);
                Log.e("userInfo",userInfo.getUsername());
            }else {
                intent = new Intent(context, MainActivity.class);
            }
        }else {
            //应该直接跳转首页页面
            intent = new Intent(context, MainActivity.class);
        }
        return intent;
    }

    /**
     * Common launcher, which does nothing while a call screen is open or when there is no peer. It
     * marks the screen open immediately, before onCreate, so a second launch right after is
     * ignored. It also stores the peer in WYCVoiceManage and starts the ring tone for incoming
     * calls. NEW_TASK allows launching from a non-activity context.
     */
    private static void startActivity(Context context,int statu,CallingUserInfo userInfo) {
        if (!isOpend() && userInfo!=null){
            Intent intent = new Intent(context,VoipActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("callType",statu);
            intent.putExtra("userInfo",userInfo);
            context.startActivity(intent);
            mIsOpened=true;
            WYCVoiceManage.getInstance().setCallingUserInfo(userInfo);
            if (statu==STATU_CALL_IN){
                SoundPlayer.instance(CustomeApplication.getContext()).play(SoundPlayer.RingerTypeEnum.RING);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.voip_bottom_menu_mute:
                // changeMuteStatu returns the new state, which selects the same icon initView
                // picks for that state.
                boolean isMute = WYCVoiceManage.getInstance().changeMuteStatu();
                if (isMute){
                    mCallMute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_notfree, 0, 0);
                }else {
                    mCallMute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_free, 0, 0);
                }
                break;
            case R.id.voip_bottom_menu_handfree:
                // Same pattern for the speaker: the returned state selects the icon that matches
                // initView's speakerEnabled check.
                boolean handsFree = WYCVoiceManage.getInstance().changeHandsFreeStatu();
                if (handsFree){
                    mCallHandFree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_notmute, 0, 0);
                }else {
                    mCallHandFree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_mute, 0, 0);
                }
                break;
            case R.id.voip_bottom_menu_hangup:
                // Hang-up ends the call and closes the screen. Declining only sends the Refuse
                // type and does not finish here.
                stopAndFinish();
                break;
            case R.id.voip_bottom_menu_answer:
                WYCVoiceManage.getInstance().acceptCall();
                break;
            case R.id.voip_bottom_menu_not_answer:
                WYCVoiceManage.getInstance().hangUp(WYCVoiceManage.PhoneType.Refuse);
                break;
            /**
             * 高质量通话
             */
            case R.id.voip_heightquality_call:
                // Explains the extra fee before upgrading. Confirming sends the same request as
                // the 15-second prompt.
                final HighQualityCallDialogFragment newFragment = (HighQualityCallDialogFragment)BaseDialogFragment.showDialog(VoipActivity.this, HighQualityCallDialogFragment.class);
                newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        TextView textConfirm = textViewMap.get("high_quality_call");
                        String contentText = "我们将额外收取" + SystemConfigManage.getInstance().getHeighQualityFee() + "U币/分钟的通讯费";
                        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(contentText);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(255,40,106));
                        // Colours the text from three characters before the slash to two after it.
                        // With a fee of 5, the string contains 5U币/分, and exactly that span turns
                        // red.
                        int baseIndex = contentText.indexOf("/");
                        ssbuilder.setSpan(redSpan, baseIndex - 3, baseIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textConfirm.setText(ssbuilder);
                    }
                });
                newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... strings) {
                        mVoicerModel.requestHeightQualityCall();
                    }

                    @Override
                    public void cancel(String... strings) {
                    }
                });
                break;
            /**
             * 通话中Aircup接入
             */
            case R.id.voip_aircup_controll:
                AppUtil.turnToAircupConnect(VoipActivity.this, mUserInfo, false);
                break;
            case R.id.voip_bg_view:
                closePanel();
                break;
            case R.id.voip_back:
                finish();
                // Leaves the call running: the screen closes and the timer is told it is in the
                // background, and onPause starts the floating service.
                CallTimeManage.getInstance().setCallingBackGround(true);
                break;
            case R.id.voip_send_flower:
                // Closes any open panel first, since showGiftPanel always builds a new popup.
                closePanel();
                showGiftPanel();
                break;
            case R.id.voip_pay_attention:
                 // The reply arrives in requestAttentionPersonResult, which updates the follow
                 // icon on success.
                 mMineModel.requestAttentionPerson(mUserInfo.getUid());
                break;
            default:break;
        }
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        // A null values array is ignored. For the proximity sensor, a reading of exactly 0 means
        // something covers it, so the wake lock is acquired and the screen turns off.
        float[] values = event.values;
        if (values==null){
            return;
        }
        if (event.sensor.getType()==Sensor.TYPE_PROXIMITY){
            //values[0]为Sensor返回的触摸位置与Sensor的距离
            if(values[0] == 0.0){
                if (!mLocalWakeLock.isHeld()){
                    mLocalWakeLock.acquire();
                }
            }else {
                if (!mLocalWakeLock.isHeld()){
                    mLocalWakeLock.setReferenceCounted(false);
                }
            }
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        return;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the call screen directly. It asks for confirmation and hangs up only
        // on confirm. If the dialog cannot be created, the key is reported as not handled.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            final GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment)BaseDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
            if(newFragment==null) {
                return false;
            }
            newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                @Override
                public void customDialogText(HashMap<String, TextView> textViewMap) {
                    textViewMap.get("content").setText("您确定是否要执行挂断电话操作");
                }
            });

            newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener(){
                @Override
                public void confirm(String... strings) {
                    stopAndFinish();
                }

                @Override
                public void cancel(String... strings) {
                }

            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Sends the hang-up to the manager, then closes. It is used by the hang-up button, the
     * back-key dialog, null server replies, a successful high-quality upgrade and the peer
     * leaving.
     */
    private void stopAndFinish(){
        WYCVoiceManage.getInstance().hangUp(WYCVoiceManage.PhoneType.HangUp);
        finish();
    }
    @Override
    public void timeChanged(int time) {

    }
    @Override
    public void timeChanged(int time, String timeformat) {
        // Negative times are dropped. Otherwise the value and its formatted text are posted, so
        // the label is set from the handler rather than from the timer callback.
        if (time>=0){
            Message msg=new Message();
            msg.what=HAND_CALL_TIME_CHANGED;
            msg.arg1=time;
            msg.obj=timeformat;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from the overlay-permission screen. If drawing is now allowed the
        // floating call service starts; otherwise a toast reports the failure.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE){
            if (!Settings.canDrawOverlays(this)){
                Toast.makeText(this, "权限授予失败，无法开启悬浮窗",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, "权限授予成功！",Toast.LENGTH_SHORT).show();
                VoipCallService.startService();
            }
        }
    }

    /**
     * Applies each HAND_ message to the activity it is given. Unknown codes are ignored.
     */
    static class MyWeakReferenceHandle extends WeakReferenceHandler<VoipActivity>{
        public MyWeakReferenceHandle(VoipActivity ref) {
            super(ref);
        }
        @Override
        protected void handleMessage(VoipActivity ref, Message msg) {
            switch (msg.what){
                // The call has connected: answer and decline are hidden, and the in-call menus,
                // timer, back control, follow, gift and high-quality buttons are shown.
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
                // Starts the 15-second unanswered-call check.
                case HAND_CALL_START://计时
                    ref.beginCallStartTimer();
                    break;
                // Both gift cases use mFlowerGridAdapter, which exists only after showGiftPanel
                // has run.
                case HAND_CHARMING_VALUE_CHANGE:
                    ref.mFlowerGridAdapter.changeCharmingValue();
                    break;
                case HAND_REMAIN_UMONEY_CHANGE:
                    ref.mFlowerGridAdapter.changeRemainUmoneyNum(ref.mRemainUmoney);
                    break;
            }
        }
    }

    /**
     * Receives replies to requests made through mVoicerModel and updates this activity's fields
     * and views.
     */
    class MyVoicerModelResult extends VoicerModelResult{
        @Override
        public void requestVoiceTariffResult(VoiceTariffResult result) {
            if(result == null) {
                stopAndFinish();
            } else {
                if(result.getStatus() == 1) {
                    mTariff = result.getData();
                } else if(result.getStatus() == 0) {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestNomalCallResult(NomalCallResult result) {
            // A null reply hangs up and closes. Status 1 carries the order id, which is saved on
            // the peer info before dialing. Status -4 and -6 post UmoneyNotEnough or
            // OtherPartyBusy on EventBus after 2000 ms instead of a toast, and every other status
            // shows the server text.
            if (result==null){
                stopAndFinish();
            }else {
                if (result.getStatus()==1){
                    mCallOrderId=result.getData();
                    mUserInfo.setNomalOrderId(mCallOrderId);
                    WYCVoiceManage.getInstance().setCallingUserInfo(mUserInfo);
                    WYCVoiceManage.getInstance().callOut(mCallOrderId,String.valueOf(mUserInfo.getUid()),AVChatType.AUDIO);
                } else {
                    if (result.getStatus() == -3) {
                        ToastUtil.showToast(result.getContent());
                    }else if (result.getStatus() == -4) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = MessageConst.UmoneyNotEnough;
                                EventBus.getDefault().post(msg);
                            }
                        }, 2000);
                    }else if (result.getStatus() == -5) {
                        ToastUtil.showToast(result.getContent());
                    }else if (result.getStatus() == -6) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = MessageConst.OtherPartyBusy;
                                EventBus.getDefault().post(msg);
                            }
                        }, 2000);
                    }
                    else {
                        ToastUtil.showToast(result.getContent());
                    }
                }
            }
        }

        @Override
        public void requestHeightQualityCallResult(StatusResult result) {
            if(result != null) {
                if( result.getStatus() == 1) {
                    WaitHQTalkActivity.startActivity(VoipActivity.this, null);
                    stopAndFinish();
                }else if (result.getStatus() == -3){
                    ToastUtil.showToast("对方资费错误");
                }else if (result.getStatus()==-4){
                    final LoginDialogFragment newFragment =(LoginDialogFragment) BaseDialogFragment.showDialog(VoipActivity.this, LoginDialogFragment.class);
                    if(newFragment == null) {
                        return;
                    }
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
                        public void cancel(String... strings) {
                        }
                        @Override
                        public void confirm(String... strings) {
                            UmoneyChargeActivity.startActivity(VoipActivity.this);
                        }
                    });
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestSendFlowerResult(SendFlowerResult result) {
            if(result != null) {
                if(result.getStatus() == 1) {
                    if(result.getIsCharming() == 0) {
                        UserConfigManage.getInstance().setCharmingValue(result.getRemainUmony());
                        mHandler.sendEmptyMessage(HAND_CHARMING_VALUE_CHANGE);
                    } else if(result.getIsCharming() == 1) {
                        mRemainUmoney = result.getRemainUmony();
                        UserConfigManage.getInstance().setRemainUmoney(mRemainUmoney);
                        mHandler.sendEmptyMessage(HAND_REMAIN_UMONEY_CHANGE);
                    }
                } else if(result.getStatus() == -4) {
                    final LoginDialogFragment newFragment =(LoginDialogFragment) BaseDialogFragment.showDialog(VoipActivity.this, LoginDialogFragment.class);
                    if(newFragment != null) {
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
                            public void cancel(String... strings) {
                            }
                            @Override
                            public void confirm(String... strings) {
                                UmoneyChargeActivity.startActivity(VoipActivity.this);
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestRandomTipsResult(StatusResult result) {
            // A tip with status 1 takes over the call-time label until the next timer tick
            // replaces its text.
            if (result!=null){
                if (result.getStatus()==1){
                    mCallTimeText.setVisibility(View.VISIBLE);
                    mCallTimeText.setText(result.getContent());
                }
            }
        }
    }

    /**
     * Follow-related replies. On status 1, both switch the follow button to the followed icon.
     */
    class MyMineModelResult extends MineModelResult{
        /**
         * 关注个人
         * @param result
         */
        @Override
        public void requestAttentionPersonResult(StatusResult result) {
            if(result != null) {
                // Any status other than 1 shows the server message and leaves the icon unchanged.
                if(result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mVoipAttentBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_follow, 0, 0);
                    ToastUtil.showToast("关注成功 ，对方关注你后你们就能成为好友了");
                }
            }
        }

        @Override
        public void requestAttentionStatusResult(StatusResult result) {
            if(result != null) {
                if(result.getStatus() == 1) {
                    mVoipAttentBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tooth_follow, 0, 0);
                }
            }
        }
    }

    /**
     * Only the peer-leave and server-disconnect callbacks act. Both frame filters return 0 and the
     * other callbacks are empty.
     */
    class MyAVChatStateObser implements AVChatStateObserver{
        @Override
        public void onTakeSnapshotResult(String account, boolean success, String file) {

        }
        @Override
        public void onCallEstablished() {

        }
        @Override
        public void onFirstVideoFrameRendered(String user) {

        }
        @Override
        public void onVideoFrameResolutionChanged(String user, int width, int height, int rotate) {

        }
        @Override
        public void onVideoFpsReported(String account, int fps) {

        }
        @Override
        public void onDeviceEvent(int code, String desc) {

        }
        @Override
        public void onConnectionTypeChanged(int netType) {

        }
        @Override
        public void onNetworkQuality(String account, int quality) {

        }
        @Override
        public void onReportSpeaker(Map<String, Integer> map, int mixedEnergy) {

        }
        @Override
        public void onAudioMixingEvent(int event) {

        }

        @Override
        public void onAudioDeviceChanged(int device) {

        }

        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile) {

        }

        @Override
        public void onLocalRecordEnd(String[] files, int event) {

        }

        @Override
        public void onStartLiveResult(int code) {

        }

        @Override
        public void onStopLiveResult(int code) {

        }

        @Override
        public void onUserJoined(String account) {

        }

        @Override
        public void onLeaveChannel() {

        }

        @Override
        public void onFirstVideoFrameAvailable(String user) {

        }

        @Override
        public void onUserLeave(String account, int event) {
            // Leave events -1 and 0 show a toast and end the call from this side. Other event
            // codes are ignored.
            if (event == -1 || event == 0) {
                ToastUtil.showToast("对方已退出通话，本次通话结束");
                stopAndFinish();
            }
        }

        @Override
        public void onProtocolIncompatible(int status) {
        }

        @Override
        public int onAudioFrameFilter(AVChatAudioFrame frame) {
            return 0;
        }

        @Override
        public int onVideoFrameFilter(AVChatVideoFrame frame) {
            return 0;
        }

        @Override
        public void onDisconnectServer() {
            // Only a toast is shown here; the call is not ended.
            ToastUtil.showToast("从通话服务器断开连接");
        }
    }

    /**
     * Phase callbacks from WYCVoiceManage: callOut when ringing starts, calling when the call
     * connects, and callEnd when it is over.
     */
    class MyCallListener implements WYCVoiceManage.OnCallListener{
        @Override
        public void calling() {
            // The UI switch is posted first, and mCallType becomes STATU_CALLING right after, so a
            // 15-second check that runs later sees the connected state.
            mHandler.sendEmptyMessage(HAND_CALL_STREAM_RUNNING);
            mCallType=STATU_CALLING;
            if (mPhoneStartConnectTime > 0){
                long duration = System.currentTimeMillis() - mPhoneStartConnectTime;
                // Connect time in whole seconds, truncated, so 4750 ms gives 4.
                int dura = (int)(((float)duration) / 1000);
                //上传对方连接时间统计
                CustomEventManage.setTimeEvent(VoipActivity.this, "phone_connect_time", dura);
            }
            // Cleared so that a later calling() without a new callOut reports nothing.
            mPhoneStartConnectTime = 0;
            //播放中 停止播放
            SoundPlayer.instance(VoipActivity.this).stop();
        }

        @Override
        public void callEnd() {
            // Marks the phase as ended, closes the screen and stops any ring or connecting tone
            // still playing.
            mCallType=STATU_CALL_END;
            VoipActivity.this.finish();
            SoundPlayer.instance(VoipActivity.this).stop();
        }

        @Override
        public void callOut() {
            // Starts the connect-time measurement and the 15-second prompt timer, and plays the
            // connecting tone until calling or callEnd stops it.
            mPhoneStartConnectTime = System.currentTimeMillis();
            mHandler.sendEmptyMessage(HAND_CALL_START);
            //呼出播放等待音
            SoundPlayer.instance(VoipActivity.this).play(SoundPlayer.RingerTypeEnum.CONNECTING);
        }
    }
}
