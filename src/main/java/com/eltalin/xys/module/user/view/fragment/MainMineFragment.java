/*
 * Builds and refreshes the signed-in user's personal page: profile counts, honor icons, avatar, an
 * album strip, an online/do-not-disturb switch and a grid of entries that open other screens.
 * initData runs on resume, on login and logout events, and after a pull-to-refresh. It rebinds
 * views, fills fields from the "sayu" SharedPreferences file, and asks MineModel for the profile
 * and the first album page. MyMineModelResult receives those answers, writes them back to the
 * cache and to fields, then posts a code to mHandler so setMineInfo or updateAlbumView redraws the
 * views on the handler's thread. onClick first requires login for most entries, then routes each
 * view id to an activity or a web page.
 */
package com.eltalin.xys.module.user.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseWebNoCacheActivity;
import com.eltalin.xys.base.XYSBaseFragment;
import com.eltalin.xys.manage.GuideDialogManage;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.config.GuideConfigManage;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.global.view.activity.DebugActivity;
import com.eltalin.xys.module.global.view.activity.ImageGalleryActivity;
import com.eltalin.xys.module.global.view.activity.VoipActivity;
import com.eltalin.xys.module.mall.view.activity.GoodsCollectionActivity;
import com.eltalin.xys.module.mall.view.activity.MallCartActivity;
import com.eltalin.xys.module.mall.view.activity.OrderListActivity;
import com.eltalin.xys.module.user.bean.IsVipBean;
import com.eltalin.xys.module.user.view.activity.AlbumNewActivity;
import com.eltalin.xys.module.user.view.activity.AppRecommendationActivity;
import com.eltalin.xys.module.user.view.activity.BadgeActivity;
import com.eltalin.xys.module.user.view.activity.LoginActivity;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.module.user.view.activity.MyFansActivity;
import com.eltalin.xys.module.user.view.activity.MyFollowActivity;
import com.eltalin.xys.module.user.view.activity.MyMakeMoneyActivity;
import com.eltalin.xys.module.user.view.activity.MyMallMenuActivity;
import com.eltalin.xys.module.user.view.activity.MyWalletActivity;
import com.eltalin.xys.module.user.view.activity.PersonalDynamicActivity;
import com.eltalin.xys.module.user.view.activity.SpecialChannelActivity;
import com.eltalin.xys.module.user.view.activity.SystemSettingsActivity;
import com.eltalin.xys.module.user.view.activity.VipCenterActivity;
import com.eltalin.xys.module.user.view.activity.VisitRecordActivity;
import com.eltalin.xys.module.wolfkill.home.WolfKillHomeActivity;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.AlbumList;
import com.eltalin.xys.net.entry.AlbumListResult;
import com.eltalin.xys.net.entry.NoDisturbResult;
import com.eltalin.xys.net.entry.PersonalProfileResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.reciver.MessageConst;
import com.eltalin.xys.util.AppUtil;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.NetworkUtil;
import com.eltalin.xys.util.PreferenceDataUtil;
import com.eltalin.xys.util.SharedPreferenceUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.TransferCacheUtils;
import com.eltalin.xys.util.http.HttpRequestSignUtil;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.widget.MyCenterPhotoView;
import com.suke.widget.SwitchButton;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.litepal.util.LogUtil;

public class MainMineFragment extends XYSBaseFragment implements View.OnClickListener {

    /**
     * Message codes handled by mHandler: 1 redraws the profile from fields, 2 reruns initData, 3
     * redraws the album strip, and 4 resets the online switch from the stored do-not-disturb flag.
     */
    private static final int HAND_PERSON_INFO_DATA = 1;

    private static final int HAND_TO_REFRESH_DATA = 2;

    private static final int HAND_ALBUM_LIST_COMPLETED = 3;

    private static final int HAND_HEAD_STATUS_CHANGED = 4;

    /**
     * Gate for the online switch listener. While true, a toggle counts as a user action and is
     * sent to the server. The HAND_HEAD_STATUS_CHANGED case clears it around refreshCurrentStatu
     * so that its setChecked calls do not submit again. Because it is static, every instance of
     * this fragment shares it.
     */
    private static boolean ignoreChange = true;

    private TextView username;
    private TextView mPersonalAge;
    private ImageView mHonorGolden;
    private ImageView mHonorNew;
    private ImageView mHonorStar;
    private ImageView mHonorLv;
    private ImageView mHonorDiamond;
    private TextView mTips;
    private TextView followsCount;
    private TextView fansCount;
    private TextView newFansCount;
    private TextView mVisitorCount;
    private TextView mNewVisitorCount;
    private TextView mLikeCount;
    private MyCenterPhotoView mPhotoView;
    private TextView mAlbumNone;
    private TextView mAlbumPhotoCount;
    private SimpleDraweeView personalIcon;

    private TextView danymicCount;
    private View hideArea1;
    private TextView mPrivacyNextArrow;

    private TextView mMsgCount;
    private RelativeLayout voicerMakeMoney;
    private RelativeLayout voicerLine;

    private int visitorCount; // 访客总数
    private String newVisitorCount;//新增访客
    private int likeCount; // 赞数

