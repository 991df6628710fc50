/*
 * Runs a one-to-one chat screen with the user passed in the starting intent. It loads stored
 * history from IMMessageDBHelper, sends text, images and gifts through WYCChatManage, and appends
 * sent and received messages to mIMMessageList, which backs ChatListAdapter. Server calls go
 * through MsgModel, UserModel and VoicerModel, and their answers arrive in the inner result
 * classes, which write back into this activity's fields. A paid-chat mode, held in the static
 * mCurrentStatus, changes the page look, tags outgoing messages with flag 1 and runs a Timer that
 * counts mRemainTime down against server time. The timer and several callbacks post what codes to
 * MyWeakReferenceHandler, which does the matching view work.
 */
package com.eltalin.xys.module.chat.view.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.GTServiceManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.ChatListAdapter;
import com.eltalin.xys.adapter.FlowerGridAdapter;
import com.eltalin.xys.adapter.gift.EmojiGridViewAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.entry.IMMessage;
import com.eltalin.xys.entry.ReportParams;
import com.eltalin.xys.entry.ReportStatusResult;
import com.eltalin.xys.entry.parser.CustomAttachmentType;
import com.eltalin.xys.manage.AirCupManage;
import com.eltalin.xys.manage.GuideDialogManage;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.PhotoManage;
import com.eltalin.xys.manage.avchat.WYCChatManage;
import com.eltalin.xys.manage.config.GuideConfigManage;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.manage.timer.ChatSecretTimersMange;
import com.eltalin.xys.module.global.view.activity.MultiImageSelectorActivity;
import com.eltalin.xys.module.global.view.activity.VoipActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.ChatSayHelloDialog;
import com.eltalin.xys.module.global.view.dialog.GiftAnimDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalBottomUpListDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalImageNotifyDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalOnlyImageNotifyDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.global.view.fragment.LoginDialogFragment;
import com.eltalin.xys.module.sayu.view.activity.AirCupRemoteControllActivity;
import com.eltalin.xys.module.sayu.view.activity.AircupRemoteShowActivity;
import com.eltalin.xys.module.sayu.view.activity.AircupScanWifiActivity;
import com.eltalin.xys.module.user.view.activity.AccuseReasonsActivity;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.module.user.view.activity.ReportActivity;
import com.eltalin.xys.module.user.view.activity.UmoneyChargeActivity;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.MsgModel;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.CallingUserInfoResult;
import com.eltalin.xys.net.entry.Chat5PriceResult;
import com.eltalin.xys.net.entry.ChatLimitNumResult;
import com.eltalin.xys.net.entry.EmojiListResult;
import com.eltalin.xys.net.entry.GiftListResult;
import com.eltalin.xys.net.entry.NomalCallResult;
import com.eltalin.xys.net.entry.SendFlowerResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.net.result.MsgModelResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.reciver.RxScreenshotDetector;
import com.eltalin.xys.tools.IMMessageDBHelper;
import com.eltalin.xys.util.EmojiUtil;
import com.eltalin.xys.util.GeneralUtil;
import com.eltalin.xys.util.ImageUtils;
import com.eltalin.xys.util.SharedPreferenceUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.EmojiEditText;
import com.eltalin.xys.util.widget.PopupList;
import com.tencent.open.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import libcore.io.BitmapCache;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.util.LogUtil;

