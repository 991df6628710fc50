/*
 * Shows one user's profile page: header details, badges and counts, the newest post, an album
 * strip, received gifts and buttons to call, chat, follow, share and send gifts. onStart fires the
 * header, post, album and gift requests through UserModel, CircleModel and MineModel. The inner
 * *ModelResult classes store answers in fields (mInformation, mCardsInfo, mAlbumList,
 * mMineGiftList) and send codes to mHandler, whose handleMessage calls the matching set* method to
 * fill the views. Comparing mLzuid with the logged-in user's id switches labels, panels and
 * several click targets between the own profile and someone else's. Follow state, the gift popup
 * and both voice players keep their state in fields shared by click handlers and callbacks, and
 * actions such as share, calling and gift sending read mInformation, so they expect the header
 * response to have arrived.
 */
package com.eltalin.xys.module.user.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.FlowerGridAdapter;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.entry.ImageData;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.manage.GuideDialogManage;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.ShareManage;
import com.eltalin.xys.manage.VoicePlayManage;
import com.eltalin.xys.manage.avchat.WYCChatManage;
import com.eltalin.xys.manage.config.GuideConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.bbs.view.activity.PostDetailsActivity;
import com.eltalin.xys.module.chat.view.activity.ChatActivity;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.global.view.activity.ImageGalleryActivity;
import com.eltalin.xys.module.global.view.activity.VoipCallActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GiftAnimDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextNotifyDialogFragment;
import com.eltalin.xys.module.global.view.dialog.LoadingImageDialogFragment;
import com.eltalin.xys.module.global.view.fragment.LoginDialogFragment;
import com.eltalin.xys.module.sayu.view.activity.InfoMoreActivity;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.AlbumList;
import com.eltalin.xys.net.entry.AlbumListResult;
import com.eltalin.xys.net.entry.CallingUserInfoResult;
import com.eltalin.xys.net.entry.GiftListResult;
import com.eltalin.xys.net.entry.LordCenterHeadInformationResult;
import com.eltalin.xys.net.entry.MineGiftListResult;
import com.eltalin.xys.net.entry.MyBill;
import com.eltalin.xys.net.entry.MyCirclePostListResult;
import com.eltalin.xys.net.entry.SendFlowerResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.tools.VedioPlayHelper;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ImageUtils;
import com.eltalin.xys.util.NetworkUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.TransferCacheUtils;
import com.eltalin.xys.util.ViewUtils;
import com.eltalin.xys.util.http.HttpRequestSignUtil;
import com.eltalin.xys.util.imagedetaillist.ImageDetailsActivity;
import com.eltalin.xys.util.share.ShareActivity;
import com.eltalin.xys.util.update.UpdateManager;
import com.eltalin.xys.util.video.videoRecord.ToolUtils;
import com.eltalin.xys.util.widget.CircleVoicerPlayView;
import com.eltalin.xys.util.widget.LGNineGrideView;
import com.eltalin.xys.util.widget.MyCenterPhotoView;
import com.eltalin.xys.util.widget.NotifyingScrollView;
import com.xys.app.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libcore.io.RequestParam;

public class LordPersonalInformationActivity extends XYSBaseActivity implements View.OnClickListener, LoadingImageDialogFragment.OnListChangedListener, CountDownVoicePlayManage.PlayTriggerListener {

    /**
     * Message codes sent to mHandler by the model result callbacks;
     * MyWeakReferenceHandler.handleMessage switches on them to pick the view update, so a new code
     * needs both a sender and a case there.
     */
    private static final int HANDLE_LORD_DATA_SUCCESS = 1;
    private static final int HAND_GET_LORDDYNAMIC_INFO = 2;
    private static final int HAND_GET_LORDALBUM_INFO = 3;
    private static final int HAND_LORD_VISITOR_COMPLETED = 4;
    private static final int HAND_MINE_GIFT_LIST_COMPLETED = 5;
    private static final int HAND_REMAIN_UMONEY_CHANGE = 6;
    private static final int HAND_CHARMING_VALUE_CHANGE = 7;

    @BindView(R.id.lord_call_phone)
    LinearLayout lordCallPhone;
    @BindView(R.id.lord_say_hi_layout)
    LinearLayout lordSayHi;
    @BindView(R.id.lord_personal_gift)
    LinearLayout lordPersonalGift;
    @BindView(R.id.lord_personal_focus)
    LinearLayout lordPersonalFocus;
    @BindView(R.id.lord_personal_share)
    LinearLayout lordPersonlShare;
    @BindView(R.id.lord_focus_img)
    ImageView lordfocusImg;
    @BindView(R.id.lord_focus_text)
    TextView lordfocusText;
    @BindView(R.id.lord_person_honor)
    TextView lordHonor;//荣誉墙
    @BindView(R.id.lord_voicer_play)
    TextView lordvoice;
    @BindView(R.id.lord_personal_suggest)
    TextView lordSuggest;//个性签名
    @BindView(R.id.lord_dynamic_all)
    View lord_dynamic_all;//全部动态
    @BindView(R.id.lord_no_dynamic)
    TextView lord_no_dynamic;
    @BindView(R.id.lord_photo_album)
    TextView lordPhotoCount;//相册的数量
    @BindView(R.id.lord_photo)
    View lordPhoto;
    @BindView(R.id.lord_no_photo)
    TextView lordNoPhoto;//暂时还为上传过照片
    @BindView(R.id.lord_no_gift)
    TextView lordGiftNone;//还没有收到礼物
    @BindView(R.id.lord_gift_area)
    LinearLayout lordGiftArea;

    /**
     * Album strip filled by setLordAlbum from mAlbumList; each image's tag holds a String that
     * ImageGalleryActivity receives as the image to open first.
     */
    @BindView(R.id.lord_album)
    MyCenterPhotoView mLordAlbum;
    @BindView(R.id.lord_head)
    ImageView lordHead;
    @BindView(R.id.id_num)
    TextView mIdNumText;
    @BindView(R.id.lord_return)
    ImageView mActionBarBackIcon;
    @BindView(R.id.lord_main)
    View mMainView;
    @BindView(R.id.lord_actionbar_spliteline)
    View mActionBarSpliteLine;
    @BindView(R.id.lord_evalution_info)
    TextView mEvaluationStarText;
    @BindView(R.id.lord_name)
    TextView mActionBarTitle;
    @BindView(R.id.lord_personal_actionbar)
    View actionbar;
    @BindView(R.id.lord_gift_layout)
    LinearLayout lord_gift_layout;