    // 以下数据二次加工
    private int sex;//1男  2女
    /**
     * Each of these five flags drives one honor icon in setMineInfo through setVisiableOrNot: only
     * the value 1 shows the icon, and 0 (the cache default) or any other value hides it.
     */
    private int isGoodseiyuu;
    private int newUser;
    private int userLv;
    private int haoLv;
    private int voiceLv;

    // 数据缓存
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Created along with the fragment, so every profile and album answer from this model goes to
     * the inner MyMineModelResult.
     */
    private MineModel mineModel = new MineModel(new MyMineModelResult());

    private XRefreshView mRefreshableView; // 刷新控件
    private SimpleDraweeView minehonor;
    private RelativeLayout minehonorRl;
    private TextView minehonorBd;
    /**
     * Holds the last successful profile answer. While it is null, setMineInfo draws nothing, so
     * values restored from the cache appear only after a profile has arrived at least once in this
     * instance.
     */
    private PersonalProfileResult.Profile profile;
    private ImageView ivVip;
    private Resources mResources;

    /**
     * Album entries shown in the strip. initData may replace this list with the cached one; an
     * album answer clears it and refills it. mAlbumTotalCount is the server's total, which can
     * exceed the five entries requested. For example, 12 photos on the server gives 5 thumbnails
     * and the label "(12)".
     */
    private ArrayList<AlbumList> mAlbumList = new ArrayList<AlbumList>();
    private int mAlbumTotalCount;

    /**
     * Uses the Looper of the thread that builds the fragment. Network callbacks only post codes
     * here, so all view changes they trigger run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAND_PERSON_INFO_DATA: {
                    setMineInfo();
                    break;
                }
                case HAND_TO_REFRESH_DATA: {
                    initData();
                    break;
                }
                case HAND_ALBUM_LIST_COMPLETED: {
                    updateAlbumView();
                    break;
                }
                // The flag is cleared only for the duration of the resync. The setChecked calls
                // inside then fire the switch listener without sending another status request.
                // Restoring true afterwards lets the next user toggle through.
                case HAND_HEAD_STATUS_CHANGED: {
                    ignoreChange = false;
                    refreshCurrentStatu();
                    ignoreChange = true;
                    break;
                }
                default:
                    break;
            }
        }
    };

    @BindView(R.id.main_mine)
    RelativeLayout rlytHead;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Status codes sent by requestSubmitOnlineStatu; the server reply's type is compared against
     * NO_DISTURB to store the new state.
     */
    public static final int ON_LINE = 1;
    public static final int NO_DISTURB = 2; //勿扰

    @BindView(R.id.mine_mycenter_detail_iv_vip_new)
    ImageView ivVipNew;

    /**
     * Re-evaluates the NEW mark each time the fragment is shown or hidden. After the VIP center
     * has been opened, the mark disappears the next time this runs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initVipNewDisplay();
    }

    /**
     * Reads the flag that onVipClick sets. It defaults to false, so the NEW mark shows until the
     * VIP entry has been opened once after login.
     */
    private void initVipNewDisplay(){
        boolean isVipCenterClicked = SharedPreferenceUtil.getSharedBooleanData("isVipCenterClicked", false);
        if (!isVipCenterClicked){ //NEW标志后展示
            ivVipNew.setVisibility(View.VISIBLE);
        } else {
            ivVipNew.setVisibility(View.GONE);
        }
    }