/**
 * 聊天窗口
 *
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, WYCChatManage.IMPlusResponseListener, ChatSecretTimersMange.OnSecretTimeChangeListener {

    /**
     * Request code used by the Fragment starter, so the launching fragment can recognise this
     * screen's result; onCreate sets RESULT_OK at the start, so that is the result returned when
     * the screen finishes.
     */
    public static final int                 REQUEST_CODE                  = 0x3248;

    /**
     * Static, so one value is shared by every ChatActivity instance and outlives this one;
     * onCreate resets it to nomalStatu, and the paid-chat results, openSecretPage and
     * closeSecretPage switch it.
     */
    private static ChatStatus               mCurrentStatus;
    /**
     * What codes posted to mHandler; each one needs a matching case in
     * MyWeakReferenceHandler.handleMessage, and the values must stay distinct.
     */
    private static final int                HAND_IM_MESSAGE_CHANGED       = 0x0001;
    private static final int                HAND_OPEN_CHAT_5_PRICE        = 2;
    private static final int                HAND_CLOSE_CHAT_5_PRICE       = 3;
    private static final int                HAND_OVER_CHAT_5_PRICE        = 4;
    private static final int                HAND_REMAIN_5_MINTE_CHAT      = 5;
    private static final int                HAND_REFRESH_SINGLE_ITEM      = 6;
    private static final int                HAND_SHOW_SEND_IMAGE_DIALOG   = 7;
    private static final int                HAND_ONE_MINITE_REFRESH       = 8;
    private static final int                HAND_REMAIN_UMONEY_CHANGE     = 9;
    private static final int                HAND_CHARMING_VALUE_CHANGE    = 16;
    private static final int                HAND_SHOW_SEND_CAMERA_PIC     = 17;
    private ImageView                       mCard;
    /**
     * The five bottom menu icons in layout order; index 0 is the gift icon and index 1 the emoji
     * icon, which the open and close panel methods swap between pressed and normal images.
     */
    private List<ImageView>                 mChatMenus                    = new ArrayList<ImageView>();
    /**
     * Rows shown by ChatListAdapter, handed to it at construction; changes become visible through
     * notifyDataSetChanged, called directly or through the HAND_IM_MESSAGE_CHANGED case.
     */
    private List<IMMessage>                 mIMMessageList                = new ArrayList<IMMessage>();
    private ImageView                       mQuickSendFlower;
    private LinearLayout llytChat;
    private View                            mOutBg;

                                            /** 单聊相关 */
    private ChatListAdapter                 mChatListAdapter;
    private View                            mChatReadMe;
    private EmojiEditText                   mEditText;
    private ListView                        mChatListView;
    private TextView                        mActionBarTitle;
    private TextView                        mSendButton;
    private CallingUserInfo                 mUserInfo;
    private View                            mEmojiListPanelView;
    /**
     * Each model is built with one of the inner result classes, which receive its responses and
     * update this activity.
     */
    private MsgModel                        mMsgModel                     = new MsgModel(new MyMsgModelResult());
    private ImageView                       mActionBarMoreImage;
    private View                            mChatInput;
    private View                            mChatArea;
    private ImageView                       mActionBarBackImage;
    private FlowerGridAdapter               mFlowerGridAdapter;
    private PopupWindow                     mGiftPopupWindow;
    private float                           mDensity;
    private GiftAnimDialogFragment          mGiftAnimDialogFragment;
    private ImageView                       mAircupView;
    private VoicerModel                     mVoicerModel                  = new VoicerModel(new MyVoicerModelResult());
    private String                          mDefaultMsg;
    private ChatSecretTimersMange           mSecretTimerManage;
    private UserModel                       mUserModel                    = new UserModel(new MyUserModelResult());
    /**
     * Guards submitRecentContact so the recent-contact request goes out at most once per activity
     * instance.
     */
    private boolean                         mHandSubmitRecentContact      = false;
    /**
     * Paid-chat length in milliseconds, set from a duration in seconds times 1000; each countdown
     * tick subtracts elapsed server time from it.
     */
    private long                            mRemainTime;
    /**
     * Which bottom panel is marked open: -1 none, 0 gift panel, 1 emoji panel, 2 set when the
     * paid-chat page opens. The gift and emoji menu clicks test it to choose between opening and
     * closing.
     */
    private int                             mCurrentItem                  = -1;
    private static final int                NULL                          = -1;
    private EmojiGridViewAdapter            mEmojiGridViewAdapter;
    private ClipboardManager myClipboard;

    private TimerTask                       mTimerTask;
    private Timer                           mRemainTimer;
    /**
     * Server time taken when the countdown starts; every tick measures elapsed time from this
     * point.
     */
    private long                            mBeginCountTime;
    private TextView                        mChatSecretText;
    /**
     * True when this user started the current paid chat; when the countdown ends it decides
     * whether the re-begin dialog is offered.
     */
    private boolean                         mIsChatSecretLauncer          = false;
    /**
     * Whether a complaint against this peer is on record; it picks the complaint or revoke label
     * in moreMenuDialog and is set by the report-status, revoke and AccuseReasonsActivity results.
     */
    private boolean                         mHaveComplaint                = false;
    /**
     * File paths picked in the image selector; showConfirmSendImageDialog sends each of them.
     */
    private List<String>                    mUploadFile;
    /**
     * Currency balance returned by the last successful gift send, pushed to the gift grid through
     * the HAND_REMAIN_UMONEY_CHANGE case.
     */
    private int                             mRemainUmoney;
    private int                             mId                           = NULL;
    /**
     * Handler holding the activity through a WeakReferenceHandler; handleMessage receives the
     * activity as ref.
     */
    private WeakReferenceHandler<ChatActivity> mHandler                   = new MyWeakReferenceHandler(this);
    private BitmapCache                     mBitmapCache                  = BitmapCache.getInstance();
    private RxScreenshotDetector mRxScreenshotDetector;
    /**
     * Gifts parsed from the cached gift JSON in onCreate; the send button refuses text containing
     * any of these names in square brackets.
     */
    private List<GiftListResult.Gift>       mGiftDataList                 = new ArrayList<GiftListResult.Gift>();
    /**
     * Labels of the long-press menu; their order (copy, delete all, delete one) fixes the
     * positions 0, 1 and 2 tested in clickContent.
     */
    private List<String>                    mPopupMenuItemList = new ArrayList<String>();
    private PopupList popupList = new PopupList();
    /**
     * Adapter position of the row whose long-press menu was opened; -1 until a row is pressed.
     */
    private int mIndex = -1;
    private int mImg = -1;
    private int mQuickSendNum = 0;
    /**
     * Today's count from the server, compared with the grade's daily maximum in canSendNomalMsg;
     * it stays 0 until requestChatLimitNumberResult succeeds.
     */
    private int mChatLimitNumber;
    private static final float MAX_Z_DP  = 10;

    private static final int MAX_ANGLE    = 10;
    private static final float MOMENTUM_SCALE = 10f;
    private boolean mShadingEnabled;
    private boolean mTiltEnabled;

    /**
     * Extras must be read before initView and initData, which dereference mUserInfo without
     * checks; the shown starters launch this screen with a non-null userInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Set at the start so a caller that used startActivityForResult receives RESULT_OK when
        // this screen finishes.
        setResult(RESULT_OK);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mUserInfo = (CallingUserInfo) bundle.getSerializable("userInfo");
            mDefaultMsg = bundle.getString("defaultMsg");
        }
        // Resets the shared static status for this chat; a later paid-chat status result may
        // switch it to payStatu.
        mCurrentStatus = ChatStatus.nomalStatu;
        initView();
        initData();
        // A default message from the starter goes through sendTextMessage, so it is dropped when
        // empty and refused when longer than 100 characters.
        if (mDefaultMsg != null) {
            sendTextMessage(mDefaultMsg);
        }
        mSecretTimerManage = new ChatSecretTimersMange(this);
        requestSpecialChatStatus();
        mHasNotifyNotEnough = false;
        // Registers for sent, received and attachment callbacks such as onSendedMessage and
        // onReciveMessage; onDestroy unregisters the same pair.
        WYCChatManage.getInstance().registIMPlusResponseListener(this, this);
        mRxScreenshotDetector = new RxScreenshotDetector();
        // A screenshot taken in paid mode sends the peer a remote system notice naming this user;
        // in normal mode screenshots are ignored.
        mRxScreenshotDetector.setOnShotScreenListener(new RxScreenshotDetector.OnShotScreenListener() {
            @Override
            public void shotScreen() {
                if (mCurrentStatus == ChatStatus.payStatu) {
                    WYCChatManage.getInstance().sendRemoteSysMsg(String.valueOf(mUserInfo.getUid()),
                            UserConfigManage.getInstance().getNickName() + "在聊天中截屏了",
                            mUserInfo.getUsername());
                }
            }
        });
        mRxScreenshotDetector.start(this);
        // The gift list is cached as JSON; Gson returns null for a null or empty string, hence the
        // guard before adding to mGiftDataList.
        String giftInfo = UserConfigManage.getInstance().getGiftIno();
        Gson giftGson = new GsonBuilder().enableComplexMapKeySerialization().create();
        List<GiftListResult.Gift> giftList = giftGson.fromJson(giftInfo, new TypeToken<List<GiftListResult.Gift>>() {}.getType());
        if (giftList != null) {
            mGiftDataList.addAll(giftList);
        }
        // The chat guide overlay is shown once; the flag is saved right after so later visits skip
        // it.
        if (!GuideConfigManage.getInstance().getGuideStatus("guide_chat")) {
            GuideDialogManage.getInstance().createGuideImageView(this, GuideDialogManage.GUIDE_TYPE_CHAT);
            GuideConfigManage.getInstance().setGuideStatus("guide_chat", true);
        }
        // Marks this peer as the active P2P session in the IM SDK and clears its unread count;
        // onDestroy sets the active account back to none.
        NIMClient.getService(MsgService.class).setChattingAccount(String.valueOf(mUserInfo.getUid()), SessionTypeEnum.P2P);
        NIMClient.getService(MsgService.class).clearUnreadCount(String.valueOf(mUserInfo.getUid()), SessionTypeEnum.P2P);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background is reloaded on every resume so a change made in another screen shows up;
        // an empty stored URI clears it. Loading is asynchronous and only the complete callback
        // applies the bitmap, so a failed load keeps the previous background.
        String uri = SharedPreferenceUtil.getSharedStringData("chat_background_uri");
        if (TextUtils.isEmpty(uri)) {
            llytChat.setBackgroundDrawable(null);
        } else {
            ImageLoader.getInstance().loadImage(uri, ImageUtils.option, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Drawable drawable = new BitmapDrawable(loadedImage);
                    llytChat.setBackgroundDrawable(drawable);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the page look for the shared status on return, since the status may have
        // changed while this screen was stopped.
        if (mCurrentStatus == ChatStatus.nomalStatu) {
            closeSecretPage();
        } else {
            openSecretPage();
        }
    }

    /**
     * Same Bluetooth check as the air-cup case in onClick(View): with Bluetooth on it asks the
     * server for the peer's device status, otherwise it offers to enable Bluetooth, first through
     * AirCupManage and, if that returns false, through the system enable request with code 17714,
     * whose answer onActivityResult toasts.
     */
    @TargetApi(16)
    private void onClick() {
        if (AirCupManage.getInstance().isBluteToothEnabled()) {
            mVoicerModel.requestAircupConnectStatus(mUserInfo.getUid());
        } else {
            GlobalTextConfirmDialogFragment textConfirmDialog = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(ChatActivity.this, GlobalTextConfirmDialogFragment.class);
            textConfirmDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                @Override
                public void customDialogText(HashMap<String, TextView> textViewMap) {
                    textViewMap.get("content").setText("您未开启蓝牙，是否现在开启？");
                    textViewMap.get("confirm").setText("立即开启");
                    textViewMap.get("cancel").setText("暂不开启");
                }
            });
            textConfirmDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                @Override
                public void cancel(String... strings) {

                }

                @Override
                public void confirm(String... strings) {
                    if (AirCupManage.getInstance().requestEnableBluteTooth()) {
                        ToastUtil.showToast("蓝牙已开启");
                    } else {
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent, 17714);
                    }
                }
            });
        }
    }

    /**
     * Binds views and listeners and creates the list adapter; it must run before initData, which
     * fills that adapter and sets the title.
     */
    private void initView() {
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mDensity = metrics.density;
        mCard = (ImageView) findViewById(R.id.chat_air_cup_button);
        mCard.setOnClickListener(this);
        findViewById(R.id.chat_phone_call).setOnClickListener(this);
        llytChat = (LinearLayout) findViewById(R.id.llyt_chat);
        mActionBarBackImage = (ImageView) findViewById(R.id.chat_actionbar_back);
        mActionBarBackImage.setOnClickListener(this);
        mActionBarMoreImage = (ImageView) findViewById(R.id.chat_actionbar_more);
        mActionBarMoreImage.setOnClickListener(this);
        mChatReadMe = findViewById(R.id.chat_readme_message);
        mQuickSendFlower = (ImageView) findViewById(R.id.chat_quick_send_flower);
        mQuickSendFlower.setOnClickListener(this);
        mSendButton = (Button) findViewById(R.id.chat_send_button);
        mSendButton.setOnClickListener(this);
        mActionBarTitle = (TextView) findViewById(R.id.chat_actionbar_title);
        mChatInput = findViewById(R.id.chat_input);
        mChatArea = findViewById(R.id.chat_menu_area);
        mEditText = (EmojiEditText) findViewById(R.id.chat_edittext);
        mChatListView = (ListView) findViewById(R.id.chat_listview);
        // Tapping a row or touching the list hides the keyboard and closes open panels; the touch
        // listener returns false so scrolling and item clicks still work.
        mChatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GeneralUtil.hideKeyBord(ChatActivity.this, mEditText);
                closeAllExpandPlan();
            }
        });
        mChatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GeneralUtil.hideKeyBord(ChatActivity.this, mEditText);
                closeAllExpandPlan();
                return false;
            }
        });
        mChatListAdapter = new ChatListAdapter(this, mIMMessageList, mChatListView);
        mEmojiListPanelView = findViewById(R.id.chat_emoji_panel);
        mEmojiGridViewAdapter = new EmojiGridViewAdapter(mEmojiListPanelView);
        // Emoji panel callbacks: sendEmoji sends the whole input text, clickEmoji edits it.
        mEmojiGridViewAdapter.setOnEmojiSendListener(new EmojiGridViewAdapter.EmojiSendListener() {
            @Override
            public void sendEmoji(EmojiListResult.EmojiData emojiData) {
                // This path checks only EmojiUtil keywords before the grade limit; the bracketed
                // gift-name check exists only on the send button.
                String sendText = mEditText.getText().toString();
                String keywords = EmojiUtil.containKeyWords(sendText);
                if (keywords != null) {
                    ToastUtil.showToast("包含关键字" + keywords + "不能发送");
                } else {
                    if (canSendNomalMsg()) {
                        sendTextMessage(sendText);
                        mEditText.setText("");
                    } else {
                        int userGrade = UserConfigManage.getInstance().getUserGrade();
                        ToastUtil.showToast(userGrade + "级每天只能和" + getMaxLauncherMsg(userGrade) + "个人打招呼！快去升级吧！");
                    }
                }
            }

            @Override
            public void clickEmoji(int size, int position, EmojiListResult.EmojiData emojiData) {
                String content = mEditText.getText().toString();
                // The last cell and every 21st cell act as a delete key: position 20 gives 21 % 21
                // == 0 and calls deleteTextContent, while position 5 of 30 appends the emoji's
                // name. Either way the cursor then moves to the end.
                if (position != (size - 1) && (position + 1) % 21 != 0) {
                    mEditText.setText(content + emojiData.getName());
                    mEditText.setSelection(mEditText.getText().length());
                } else {
                    String newContent = deleteTextContent(content);
                    mEditText.setText(newContent);
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        });
        mChatListView.setAdapter(mChatListAdapter);
        mChatMenus.add((ImageView) findViewById(R.id.chat_menu_item1));
        mChatMenus.add((ImageView) findViewById(R.id.chat_menu_item2));
        mChatMenus.add((ImageView) findViewById(R.id.chat_menu_item3));
        mChatMenus.add((ImageView) findViewById(R.id.chat_menu_item5));
        mChatMenus.add((ImageView) findViewById(R.id.chat_menu_item6));
        for (int i = 0; i < mChatMenus.size(); i++) {
            mChatMenus.get(i).setOnClickListener(this);
        }
        mChatSecretText = (TextView) findViewById(R.id.chat_menu_secret_text);
        findViewById(R.id.chat_menu_item4).setOnClickListener(this);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllExpandPlan();
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    closeAllExpandPlan();
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mSendButton.setBackgroundResource(R.drawable.community_circle_attention_intro_rule);
                } else {
                    mSendButton.setBackgroundResource(R.drawable.community_original_poster_icon_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Adapter callbacks for taps on images, avatars, self-destruct messages, empty space and
        // message content.
        mChatListAdapter.setOnChatListClickListener(new ChatListAdapter.ChatListClickListener() {
            @Override
            public void clickImage(String remoteUrl) {
                GlobalOnlyImageNotifyDialogFragment newFragment = GlobalOnlyImageNotifyDialogFragment.newInstance(remoteUrl);
                newFragment.show(getFragmentManager(), "zzz");
            }

            @Override
            public void clickHead(boolean isLeft) {
                // The left avatar is treated as the peer and opens the peer's profile; the right
                // one opens the current user's own profile.
                if (isLeft) {
                    LordPersonalInformationActivity.startActivity(ChatActivity.this, mUserInfo.getUid());
                } else {
                    LordPersonalInformationActivity.startActivity(ChatActivity.this, UserConfigManage.getInstance().getUserId());
                }
            }

            @Override
            public void clickSelfDestruct(IMMessage message) {
                if (message != null) {
                    // Status 2 means the countdown already started (onStart sets it); then a type
                    // "3" message opens the large image with the seconds left. Otherwise the first
                    // tap starts a local timer for the message id and tells the peer with a
                    // secret-back message.
                    if (message.getSelfDesturbStatu() == 2) {
                        if (message.getMsgType().equals("3")) {
                            // 加载大图片
                            ChatSecretImageActivity.startActivity(ChatActivity.this, message.getImgBigUrl(), message.getRemainSeconds());
                        }
                    } else {
                        mSecretTimerManage.addTimer(message.getMsgId());
                        WYCChatManage.getInstance().sendSecretBackMessage(String.valueOf(mUserInfo.getUid()), message.getMsgId(), mUserInfo.getUsername());
                    }
                }
            }

            @Override
            public void clickSpace() {
                GeneralUtil.hideKeyBord(ChatActivity.this, mEditText);
                closeAllExpandPlan();
            }

            @Override
            public void clickContent(View view,final float x, final float y, final int pos) {
                // Remembers the pressed row and shows the long-press menu at the touch point; the
                // menu callback re-checks the index against the list size because the list may
                // change while the menu is open.
                mIndex = pos;
                popupList.showPopupListWindow(view,x,y, new PopupList.OnPopupListClickListener() {
                    @Override
                    public void onPopupListClick(View contextView, int contextPosition, int position) {
                        if (mIMMessageList.size() > mIndex && mIndex != -1) {
                            IMMessage imMessage = mIMMessageList.get(mIndex);
                            if (position == 0) {
                                //复制
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(imMessage.getContent());
                            }else if (position == 1) {
                                //删除全部
                                NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(imMessage.getOtherUid());
                                // Delete all needs the peer's cached NimUserInfo; when the SDK
                                // returns none nothing is cleared. Otherwise SDK history, the
                                // peer's local DB rows and the on-screen list are all cleared.
                                if (user != null) {
                                    NIMClient.getService(MsgService.class).clearChattingHistory(user.getAccount(), SessionTypeEnum.P2P);
                                    IMMessageDBHelper.getInstance().deleteMessageByKey(imMessage.getOtherUid());
                                    mIMMessageList.clear();
                                    mChatListAdapter.notifyDataSetChanged();
                                }

                            }else if(position == 2){
                                //删除单行
                                List<String> list = new ArrayList<String>();
                                // Delete one looks the message up in the SDK by its uuid; only
                                // when the lookup finds it are the SDK entry, the DB row and the
                                // matching list rows removed, otherwise a toast says it cannot be
                                // deleted now.
                                list.add(imMessage.getMsgId());
                                NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(list);
                                List<com.netease.nimlib.sdk.msg.model.IMMessage> imList = new ArrayList<>();
                                imList.addAll(NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(list));
                                if (imList.size() != 0) {
                                    NIMClient.getService(MsgService.class).deleteChattingHistory(imList.get(0));
                                    IMMessageDBHelper.getInstance().deleteMessageById(imMessage.getMsgId());
                                    for (int i =0; i< mIMMessageList.size();i++){
                                        if(mIMMessageList.get(i).getMsgId() == imMessage.getMsgId()){
                                            mIMMessageList.remove(i);
                                        }
                                    }
                                    mChatListAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showToast("暂时无法删除");
                                }
                            }
                        }
                    }
                });
            }
        });
        mOutBg = findViewById(R.id.chat_out_bg);
        mPopupMenuItemList.add("复制");
        mPopupMenuItemList.add("删除全部");
        mPopupMenuItemList.add("删除单行");
        // The popup is built once against the list view; sizes go through PopupList's sp and dp
        // helpers, giving 12sp text, 10dp by 5dp padding and a 16dp by 8dp dark gray indicator.
        popupList.init(this, mChatListView, mPopupMenuItemList);
        popupList.setTextSize(popupList.sp2px(12));
        popupList.setTextPadding(popupList.dp2px(10), popupList.dp2px(5), popupList.dp2px(10), popupList.dp2px(5));
        View indicatorView = popupList.getDefaultIndicatorView(popupList.dp2px(16), popupList.dp2px(8), Color.DKGRAY);
        popupList.setIndicatorView(indicatorView);
    }

    /**
     * Inflates a fresh panel on each call and shows it as a full-width popup at the bottom of
     * mOutBg in adjust-resize soft input mode. A new FlowerGridAdapter is bound to it and replaces
     * mFlowerGridAdapter, which the balance-change handler cases update.
     */
    private void showGiftPanel() {
        View giftPanel = LayoutInflater.from(this).inflate(R.layout.gift_list_panel_view, null);
        ImageView ivPanelout = (ImageView) giftPanel.findViewById(R.id.iv_panelout);
        ivPanelout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFlowerPlan();
            }
        });
        mGiftPopupWindow = new PopupWindow(giftPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGiftPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mGiftPopupWindow.showAtLocation(mOutBg, Gravity.BOTTOM, 0, 0);
        mFlowerGridAdapter = new FlowerGridAdapter(this, giftPanel);
        mFlowerGridAdapter.setOnGiftSendListener(new FlowerGridAdapter.OnGiftSendListener() {
            @Override
            public void sendGift(GiftListResult.Gift gift) {
                // Balance check before the animation: the gift with this particular name is paid
                // from charm value and needs num no greater than the charm value; any other gift
                // costs num * worth of currency, so 3 gifts worth 10 need 30 and a balance of 25
                // shows the balance toast and returns.
                if (gift.getName().equals("魅力值")) {
                    if (UserConfigManage.getInstance().getCharmingValue() > 0 && gift.getNum() <= UserConfigManage.getInstance().getCharmingValue()) {
                    }else{
                        ToastUtil.showToast("余额不足");
                        return;
                    }
                } else {
                    if (UserConfigManage.getInstance().getRemainUmoney() > 0 && gift.getNum() * gift.getWorth() <= UserConfigManage.getInstance().getRemainUmoney()) {
                    }else{
                        ToastUtil.showToast("余额不足");
                        return;
                    }
                }
                // The animation dialog is made non-cancelable when created, so a non-null,
                // non-cancelable instance is reused with updateGift instead of opening a second
                // one. Its SendGiftListener is what sends the request to the server.
                if (null != mGiftAnimDialogFragment && !mGiftAnimDialogFragment.isCancelable()) {
                    mGiftAnimDialogFragment.updateGift(gift);
                } else {
                    mGiftAnimDialogFragment = (GiftAnimDialogFragment) BaseDialogFragment.showDialog(ChatActivity.this, GiftAnimDialogFragment.class);
                    mGiftAnimDialogFragment.setCancelable(false);
                    mGiftAnimDialogFragment.setSendGiftListener(new GiftAnimDialogFragment.SendGiftListener() {
                        @Override
                        public void sendGift(int giftId, int giftNum) {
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

    private String deleteTextContent(String content) {
        // Removes the last visible unit of input for the emoji delete key; null or empty input
        // returns null, which setText shows as empty text.
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            // A trailing UTF-16 surrogate pair (high 0xD800–0xDBFF followed by low 0xDC00–0xDFFF)
            // is one character stored in two chars, so both are dropped together and no half-pair
            // is left behind.
            if (content.length() >= 2) {
                // 四个字节的
                char endChar = content.charAt(content.length() - 1);
                char startChar = content.charAt(content.length() - 2);
                if (startChar >= 55296 && startChar <= 56319) {
                    if (endChar >= 56320 && endChar <= 57343) {
                        return content.substring(0, content.length() - 2);
                    }
                }
            }
            // Next a trailing bracket tag is removed whole: for "hi[smile]" start is 2, end is 8,
            // end + 1 equals the length and "[smile]" matches \[\w+\], so "hi" is returned. end >=
            // start + 3 needs at least two chars inside, so "x[a]" just loses its last char and
            // becomes "x[a".
            int start = content.lastIndexOf("[");
            int end = content.lastIndexOf("]");
            if (start >= 0 && end >= (start + 3) && end + 1 == content.length()) {
                Pattern p2 = Pattern.compile("\\[\\w+\\]");
                String str = content.substring(start, end + 1);
                Matcher m2 = p2.matcher(str);
                if (m2.find()) {
                    return content.substring(0, start);
                } else {
                    return content.substring(0, content.length() - 1);
                }
            } else {
                return content.substring(0, content.length() - 1);
            }
        }
    }

    /**
     * Camera output file chosen by getCameraImage; it has to stay set until the camera result
     * returns and sendImage() uploads it.
     */
    private File file;

    /**
     * The second argument is 1 in paid mode and 0 otherwise, the same flag text messages carry.
     */
    private void sendImage() {
        int i = 0;
        if (mCurrentStatus == ChatStatus.payStatu) {
            i = 1;
        }
        WYCChatManage.getInstance().sendImageMessage(String.valueOf(mUserInfo.getUid()), i, file, mUserInfo.getUsername());
    }

    /**
     * 直接发送图片
     */
    private void showConfirmSendImageDialog() {
        int i = 0;
        if (mCurrentStatus == ChatStatus.payStatu) {
            i = 1;
        }
        // Sends every selected path as its own image message, in selection order, with the
        // paid-mode flag.
        for (String file : mUploadFile) {
            WYCChatManage.getInstance().sendImageMessage(String.valueOf(mUserInfo.getUid()), i, new File(file), mUserInfo.getUsername());
        }
    }

    /**
     * Offered when a paid chat this user started runs out; confirming places a new order through
     * the same request as the menu entry.
     */
    private void showReBeginDialog() {
        LoginDialogFragment newFragment = (LoginDialogFragment) BaseDialogFragment.showDialog(this, LoginDialogFragment.class);
        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                textViewMap.get("confirm").setText("再次进入");
                textViewMap.get("cancel").setText("还是算了");
            }
        });
        newFragment.setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {
            @Override
            public void customDialogImage(HashMap<String, ImageView> imageViewMap) {
                imageViewMap.get("login_icon").setImageResource(R.drawable.special_chat_over2_1);
            }
        });
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... strings) {
                reqeustComeInSpecialStatus();
            }

            @Override
            public void cancel(String... strings) {

            }
        });
    }

    private void initData() {
        // Any unread messages trigger the recent-contact request right away. History is read from
        // the local DB before the peer's messages are marked read, and the read-me hint shows only
        // for an empty history.
        int unreadNum = IMMessageDBHelper.getInstance().queryUnReadMsgNumByKey(mUserInfo.getUid());
        if (unreadNum > 0) {
            submitRecentContact();
        }
        mIMMessageList.addAll(IMMessageDBHelper.getInstance().queryChatMessagesByKey(String.valueOf(mUserInfo.getUid())));
        IMMessageDBHelper.getInstance().updateMessageReadStatu(String.valueOf(mUserInfo.getUid()), true);
        if (mIMMessageList.isEmpty()) {
            mChatReadMe.setVisibility(View.VISIBLE);
        } else {
            mChatReadMe.setVisibility(View.GONE);
        }
        mChatListAdapter.notifyDataSetChanged();
        mActionBarTitle.setText(mUserInfo.getUsername());
        // 请求投诉状态
        mUserModel.requestReportStatusInfor(mUserInfo.getUid());
        // 请求聊伍毛情况
        requestSpecialChatStatus();
        // Together with the two requests above, these answers arrive asynchronously in the inner
        // result classes: complaint state, paid-chat state and today's chat limit.
        mUserModel.requestChatLimitNumber();
    }

    /**
     * 请求特殊聊天情况
     */
    private void requestSpecialChatStatus() {
        // The answer arrives in requestChat5PriceStatusResult, which opens or closes the paid page
        // through the handler.
        mMsgModel.requestChat5PriceStatus(mUserInfo.getUid());
    }

    private void reqeustComeInSpecialStatus() {
        // The answer arrives in requestChat5PriceOrderResult: code 1 means waiting for the peer,
        // code 2 opens the paid page at once.
        mMsgModel.requestChat5PriceOrder(mUserInfo.getUid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除引用
        mIMMessageList.clear();
        // Teardown mirrors onCreate: the IM listener and PhotoManage listeners are released, the
        // active chat account is reset, the gift popup is dismissed so its window does not outlive
        // the activity, the countdown is stopped and the screenshot detector halted.
        WYCChatManage.getInstance().unRegistIMPlusResponseListner(this, this);
        PhotoManage.getInstance().setOnBitmapUrlListener(null);
        PhotoManage.getInstance().setOnBitmapFileListener(null);
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        closeFlowerPlan();
        stopCountTime();
        mRxScreenshotDetector.stop();
    }

    /**
     * 在Fragment中启动
     *
     * @param context
     * @param userInfo
     * @param defaultMsg
     */
    public static void startActivityForResult(Fragment fragment, Context context, CallingUserInfo userInfo, String defaultMsg) {
        // A null userInfo does nothing, and a blacklisted user (isBlack == 1) gets a toast instead
        // of the screen. Starting through the fragment routes the result to that fragment's
        // onActivityResult with REQUEST_CODE.
        if (userInfo != null) {
            if (userInfo.getIsBlack() == 1) {
                ToastUtil.showToast("您已经被对方拉入黑名单");
            } else {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userInfo", userInfo);
                intent.putExtra("defaultMsg", defaultMsg);
                fragment.startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    /**
     * 启动聊天窗口
     *
     * @param context
     * @param userInfo
     */
    public static void startActivity(Context context, CallingUserInfo userInfo) {
        // Delegates with no default message, so onCreate sends nothing automatically.
        startActivity(context, userInfo, null);
    }

    /**
     * 启动聊天窗口
     *
     * @param context
     * @param userInfo
     * @param defaultMsg
     */
    public static void startActivity(Context context, CallingUserInfo userInfo, String defaultMsg) {
        // Same rules as the fragment starter, but no result is requested.
        if (userInfo != null) {
            if (userInfo.getIsBlack() == 1) {
                ToastUtil.showToast("您已经被对方拉入黑名单");
            } else {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userInfo", userInfo);
                intent.putExtra("defaultMsg", defaultMsg);
                context.startActivity(intent);
            }
        }
    }

    private PopupWindow createPopWindow() {
        // Builds the quick-flower popup; the last constructor argument true makes it focusable,
        // and outside touches dismiss it.
        View popupWindowView = getLayoutInflater().inflate(R.layout.chat_popup_flower_window, null, false);
        //内容，宽度，高度
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setOutsideTouchable(true);
        popupWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The button consumes all its touches, so they never reach the root listener that
        // dismisses the popup, and it gets no click either.
        popupWindowView.findViewById(R.id.chat_popup_flower_button).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Any other touch on the popup content dismisses it and returns false so normal handling
        // continues.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow!=null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        return popupWindow;
    }

    /**
     * Shared by every tap that should collapse the bottom panels; both close methods reset
     * mCurrentItem to -1.
     */
    private void closeAllExpandPlan() {
        closeFlowerPlan();
        closeFacePlan();
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every view that registered this activity as its click listener in
        // initView.
        switch (v.getId()) {
            case R.id.chat_actionbar_back:
                GeneralUtil.hideKeyBord(this, mEditText);
                this.finish();
                break;
            case R.id.chat_actionbar_more:
                onChatSet();
                break;
            case R.id.chat_quick_send_flower:
                // The popup's top-left corner is placed at the button's top-left screen position.
                PopupWindow popupWindow = createPopWindow();
                if (popupWindow!=null){
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
                }
                break;
            case R.id.chat_air_cup_button:
                if (AirCupManage.getInstance().isBluteToothEnabled()) {
                    mVoicerModel.requestAircupConnectStatus(mUserInfo.getUid());
                } else {
                    GlobalTextConfirmDialogFragment textConfirmDialog = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(ChatActivity.this, GlobalTextConfirmDialogFragment.class);
                    textConfirmDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                        @Override
                        public void customDialogText(HashMap<String, TextView> textViewMap) {
                            textViewMap.get("content").setText("您未开启蓝牙，是否现在开启？");
                            textViewMap.get("confirm").setText("立即开启");
                            textViewMap.get("cancel").setText("暂不开启");
                        }
                    });
                    textConfirmDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                        @Override
                        public void cancel(String... strings) {

                        }

                        @Override
                        public void confirm(String... strings) {
                            if (AirCupManage.getInstance().requestEnableBluteTooth()) {
                                ToastUtil.showToast("蓝牙已开启");
                            } else {
                                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(intent, 17714);
                            }
                        }
                    });
                }
                break;
            case R.id.chat_send_button:
                // The text is refused if EmojiUtil finds a keyword or if it contains any cached
                // gift name in square brackets; with several matches, the last gift in the list is
                // the one named in the toast. Otherwise the grade limit decides between sending
                // and an upgrade hint.
                String sendText = mEditText.getText().toString();
                String keywords = EmojiUtil.containKeyWords(sendText);
                for (GiftListResult.Gift gift : mGiftDataList) {
                    String giftName = gift.getName();
                    if (sendText.contains("[" + giftName + "]")) {
                        keywords = "[" + giftName + "]";
                    }
                }
                if (keywords != null) {
                    ToastUtil.showToast("包含关键字" + keywords + "不能发送");
                } else {
                    if (canSendNomalMsg()) {
                        sendTextMessage(sendText);
                        mEditText.setText("");
                    } else {
                        int userGrade = UserConfigManage.getInstance().getUserGrade();
                        ToastUtil.showToast(userGrade + "级每天只能和" + getMaxLauncherMsg(userGrade) + "个人打招呼！快去升级吧！");
                    }
                }
                break;
            case R.id.chat_menu_item1:
                if (!GuideConfigManage.getInstance().getGuideStatus("guide_gift") && UserConfigManage.getInstance().isUserLogined()){
                    GuideDialogManage.getInstance().createGuideImageView(this, GuideDialogManage.GUIDE_TYPE_GIFT);
                    GuideConfigManage.getInstance().setGuideStatus("guide_gift",true);
                }
                // openFlowerPlan ends by calling closeFlowerPlan, which leaves mCurrentItem at -1,
                // so this test sends each tap to openFlowerPlan; the panel itself closes through
                // its own close icon or closeAllExpandPlan.
                if (mCurrentItem != 0) {
                    openFlowerPlan();
                } else {
                    closeFlowerPlan();
                }
                break;
            case R.id.chat_menu_item2:
                // openFacePlan leaves mCurrentItem at 1, so a second tap on this icon closes the
                // emoji panel.
                if (mCurrentItem != 1) {
                    openFacePlan();
                } else {
                    closeFacePlan();
                }
                break;
            case R.id.chat_menu_item3:
                // The greeting dialog returns the chosen text as its first string, which is sent
                // as an ordinary text message.
                ChatSayHelloDialog chatSayHelloDialog = (ChatSayHelloDialog) BaseDialogFragment.showDialog(this, ChatSayHelloDialog.class);
                chatSayHelloDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... strings) {
                        if (strings.length>0){
                            sendTextMessage(strings[0]);
                        }
                    }

                    @Override
                    public void cancel(String... strings) {

                    }
                });
                break;
            case R.id.chat_phone_call:
                // Starts the call flow: the peer's account data comes back in
                // requestUserDataByVoipAccount, which then places the call.
                mUserModel.requestUserDataByVoipAccount(String.valueOf(mUserInfo.getUid()));
                break;
            case R.id.chat_menu_item4:
                // Entering paid chat is offered only in normal mode; in paid mode this menu does
                // nothing.
                if (mCurrentStatus == ChatStatus.nomalStatu) {
                    LoginDialogFragment newFragment = (LoginDialogFragment) BaseDialogFragment.showDialog(this,
                            LoginDialogFragment.class);
                    newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                        @Override
                        public void customDialogText(HashMap<String, TextView> textViewMap) {
                            textViewMap.get("confirm").setText("马上进入");
                            textViewMap.get("cancel").setText("继续聊天");
                        }
                    });
                    newFragment.setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {
                        @Override
                        public void customDialogImage(HashMap<String, ImageView> imageViewMap) {
                            imageViewMap.get("login_icon").setImageResource(R.drawable.special_chat_enter_the2_1);
                        }
                    });
                    newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                        @Override
                        public void confirm(String... strings) {
                            reqeustComeInSpecialStatus();
                        }

                        @Override
                        public void cancel(String... strings) {

                        }
                    });
                }
                break;
            case R.id.chat_menu_item5:
                // The camera needs permissions first; onGrant continues to getCameraImage.
                checkPermission();
                break;
            case R.id.chat_menu_item6:
                // Picked paths come back in onActivityResult under 666 as the select_result list.
                MultiImageSelectorActivity.startSelectImage(this, 666);
                break;
            default:
                break;
        }
    }

    /**
     * Opens settings for this peer, passing only its uid.
     */
    private void onChatSet() {
        Intent intent = new Intent();
        intent.putExtra("uid", mUserInfo.getUid());
        intent.setClass(this, ChatSettingActivity.class);
        startActivity(intent);
    }

    /**
     * 是否可以继续发消息
     *
     * @return
     */
    private boolean canSendNomalMsg() {
        // True while today's count is below the grade's maximum: grade 2 with 39 sent gives 39 <
        // 40 and allows sending, with 40 sent it refuses.
        boolean result = false;
        int userLev = UserConfigManage.getInstance().getUserGrade();
        if (mChatLimitNumber < getMaxLauncherMsg(userLev)) {
            result = true;
        } else {
            return result;
        }
        return result;
    }

    /**
     * 获取等级每天最多可打招呼人数
     *
     * @param userLev
     * @return
     */
    private int getMaxLauncherMsg(int userLev) {
        // Daily limit doubles per grade: 1 gives 20, 2 gives 40, 3 gives 80, 4 gives 160; any
        // other grade, such as 0 or 5, keeps Integer.MAX_VALUE and so has no cap.
        int result = Integer.MAX_VALUE;
        switch (userLev) {
            case 1:
                result = 20;
                break;
            case 2:
                result = 40;
                break;
            case 3:
                result = 80;
                break;
            case 4:
                result = 160;
                break;
        }
        return result;
    }

    /**
     * 更多
     */
    private void moreMenuDialog() {
        // Bottom menu with report, complaint (revoke when mHaveComplaint is set) and blacklist;
        // the result listener receives the tapped item's key as strings[0].
        GlobalBottomUpListDialogFragment bottomUpListDialog = (GlobalBottomUpListDialogFragment) BaseDialogFragment.showDialog(this, GlobalBottomUpListDialogFragment.class);
        bottomUpListDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                textViewMap.get("text_item1").setText("举报");
                TextView textView = textViewMap.get("text_item_center");
                textView.setVisibility(View.VISIBLE);
                if (mHaveComplaint) {
                    textView.setText("撤销投诉");
                } else {
                    textView.setText("投诉");
                }
                textViewMap.get("text_item2").setText("加入黑名单");
            }
        });
        bottomUpListDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void cancel(String... strings) {

            }

            @Override
            public void confirm(String... strings) {
                if (strings[0].equals("text_item1")) {
                    // 弹出举报界面
                    ReportParams params = new ReportParams();
                    params.setUid(mUserInfo.getUid());
                    params.setType(1);
                    ReportActivity.startActivity(ChatActivity.this, params);
                } else if (strings[0].equals("text_item_center")) {
                    // 投诉
                    if (mHaveComplaint) {
                        // Revoking answers in requestRevokeReportResult, which clears
                        // mHaveComplaint on success; a new complaint returns through
                        // onActivityResult under AccuseReasonsActivity.REQUEST_CODE.
                        mUserModel.requestRevokeReport(mUserInfo.getUid());
                    } else {
                        AccuseReasonsActivity.startActivityforResult(ChatActivity.this, mUserInfo.getUid());
                    }
                } else if (strings[0].equals("text_item2")) {
                    // 加入黑名单
                    MineModel mineModel = new MineModel(new MineModelResult() {
                        @Override
                        public void requestOperateBlackListResult(StatusResult result) {
                            if (result != null) {
                                if (result.getStatus() == 1) {
                                    ToastUtil.showToast(result.getContent());
                                } else {
                                    ToastUtil.showToast(result.getContent());
                                }
                            }
                        }
                    });
                    // Blacklisting uses a one-off MineModel whose result shows the server message
                    // for success and failure alike.
                    mineModel.requestOperateBlackList(mUserInfo.getUid(), 0);
                }
            }
        });
    }

    private void sendTextMessage(String text) {
        // Null or empty text is ignored and more than 100 characters is refused with a toast; the
        // flag is 1 in paid mode and 0 otherwise. After the hand-off the peer is registered as a
        // recent contact.
        if (text != null && !text.isEmpty()) {
            if (text.length() > 100) {
                ToastUtil.showToast("消息长度超出了限制");
            } else {
                int i = 0;
                if (mCurrentStatus == ChatStatus.payStatu) {
                    i = 1;
                }
                WYCChatManage.getInstance().sendTextMessage(String.valueOf(mUserInfo.getUid()), i, text, mUserInfo.getUsername());
                submitRecentContact();
            }
        }
    }

    private void submitRecentContact() {
        // The flag is set as the request goes out, before any answer, so this instance never
        // repeats the request even if it fails.
        if (!mHandSubmitRecentContact) {
            mMsgModel.requestAddRecentContant(mUserInfo.getUid());
            mHandSubmitRecentContact = true;
        }
    }

    /**
     * Restores normal mode: menu label, peer name as title and the default background, then stops
     * the countdown. It runs from onRestart, the status result and the countdown end.
     */
    private void closeSecretPage() {
        mCurrentItem = -1;
        mChatSecretText.setText("密");
        mActionBarTitle.setText(mUserInfo.getUsername());
        mOutBg.setBackgroundColor(this.getResources().getColor(R.color.app_base_page_bg_color));
        mCurrentStatus = ChatStatus.nomalStatu;
        stopCountTime();
    }

    /**
     * Switches to paid mode: panels close first, the title and background change, the countdown
     * starts (startCountTime ignores repeat calls while a task exists) and the peer is registered
     * as a recent contact.
     */
    private void openSecretPage() {
        closeAllExpandPlan();
        mCurrentItem = 2;
        mActionBarTitle.setText("聊五毛");
        mOutBg.setBackgroundResource(R.drawable.special_chat_background2_1);
        mCurrentStatus = ChatStatus.payStatu;
        startCountTime();
        submitRecentContact();
    }

    /**
     * Requests camera and storage read permissions under code 100; PermissionGen then calls the
     * annotated onGrant or onFail with the same code.
     */
    private void checkPermission() {
        PermissionGen.with(this)
                .permissions(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .addRequestCode(100)
                .request();
    }
    @PermissionSuccess(requestCode = 100)
    public void onGrant(){
        getCameraImage();
    }

    @PermissionFail(requestCode = 100)
    public void onFail(){
        ToastUtil.showToast("未获得相机权限，请给予权限后再继续");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system callback so PermissionGen can dispatch to the annotated methods.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Hides the keyboard and the gift panel before showing the emoji grid, so only one of the two
     * panels is open.
     */
    private void openFacePlan() {
        GeneralUtil.hideKeyBord(this, mEditText);
        closeFlowerPlan();
        mCurrentItem = 1;
        mChatMenus.get(1).setImageResource(R.drawable.chat_screen_expression_click);
        mEmojiListPanelView.setVisibility(View.VISIBLE);
        LogUtil.d("openFacePlan...");
    }
    /**
     * Hides the input and menu rows while the gift popup is up. The closeFlowerPlan call before
     * showGiftPanel dismisses any earlier popup so only one exists, but it also makes the rows
     * visible again and resets mCurrentItem to -1.
     */
    private void openFlowerPlan() {
        GeneralUtil.hideKeyBord(this, mEditText);
        mEditText.clearFocus();
        closeFacePlan();
        mCurrentItem = 0;
        mChatMenus.get(0).setImageResource(R.drawable.chat_screen_gift_box_click);
        mChatInput.setVisibility(View.GONE);
        mChatArea.setVisibility(View.GONE);
        closeFlowerPlan();
        showGiftPanel();
    }

    /**
     * Also restores the input and menu rows that openFlowerPlan hides, and resets mCurrentItem
     * whichever panel was marked open.
     */
    private void closeFacePlan() {
        mCurrentItem = -1;
        mChatMenus.get(1).setImageResource(R.drawable.chat_page_bottom_bt2);
        mEmojiListPanelView.setVisibility(View.GONE);
        mChatInput.setVisibility(View.VISIBLE);
        mChatArea.setVisibility(View.VISIBLE);
        LogUtil.d("closeFacePlan...");
    }
    /**
     * Works with no popup showing: the null check skips dismissal, and nulling the field keeps a
     * later call from dismissing the same window again.
     */
    private void closeFlowerPlan() {
        mCurrentItem = -1;
        mChatMenus.get(0).setImageResource(R.drawable.chat_page_bottom_bt1);
        if (mGiftPopupWindow != null) {
            mGiftPopupWindow.dismiss();
            mGiftPopupWindow = null;
        }
        mChatInput.setVisibility(View.VISIBLE);
        mChatArea.setVisibility(View.VISIBLE);
    }

    
    @Override
    public void onSendedMessage(IMMessage msg) {
        // Only messages for this peer are handled. An image message (type "3") whose id is already
        // listed has its old entry removed before the new one is appended at the end, so that id
        // appears once; the UI update goes through the handler.
        if (msg != null && String.valueOf(mUserInfo.getUid()).equals(msg.getOtherUid())) {
            if ("3".equals(msg.getMsgType())) {
                for (int i = 0; i < mIMMessageList.size(); i++) {
                    IMMessage imMessage = mIMMessageList.get(i);
                    if (imMessage.getMsgId().equals(msg.getMsgId())) {
                        mIMMessageList.remove(imMessage);
                        break;
                    }
                }
            }
            mIMMessageList.add(msg);
            mHandler.sendEmptyMessage(HAND_IM_MESSAGE_CHANGED);
            // 标记接收到的消息已经读取
            IMMessageDBHelper.getInstance().updateMessageReadStatu(String.valueOf(mUserInfo.getUid()), true);
        }
    }

    /**
     * Writes to a new timestamped file under temp on external storage, creating the folder if
     * needed. From Android N a file URI cannot be handed to another app, so a FileProvider content
     * URI with a read grant is used; older versions pass the file URI. The result returns under
     * 888.
     */
    private void getCameraImage() {
        Intent intent = new Intent();
        file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Uri imageUri = FileProvider.getUriForFile(GTServiceManager.context, SystemConfigManage.getInstance().getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            Uri imageUri = Uri.fromFile(file);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(intent, 888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 888 sends the camera file on RESULT_OK; 666 takes the selected paths whenever data is
        // present; the complaint code sets mHaveComplaint; 17714 reports the Bluetooth answer; any
        // other code goes to PhotoManage.
        switch (requestCode) {
            case 888:
                // 相机
                if (resultCode == RESULT_OK) {
                    sendCameraImage();
                }
                break;
            case 666:
                if (data != null) {
                    mUploadFile = data.getStringArrayListExtra("select_result");
                    sendImage(mUploadFile);
                }
                break;
            case AccuseReasonsActivity.REQUEST_CODE:
                // 投诉返回
                if (resultCode == RESULT_OK) {
                    mHaveComplaint = true;
                }
                break;
            case 17714:
                if (resultCode == RESULT_OK) {
                    ToastUtil.showToast("蓝牙已开启");
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtil.showToast("不允许蓝牙开启");
                }
                break;
            default:
                PhotoManage.getInstance().onActivityResult(this, requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Posts to the handler instead of sending here; its case calls sendImage() with the file
     * field.
     */
    private void sendCameraImage() {
        Message msg = Message.obtain();
        msg.what = HAND_SHOW_SEND_CAMERA_PIC;
        mHandler.sendMessage(msg);
    }
    
    /**
     * Stores the paths and posts HAND_SHOW_SEND_IMAGE_DIALOG, whose handler case sends each of
     * them.
     */
    private void sendImage(List<String> filePath) {
        mUploadFile = filePath;
        Message msg = Message.obtain();
        msg.what = HAND_SHOW_SEND_IMAGE_DIALOG;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onReciveMessage(IMMessage msg) {
        // Type "6" is a recall: its content carries the id of the message to drop, the first match
        // is removed and the recall itself is not listed; with no match nothing changes. Other
        // types are appended and the peer's messages marked read, since they are on screen.
        if (msg != null && String.valueOf(mUserInfo.getUid()).equals(msg.getOtherUid())) {
            if (msg.getMsgType().equals("6")) {// 撤回消息
                for (int i = 0; i < mIMMessageList.size(); i++) {
                    IMMessage imMessage = mIMMessageList.get(i);
                    if (imMessage.getMsgId().equals(msg.getContent())) {
                        mIMMessageList.remove(imMessage);
                        mHandler.sendEmptyMessage(HAND_IM_MESSAGE_CHANGED);
                        return;
                    }
                }
            } else {
                mIMMessageList.add(msg);
                mHandler.sendEmptyMessage(HAND_IM_MESSAGE_CHANGED);
                // 标记接收到的消息已经读取
                IMMessageDBHelper.getInstance().updateMessageReadStatu(String.valueOf(mUserInfo.getUid()), true);
            }
        }
    }

    @Override
    public void onSendAttachProgress(String msgId, long process, long total) {

    }

    @Override
    public void onStartAttach(IMMessage msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly and consumes the key, so the RESULT_OK set in onCreate is what
        // the caller gets.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEventMainThread(Message message) {
        // Handles the paid-chat acceptance event; other what codes go to BaseActivity. The payload
        // is JSON with code, buid and name; a missing or malformed field throws JSONException,
        // which is printed and leaves the state unchanged.
        if (message.what == CustomAttachmentType.SenderChat5PriceOk) {
            String content = (String) message.obj;
            try {
                JSONObject jsonObj = new JSONObject(content);
                int code = jsonObj.getInt("code");
                int buid = jsonObj.getInt("buid");
                String name = jsonObj.getString("name");
                // Code 2 with buid equal to this peer starts paid chat here: duration seconds
                // become milliseconds, so 600 gives 600000, and this user is marked as launcher. A
                // different buid means a paid chat with someone else, so only a toast is shown;
                // code 3 means the peer refused.
                if (code == 2) {
                    // 聊五毛开始
                    if (buid == mUserInfo.getUid()) {
                        // 进入聊五毛
                        int duration = jsonObj.getInt("duration");
                        mRemainTime = duration * 1000;
                        mIsChatSecretLauncer = true;
                        mHandler.sendEmptyMessage(HAND_OPEN_CHAT_5_PRICE);
                    } else {
                        ToastUtil.showToast("您已经开始和" + name + "聊五毛，可以去对方聊天界面查看");
                    }
                } else if (code == 3) {
                    // 对方拒绝
                    ToastUtil.showToast("对方拒绝聊五毛");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            super.onEventMainThread(message);
        }
    }

    /**
     * 开始计时
     */
    private void startCountTime() {
        // Does nothing while a task exists, so repeated openSecretPage calls keep a single
        // countdown. The start point is server time, and the five-minute warning flag is reset for
        // the new session.
        if (mTimerTask == null) {
            // 取服务器时间
            mBeginCountTime = SystemConfigManage.getInstance().getStandardServerTime();
            mHasNotifyNotEnough = false;
            mRemainTimer = new Timer();
            mTimerTask = new TimerTask() {
                // Runs on the Timer thread every 5 seconds, starting at once; remaining =
                // mRemainTime − (now − start), all in milliseconds. With 600000 ms and 330000 ms
                // elapsed, 270000 ms remain, which is 4 whole minutes: under 5, so the one-time
                // warning fires and the label shows 4.
                @Override
                public void run() {
                    // 实时获取服务器时间
                    long currentRemain = mRemainTime - (SystemConfigManage.getInstance().getStandardServerTime() - mBeginCountTime);
                    // At zero or below the handler ends the paid page and the task stops its own
                    // timer.
                    if (currentRemain <= 0) {
                        mHandler.sendEmptyMessage(HAND_OVER_CHAT_5_PRICE);
                        stopCountTime();
                    } else {
                        long reMin = currentRemain / 60000;
                        if (reMin < 5 && !mHasNotifyNotEnough) {
                            Message msg = Message.obtain();
                            msg.what = HAND_REMAIN_5_MINTE_CHAT;
                            // The warning never shows 0: with 30000 ms left reMin is 0 and the
                            // toast shows 1, while the label posted below shows 0.
                            msg.obj = String.valueOf(reMin > 0 ? reMin : 1);
                            mHandler.sendMessage(msg);
                            mHasNotifyNotEnough = true;
                        }
                        Message msg = Message.obtain();
                        msg.what = HAND_ONE_MINITE_REFRESH;
                        msg.obj = String.valueOf(currentRemain / 60000);
                        mHandler.sendMessage(msg);
                    }
                }
            };
            mRemainTimer.scheduleAtFixedRate(mTimerTask, 0l, 5000l);
        }
    }

    /**
     * Keeps the under-five-minutes warning to one per countdown; it is set on the Timer thread and
     * reset in onCreate and startCountTime.
     */
    private boolean mHasNotifyNotEnough = false;

    /**
     * 停止计时
     */
    private void stopCountTime() {
        // Cancels and nulls both the task and the timer so startCountTime can create a fresh pair;
        // with nothing running it does nothing.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mRemainTimer != null) {
            mRemainTimer.cancel();
            mRemainTimer = null;
        }
    }

    @Override
    public void onChanged(String id, int currentTime) {
        // Self-destruct tick from ChatSecretTimersMange: stores the seconds left on the first
        // message with this id and asks the handler to redraw only that row.
        for (int i = 0; i < mIMMessageList.size(); i++) {
            IMMessage message = mIMMessageList.get(i);
            if (message.getMsgId().equals(id)) {
                message.setRemainSeconds(currentTime);
                // 刷新单行
                Message msg = Message.obtain();
                msg.obj = id;
                msg.what = HAND_REFRESH_SINGLE_ITEM;
                mHandler.sendMessage(msg);
                break;
            }
        }
    }

    @Override
    public void onTimeEnd(String id) {
        // A finished self-destruct message is removed from the list and from the local DB, and the
        // list is refreshed.
        for (int i = 0; i < mIMMessageList.size(); i++) {
            IMMessage message = mIMMessageList.get(i);
            if (message.getMsgId().equals(id)) {
                mIMMessageList.remove(message);
                mHandler.sendEmptyMessage(HAND_IM_MESSAGE_CHANGED);
                // 删除
                IMMessageDBHelper.getInstance().deleteMessageById(message.getMsgId());
                break;
            }
        }
    }

    @Override
    public void onStart(String id, int currentTime) {
        // Marks the message as started (status 2), which makes clickSelfDestruct open the image
        // instead of starting the timer again.
        for (int i = 0; i < mIMMessageList.size(); i++) {
            IMMessage message = mIMMessageList.get(i);
            if (message.getMsgId().equals(id)) {
                message.setRemainSeconds(currentTime);
                message.setSelfDesturbStatu(2);
                // 刷新单行
                Message msg = Message.obtain();
                msg.obj = id;
                msg.what = HAND_REFRESH_SINGLE_ITEM;
                mHandler.sendMessage(msg);
                break;
            }
        }
    }

    /**
     * nomalStatu is ordinary chat; payStatu is the timed paid chat that changes the page and tags
     * outgoing messages with flag 1.
     */
    public enum ChatStatus {
        nomalStatu, payStatu
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed arrive here and collapse the keyboard and panels, like a
        // touch on the list.
        GeneralUtil.hideKeyBord(this, mEditText);
        closeAllExpandPlan();
        return super.onTouchEvent(event);
    }

    /**
     * Receives UserModel answers and writes them into the outer activity or starts follow-up
     * screens.
     */
    class MyUserModelResult extends UserModelResult {
        @Override
        public void requestUserDataByVoipAccount(final CallingUserInfoResult result) {
            // A null result, a status other than 1 or missing user info stop with a toast;
            // otherwise a separate VoicerModel asks to place the call. Status -6 from that call
            // shows a notice image chosen by the peer's gender string ("1" picks one image,
            // anything else the other); any other status opens VoipActivity to call out.
            if (result == null) {
                ToastUtil.showToast("获取对方账号信息失败");
            } else {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    final CallingUserInfo userLoginInfo = result.getUserInfo();
                    if (userLoginInfo == null) {
                        ToastUtil.showToast("获取对方账号信息失败");
                    } else {
                        new VoicerModel().requestNomalCall(userLoginInfo.getUid(), new HttpManage.RequestResultListener() {
                            @Override
                            public void result(Object response) {
                                NomalCallResult callResult = (NomalCallResult)response;
                                if (callResult != null) {
                                    if (callResult.getStatus() == -6) {
                                        GlobalImageNotifyDialogFragment imageNotifyDialog = (GlobalImageNotifyDialogFragment) BaseDialogFragment.showDialog(ChatActivity.this, GlobalImageNotifyDialogFragment.class);
                                        imageNotifyDialog.setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {
                                            @Override
                                            public void customDialogImage(HashMap<String, ImageView> imageViewMap) {
                                                if (result.getUserInfo().getGender().equals("1")) {
                                                    imageViewMap.get("image_notify_image").setImageResource(R.drawable.making_not_online2);
                                                } else {
                                                    imageViewMap.get("image_notify_image").setImageResource(R.drawable.making_not_online);
                                                }
                                            }
                                        });
                                    } else {
                                        VoipActivity.startActivityCallOut(ChatActivity.this, userLoginInfo);
                                    }
                                }
                            }
                        });
                    }

                }
            }
        }

        @Override
        public void requestReportStatusInforResult(ReportStatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContext());
                } else {
                    ReportStatusResult.ReportStatus reprotStatus = result.getDataInfo();
                    if (reprotStatus != null) {
                        // Only a successful result with data changes the flag; failures show the
                        // server text and keep the earlier value.
                        mHaveComplaint = reprotStatus.getIsComplaint() == 1 ? true : false;
                    }
                }
            }
        }

        @Override
        public void requestRevokeReportResult(StatusResult result) {
            if (result != null) {
                ToastUtil.showToast(result.getContent());
                if (result.getStatus() == 1) {
                    mHaveComplaint = false;
                }
            }
        }

        @Override
        public void requestChatLimitNumberResult(ChatLimitNumResult result) {
            // A null or failed answer keeps the previous count, which starts at 0, so sending
            // stays allowed.
            if (result != null && result.getStatus() == 1) {
                mChatLimitNumber = result.getNum();
            }
        }
    }

    /**
     * Receives VoicerModel answers for gift sends and the air-cup device status.
     */
    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestSendFlowerResult(SendFlowerResult result) {
            // On success isCharming 0 stores the returned remaining value as charm value and 1
            // stores it as currency, each posting its gift-grid refresh. The gift is then
            // announced to the peer as a "gift x num" text with flag 0, sent straight to
            // WYCChatManage without the length and limit checks.
            if (result != null) {
                if (result.getStatus() == 1) {
                    if (result.getIsCharming() == 0) {
                        UserConfigManage.getInstance().setCharmingValue(result.getRemainUmony());
                        mHandler.sendEmptyMessage(HAND_CHARMING_VALUE_CHANGE);
                    }else if(result.getIsCharming() == 1 ){
                        mRemainUmoney = result.getRemainUmony();
                        UserConfigManage.getInstance().setRemainUmoney(mRemainUmoney);
                        mHandler.sendEmptyMessage(HAND_REMAIN_UMONEY_CHANGE);
                    }
                    // 发送消息给用户
                    WYCChatManage.getInstance().sendTextMessage(String.valueOf(mUserInfo.getUid()), 0,
                            result.getData().getGift() + "x" + result.getData().getNum(), mUserInfo.getUsername());
                } else if (result.getStatus() == -4) {
                    // Status -4 offers the recharge screen; any other failure shows the server
                    // message.
                    LoginDialogFragment newFragment = (LoginDialogFragment) BaseDialogFragment.showDialog(ChatActivity.this, LoginDialogFragment.class);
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
                            UmoneyChargeActivity.startActivity(ChatActivity.this);//跳转到充值界面
                        }
                    });

                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }

        }

        @Override
        public void requestAircupConnectStatusResult(StatusResult result) {
            // Status 1 leads to Wi-Fi scanning, while 2, 3 and unknown codes show the server text.
            // Status 4 carries a numeric id in the content, opening the display screen when a
            // device is already connected and the remote control otherwise; non-numeric content
            // under 4 is ignored.
            if (result != null) {
                if (result.getStatus() == 1) {
                    // 成功, 去连接WIFI
                    AircupScanWifiActivity.startActivity(ChatActivity.this, mUserInfo, false);
                }else if(result.getStatus() == 2){
                    ToastUtil.showToast(result.getContent());
                }else if(result.getStatus() == 3){
                    ToastUtil.showToast(result.getContent());
                }else if(result.getStatus() == 4){
                    // 遥控
                    if (Util.isNumeric(result.getContent())) {
                        int oid = Integer.parseInt(result.getContent());
                        if (AirCupManage.getInstance().hasDeviceConnected()) {
                            AircupRemoteShowActivity.startActivity(ChatActivity.this, mUserInfo, oid);
                        }else{
                            AirCupRemoteControllActivity.startActivity(ChatActivity.this, mUserInfo, oid);
                        }
                    }

                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }
    }

    /**
     * Receives MsgModel answers for the recent-contact request and the paid-chat status and order.
     */
    class MyMsgModelResult extends MsgModelResult {
        @Override
        public void requestAddRecentContantResult(StatusResult result) {

        }

        @Override
        public void requestChat5PriceStatusResult(Chat5PriceResult result) {
            // Code 2 means a paid chat is running: mode, remaining milliseconds and the launcher
            // flag come from the server; any other code returns to normal mode. The page change
            // itself happens in the handler.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    if (result.getCode() == 2) {
                        mCurrentStatus = ChatStatus.payStatu;
                        mRemainTime = result.getDuration() * 1000;
                        mIsChatSecretLauncer = result.getIsLauncher() == 1 ? true : false;
                        mHandler.sendEmptyMessage(HAND_OPEN_CHAT_5_PRICE);
                    } else {
                        mCurrentStatus = ChatStatus.nomalStatu;
                        mHandler.sendEmptyMessage(HAND_CLOSE_CHAT_5_PRICE);
                    }
                }
            }
        }

        @Override
        public void requestChat5PriceOrderResult(Chat5PriceResult result) {
            // Code 1: the order waits for the peer, who also receives a remote system invitation;
            // code 2: the paid chat begins at once with the server duration.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    if (result.getCode() == 1) {
                        ToastUtil.showToast("等待对方响应，若未响应将不扣取任何费用");
                        // 发送远程消息提醒
                        WYCChatManage.getInstance().sendRemoteSysMsg(String.valueOf(mUserInfo.getUid()), UserConfigManage.getInstance().getNickName() + "向您发起聊五毛的邀请,快去看看吧",
                                mUserInfo.getUsername());
                    } else if (result.getCode() == 2) {
                        mCurrentStatus = ChatStatus.payStatu;
                        mRemainTime = result.getDuration() * 1000;
                        mHandler.sendEmptyMessage(HAND_OPEN_CHAT_5_PRICE);
                    }
                }
            }
        }
    }

    /**
     * Receives the what codes posted by timers and callbacks and does the matching view work
     * through ref.
     */
    static class MyWeakReferenceHandler extends WeakReferenceHandler<ChatActivity> {
        public MyWeakReferenceHandler(ChatActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(ChatActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_IM_MESSAGE_CHANGED:
                    // 收到新消息
                    ref.mChatReadMe.setVisibility(View.GONE);
                    // New or removed rows: hide the empty-chat hint, refresh the list and scroll
                    // toward the end.
                    ref.mChatListAdapter.notifyDataSetChanged();
                    ref.mChatListView.setSelection(ref.mChatListView.getBottom());
                    break;
                case HAND_OPEN_CHAT_5_PRICE:
                    ref.openSecretPage();
                    break;
                case HAND_CLOSE_CHAT_5_PRICE:
                    ref.closeSecretPage();
                    break;
                case HAND_OVER_CHAT_5_PRICE:
                    ref.closeSecretPage();
                    // Only the user who started the paid chat is offered to start it again.
                    if (ref.mIsChatSecretLauncer) {
                        ref.showReBeginDialog();
                    }
                    break;
                case HAND_REMAIN_5_MINTE_CHAT:
                    String remainMinite = (String) msg.obj;
                    ToastUtil.showToast("您的聊五毛时间不足" + remainMinite + "分钟");
                    break;
                case HAND_REFRESH_SINGLE_ITEM:
                    String msgId = (String) msg.obj;
                    // Redraws one row by message id instead of the whole list, used for
                    // self-destruct countdowns.
                    ref.mChatListAdapter.updateSingleRow(msgId);
                    break;
                case HAND_SHOW_SEND_IMAGE_DIALOG:
                    // 显示发送图片的对话框
                    ref.showConfirmSendImageDialog();
                    break;
                case HAND_SHOW_SEND_CAMERA_PIC:
                    ref.sendImage();
                    break;
                case HAND_ONE_MINITE_REFRESH:
                    String minite = (String) msg.obj;
                    // Shows the remaining whole minutes in the menu label in place of its
                    // normal-mode text.
                    ref.mChatSecretText.setText(minite);
                    break;
                case HAND_REMAIN_UMONEY_CHANGE:
                    // mFlowerGridAdapter is the adapter bound by the latest showGiftPanel call.
                    ref.mFlowerGridAdapter.changeRemainUmoneyNum(ref.mRemainUmoney);
                    break;
                case HAND_CHARMING_VALUE_CHANGE:
                    // 修改魅力值
                    ref.mFlowerGridAdapter.changeCharmingValue();
            }
        }
    }
}