    @BindView(R.id.lord_gender)
    TextView mActionBarLordGender;
    @BindView(R.id.lord_more)
    TextView mActionBarMenuMore;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.information_modify)
    View mIMLayout;
    @BindView(R.id.bottom_layout)
    View mBottomLayout;
    @BindView(R.id.lord_bottom_panel)
    View mLordPanel;

    /**
     * The item_cardlist_* views and counters below make up the post card; setLordDynamic fills
     * them from mCardsInfo.get(0), and the card is hidden while mCardsInfo is empty.
     */
    @BindView(R.id.item_cardlist_date)
    TextView item_cardlist_date;
    /**
     * messageDisplay and messageHidden get the same spannable text; MyOpenTask and the expand
     * listener choose which one is visible, pairing messageDisplay with the retract label and
     * messageHidden with the show-all label.
     */
    @BindView(R.id.item_cardlist_content_display)
    TextView messageDisplay;
    @BindView(R.id.item_cardlist_content_hidden)
    TextView messageHidden;
    @BindView(R.id.head_current_topic_expand)
    TextView expand;
    @BindView(R.id.item_cardlist_show_image)
    LGNineGrideView postImage;
    @BindView(R.id.item_cardlist_vote_layout)
    LinearLayout voteLayout;
    @BindView(R.id.item_cardlist_vote_amount)
    TextView voteCount;
    @BindView(R.id.item_cardlist_show_video_duration)
    TextView videoDuration;
    @BindView(R.id.item_cardlist_show_video_duration_layout)
    RelativeLayout videoDurationLayout;
    @BindView(R.id.item_cardlist_show_video_image)
    SimpleDraweeView videoImage;
    @BindView(R.id.item_cardlist_show_video_image_layout)
    RelativeLayout videoLayout;
    @BindView(R.id.item_cardlist_reply_num)
    TextView commentsCount;
    @BindView(R.id.item_cardlist_praise_num)
    TextView praisesCount;
    @BindView(R.id.lord_quanzi_tv)
    TextView lord_quanzi_tv;
    /**
     * Voice icon of the post; playVoicer starts or stops it on tap, and the startPlay and stopPlay
     * callbacks from CountDownVoicePlayManage keep its animation in step with playback.
     */
    @BindView(R.id.item_cardlist_player)
    CircleVoicerPlayView playIcon;
    @BindView(R.id.item_cardlist_show_video_play)
    ImageView videoplay;

    @BindView(R.id.mine_honor)
    SimpleDraweeView mine_honor;
    @BindView(R.id.layout_bill)
    LinearLayout layout_bill;

    @BindView(R.id.iv_activity)
    ImageView iv_activity;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.iv_type)
    ImageView iv_type;
    @BindView(R.id.lord_person_focus)
    LinearLayout llytFocus;
    @BindView(R.id.lord_person_tyrant)
    LinearLayout llytTyrant;
    @BindView(R.id.lord_personal_albume_area)
    LinearLayout llytAlbume;
    @BindView(R.id.lord_person_vip)
    ImageView ivVip;
    @BindView(R.id.ll_zhuanxian)
    View ll_zhuanxian;


    /**
     * Uid of the profile shown, read from the "lzuid" extra in initData and left at 0 when the
     * intent has no extras. Comparing it with UserConfigManage's user id decides own profile
     * versus someone else's in initView, setIMVisible, setLordHeadData and several click handlers;
     * onTyrant treats 0 as a failed load.
     */
    private int mLzuid;
    /**
     * Each model gets the inner result class that receives its answers: a request made on
     * mUserModel is answered in MyUserModelResult, one on mCircleModel in MyCircleModelResult, and
     * so on. The inner classes are created here with access to this activity's fields.
     */
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
    /**
     * Voip account of the shown user, copied from the header response; onCallPhone passes it to
     * requestUserDataByVoipAccount to look up the user before a call or chat starts.
     */
    private String mVoipaccount;
    /**
     * The loading, no-network or load-fail dialog on screen. showLoadingDialg dismisses any
     * previous one before creating a new one, and most result callbacks dismiss it through
     * resetNewFragment, so the first of the start-up responses to arrive removes the loading
     * dialog.
     */
    private LoadingImageDialogFragment newFragment;
    /**
     * Header data of the shown user; null until requestLordCenterHeadInformationResult gets status
     * 1, which is why many handlers check it before use.
     */
    private LordCenterHeadInformationResult.LordInformation mInformation;
    /**
     * Player for the user's recorded greeting; playVoice sets it along with isPlay = true, and
     * both completePlay and stopVoice clear it, so a non-null value means a greeting is playing.
     */
    private MediaPlayer mMediaPlayer;
    private boolean isPlay = false;//是否正在播放录音
    private ArrayList<AlbumList> mAlbumList = new ArrayList<>();//相册列表
    /**
     * Total photo count from the album response. setLordAlbum shows it in brackets only while
     * mAlbumList is empty; when photos are listed the title has no count.
     */
    private int mAlbumTotalCount;//相册总数
    private List<MineGiftListResult.MineGiftList> mMineGiftList;//礼物列表
    /**
     * Posts from requestMyCardsResult, appended with addAll; the card shows item 0, and several
     * click handlers read item 0 as well.
     */
    private List<MyCirclePostListResult.MythreadInfo> mCardsInfo = new ArrayList<>();
    /**
     * True while the title is drawn in the transparent color; the scroll listener flips it so the
     * title color changes only when the scroll ratio crosses 0.5, not on every scroll event.
     */
    private boolean mActionBarTop = true;//ActionBar是否在最顶端
    private CallingUserInfo userLoginInfo;
    /**
     * Which action asked for the voip user lookup: 0 for a call, 2 for chat. It is set before
     * onCallPhone because the answer arrives later in requestUserDataByVoipAccount, which reads it
     * to open VoipCallActivity or ChatActivity.
     */
    private int mCurrentPosition;//当前点击的位置，判断启动的是哪个类
    /**
     * Follow state of the shown user: greater than 0 means followed. Taken from the header, then
     * set to 1 or 0 by the follow and cancel-follow responses; isFocusOrNoFocus and onAlbume
     * branch on it.
     */
    private int mIsFav;//是否关注



    /**
     * Share URL, with mShareTitle and mShareContent taken from the same header response; the share
     * click copies all three into ShareActivity's static fields.
     */
    private String mShareUrl;
    /**
     * 礼物面板弹窗
     */
    private PopupWindow mGiftPopupWindow;
    /**
     * 面板打开状态
     */
    private boolean isOpen = false;
    /**
     * 剩余虫币数量
     */
    private int mRemainUmoney;

    /**
     * 礼物动画对话框
     */
    private GiftAnimDialogFragment mGiftAnimDialogFragment;

    /**
     * Bill data from the header response; setLordHeadData passes its gender, stars and show flag
     * to ViewUtils.setBillShow when it is non-null.
     */
    private MyBill myBill;
    /**
     * Set from the header response and applied in setLordHeadData: 1 shows iv_activity, the entry
     * to onChicken, and any other value hides it.
     */
    private int chickenOpen=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayGuide();

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_lord_personal_information;
    }

    /**
     * Shows the profile guide overlay once: the "guide_lord_center" flag is set right after
     * showing it, so later openings skip it.
     */
    private void displayGuide() {
        if (!GuideConfigManage.getInstance().getGuideStatus("guide_lord_center")) {
            GuideDialogManage.getInstance().createGuideImageView(this, GuideDialogManage.GUIDE_TYPE_LORD_CENTER);
            GuideConfigManage.getInstance().setGuideStatus("guide_lord_center", true);
        }
    }

    /**
     * Wires click listeners and the transparent action bar. The gift-row padding is tied to
     * setLordGift, where each gift cell is a fifth of the screen wide.
     */
    @Override
    public void initView() {
        //调整礼物列表的padding
        int urlLenght = DimenUtil.getScreenWidth(this) / 5;

        // Left padding is a fifth of the screen minus 60 px, applied only when positive: a 1080 px
        // wide screen gives 216 - 60 = 156 px, while a 300 px screen gives 0 and the padding is
        // left unchanged.
        urlLenght = urlLenght - 60;
        if (urlLenght > 0) {
            int rightLenght = DimenUtil.getScreenWidth(this) / 5 - 60;
            lordGiftArea.setPadding(rightLenght, 0, 0, 0);
        }

        // The action bar starts fully transparent; mActionBarDrawable must be set here before any
        // scroll, because mOnScrollChangedListener changes its alpha as the page scrolls.
        actionbar.setBackgroundResource(R.drawable.original_top);
        mActionBarDrawable = actionbar.getBackground();
        mActionBarDrawable.setAlpha(0);
        mActionBarBackIcon.setOnClickListener(this);
        NotifyingScrollView scrollView = (NotifyingScrollView) findViewById(R.id.lord_scroll);
        scrollView.setOnScrollChangedListener(mOnScrollChangedListener);
        lordHonor.setOnClickListener(this);
        lordHead.setOnClickListener(this);
        findViewById(R.id.lord_personal_albume_area).setOnClickListener(this);
        findViewById(R.id.layout_gift).setOnClickListener(this);
        lord_no_dynamic.setOnClickListener(this);
        findViewById(R.id.layout_postinfo).setOnClickListener(this);
        lord_dynamic_all.setOnClickListener(this);


        videoDurationLayout.getBackground().setAlpha(70);
        playIcon.setOnClickListener(this);
        setIMVisible();
        lordCallPhone.setOnClickListener(this);
        lordSayHi.setOnClickListener(this);
        lordPersonalGift.setOnClickListener(this);
        lordPersonalFocus.setOnClickListener(this);
        lordPersonlShare.setOnClickListener(this);
        lordvoice.setOnClickListener(this);
        // Own profile gets the edit label, anyone else the more label; onMore branches on the same
        // comparison.
        if (mLzuid == UserConfigManage.getInstance().getUserId()) {
            mActionBarMenuMore.setText("编辑");
        } else {
            mActionBarMenuMore.setText("更多");
        }

        // Any touch on the scroll view closes the gift popup and shows the bottom panel; returning
        // false leaves the event to the scroll view so scrolling still works.
        scrollView.setOnTouchListener((v, event) -> {
            dismissGiftPanel();
            mLordPanel.setVisibility(View.VISIBLE);
            return false;
        });
    }

    /**
     * The back icon and the album area (lord_personal_albume_area is llytAlbume) also get
     * listeners in initView; a view keeps only its last click listener, so whichever of initView
     * and initClick runs later decides what those taps do.
     */
    @Override
    public void initClick() {
        praisesCount.setOnClickListener(v -> onPraiseNumClick());
        mActionBarMenuMore.setOnClickListener(v -> onMore());
        llytFocus.setOnClickListener(v -> onFocus());
        iv_activity.setOnClickListener(v -> onChicken());
        mActionBarBackIcon.setOnClickListener(v -> finish());
        llytAlbume.setOnClickListener(v -> onAlbume());
        llytTyrant.setOnClickListener(v -> onTyrant());
        videoplay.setOnClickListener(v -> onVedioPlay());
    }

    /**
     * 播放贴子视频
     */
    private void onVedioPlay() {
        // Plays the post's video from item 0 of mCardsInfo; it expects a loaded post whose
        // getVideo() is non-null, the case in which setLordDynamic shows the video area.
        MyCirclePostListResult.MythreadInfo mythreadInfo = mCardsInfo.get(0);
        MyCirclePostListResult.Video video = mythreadInfo.getVideo();
        VedioPlayHelper.playVedioOnVedioActivity(video.getPath(), video.getPic());
    }

    /**
     * 小鸡萌宠
     */
    private void onChicken() {
        if (UserConfigManage.getInstance().confirmLoginStatu(this)) {
            // Requires a logged-in user; the page URL carries the signed input from
            // HttpRequestSignUtil and the logged-in user's id rather than mLzuid.
            String url = "http://api.petgame.example/html/chicken/dist/index.html?input=" + HttpRequestSignUtil.getEncodeInput() + "&uid=" + UserConfigManage.getInstance().getUserId();

            BaseWebActivity.startActivity(this, url);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // With no extras mLzuid stays 0, which onTyrant reports as a failed load.
            mLzuid = bundle.getInt("lzuid");
        }
    }

    /**
     * Runs on each return to the foreground, so coming back from another screen reloads all four
     * sections; without a network the no-network dialog is shown instead.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (NetworkUtil.isNetAvailable(this)) {
            initMyData();
        } else {
            showLoadingDialg(LoadingImageDialogFragment.VID_NO_NETWORK);
        }
    }

    @Override
    public void onReload() {

    }

    private void onFocus() {
        // Only the own profile opens the follow list; on someone else's profile the tap does
        // nothing.
        if (mLzuid == UserConfigManage.getInstance().getUserId()) {
            MyFollowActivity.startActivity(this, mLzuid);
        }
    }

    /**
     * Fires the header, post, album and gift requests together after showing the loading dialog.
     * The answers come back in any order through the inner result classes, and a section is
     * redrawn from the handler message its own answer sends, so no section waits for another.
     */
    public void initMyData() {
        if (NetworkUtil.isNetAvailable(this)) {
            showLoadingDialg(LoadingImageDialogFragment.VID_LOADING);
            mUserModel.requestLordCenterHeadInformation(mLzuid);
            mCircleModel.requestMyCards(1, 1, mLzuid);
            mMineModel.requestLordAlbumList(mLzuid, 1, 4);
            mUserModel.requestMineGiftList(mLzuid, 1, 4);
        } else {
            showLoadingDialg(LoadingImageDialogFragment.VID_NO_NETWORK);
        }
    }

    /**
     * 判断是否需要显示聊天及赠送礼物
     */
    private void setIMVisible() {
        // Own profile hides mIMLayout (chat and gift actions) and shows mBottomLayout; other
        // profiles get the opposite.
        if (mLzuid == UserConfigManage.getInstance().getUserId()) {
            mIMLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mIMLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    private void setLordHeadData() {
        // Does nothing until the header response has set mInformation; the views below come from
        // that object plus myBill and chickenOpen from the same response.
        if (mInformation != null) {
            mActionBarTitle.setText(mInformation.getLzname());
            // Membership above 0 colors the name with vip_name and loads the vip icon; with 0 the
            // name and icon keep whatever state they already have.
            if (mInformation.getIcon().getMembership() > 0) {
                mActionBarTitle.setTextColor(getResources().getColor(R.color.vip_name));
                ivVip.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mInformation.getIcon().getVipicon(), ivVip, ImageUtils.option);
            }
            if (mLzuid == UserConfigManage.getInstance().getUserId()) {
                mTitleTv.setText("我的资料");
            } else {
                mTitleTv.setText(mInformation.getLzname());
            }
            LordCenterHeadInformationResult.LordInformation.Voipaccount voipaccount = mInformation.getVoipaccount();

            // The gender badge uses the female drawable for 2 and the male one for any other
            // value, and its text is getNowyear().
            if (mInformation.getGender() == 2) {//男为1，女为2
                mActionBarLordGender.setBackgroundResource(R.drawable.making_a_list_gender2_1);
            } else {
                mActionBarLordGender.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
            }
            mActionBarLordGender.setText(String.valueOf(mInformation.getNowyear()));
            mActionBarLordGender.setVisibility(View.VISIBLE);

            //好声优
            LordCenterHeadInformationResult.LordInformation.Label labels = mInformation.getIcon();
            // Each badge below is shown when its flag is exactly 1 and hidden otherwise, through
            // setVisiableOrNot.
            setVisiableOrNot(labels.getGoodseiyuu(), findViewById(R.id.lord_person_famous));
            //新人
            setVisiableOrNot(labels.getNewuser(), findViewById(R.id.lord_person_new_user));
            //接通率
            setVisiableOrNot(labels.getVoiceLv(), findViewById(R.id.lord_person_connection_rate));
            //上榜
            setVisiableOrNot(labels.getUserLv(), findViewById(R.id.lord_person_list_level));
            //好评率
            setVisiableOrNot(labels.getHaoLv(), findViewById(R.id.lord_person_high_praise));
            //百人，千人，万人
            setVisiableOrNot(labels.getCallsayutotal1(), findViewById(R.id.lord_person_bairenzhan));
            setVisiableOrNot(labels.getCallsayutotal2(), findViewById(R.id.lord_person_qianrenzhan));
            setVisiableOrNot(labels.getCallsayutotal3(), findViewById(R.id.lord_person_wanrenzhan));
            //土豪
            setVisiableOrNot(labels.getMoney(), findViewById(R.id.lord_person_tuhao));
            setVisiableOrNot(labels.getTotaltime(), findViewById(R.id.lord_person_longcall));

            // A value of -1 hides that block and its divider; any other value, including 0, keeps
            // it visible. Fans, charm and tuhao follow the same rule below.
            if (mInformation.getWeiboguan() == -1) {
                llytFocus.setVisibility(View.GONE);
                findViewById(R.id.view_person_focus).setVisibility(View.GONE);
            } else {
                llytFocus.setVisibility(View.VISIBLE);
                findViewById(R.id.view_person_focus).setVisibility(View.VISIBLE);
            }
            if (mInformation.getWeibofeng() == -1) {
                //粉丝
                findViewById(R.id.lord_person_fensi).setVisibility(View.GONE);
                findViewById(R.id.view_person_fensi).setVisibility(View.GONE);
            } else {
                //粉丝
                findViewById(R.id.lord_person_fensi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_person_fensi).setVisibility(View.VISIBLE);
            }

            //魅力
           findViewById(R.id.layout_meili).setVisibility(mInformation.getCharm() ==-1 ?View.GONE:View.VISIBLE);
            //土豪
           findViewById(R.id.layout_tuhao).setVisibility(mInformation.getTuhao() ==-1 ?View.GONE:View.VISIBLE);

           // U age is a String, so the hidden case is the text "-1"; when shown it gets the U龄
           // prefix below.
           findViewById(R.id.id_uage).setVisibility(mInformation.getUl().equals("-1")?View.GONE:View.VISIBLE);


            if (myBill != null) {
                ViewUtils.setBillShow(layout_bill, iv_type, tv_type, myBill.getBillGedser(), myBill.getBillStars(), myBill.getIsShowbill());
            }

            // getColor holds hex digits without '#': "FF8800" becomes "#FF8800". Color.parseColor
            // throws IllegalArgumentException on text it cannot parse; an empty value keeps the
            // layout's background.
            if (!TextUtils.isEmpty(mInformation.getColor())) {
                lordHonor.setBackgroundColor(Color.parseColor("#" + mInformation.getColor()));
            }

            String startsIcon = mInformation.getLzstarsIcon();
            if (startsIcon != null) {
                mine_honor.setImageURI(Uri.parse(startsIcon));
            }

            mEvaluationStarText.setText(String.valueOf(mInformation.getStarRating()));
            mIsFav = mInformation.getIsFav();
            // Followed users get the followed icon, color and text here; the not-followed look
            // comes from the layout and from requestCancelAttentionUserResult.
            if (mIsFav > 0) {
                lordfocusImg.setImageResource(R.drawable.the_buildinglord_personal_center_focus_on_click);
                lordfocusText.setTextColor(getResources().getColor(R.color.color_global_25));
                lordfocusText.setText(getResources().getString(R.string.adapter_has_followed));
            }
            lordHonor.setText(mInformation.getHonor());
            // Greeting length in seconds with two apostrophes, e.g. 15 shows 15''; male users
            // (gender 1) get the voice button hidden below.
            lordvoice.setText(mInformation.getVoiceseconds() + "''");

            //男用户不显示语音
            if (mInformation.getGender() == 1) {
                lordvoice.setVisibility(View.GONE);
            } else {
                lordvoice.setVisibility(View.VISIBLE);
            }

            // Pronoun for the empty-state texts: 您 on the own profile, 他 for gender 1, 她 for any
            // other gender; e.g. a female user with no signature shows 她还没有写个性签名哦.
            String sex;
            if (mLzuid == UserConfigManage.getInstance().getUserId()) {
                sex = "您";
            } else {
                if (mInformation.getGender() == 1) {
                    sex = "他";
                } else {
                    sex = "她";
                }
            }
            ll_zhuanxian.setVisibility(mInformation.getGender()==1?View.GONE:View.VISIBLE);
            if (mInformation.getSuggest() == null || mInformation.getSuggest().isEmpty()) {
                lordSuggest.setText(sex + "还没有写个性签名哦");
            } else {
                lordSuggest.setText(mInformation.getSuggest());
            }
            // Header data resets the post area to its empty state only while no post is loaded, so
            // a post shown by setLordDynamic stays whichever of the two responses is handled last.
            lord_no_dynamic.setText(sex + "还没有动态哦");
            if (mCardsInfo == null || mCardsInfo.isEmpty()) {
                lord_no_dynamic.setVisibility(View.VISIBLE);
                lord_dynamic_all.setVisibility(View.GONE);
                findViewById(R.id.lord_hava_dynamic).setVisibility(View.GONE);
            }
            lordNoPhoto.setText(sex + "暂时还没有上传过照片哦");
            lordGiftNone.setText(sex + "还没有收到礼物哦");

            ((TextView) findViewById(R.id.lord_focus_count)).setText(DimenUtil.getShowByNumberWeight(mInformation.getWeiboguan(), 1000));//关注
            ((TextView) findViewById(R.id.lord_fans_count)).setText(DimenUtil.getShowByNumberWeight(mInformation.getWeibofeng(), 1000));//粉丝
            ((TextView) findViewById(R.id.lord_person_charm_count)).setText(DimenUtil.getShowByNumberWeight(mInformation.getCharm(), 1000));//魅力
            ((TextView) findViewById(R.id.lord_person_tyrant_count)).setText(DimenUtil.getShowByNumberWeight(mInformation.getTuhao(), 1000));//土豪
            ((TextView) findViewById(R.id.lord_person_zan_count)).setText(DimenUtil.getShowByNumberWeight(mInformation.getZans(), 1000));//获赞
            ((TextView) findViewById(R.id.lord_visibel_count)).setText(DimenUtil.getShowByNumberWeight(Integer.parseInt(mInformation.getVisitorTotal()), 1000));//访客
            ((TextView) findViewById(R.id.lord_person_info_marriage)).setText(mInformation.getAffectivestatus());//婚恋状态
            ((TextView) findViewById(R.id.lord_person_info_address)).setText(mInformation.getNowreside());//所在地区
            ((TextView) findViewById(R.id.tv_xingzuo)).setText(mInformation.getConstellation());//星座
            // The ID line comes from the voip account's uid, not from mLzuid.
            mIdNumText.setText("ID:" + String.valueOf(voipaccount.getUid()));
            ((TextView) findViewById(R.id.id_uage)).setText("U龄:" + mInformation.getUl());
            //有入驻显示入驻
            ((TextView) findViewById(R.id.lord_zhuanxian)).setText(TextUtils.isEmpty(mInformation.getMylabeList())?"暂无入驻":mInformation.getMylabeList());

            // 1 is the one value that shows the activity icon; any other value hides it.
            if (chickenOpen==1){
                iv_activity.setVisibility(View.VISIBLE);
            }else {
                iv_activity.setVisibility(View.GONE);
            }
            //判断是还需要显示在线时长
            if (mInformation.getIsHideTotalTime() == 0) {
                // getIsHideTotalTime 0 shows the total time followed by the minutes string; any
                // other value hides that row.
                findViewById(R.id.ll_lord_voice_time).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.lord_voice_time)).setText(String.valueOf(mInformation.getTotaltime()) + getResources().getString(R.string.activity_lord_personal_infomation_minutes));//在线时长
            } else {
                findViewById(R.id.ll_lord_voice_time).setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.lord_voice_connect_rate)).setText(mInformation.getVoiceLv() + "%");//接通率
            ((TextView) findViewById(R.id.lord_u_price)).setText(String.valueOf(mInformation.getVoiceTariff()) + getResources().getString(R.string.adapter_umoney_per_min));//价格/min

            String avatarUrl = mInformation.getLzavatarbig();
            ImageLoadUtil.loadCircle(avatarUrl, lordHead);
            // The fans entry gets its click listener only after header data arrives; onClick then
            // opens the fans list for the own profile alone.
            findViewById(R.id.lord_person_fensi).setOnClickListener(this);
        }

    }

    /**
     * 设置是否可见
     *
     * @param isArrive 是否满足条件返回值
     * @param view
     */
    private void setVisiableOrNot(int isArrive, View view) {
        // Only 1 counts as reached: 0, -1 or any other value hides the view.
        view.setVisibility(isArrive == 1 ? View.VISIBLE : View.GONE);
    }

    private String mShareTitle;

    private String mShareContent;

    /**
     * 显示动态信息，显示的为一条数据
     */
    private void setLordDynamic() {
        // An empty list shows the no-post text and hides the card; setLordHeadData also hides
        // lord_dynamic_all in that state.
        if (mCardsInfo == null || mCardsInfo.size() == 0) {
            lord_no_dynamic.setVisibility(View.VISIBLE);
            findViewById(R.id.lord_hava_dynamic).setVisibility(View.GONE);
        } else {
            lord_no_dynamic.setVisibility(View.GONE);
            lord_dynamic_all.setVisibility(View.VISIBLE);
            findViewById(R.id.lord_hava_dynamic).setVisibility(View.VISIBLE);
            MyCirclePostListResult.MythreadInfo mythreadInfo = mCardsInfo.get(0);
            MyCirclePostListResult.Video video = mythreadInfo.getVideo();

            // The video thumbnail and duration are set only when present; a post without them
            // leaves these views as they were.
            if (video != null && !TextUtils.isEmpty(video.getPic())) {

                videoImage.setImageURI(video.getPic());
            }

            // Duration goes to ToolUtils.getTimeString as a Long; 0 is skipped.
            if (video != null && video.getDuration() != 0) {
                videoDuration.setText(ToolUtils.getTimeString(Long.valueOf(video.getDuration())));
            }
            if (mythreadInfo != null) {
                // A voice duration of 0 hides the voice icon; otherwise the icon animates if the
                // post is marked as playing.
                if (mythreadInfo.getVoiceduration() == 0) {
                    playIcon.setVisibility(View.GONE);
                } else {
                    playIcon.setVisibility(View.VISIBLE);
                    if (mythreadInfo.isPlay()) {
                        playIcon.startPlay(0);
                    } else {
                        playIcon.stopPlay();
                    }
                }

                String content = mythreadInfo.getMessage();

                // With an empty title the colored span covers characters 0 to 0, so the message
                // shows uncolored.
                SpannableString result = getSpannableContent("", content);

                messageHidden.setText(result);
                messageDisplay.setText(result);

                lord_quanzi_tv.setText(mythreadInfo.getFidname());
                item_cardlist_date.setText(mythreadInfo.getDateline());

                // MyOpenTask does no background work; it defers the line-count check to
                // onPostExecute, which runs on the main thread after this method returns and the
                // text has been set.
                new MyOpenTask(messageDisplay, messageHidden, expand, mythreadInfo).execute();

                postImage.setTag(Integer.valueOf(0));
                // The toggle also stores the state through mythreadInfo.setExpanded, which
                // MyOpenTask reads when the card is drawn again, so the expanded or collapsed
                // choice survives a redraw of the same post.
                expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (messageHidden.getVisibility() == View.VISIBLE) {
                            messageDisplay.setVisibility(View.VISIBLE);
                            messageHidden.setVisibility(View.GONE);

                            expand.setText(getString(R.string.adapter_retract));
                            mythreadInfo.setExpanded(true);
                        } else {
                            messageDisplay.setVisibility(View.GONE);
                            messageHidden.setVisibility(View.VISIBLE);

                            expand.setText(getString(R.string.adapter_show_all));
                            mythreadInfo.setExpanded(false);
                        }
                    }
                });

                // Special 0 is a normal post with images and possibly a video; 1 is a vote post
                // showing the vote count instead. Other values change neither area.
                if (mythreadInfo.getSpecial() == 0) {
                    voteLayout.setVisibility(View.GONE);
                    List<MyCirclePostListResult.AttachmentL> attachmentL = mythreadInfo.getAttachmentL();
                    List<ImageData> imageUrls = new ArrayList<>();

                    for (int i = 0; i < attachmentL.size(); i++) {
                        MyCirclePostListResult.AttachmentL attachmentL1 = attachmentL.get(i);
                        ImageData imageData = new ImageData();
                        imageData.setType(attachmentL1.getType());
                        imageData.setUrl(attachmentL1.getUrl());
                        imageUrls.add(imageData);
                    }
                    if (!imageUrls.isEmpty()) {
                        postImage.setVisibility(View.VISIBLE);
                        postImage.setUrls(imageUrls);
                    } else {
                        postImage.setVisibility(View.GONE);
                    }
                    // Tapping an image opens ImageDetailsActivity at the tapped position with the
                    // URLs alone; the attachment types are not passed.
                    postImage.setOnItemClickListener((position, parent, view) -> {
                        ArrayList<String> albumLists = new ArrayList<>();
                        for (int i = 0; i < imageUrls.size(); i++) {
                            albumLists.add(imageUrls.get(i).getUrl());
                        }
                        ImageDetailsActivity.startActivity(LordPersonalInformationActivity.this, albumLists, position);
                    });
                    // The video area needs both a path and a thumbnail; a video with only one of
                    // them is hidden.
                    if (video != null && !TextUtils.isEmpty(video.getPath()) && !TextUtils.isEmpty(video.getPic())) {
                        videoLayout.setVisibility(View.VISIBLE);
                    } else {
                        videoLayout.setVisibility(View.GONE);
                    }

                } else if (mythreadInfo.getSpecial() == 1) {
                    // The vote text is adapter_have_already, the count from getSpecialCount, then
                    // adapter_join_vote; images are hidden and the video area is left as it was.
                    voteLayout.setVisibility(View.VISIBLE);
                    voteCount.setText(getString(R.string.adapter_have_already) + mythreadInfo.getSpecialCount() + getString(R.string.adapter_join_vote));
                    postImage.setVisibility(View.GONE);

                }

                // Reply and praise counts come straight from the post; onPraiseNumClick later
                // shows recommends + 1 after a tap.
                commentsCount.setText(String.valueOf(mythreadInfo.getReplies()));
                praisesCount.setText(String.valueOf(mythreadInfo.getRecommends()));
                praisesCount.setTag(Integer.valueOf(0));
                // isrecommends 1 draws the filled thumb; onPraiseNumClick checks the same flag
                // before sending a praise.
                if (mythreadInfo.getIsrecommends() == 1) {
                    praisesCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_details_good_click, 0, 0, 0);
                } else {
                    praisesCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_details_good, 0, 0, 0);
                }
            }
        }
    }

    private SpannableString getSpannableContent(String title, String content) {
        // Joins title and content and colors the title part: title "Re:" with content "hi" gives
        // "Re:hi" with color_global_9 on characters 0 to 3. A null content becomes the text "null"
        // through string concatenation.
        SpannableString spanString = new SpannableString(title + content);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_global_9)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    private void setLordAlbum() {
        String s;
        // Count suffix: 0 gives no brackets, 7 gives (7). It appears in the empty state only, e.g.
        // 相册(7) next to the no-photo text.
        if (mAlbumTotalCount == 0) {
            s = "";
        } else {
            s = "(" + mAlbumTotalCount + ")";
        }
        if (mAlbumList == null || mAlbumList.isEmpty()) {

            lordPhotoCount.setText("相册" + s);
            lordNoPhoto.setVisibility(View.VISIBLE);
            lordPhoto.setVisibility(View.GONE);

        } else {
            lordNoPhoto.setVisibility(View.GONE);
            lordPhoto.setVisibility(View.VISIBLE);
            lordPhotoCount.setText("相册");
            // addImages receives the list and a click callback; the tapped image's tag is the
            // String passed to the gallery as the image to open.
            mLordAlbum.addImages(mAlbumList, (v) -> ImageGalleryActivity.startActivity(this, mAlbumList, (String) v.getTag(), false));

        }
    }

    private void setLordGift() {

        // A null list (no successful gift response yet) and an empty list both show the no-gift
        // text.
        if (mMineGiftList == null || mMineGiftList.isEmpty()) {

            lord_gift_layout.setVisibility(View.GONE);
            lordGiftNone.setVisibility(View.VISIBLE);

        } else {
            lord_gift_layout.setVisibility(View.VISIBLE);
            lordGiftNone.setVisibility(View.GONE);
            // Each gift cell is a fifth of the screen wide, the same width initView subtracts 60
            // px from for the row's left padding.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtil.getScreenWidth(this) / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Old cells are removed first so a repeat response after onStart replaces the row
            // instead of adding to it.
            lordGiftArea.removeAllViews();
            for (int i = 0; i < mMineGiftList.size(); i++) {
                MineGiftListResult.MineGiftList mineGiftList = mMineGiftList.get(i);
                // Inflated without a parent, so the cell's size comes from the params passed to
                // addView.
                View view = getLayoutInflater().inflate(R.layout.lord_personal_infor_gift_list_item, null);
                ((SimpleDraweeView) view.findViewById(R.id.lord_personal_info_gift_image)).setImageURI(Uri.parse(mineGiftList.getIcon()));
                ((TextView) view.findViewById(R.id.lord_personal_info_gift_name)).setText(mineGiftList.getName());
                ((TextView) view.findViewById(R.id.lord_personal_info_gift_number)).setText(String.valueOf(mineGiftList.getNum()));
                lordGiftArea.addView(view, params);
            }
        }
    }

    /**
     * Result callbacks send codes here instead of touching views; each handled code calls one
     * method on the activity.
     */
    private WeakReferenceHandler<LordPersonalInformationActivity> mHandler = new MyWeakReferenceHandler(this);

    static class MyWeakReferenceHandler extends WeakReferenceHandler<LordPersonalInformationActivity> {

        public MyWeakReferenceHandler(LordPersonalInformationActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(LordPersonalInformationActivity ref, Message msg) {
            // A null ref skips the message. The two balance codes forward to mFlowerGridAdapter,
            // which exists once showGiftPanel has run.
            if (ref != null) {
                switch (msg.what) {
                    case HANDLE_LORD_DATA_SUCCESS:
                        ref.setLordHeadData();
                        break;
                    case HAND_GET_LORDDYNAMIC_INFO:
                        ref.setLordDynamic();
                        break;
                    case HAND_GET_LORDALBUM_INFO:
                        ref.setLordAlbum();
                        break;
                    case HAND_MINE_GIFT_LIST_COMPLETED:
                        ref.setLordGift();
                        break;
                    case HAND_REMAIN_UMONEY_CHANGE:
                        if (ref.mFlowerGridAdapter != null) {
                            ref.mFlowerGridAdapter.changeRemainUmoneyNum(ref.mRemainUmoney);
                        }
                        break;
                    case HAND_CHARMING_VALUE_CHANGE:
                        ref.mFlowerGridAdapter.changeCharmingValue();
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Entry point: the uid goes into the "lzuid" extra that initData reads.
     */
    public static void startActivity(Context context, int lzuid) {
        Intent intent = new Intent(context, LordPersonalInformationActivity.class);
        intent.putExtra("lzuid", lzuid);
        context.startActivity(intent);
    }

    /**
     * True when the next tap on the post's voice icon should start playback; playVoicer flips it,
     * and the stopPlay callback sets it back to true when a voice stops or ends.
     */
    private boolean isPaly = true;

    @Override
    public void onDestroy() {
        // Stops the greeting, closes the gift popup and removes this activity from
        // CountDownVoicePlayManage's trigger listeners.
        super.onDestroy();
        stopVoice();
        dismissGiftPanel();
        CountDownVoicePlayManage.getInstance().unregistPlayTriggerListener(this);
    }

    //点赞
    private void onPraiseNumClick() {
        // Reads post 0, so it needs a loaded post. A post already praised gets a toast and no
        // request.
        MyCirclePostListResult.MythreadInfo mythreadInfo = mCardsInfo.get(0);
        if (mythreadInfo.getIsrecommends() == 1) {
            ToastUtil.showToast("已点过赞了");
        } else {
            // The icon and count update before the request: 12 praises show as 13 at once. On a
            // status other than 1 the server message is toasted and the count goes back to 12.
            praisesCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_details_good_click, 0, 0, 0);
            praisesCount.setText(String.valueOf(mythreadInfo.getRecommends() + 1));
            RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_recommend").setParams("type", 0).setParams("id", mythreadInfo.getTid());

            // Request on the bbs URL type with the post's tid as id; a result with status 1 keeps
            // the updated display.
            HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
                @Override
                public void result(StatusResult result) {
                    if (result.getStatus() != 1) {
                        ToastUtil.showToast(result.getContent());
                        praisesCount.setText(String.valueOf(mythreadInfo.getRecommends()));
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any exception from a branch is caught and printed, so a failing tap leaves the page open
        // and does nothing further.
        try {
            //打电话、聊天、关注、送礼前需要登录
            if ((id == R.id.lord_call_phone || id == R.id.lord_say_hi_layout || id == R.id.lord_say_hi
                    || id == R.id.lord_personal_focus || id == R.id.lord_personal_gift)
                    && !UserConfigManage.getInstance().confirmLoginStatu(this)) {
                return;
            }
            switch (id) {
                //查看头像大图
                case R.id.lord_head:
                    // The avatar opens in the gallery as a one-item list with the big and small
                    // paths; before the header response the tap does nothing.
                    ArrayList<AlbumList> albumLists = new ArrayList<>();
                    AlbumList albumList = new AlbumList();
                    if (mInformation != null) {
                        albumList.setFilePath(mInformation.getLzavatarbig());
                        albumList.setThumbPath(mInformation.getLzavatar());
                        albumLists.add(albumList);

                        ImageGalleryActivity.startActivity(this, albumLists, mInformation.getLzavatarbig(), false);
                    }

                    break;
                case R.id.lord_person_honor:
                    PersonalRatings.startActivity(this);
                    break;
                //播放录制语音
                case R.id.lord_voicer_play:
                    // Starts only when nothing is playing; any other state stops playback, so the
                    // button toggles.
                    if (!isPlay && mMediaPlayer == null) {
                        playVoice();
                    } else {
                        stopVoice();
                    }
                    break;
                case R.id.layout_gift:
                    GiftAcitivity.startActivity(this, mLzuid);
                    break;
                //即刻聊天
                case R.id.lord_say_hi_layout:
                    // 2 marks a chat request; onCallPhone looks up the user, and
                    // requestUserDataByVoipAccount opens ChatActivity for this value.
                    mCurrentPosition = 2;
                    onCallPhone();
                    break;
                //赠送礼物
                case R.id.lord_personal_gift:
                    // The gift guide is shown once for a logged-in user, then the popup opens; the
                    // login check above has already run for this id.
                    if (!GuideConfigManage.getInstance().getGuideStatus("guide_gift") && UserConfigManage.getInstance().isUserLogined()) {
                        GuideDialogManage.getInstance().createGuideImageView(this, GuideDialogManage.GUIDE_TYPE_GIFT);
                        GuideConfigManage.getInstance().setGuideStatus("guide_gift", true);
                    }
                    openFlowerGrid();
                    break;
                //关注
                case R.id.lord_personal_focus:
                    closeFlowerGrid();
                    isFocusOrNoFocus();
                    break;
                case R.id.lord_personal_share:
                    closeFlowerGrid();
                    // ShareActivity reads these static fields, so they must be filled before
                    // ShareManage.shareView; the image is the small avatar with a size suffix
                    // appended, which needs mInformation from the header response.
                    ShareActivity.content = mShareContent;
                    ShareActivity.title = mShareTitle;
                    ShareActivity.url = mShareUrl;
                    ShareActivity.imageUrl = mInformation.getLzavatar() + "@100w_1wh";
                    ShareActivity.uid = mLzuid;
                    ShareActivity.shareType = 2;

                    ShareManage.shareView(this);
                    break;
                //打电话给ta
                case R.id.lord_call_phone:
                    mCurrentPosition = 0;
                    onCallPhone();
                    break;
                case R.id.item_cardlist_player:
                    playVoicer();
                    break;
                case R.id.lord_person_fensi://粉丝
                    if (mLzuid == UserConfigManage.getInstance().getUserId()) {
                        MyFansActivity.startActivity(this, mLzuid);
                    }
                    break;
                case R.id.lord_dynamic_all:
                     PersonalDynamicActivity.startActivity(this,mLzuid);
                    break;
                case R.id.layout_postinfo:
                    // Opens the post behind the card by its tid and fid; nothing happens while no
                    // post is loaded.
                    if (mCardsInfo != null && mCardsInfo.size() != 0) {
                        MyCirclePostListResult.MythreadInfo mythreadInfo = mCardsInfo.get(0);
                        if (mythreadInfo != null){
                            PostDetailsActivity.startActivity(this, mythreadInfo.getTid(), mythreadInfo.getFid());
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTyrant() {
        // 0 means initData found no uid; the own profile opens the visit record list, another
        // profile opens PersonalVisitRecordActivity with its uid.
        if (mLzuid == 0) {
            ToastUtil.showToast("获取用户信息失败");
        } else {
            if (mLzuid == UserConfigManage.getInstance().getUserId()) {
                Intent intent = new Intent();
                intent.setClass(this, VisitRecordActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, PersonalVisitRecordActivity.class);
                intent.putExtra("uid", mLzuid);
                startActivity(intent);
            }
        }
    }

    private void onAlbume() {
        // Another user's album needs a follow: without one a notice dialog explains it. The own
        // profile or a followed user opens AlbumNewActivity once mInformation supplies the gender.
        if (mIsFav <= 0 && mLzuid != UserConfigManage.getInstance().getUserId()) {//没有关注
            GlobalTextNotifyDialogFragment newFragment = (GlobalTextNotifyDialogFragment) GlobalTextNotifyDialogFragment.showDialog(this, GlobalTextNotifyDialogFragment.class);
            newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                @Override
                public void customDialogText(HashMap<String, TextView> textViewMap) {
                    TextView messageTxt = textViewMap.get("notify_message");
                    messageTxt.setText(getResources().getString(R.string.activity_lord_personal_infomation_view_more_photos));
                }
            });
        } else if (mInformation != null) {
            AlbumNewActivity.startActivity(this,mLzuid,mInformation.getGender());
        }
    }

    private void onMore() {
        if (mLzuid == UserConfigManage.getInstance().getUserId()) {
            // Own profile: opens the edit screen with the cached "mine_info" string. Another
            // profile: uid and gender are passed through TransferCacheUtils rather than intent
            // extras.
            String share_data = (String) TransferCacheUtils.getTransferData("mine_info");
            PersonalInfoActivity.startActivity(this, share_data, mLzuid);
        } else if (mInformation != null) {
            Intent intent = new Intent(this, InfoMoreActivity.class);
            TransferCacheUtils.putTransferData("uid", mLzuid);
            TransferCacheUtils.putTransferData("sex", mInformation.getGender());
            startActivity(intent);
        }
    }

    //点击主播播放录音
    private void playVoicer() {
        // isPaly true starts the voice of post 0 through CountDownVoicePlayManage with its
        // duration; an empty voice path toasts and leaves isPaly true, so the next tap tries to
        // start again. False stops playback.
        if (isPaly) {
            MyCirclePostListResult.MythreadInfo mythreadInfo = mCardsInfo.get(0);
            if (mythreadInfo != null) {
                String url = mythreadInfo.getVoicepath();
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToast(getResources().getString(R.string.activity_voice_unchecked));
                } else {
                    playIcon.startPlay(0);
                    CountDownVoicePlayManage.getInstance().playTrigger(this, 0, url, mythreadInfo.getVoiceduration());
                    // Flips isPaly to false so the next tap stops; the stopPlay callback resets it
                    // to true when playback ends on its own.
                    isPaly = isPaly ? false : true;
                }
            }
        } else {
            playIcon.stopPlay();
            isPaly = isPaly ? false : true;
            CountDownVoicePlayManage.getInstance().stopPlay();
        }
    }

    @Override
    public void countDown(int playId, int totalTime, int remainTime) {
    }

    /**
     * Called by CountDownVoicePlayManage when a voice stops or ends; the icon is reset and the
     * next tap plays the post's voice again.
     */
    @Override
    public void stopPlay(int playId, int totalTime) {
        isPaly = true;
        if (playIcon != null) {
            playIcon.stopPlay();
        }
    }

    //播放语音时
    @Override
    public void startPlay(int playId, int totalTime) {
        if (playIcon != null) {
            playIcon.startPlay(playId);
        }
    }

    private void isFocusOrNoFocus() {
        // Follow is requested at once; unfollow waits for the confirm dialog. mIsFav and the
        // button change in the response callbacks, not here.
        if (mIsFav <= 0) {//没关注
            mMineModel.requestAttentionPerson(mLzuid);
        } else {
            GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
            newFragment.setOnCustomDialogText((textViewMap) -> textViewMap.get("content").setText(getResources().getString(R.string.activity_lord_personal_infomation_is_cancel_follow)));
            newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                @Override
                public void cancel(String... params) {
                }

                @Override
                public void confirm(String... params) {
                    mMineModel.requestCancelAttentionUser(mLzuid);
                }
            });

        }

    }

    private void openFlowerGrid() {
        // Any previous popup is dismissed first so one popup exists at a time; dismissGiftPanel
        // clears the selected state, which is why setSelected(true) comes last.
        dismissGiftPanel();
        showGiftPanel();
        lordPersonalGift.setSelected(true);
    }

    private void closeFlowerGrid() {
        // Acts only while isOpen is set, then clears isOpen, the button selection and the popup
        // together.
        if (isOpen) {
            lordPersonalGift.setSelected(false);
            isOpen = false;
            dismissGiftPanel();
        }
    }

    //隐藏动画面板
    private void dismissGiftPanel() {
        // Nulling the field makes repeat calls do nothing, as onDestroy and the scroll-touch
        // listener both call this; the popup's own dismiss listener also clears the button
        // selection.
        if (mGiftPopupWindow != null) {
            mGiftPopupWindow.dismiss();
            mGiftPopupWindow = null;
            lordPersonalGift.setSelected(false);
        }
    }

    private FlowerGridAdapter mFlowerGridAdapter;

    //显示礼物面板
    private void showGiftPanel() {
        // Builds a new popup and a new FlowerGridAdapter on every open; the panel's transparent
        // area closes it through closeFlowerGrid.
        View giftPanel = LayoutInflater.from(this).inflate(R.layout.gift_list_panel_view, null);
        View transparentView = giftPanel.findViewById(R.id.iv_panelout);
        //点击空白处面板消失
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFlowerGrid();
            }
        });
        // Full width, sized to content, placed at the bottom over mMainView;
        // SOFT_INPUT_ADJUST_RESIZE lets the popup resize when the keyboard opens.
        mGiftPopupWindow = new PopupWindow(giftPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGiftPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mGiftPopupWindow.showAtLocation(mMainView, Gravity.BOTTOM, 0, 0);

        isOpen = true;
        mGiftPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //此事件在popwindow窗口关闭的时候响应
            @Override
            public void onDismiss() {
                lordPersonalGift.setSelected(false);
            }
        });

        mFlowerGridAdapter = new FlowerGridAdapter(this, giftPanel);
        mFlowerGridAdapter.setOnGiftSendListener(new FlowerGridAdapter.OnGiftSendListener() {
            @Override
            public void sendGift(GiftListResult.Gift gift) {
                // A charming value of 0 or less stops the send with a balance toast before any
                // dialog appears.
                if (UserConfigManage.getInstance().getCharmingValue() <= 0) {
                    ToastUtil.showToast("余额不足");
                    return;
                }
                // The animation dialog is made non-cancelable when created, so a stored dialog
                // that is still non-cancelable receives the new gift through updateGift instead of
                // a second dialog opening.
                if (mGiftAnimDialogFragment != null && !mGiftAnimDialogFragment.isCancelable()) {
                    //如果屏幕上有礼物则替换
                    mGiftAnimDialogFragment.updateGift(gift);
                } else {
                    mGiftAnimDialogFragment = (GiftAnimDialogFragment) GiftAnimDialogFragment.showDialog(LordPersonalInformationActivity.this, GiftAnimDialogFragment.class);
                    mGiftAnimDialogFragment.setCancelable(false);
                    mGiftAnimDialogFragment.setSendGiftListener(new GiftAnimDialogFragment.SendGiftListener() {
                        @Override
                        public void sendGift(int giftId, int giftNum) {
                            // The server request is sent from the animation dialog's callback with
                            // the gift id and count it reports, addressed to mLzuid; the username
                            // argument below needs mInformation to be loaded.
                            mVoicerModel.requestSendFlower(mLzuid, giftId, giftNum);
                        }
                    });
                    Bundle data = new Bundle();
                    data.putSerializable("gift", gift);
                    data.putString("username", mInformation.getLzname());
                    mGiftAnimDialogFragment.setArguments(data);
                }
            }
        });

    }

    //赠送虫儿返回信息
    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestSendFlowerResult(SendFlowerResult result) {
            resetNewFragment();
            if (result != null) {
                // Status 1 is success and -4 opens the charge dialog; any other status toasts the
                // server text. A null result only dismisses the loading dialog.
                if (result.getStatus() == 1 || result.getStatus() == -4) {
                    int stateCode = result.getStatus();
                    switch (stateCode) {
                        case 1:
                            //1代表增值余额，0代表非增值余额
                            if (result.getIsCharming() == 0) {//魅力余额
                                // isCharming 0 stores the new charming value and 1 stores the
                                // remaining money in mRemainUmoney and UserConfigManage; each then
                                // asks the handler to refresh the gift panel.
                                UserConfigManage.getInstance().setCharmingValue(result.getRemainUmony());
                                mHandler.sendEmptyMessage(HAND_CHARMING_VALUE_CHANGE);
                            } else if (result.getIsCharming() == 1) {//V币
                                mRemainUmoney = result.getRemainUmony();
                                UserConfigManage.getInstance().setRemainUmoney(mRemainUmoney);
                                mHandler.sendEmptyMessage(HAND_REMAIN_UMONEY_CHANGE);
                            }

                            if (mInformation != null) {
                                // After a successful send a chat text goes to the receiver: gift
                                // name, x, then count, e.g. gift 花 with count 3 gives 花x3. It is
                                // skipped while mInformation is null.
                                WYCChatManage.getInstance().sendTextMessage(String.valueOf(mLzuid), 0, result.getData().getGift() + "x" + result.getData().getNum(), mInformation.getLzname());
                            }

                            break;
                        case -4:
                            // Status -4 shows the login-style dialog relabelled with the charge
                            // and cancel strings and the not-enough-money image.
                            LoginDialogFragment newFragment = (LoginDialogFragment) LoginDialogFragment.showDialog(LordPersonalInformationActivity.this, LoginDialogFragment.class);
                            newFragment.setOnCustomDialogText((textViewMap) ->
                            {
                                textViewMap.get("confirm").setText(getResources().getString(R.string.event_charge_money));
                                textViewMap.get("cancel").setText(getResources().getString(R.string.activity_charge_cancel));
                            });
                            newFragment.setOnCustomDialogImage((imageViewMap) -> ((ImageView) imageViewMap.get("login_icon")).setImageResource(R.drawable.special_chat_not_enough_money2_1));
                            newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                                @Override
                                public void cancel(String... params) {

                                }

                                @Override
                                public void confirm(String... params) {
                                    UmoneyChargeActivity.startActivity(LordPersonalInformationActivity.this);
                                }
                            });
                            newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                                @Override
                                public void cancel(String... params) {

                                }

                                @Override
                                public void confirm(String... params) {
                                    UpdateManager updateManager = new UpdateManager(LordPersonalInformationActivity.this);
                                    updateManager.checkUpdate();
                                }
                            });
                            break;
                    }
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }
    }

    //用户信息请求结果
    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestLordCenterHeadInformationResult(LordCenterHeadInformationResult result) {
            // Status 1 stores share texts, header data, bill, chickenOpen and the voip account
            // before sending HANDLE_LORD_DATA_SUCCESS, so setLordHeadData finds them set; a null
            // or failed result shows the load-fail dialog instead.
            resetNewFragment();
            if (result != null && result.getStatus() == 1) {
                mShareTitle = result.getShareTitle();
                mShareContent = result.getShareContent();
                mShareUrl = result.getShareUrl();
                mInformation = result.getData();
                myBill = result.getData().getMybill();
                chickenOpen=result.getChickenOpen();
                mVoipaccount = mInformation.getVoipaccount().getVoipaccount();
                mHandler.sendEmptyMessage(HANDLE_LORD_DATA_SUCCESS);
            } else {
                showLoadingDialg(LoadingImageDialogFragment.VID_LOAD_FAIL);
            }
        }

        @Override
        public void requestUserDataByVoipAccount(CallingUserInfoResult result) {
            resetNewFragment();
            if (result == null) {
                ToastUtil.showToast(getResources().getString(R.string.activity_lord_personal_infomation_get_fail));
            } else {
                if (result.getStatus() == 1) {
                    // The looked-up user gets isBlack from mInformation so the call and chat
                    // screens receive the block status; mCurrentPosition then picks the screen,
                    // and other values open nothing.
                    userLoginInfo = result.getUserInfo();
                    if (userLoginInfo == null) {
                        ToastUtil.showToast(getResources().getString(R.string.activity_lord_personal_infomation_get_fail));
                    } else {
                        if (mInformation != null) {
                            userLoginInfo.setIsBlack(mInformation.getIsBlack());
                        }
                        //打电话
                        if (mCurrentPosition == 0) {
                            VoipCallActivity.startActivityCallOut(LordPersonalInformationActivity.this, userLoginInfo);
                        } else if (mCurrentPosition == 2) {//私聊
                            ChatActivity.startActivity(LordPersonalInformationActivity.this, userLoginInfo);
                        }
                    }
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestMineGiftListResult(MineGiftListResult result) {
            resetNewFragment();
            // A failed status keeps the previous mMineGiftList but still sends the message, so the
            // gift area is redrawn from the kept list; a null result sends nothing.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mMineGiftList = result.getData();
                }
                mHandler.sendEmptyMessage(HAND_MINE_GIFT_LIST_COMPLETED);
            }


        }
    }

    private class MyCircleModelResult extends CircleModelResult {
        @Override
        public void requestMyCardsResult(MyCirclePostListResult result) {
            super.requestMyCardsResult(result);
            resetNewFragment();
            // Posts are appended to mCardsInfo, not replacing it, and the message is sent when the
            // response contains a post list.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<MyCirclePostListResult.MythreadInfo> mythreadInfo = result.getMythreadInfo();
                    if (mythreadInfo != null) {
                        if (mCardsInfo != null) {
                            mCardsInfo.addAll(mythreadInfo);
                        }
                        mHandler.sendEmptyMessage(HAND_GET_LORDDYNAMIC_INFO);
                    }
                }
            }
        }

        @Override
        public void requestReportManResult(StatusResult result) {
            super.requestReportManResult(result);
            // Dismisses the dialog and toasts the server text whatever the status.
            if (newFragment != null) {
                newFragment.dismissAllowingStateLoss();
                newFragment = null;
            }
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }
    }

    private class MyMineModelResult extends MineModelResult {
        @Override
        public void requestMineAlbumListResult(AlbumListResult result) {
            super.requestMineAlbumListResult(result);
            resetNewFragment();
            if (result != null) {
                // A failed status still redraws the album area from the current list; success
                // replaces both the list and the total before the redraw.
                if (result.getStatus() != 1) {
                    mHandler.sendEmptyMessage(HAND_GET_LORDALBUM_INFO);
                } else {
                    mAlbumTotalCount = result.getHomeAlbumTotal();
                    List<AlbumList> albumLists = result.getHomeAlbumInfo();
                    // clear then addAll, so a reload after onStart does not duplicate photos.
                    mAlbumList.clear();
                    mAlbumList.addAll(albumLists);
                    mHandler.sendEmptyMessage(HAND_GET_LORDALBUM_INFO);
                }
            }
        }

        @Override
        public void requestAttentionPersonResult(StatusResult result) {

            resetNewFragment();
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // Follow success sets mIsFav and the followed look directly on the views
                    // without going through mHandler.
                    mIsFav = 1;
                    ToastUtil.showToast(result.getContent());
                    lordfocusText.setText(LordPersonalInformationActivity.this.getResources().getString(R.string.adapter_has_followed));
                    lordfocusText.setTextColor(getResources().getColor(R.color.color_global_25));
                    lordfocusImg.setImageResource(R.drawable.the_buildinglord_personal_center_focus_on_click);

                }
            }
        }

        @Override
        public void requestOperateBlackListResult(StatusResult result) {
            super.requestOperateBlackListResult(result);
            resetNewFragment();
            if (result != null) {
                ToastUtil.showToast(result.getContent());
            }

        }

        @Override
        public void requestCancelAttentionUserResult(StatusResult result) {
            super.requestCancelAttentionUserResult(result);
            resetNewFragment();
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // Cancel success resets mIsFav to 0 and restores the unfollowed text, color
                    // and icon.
                    mIsFav = 0;
                    ToastUtil.showToast(LordPersonalInformationActivity.this.getResources().getString(R.string.activity_lord_personal_infomation_cancel_success));
                    lordfocusText.setText(LordPersonalInformationActivity.this.getResources().getString(R.string.adapter_unfollowed));
                    lordfocusText.setTextColor(getResources().getColor(R.color.tab_menu_nomal_color));
                    lordfocusImg.setImageResource(R.drawable.the_buildinglord_personal_center_focus_on);
                }
            }
        }


    }

    private void onCallPhone() {
        closeFlowerGrid();

        //主播在黑名单里面了不能再打电话和聊天
        if (mInformation == null || mInformation.getIsBlack() == 1) {
            ToastUtil.showToast(getResources().getString(R.string.activity_lord_personal_infomation_pull_black_list));
        } else {
            // A missing header or a blacklisted user (isBlack 1) gets the toast above; otherwise
            // the lookup answer continues in requestUserDataByVoipAccount, which reads
            // mCurrentPosition.
            mUserModel.requestUserDataByVoipAccount(mVoipaccount);
        }
    }

    //播放录制的语音
    private void playVoice() {
        // Without a greeting file the own and other profiles get different resource toasts and
        // nothing plays.
        if (mInformation != null) {
            String url = mInformation.getVoiceFile();
            if (TextUtils.isEmpty(url)) {
                int userId = UserConfigManage.getInstance().getUserId();
                if (mLzuid == userId) {
                    ToastUtil.showToast(getResources().getString(R.string.activity_voice_self_unchecked));
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.activity_lord_personal_infomation_unverify_voice));
                }
            } else {
                // isPlay and the stop background are set first; playback begins when
                // VoicePlayManage calls startPlay, which starts the player, and completePlay
                // restores the button and clears both fields.
                isPlay = true;
                lordvoice.setBackgroundResource(R.drawable.sayu_sound_violet_stop);
                mMediaPlayer = VoicePlayManage.getInstance().startAlarm(this, false, url, new VoicePlayManage.VoicePlayListener() {
                    @Override
                    public void completePlay(MediaPlayer mp) {
                        lordvoice.setBackgroundResource(R.drawable.sayu_sound_violet);
                        isPlay = false;
                        mMediaPlayer = null;
                    }

                    @Override
                    public void startPlay(MediaPlayer mp) {
                        mp.start();
                    }
                });

            }
        }
    }

    //停止播放语音
    private void stopVoice() {
        // The background is reset even when nothing plays, as onDestroy calls this
        // unconditionally; the player is stopped through VoicePlayManage only when one exists.
        lordvoice.setBackgroundResource(R.drawable.sayu_sound_violet);
        if (mMediaPlayer != null) {
            VoicePlayManage.getInstance().stopAlarm(mMediaPlayer);
            isPlay = false;
            mMediaPlayer = null;
        }
    }

    private void resetNewFragment() {
        // dismissAllowingStateLoss does not throw when the activity state is already saved, so
        // this can run from a response that arrives after that point.
        if (newFragment != null) {
            newFragment.dismissAllowingStateLoss();
            newFragment = null;
        }
    }

    private void showLoadingDialg(int vid) {
        resetNewFragment();
        // vid picks the dialog mode (loading, no network or load fail); startY and endY are both 0
        // dp. The activity is registered as the dialog's OnListChangedListener.
        newFragment = (LoadingImageDialogFragment) LoadingImageDialogFragment.showDialog(this, LoadingImageDialogFragment.class);
        newFragment.setOnListChangedListener(this);
        int startY = DimenUtil.dp2px(0);
        int endY = DimenUtil.dp2px(0);

        Bundle data = new Bundle();
        data.putInt("startY", startY);
        data.putInt("endY", endY);
        data.putInt("vid", vid);
        newFragment.setArguments(data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key; the gift popup is closed in
        // onDestroy.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Drawable mActionBarDrawable;
    private NotifyingScrollView.OnScrollChangedListener mOnScrollChangedListener = new NotifyingScrollView.OnScrollChangedListener() {

        @SuppressLint("NewApi")
        @Override
        public void OnScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
            // Fade distance is 327 dp; the scroll offset is clamped to 0..headerHeight before
            // dividing.
            final int headerHeight = DimenUtil.dp2px(327);
            // Example with dp2px(327) = 981 px: t = 490 gives ratio 0.4995 and alpha 127, title
            // still transparent; t = 600 gives ratio 0.61, alpha 155 and the dark title; t of 981
            // or more gives 255 and the split line.
            final float ratio = (float) Math.min(Math.max(t, 0), headerHeight) / headerHeight;
            final int newAlpha = (int) (ratio * 255);

            mActionBarDrawable.setAlpha(newAlpha);
            // The title color changes only when the ratio crosses 0.5 in either direction, guarded
            // by mActionBarTop, so colors are not reset on every scroll event.
            if (ratio > 0.5 && mActionBarTop) {
                mTitleTv.setTextColor(getResources().getColor(R.color.yb_font_dark));
                mActionBarTop = false;
            } else if (ratio <= 0.5 && !mActionBarTop) {
                mTitleTv.setTextColor(getResources().getColor(R.color.transtrant));
                mActionBarTop = true;
            }
            // The split line appears once the header is fully scrolled past (ratio 1).
            if (ratio >= 1.0) {
                mActionBarSpliteLine.setVisibility(View.VISIBLE);
            } else {
                mActionBarSpliteLine.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Decides in onPostExecute whether the post text gets the expand label and which of the two
     * text views shows.
     */
    private class MyOpenTask extends AsyncTask<Void, Void, Void> {
        private MyCirclePostListResult.MythreadInfo postlist;
        private TextView displayText;
        private TextView hiddenText;
        private TextView expandText;

        public MyOpenTask(TextView displayText, TextView hiddenText, TextView expandText, MyCirclePostListResult.MythreadInfo postlist) {
            this.displayText = displayText;
            this.hiddenText = hiddenText;
            this.expandText = expandText;
            this.postlist = postlist;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // displayText is made visible first and its line count decides: up to 3 lines hides
            // the expand label and shows hiddenText alone, more lines show the label and restore
            // the post's saved expanded state.
            displayText.setVisibility(View.VISIBLE);
            if (displayText.getLineCount() <= 3) {
                expandText.setVisibility(View.GONE);
                displayText.setVisibility(View.GONE);
                hiddenText.setVisibility(View.VISIBLE);
            } else {
                expandText.setVisibility(View.VISIBLE);
                if (postlist.isExpanded()) {
                    hiddenText.setVisibility(View.GONE);
                    displayText.setVisibility(View.VISIBLE);
                    expandText.setText(getString(R.string.adapter_retract));
                } else {
                    displayText.setVisibility(View.GONE);
                    hiddenText.setVisibility(View.VISIBLE);
                    expandText.setText(getString(R.string.adapter_show_all));
                }
            }

        }
    }

}