    /**
     * Called from every initData, so lookups and listeners are set again on each refresh; a new
     * listener replaces the previous one on the same view. A null view, before the layout exists
     * or after it is destroyed, skips everything.
     */
    private void initView(View view) {
        if(view !=null){
            initVipNewDisplay();
            initRefresh(view);
            hideArea1 = view.findViewById(R.id.mine_mycenter_detail_earn_area);

            view.findViewById(R.id.mine_mycenter_login).setOnClickListener(this);
            view.findViewById(R.id.allimgbtn).setOnClickListener(this);
            view.findViewById(R.id.main_mine).setOnClickListener(this);
            minehonor = (SimpleDraweeView) view.findViewById(R.id.mine_honor);
            minehonorRl = (RelativeLayout) view.findViewById(R.id.mine_honor_rl);
            minehonorBd = (TextView) view.findViewById(R.id.mine_honor_border);
            personalIcon = (SimpleDraweeView) view.findViewById(R.id.personal_head_icon);
            username = (TextView) view.findViewById(R.id.username);
            ivVip = (ImageView) view.findViewById(R.id.mine_mycenter_vip_icon);

            // Hidden entry to the debug screen. A tap more than 1000 ms after the previous one
            // resets the counter to 0, and each quicker tap adds one. The ninth tap in a quick run
            // reaches 8 and opens the screen, and every further quick tap opens it again. The
            // counter starts over whenever initView installs a new listener.
            view.findViewById(R.id.mine_mycenter_msg_title).setOnClickListener(new View.OnClickListener() {
                private long mLastClickTime;
                private int count = 0;

                @Override
                public void onClick(View v) {
                    if ((System.currentTimeMillis() - mLastClickTime) > 1000) {
                        count = 0;
                    } else {
                        count++;
                    }
                    mLastClickTime = System.currentTimeMillis();
                    if (count >= 8) {
                        Intent intent=new Intent(getParentActivity(), DebugActivity.class);
                        startActivity(intent);
                    }
                }
            });

            mPersonalAge = (TextView) view.findViewById(R.id.personal_age);
            mHonorGolden = (ImageView) view.findViewById(R.id.mine_mycenter_honor_golden);
            mHonorNew = (ImageView) view.findViewById(R.id.mine_mycenter_honor_new);
            mHonorStar = (ImageView) view.findViewById(R.id.mine_mycenter_honor_star);
            mHonorLv = (ImageView) view.findViewById(R.id.mine_mycenter_honor_lv);
            mHonorDiamond = (ImageView) view.findViewById(R.id.mine_mycenter_honor_diamond);
            mTips = (TextView) view.findViewById(R.id.fragment_main_page_mine_tip);
            mAlbumPhotoCount = (TextView) view.findViewById(R.id.mine_mycenter_album_count);
            mPhotoView = (MyCenterPhotoView) view.findViewById(R.id.mine_mycenter_album_imagesets);
            mAlbumNone = (TextView) view.findViewById(R.id.mine_mycenter_album_none);
            voicerMakeMoney = (RelativeLayout) view.findViewById(R.id.mine_mycenter_detail_earn);
            voicerLine = (RelativeLayout) view.findViewById(R.id.mine_mycenter_detail_route);
            followsCount = (TextView) view.findViewById(R.id.mine_mycenter_circle_attention_count);
            fansCount = (TextView) view.findViewById(R.id.mine_mycenter_circle_fans_count);
            newFansCount = (TextView) view.findViewById(R.id.mine_mycenter_circle_fans_new_count);
            danymicCount = (TextView) view.findViewById(R.id.mine_mycenter_circle_dynamics_count);
            mVisitorCount = (TextView) view.findViewById(R.id.mine_mycenter_circle_visitor_count);
            mLikeCount = (TextView) view.findViewById(R.id.mine_mycenter_circle_like_count);
            mNewVisitorCount = (TextView) view.findViewById(R.id.mine_mycenter_circle_visitor_new_count);

            mMsgCount = (TextView) view.findViewById(R.id.mine_mycenter_msg_count);
            mMsgCount.setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_msg_setting).setOnClickListener(this);
            personalIcon.setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_circle_attention).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_circle_fans).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_circle_dynamics).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_circle_visitor).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_album_enter).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_mymall_bt).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_order_allorder).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_order_collection).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_order_cart).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_order_bonus).setOnClickListener(this);

            voicerMakeMoney.setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_detail_wallet).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_detail_special).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_detail_achieve).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_detail_online_service).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_detail_app_recommendation).setOnClickListener(this);
            view.findViewById(R.id.mine_mycenter_detail_get_umoney).setOnClickListener(this);

            mOnlineCheckbox = (SwitchButton) view.findViewById(R.id.mine_mycenter_detail_online_change);
            // Maps a user toggle to a server request: checked sends ON_LINE (1) and unchecked
            // sends NO_DISTURB (2). The switch is then always reset from UserConfigManage through
            // mHandler, so the visible state matches what was stored.
            mOnlineCheckbox.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (ignoreChange) {
                        int i = isChecked ? ON_LINE : NO_DISTURB;
                        new VoicerModel().requestSubmitOnlineStatu(i, new HttpManage.RequestResultListener<NoDisturbResult>() {
                            @Override
                            public void result(NoDisturbResult result) {
                                // No answer leaves the stored flag unchanged. The resync therefore
                                // flips the switch back to its previous position.
                                if (result == null) {
                                    mHandler.sendEmptyMessage(HAND_HEAD_STATUS_CHANGED);
                                } else if (result.getStatus() != 1) {
                                    mHandler.sendEmptyMessage(HAND_HEAD_STATUS_CHANGED);
                                    ToastUtil.showToast(result.getContent());
                                } else {
                                    // Stores the state the server reports, not the one the user
                                    // picked, before the resync reads it back.
                                    if (result.getType() == NO_DISTURB) {
                                        UserConfigManage.getInstance().setNoDisturb(true);
                                    } else {
                                        UserConfigManage.getInstance().setNoDisturb(false);
                                    }
                                    mHandler.sendEmptyMessage(HAND_HEAD_STATUS_CHANGED);
                                }
                            }
                        });
                    }
                }
            });
            view.findViewById(R.id.mine_mycenter_detail_route).setOnClickListener(this);
        }
    }

    /**
     * Hides the mall button and the order block whenever the configured package name is not one of
     * the two names tested first. The later check hides the same two views for one more name. The
     * views are looked up through the parent activity, so they must already be in its hierarchy.
     */
    private void hideView() {
        String pkgName = SystemConfigManage.getInstance().getPackageName();
        LogUtil.d("packageName == " + pkgName);
        if (pkgName.equals("com.eltalin.xys") || pkgName.equals("com.xys.xys")) {
        } else {
            LogUtil.d("APP_ID_R_XYS == com.xys.xys");
            getParentActivity().findViewById(R.id.mine_mycenter_mymall_bt).setVisibility(View.GONE);
            getParentActivity().findViewById(R.id.main_main_mycenter_order).setVisibility(View.GONE);
        }
        if (pkgName.equals("com.sayu.sayu")) {
            getParentActivity().findViewById(R.id.mine_mycenter_mymall_bt).setVisibility(View.GONE);
            getParentActivity().findViewById(R.id.main_main_mycenter_order).setVisibility(View.GONE);
        }
    }

    /**
     * Hands the current list to the photo strip with a click listener. A tapped thumbnail opens
     * the gallery with the whole list, using the tapped view's tag as a String to select the
     * image. An empty list shows the placeholder and "(0)", whatever mAlbumTotalCount holds.
     */
    private void updateAlbumView() {
        mPhotoView.addImages(mAlbumList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageGalleryActivity.startActivity(getParentActivity(), mAlbumList, (String) v.getTag(), true);
            }
        });
        if (mAlbumList.size() == 0) {
            mAlbumNone.setVisibility(View.VISIBLE);
            mPhotoView.setVisibility(View.GONE);
            mAlbumPhotoCount.setText("(0)");
        } else {
            mAlbumNone.setVisibility(View.GONE);
            mPhotoView.setVisibility(View.VISIBLE);
            mAlbumPhotoCount.setText("(" + mAlbumTotalCount + ")");
        }
    }

    /**
     * Sets up pull-down only, with load-more and auto-load turned off. On pull, the header stays
     * for one second, then closes, and only then is a full reload posted. The reload therefore
     * does not wait for the network to finish.
     */
    private void initRefresh(View view) {
        mRefreshableView = (XRefreshView) view.findViewById(R.id.main_mine_refresh_view);
        CustomGifHeader header = new CustomGifHeader(getParentActivity());
        mRefreshableView.setCustomHeaderView(header);
        mRefreshableView.setPullLoadEnable(false);
        mRefreshableView.setAutoLoadMore(false);
        mRefreshableView.setMoveForHorizontal(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshableView.stopRefresh();
                        mHandler.sendEmptyMessage(HAND_TO_REFRESH_DATA);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Runs the page load in a fixed order. The cache handles come first because callbacks write
     * through them. initView follows because every later step touches views. The network requests
     * are started last, after cached values are in place.
     */
    @Override
    public void initData() {
        editor = getParentActivity().getSharedPreferences("sayu", Context.MODE_PRIVATE).edit();
        preferences = getParentActivity().getSharedPreferences("sayu", Context.MODE_PRIVATE);
        initView(getView());
        new UserModel().requestIsVip(getIsVipCallback);
        mResources = getParentActivity().getResources();
        //隐藏不需要的控件
        hideView();
        LogUtil.d("initData...");
        // Gender is compared as a String. Only "1" hides the earning area, and any other value,
        // including null, shows it.
        if ("1".equals(UserConfigManage.getInstance().getUserGender())) {
            hideArea1.setVisibility(View.GONE);
        } else {
            hideArea1.setVisibility(View.VISIBLE);
        }
        // 从缓存中加载相册
        String album = preferences.getString("albumLists",null);
        if (album != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<AlbumList>>() {
            }.getType();
            mAlbumList = gson.fromJson(album, type);
        }
        // The cached album is drawn only when offline. Online, the strip keeps its previous
        // content until the album answer posts HAND_ALBUM_LIST_COMPLETED.
        if (!NetworkUtil.isNetAvailable(getParentActivity())) {
            updateAlbumView();
        }
        // Asks for page 1 with 5 entries; the answer arrives in requestMineAlbumListResult.
        mineModel.requestMineAlbumList(1, 5);

        if (UserConfigManage.getInstance().isUserLogined()) {
            // Restores every profile field from keys written by requestPersonalProfileResult, with
            // 0 or null when a key is absent. Any exception, such as a ClassCastException when a
            // key holds another type, stops the remaining reads and leaves those fields at their
            // previous values. mtips is not read back here, so tip visibility always comes from
            // the last network answer in this instance.
            try {
                getParentActivity().findViewById(R.id.loginimgbtn).setVisibility(View.GONE);
                getParentActivity().findViewById(R.id.allimgbtn).setVisibility(View.VISIBLE);
                // 从缓存中加载控件
                mFansCount = preferences.getInt("fansCount", 0);
                mNewFansCount = preferences.getString("newFansCount",null);
                mFollowsCount = preferences.getInt("followsCount", 0);
                mDanymicCount = preferences.getInt("danymicCount", 0);
                visitorCount = preferences.getInt("mVisitorCount", 0);
                newVisitorCount = preferences.getString("mNewVisitorCount",null);
                likeCount = preferences.getInt("mLikeCount", 0);
                avatar = preferences.getString("avatar",null);
                stars = preferences.getString("stars",null);
                starsIcon = preferences.getString("starsIcon",null);
                bColor = preferences.getString("color",null);
                honor = preferences.getString("minehonor",null);
                mineName = preferences.getString("username",null);
                sex = preferences.getInt("sex", 0);
                recommend = preferences.getInt("recommend", 0);
                isGoodseiyuu = preferences.getInt("getIsGoodseiyuu", 0);
                newUser = preferences.getInt("getNewUser", 0);
                voiceLv = preferences.getInt("getVoiceLv", 0);
                userLv = preferences.getInt("getUserLv", 0);
                haoLv = preferences.getInt("getHaoLv", 0);
            } catch (Exception e) {
            }

            // Offline with a cached avatar, the page is drawn from the cache. Online, drawing
            // waits for the profile answer. Either way, setMineInfo still needs a non-null
            // profile.
            if (!NetworkUtil.isNetAvailable(getParentActivity()) && avatar != null) {
                setMineInfo();
            }
            // Aligns the switch with the stored do-not-disturb flag before the fresh profile
            // arrives.
            refreshCurrentStatu();
            // 从网络加载头像和其他数据
            mineModel.requestPersonalProfile();

        } else {
            // Logged-out state: the login button replaces the profile button, counters show "0",
            // the "new" labels are blanked and the tip is hidden.
            getParentActivity().findViewById(R.id.loginimgbtn).setVisibility(View.VISIBLE);
            getParentActivity().findViewById(R.id.allimgbtn).setVisibility(View.GONE);
            fansCount.setText("0");
            followsCount.setText("0");
            danymicCount.setText("0");
            mVisitorCount.setText("0");
            mLikeCount.setText("0");
            mNewVisitorCount.setText("");
            newFansCount.setText("");
            mTips.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife wires this to the game entry. The game home opens only once confirmLoginStatu
     * accepts the current login.
     */
    @OnClick(R.id.mine_mycenter_wolf_game)
    void onClick(){
        if (UserConfigManage.getInstance().confirmLoginStatu(getParentActivity())) {
            WolfKillHomeActivity.startActivity(getParentActivity());
        }
    }

    /**
     * Uses llytVip, which ButterKnife binds in onCreateView, so this must run after that bind.
     */
    @Override
    public void initClick() {
        llytVip.setOnClickListener(view -> onVipClick());
    }

    /**
     * Records the visit before opening the VIP center so that initVipNewDisplay hides the NEW mark
     * afterwards.
     */
    private void onVipClick() {
        if (UserConfigManage.getInstance().confirmLoginStatu(getParentActivity())) {
            SharedPreferenceUtil.setSharedBooleanData("isVipCenterClicked", true);
            Intent intent = new Intent();
            intent.setClass(getParentActivity(), VipCenterActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Each return to the page reruns the full initData, which rebinds listeners and re-requests
     * the profile and album.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Works in two steps. First, any id in the list must pass confirmLoginStatu or the click is
     * dropped; the online switch id also unchecks the switch when login fails. Second, the switch
     * routes the id to its screen. The login entry and settings are not gated.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_mycenter_circle_fans || v.getId() == R.id.mine_mycenter_circle_attention ||
                v.getId() == R.id.mine_mycenter_circle_dynamics || v.getId() == R.id.mine_mycenter_order_allorder
                || v.getId() == R.id.mine_mycenter_album_enter || v.getId() == R.id.mine_mycenter_detail_wallet
                || v.getId() == R.id.mine_mycenter_order_bonus || v.getId() == R.id.mine_mycenter_detail_earn
                || v.getId() == R.id.mine_mycenter_order_cart || v.getId() == R.id.mine_mycenter_detail_achieve
                || v.getId() == R.id.mine_mycenter_mymall_bt || v.getId() == R.id.mine_mycenter_circle_visitor
                || v.getId() == R.id.mine_mycenter_order_collection || v.getId() == R.id.mine_mycenter_detail_get_umoney
                || v.getId() == R.id.mine_mycenter_detail_special
                  || v.getId() == R.id.personal_head_icon
                || v.getId() == R.id.mine_mycenter_detail_route) {
            if (!UserConfigManage.getInstance().confirmLoginStatu(getParentActivity())) {
                return;
            }
        } else if (v.getId() == R.id.mine_mycenter_detail_online_change){
            if (!UserConfigManage.getInstance().confirmLoginStatu(getParentActivity())){
                mOnlineCheckbox.setChecked(false);
                return;
            }
        }

        switch (v.getId()) {
            // The header area opens the calling screen.
            case R.id.main_mine:
                VoipActivity.startActivityCalling(getParentActivity());
                break;
            case R.id.mine_mycenter_msg_setting:
                // Passes the current sex field, which comes from the cache or the last profile
                // answer (0 if neither has set it).
                SystemSettingsActivity.startActivity(getParentActivity(),sex);
                break;
            case R.id.personal_head_icon:
                LordPersonalInformationActivity.startActivity(getParentActivity(), UserConfigManage.getInstance().getUserId());
                break;
            case R.id.mine_mycenter_login:
                LoginActivity.startLoginActivity(getParentActivity());
                break;
            // Hands the profile's stars string to the next screen under the "mine_info" transfer
            // key, or null when no profile has arrived yet.
            case R.id.allimgbtn:
                String starIcons = null;
                if (profile != null) {
                    starIcons = profile.getStars();
                }
                TransferCacheUtils.putTransferData("mine_info", starIcons);
                LordPersonalInformationActivity.startActivity(getParentActivity(), UserConfigManage.getInstance().getUserId());
                break;
            case R.id.mine_mycenter_album_enter:
                AlbumNewActivity.startActivity(getParentActivity(), UserConfigManage.getInstance().getUserId(),
                        UserConfigManage.getInstance().getUserGrade());
                break;
            case R.id.mine_mycenter_circle_attention:
                MyFollowActivity.startActivity(getParentActivity(), UserConfigManage.getInstance().getUserId());
                break;
            case R.id.mine_mycenter_circle_fans:
                MyFansActivity.startActivity(getParentActivity(), UserConfigManage.getInstance().getUserId());
                break;
            case R.id.mine_mycenter_circle_dynamics:
                PersonalDynamicActivity.startActivity(getParentActivity(), UserConfigManage.getInstance().getUserId());
                break;
            case R.id.mine_mycenter_circle_visitor:
                Intent intent1 = new Intent();
                intent1.setClass(getParentActivity(), VisitRecordActivity.class);
                startActivity(intent1);
                break;
            case R.id.mine_mycenter_detail_get_umoney:
                // The page URL carries the encoded request input and the user id as query
                // parameters, so the web page knows who is asking.
                String url = "http://api.service.example/html/app/task/index.html?input=" + HttpRequestSignUtil.getEncodeInput() + "&uid=" + UserConfigManage.getInstance().getUserId();
                BaseWebActivity.startActivity(getParentActivity(), url);
                break;
            case R.id.mine_mycenter_detail_route:
                SpecialChannelActivity.startActivity(getParentActivity());
                break;
            case R.id.mine_mycenter_detail_wallet:
                MyWalletActivity.startActivity(getParentActivity());
                break;
            case R.id.mine_mycenter_detail_earn:
                MyMakeMoneyActivity.startActivity(getParentActivity());
                break;
            case R.id.mine_mycenter_detail_special:
                AppUtil.turnToAircupConnect(getParentActivity(),null,true);
                break;
            case R.id.mine_mycenter_detail_achieve:
                BadgeActivity.startActivity(getParentActivity());
                break;
            case R.id.mine_mycenter_detail_online_service:
                BaseWebNoCacheActivity.startActivity(getParentActivity(), "http://api.service.example/html/guide/index.php?title=service");
                break;
            case R.id.mine_mycenter_detail_app_recommendation:
                Intent intent = new Intent(getParentActivity(), AppRecommendationActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_mycenter_mymall_bt:
                Intent intent2 = new Intent(getParentActivity(), MyMallMenuActivity.class);
                startActivity(intent2);
                break;
            case R.id.mine_mycenter_order_allorder:
                OrderListActivity.startActivity(getParentActivity());
                break;
            case R.id.mine_mycenter_order_collection:
                GoodsCollectionActivity.startActivity(getParentActivity());
                break;
            case R.id.mine_mycenter_order_cart:
                MallCartActivity.startActivity(getParentActivity());
                break;
            case R.id.mine_mycenter_order_bonus:
                // Builds the same two query parameters, input and uid, for the coupon page.
                String uri = "http://api.service.example/html/20160504/html/coupon.html?input="
                        + HttpRequestSignUtil.getEncodeInput() + "&uid="
                        + UserConfigManage.getInstance().getUserId();
                BaseWebActivity.startActivity(getParentActivity(), uri);
                break;
            default:
                break;

        }
    }

    /**
     * Values restored from the cache in initData and replaced by each profile answer; setMineInfo
     * reads the counts and avatar from here.
     */
    private SwitchButton mOnlineCheckbox;
    private int mDanymicCount;
    private int mFollowsCount;
    private int mFansCount;
    private String mNewFansCount;
    private String avatar;
    private int recommend;
    private String stars;
    private String starsIcon;

    private String bColor;
    private String honor;
    private String mineName;

    /**
     * The base class inflates the layout. ButterKnife then binds the annotated fields, which the
     * wolf game visibility check needs. The game entry is hidden only for one package name.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        if (SystemConfigManage.getInstance().getPackageName().equals("com.xys.wolfkill")){
            mineMycenterWolfGame.setVisibility(View.GONE);
        } else {
            mineMycenterWolfGame.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Releases the ButterKnife bindings once the view is gone. After that, the annotated view
     * fields are cleared until the next bind.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Draws the header only when a profile exists. Counters come from fields; honor, color, gender
     * and the recommendation entry come from profile. An age of -1 shows as "0". Counts go through
     * getShowByNumberWeight with a threshold of 1000. The color string gets a leading "#", and
     * Color.parseColor throws on text that is not a valid color.
     */
    private void setMineInfo() {
        if (profile != null) {
            mPersonalAge.setText(String.valueOf(UserConfigManage.getInstance().getUserAge() == -1 ? 0 : UserConfigManage.getInstance().getUserAge()));
            fansCount.setText(DimenUtil.getShowByNumberWeight(mFansCount,1000));
            newFansCount.setText(mNewFansCount);
            followsCount.setText(DimenUtil.getShowByNumberWeight(mFollowsCount,1000));
            danymicCount.setText(DimenUtil.getShowByNumberWeight(mDanymicCount,1000));
            mVisitorCount.setText(DimenUtil.getShowByNumberWeight(visitorCount,1000));
            mNewVisitorCount.setText(newVisitorCount);
            mLikeCount.setText(DimenUtil.getShowByNumberWeight(likeCount,1000));
            // The avatar URL is also saved as "mine_avatar" and set as the user's head URL in
            // UserConfigManage, so other screens can reuse it.
            if (avatar != null) {
                // 将头像url保存于sp中
                PreferenceDataUtil.savePreferenceData("mine_avatar", avatar);
                personalIcon.setImageURI(Uri.parse(avatar));
                UserConfigManage.getInstance().setUserHeadUrl(avatar); // 设置全局用户头像
            }

            mTips.setVisibility(TextUtils.isEmpty(mtips)?View.GONE:View.VISIBLE);

            if (profile.getStarsIcon() != null) {
                minehonor.setImageURI(Uri.parse(profile.getStarsIcon()));
            }
            if (profile.getHonor() != null) {
                minehonorBd.setText(profile.getHonor());
            }
            if (profile.getColor() != null && !TextUtils.isEmpty(profile.getColor())) {
                minehonorBd.setBackgroundColor(Color.parseColor("#" + profile.getColor()));
            }
            minehonorRl.setVisibility(View.VISIBLE);
            if (mineName != null) {
                username.setText(mineName);
            }
            // The profile's gender overwrites the cached sex. Only 2 shows the earning and route
            // entries with the second age badge; any other value hides both.
            sex = profile.getGender();
            if (sex != 2 ) {
                voicerMakeMoney.setVisibility(View.GONE);
                mPersonalAge.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
                voicerLine.setVisibility(View.GONE);
            } else {
                voicerMakeMoney.setVisibility(View.VISIBLE);
                mPersonalAge.setBackgroundResource(R.drawable.making_a_list_gender2_1);
                voicerLine.setVisibility(View.VISIBLE);
            }
            setVisiableOrNot(isGoodseiyuu, mHonorGolden);
            setVisiableOrNot(newUser, mHonorNew);
            setVisiableOrNot(voiceLv, mHonorStar);
            setVisiableOrNot(userLv, mHonorLv);
            setVisiableOrNot(haoLv, mHonorDiamond);

            LogUtil.d("profile.getAppRecommend == " + profile.getAppRecommend());
            // An app recommendation value of 0 hides that entry; any other value shows it.
            if (profile.getAppRecommend() == 0) {
                getParentActivity().findViewById(R.id.mine_mycenter_detail_app_recommendation).setVisibility(View.GONE);
            } else {
                getParentActivity().findViewById(R.id.mine_mycenter_detail_app_recommendation).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the view only when the flag equals exactly 1 and removes it from the layout otherwise.
     */
    private void setVisiableOrNot(int isArrive, View view) {
        if (isArrive == 1) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * When the page becomes visible for a logged-in user, shows a one-time guide picked by gender
     * string: "2" gets the female guide and any other value gets the male one. The guide status is
     * saved right after the guide is created, so each guide appears at most once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && UserConfigManage.getInstance().isUserLogined()) {
            LogUtil.d("MainMineFragment . sex == " + UserConfigManage.getInstance().getUserGender());
            if ("2".equals(UserConfigManage.getInstance().getUserGender())) {
                if (!GuideConfigManage.getInstance().getGuideStatus("guide_mine_menu_female") && UserConfigManage.getInstance().isUserLogined()) {
                    GuideDialogManage.getInstance().createGuideImageView(getParentActivity(), GuideDialogManage.GUIDE_TYPE_MINE_MENU_FEMALE);
                    GuideConfigManage.getInstance().setGuideStatus("guide_mine_menu_female", true);
                }
            } else {
                if (!GuideConfigManage.getInstance().getGuideStatus("guide_mine_menu_male") && UserConfigManage.getInstance().isUserLogined()) {
                    GuideDialogManage.getInstance().createGuideImageView(getParentActivity(), GuideDialogManage.GUIDE_TYPE_MINE_MENU_MALE);
                    GuideConfigManage.getInstance().setGuideStatus("guide_mine_menu_male", true);
                }
            }
        }

    }

    /**
     * Login and logout events both rerun initData, which switches between the logged-in and
     * logged-out layouts.
     */
    @Override
    public void onEventMainThread(Message message) {
        if (message.what == MessageConst.UserLogin) {
            initData();
        } else if (message.what == MessageConst.UserLogout) {
            initData();
        }
    }

    /**
     * Layout inflated by the base class's onCreateView.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_main_page4;
    }

    /**
     * Left empty; view setup happens in initView(View), which initData calls.
     */
    @Override
    public void initView() {

    }

    /**
     * Checked means online, so the switch is on exactly when no-disturb is off.
     */
    private void refreshCurrentStatu() {
        if (!UserConfigManage.getInstance().getNoDisturb()){
            mOnlineCheckbox.setChecked(true);
        } else {
            mOnlineCheckbox.setChecked(false);
        }
    }

    @BindView(R.id.mine_mycenter_detail_llyt_vip)
    LinearLayout llytVip;

    @BindView(R.id.mine_mycenter_wolf_game)
    LinearLayout mineMycenterWolfGame;
    /**
     * Receives MineModel answers. Each handler stores the data, then posts a handler code instead
     * of drawing, so view work happens on the handler's thread.
     */
    private class MyMineModelResult extends MineModelResult {
        @Override
        public void requestPersonalProfileResult(PersonalProfileResult result) {
            super.requestPersonalProfileResult(result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    profile = result.getData();
                    if (profile != null) {
                        // getIcon() is dereferenced without a check. A positive membership colors
                        // the name, shows the VIP icon and loads its image.
                        if (profile.getIcon().getMembership() > 0) {//如果是vip
                            username.setTextColor(getResources().getColor(R.color.vip_name));
                            ivVip.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(profile.getIcon().getVipicon(), ivVip);
                        }
                        // Writes every field to the cache and commits synchronously before
                        // updating the in-memory fields. The keys must stay identical to those
                        // read in initData.
                        editor.putString("newFansCount", profile.getWeibofengPoor());
                        editor.putInt("fansCount", profile.getWeibofeng());
                        editor.putInt("followsCount", profile.getWeiboguan());
                        editor.putInt("danymicCount", profile.getNotificationInfo());
                        editor.putInt("mVisitorCount", profile.getVisitorTotal());
                        editor.putString("mNewVisitorCount", profile.getVisitorPoor());
                        editor.putInt("mLikeCount", profile.getZans());
                        editor.putString("avatar", profile.getAvatar());
                        editor.putString("mTips", profile.getTips());
                        editor.putString("stars", profile.getStars());
                        editor.putString("starsIcon", profile.getStarsIcon());
                        editor.putString("minehonor", profile.getHonor());
                        editor.putString("color", profile.getColor());
                        editor.putString("username", profile.getUsername());
                        editor.putInt("sex", profile.getGender());
                        editor.putInt("recommend", profile.getAppRecommend());
                        editor.putInt("getIsGoodseiyuu", profile.getIsGoodseiyuu());
                        editor.putInt("getNewUser", profile.getNewUser());
                        editor.putInt("getVoiceLv", profile.getVoiceLv());
                        editor.putInt("getUserLv", profile.getUserLv());
                        editor.putInt("getHaoLv", profile.getHaoLv());
                        editor.commit();

                        mFansCount = profile.getWeibofeng();
                        mNewFansCount = profile.getWeibofengPoor();
                        mFollowsCount = profile.getWeiboguan();
                        mDanymicCount = profile.getNotificationInfo();
                        visitorCount = profile.getVisitorTotal();
                        newVisitorCount = profile.getVisitorPoor();
                        likeCount = profile.getZans();
                        avatar = profile.getAvatar();
                        mtips = profile.getTips();
                        stars = profile.getStars();
                        starsIcon = profile.getStarsIcon();
                        bColor = profile.getColor();
                        honor = profile.getHonor();
                        mineName = profile.getUsername();
                        sex = profile.getGender();
                        recommend = profile.getAppRecommend();
                        isGoodseiyuu = profile.getIsGoodseiyuu();
                        newUser = profile.getNewUser();

                        voiceLv = profile.getVoiceLv();
                        userLv = profile.getUserLv();
                        haoLv = profile.getHaoLv();
                        // Drawing is posted rather than called so that setMineInfo runs on the
                        // handler's thread.
                        mHandler.sendEmptyMessage(HAND_PERSON_INFO_DATA);
                    }
                }
            }
        }

        @Override
        public void requestMineAlbumListResult(AlbumListResult result) {
            // A null answer changes nothing. Otherwise the list is cleared first, so a failed
            // status leaves it empty and the redraw shows the empty placeholder.
            if (result != null) {
                mAlbumList.clear();
                if (result.getStatus() == 1) {
                    mAlbumTotalCount = result.getHomeAlbumTotal();
                    // Caches only this page, at most the 5 requested entries, as JSON under
                    // "albumLists" for initData to restore.
                    List<AlbumList> albumLists = result.getHomeAlbumInfo();
                    mAlbumList.addAll(albumLists);
                    Gson gson = new Gson();
                    String json = gson.toJson(albumLists);
                    editor.putString("albumLists", json);
                    editor.commit();
                }
                mHandler.sendEmptyMessage(HAND_ALBUM_LIST_COMPLETED);
            }
        }
    }
    /**
     * Tip text from the last profile answer. setMineInfo shows the tip only when this is
     * non-empty.
     */
    private String mtips;

    /**
     * Listener handed to requestIsVip in initData.
     */
    HttpManage.RequestResultListener<IsVipBean> getIsVipCallback = new HttpManage.RequestResultListener<IsVipBean>() {

        @Override
        public void result(IsVipBean result) {
            if (result!=null){
                if (result.getStatus()==1){
                }else {
                }
            }
        }
    };
}
