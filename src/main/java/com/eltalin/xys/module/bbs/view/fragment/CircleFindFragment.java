/*
 * Builds a circle screen with a banner carousel, two notice lines and a rotating daily-topic
 * caption, a horizontal voicer strip, the user's followed circles, a list of other circles with a
 * follow action, and a game entry. initData first restores cached lists from the "sayu"
 * SharedPreferences. With no network it draws only from that cache; otherwise it fires the
 * CircleModel requests and a game banner request. Each CircleModel answer arrives in
 * MyCricleModelResult, which copies the data into the fragment's fields, writes it back to the
 * cache as JSON and posts a message code to MyWeakReferenceHandler. The handler then rebuilds the
 * matching view and also drives the caption timer, which advances only while mIsVisibleToUser is
 * true.
 */
package com.eltalin.xys.module.bbs.view.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.CircleHorizontalVoicerListAdapter;
import com.eltalin.xys.adapter.CircleListAdapter;
import com.eltalin.xys.adapter.ImagePagerAdapter;
import com.eltalin.xys.base.BaseMainFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.GameBanner;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.bbs.view.activity.CurrentTopicActivity;
import com.eltalin.xys.module.bbs.view.activity.DailyTopicActivity;
import com.eltalin.xys.module.bbs.view.activity.EventBulletinActivity;
import com.eltalin.xys.module.bbs.view.activity.PostCardsListActivity;
import com.eltalin.xys.module.bbs.view.activity.PostDetailsActivity;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.module.wolfkill.home.WolfKillHomeActivity;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.Banner;
import com.eltalin.xys.net.entry.CircleBannerResult;
import com.eltalin.xys.net.entry.CircleForumResult;
import com.eltalin.xys.net.entry.CircleHomeNoticeResult;
import com.eltalin.xys.net.entry.CircleTopLevListResult;
import com.eltalin.xys.net.entry.CircleVoicerListResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.NetworkUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.widget.AutoTextView;
import com.eltalin.xys.util.widget.CircleRote3DView;
import com.eltalin.xys.util.widget.HorizontalListView;
import com.eltalin.xys.util.widget.bannerview.CircleFlowIndicator;
import com.eltalin.xys.util.widget.bannerview.ViewFlow;
import com.tencent.open.utils.Util;
import com.umeng.socialize.utils.Log;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import libcore.io.RequestParam;

public class CircleFindFragment extends BaseMainFragment implements View.OnClickListener {

    /**
     * Message codes for mHandler. Each code names the view that MyWeakReferenceHandler rebuilds,
     * so senders and the handler's switch must use the same values.
     */
    private static final int HAND_BANNER_DATA_COMPLETE = 0x01;
    /**
     * 未关注数据更新
     */
    private static final int HAND_NOT_ATTENTION_THEME_COMPLETED = 0x02;
    /**
     * Followed-circle data is ready. It is also sent right after the list is cleared, so the empty
     * state shows before the network answer arrives.
     */
    private static final int HAND_ATTENTIOND_THEME_COMPLETED = 0x03;
    /**
     * Sent one second after a pull-to-refresh; the handler then reruns initData.
     */
    private static final int HAND_TO_REFRESH_DATA = 0x04;
    /**
     * One tick of the rotating topic caption; each tick schedules the next one 3000 ms later.
     */
    private static final int HAND_TO_AUTO_TEXT = 0x05;
    private static final int HAND_NOTICE_TOPIC_DATA_COMPLETED = 0x06;
    private static final int HAND_VOICER_LIST_DATA_COMPLETED = 0x07;
    /**
     * Sent after the top-level list is stored; the handler's case for it does nothing, so that
     * data is only kept in mCircleTopLevList and the cache.
     */
    private static final int HAND_TOPLEV_DATA_COMPLETED = 0x08;

    private TextView mAttentionCircle;
    private TextView mAdviceTitle;
    private HorizontalListView mVoicerList;
    private ListView myCircleList;
    private ListView adviceCircleList;
    private CircleListAdapter mAdviceCircleAdapter;
    private CircleListAdapter mMyCricleAdapter;
    private XRefreshView mRefreshableView;
    /**
     * Backs the "other circles" list. initData may replace this object with a list read from the
     * cache, while the network callback clears and refills it in place; updateAdviceCircle hands
     * this same list to the adapter, so click positions index into it directly.
     */
    private List<CircleForumResult.ThreadInfo> mNotAttentionThemeData = new ArrayList<CircleForumResult.ThreadInfo>();
    /**
     * Backs the followed-circle list. initData never restores it from the cache; only
     * requestAttentionCircleForumResult fills it, and initData and onResume clear it before each
     * request.
     */
    private List<CircleForumResult.ThreadInfo> mAttentiondThemeData = new ArrayList<CircleForumResult.ThreadInfo>();
    private List<Banner> mBannerList = new ArrayList<Banner>();
    private ViewFlow mViewFlipper;
    private TextView mTopicPostItem1, mTopicPostItem2;
    /**
     * Null until it is loaded from the cache or the network; only its first two entries are shown.
     */
    private List<CircleHomeNoticeResult.CircleNotice> mNoticeData;
    /**
     * Source of the rotating caption text; while it is null or empty the caption timer is not
     * armed.
     */
    private List<CircleHomeNoticeResult.CircleTopic> mTopicPosts;
    private List<CircleVoicerListResult.CircleVoicer> mVoicerListData = new ArrayList<CircleVoicerListResult.CircleVoicer>();
    private CircleHorizontalVoicerListAdapter mHorizontalVoicerAdapter;
    private TextView mTodayTopicNameText;
    private String mTodayTopicName;
    /**
     * Falls back to -1 when the cache has no stored topic.
     */
    private int mTodayTopicFid;
    private List<CircleTopLevListResult.CircleTopLevList> mCircleTopLevList = new ArrayList<CircleTopLevListResult.CircleTopLevList>();
    private CircleFlowIndicator mFlowIndicator;
    private AutoTextView mAutoTextView;
    private View mEmptyAttention;
    /**
     * Set by onResume, onPause and setUserVisibleHint, and checked on every caption tick so the
     * rotation stops while the fragment is hidden.
     */
    private boolean mIsVisibleToUser;
    /**
     * Label prefixes for the two list titles, loaded once in initView; the counts are appended as
     * "(n)".
     */
    private String mMyCircleContent;
    private String mCircleAllContent;
    /**
     * Both point at the same "sayu" file. The callbacks write through editor and initData reads
     * through preferences, so the key strings on each side must match.
     */
    private SharedPreferences.Editor editor;//SharedPreferences存储
    private SharedPreferences preferences;//获取数据
    @BindView(R.id.wolf_title)
    TextView txtWolfTitle;

    @BindView(R.id.img_game_enter)
    SimpleDraweeView dvGame;



    /**
     * Opens the game home only when confirmLoginStatu returns true for the parent activity.
     */
    @OnClick(R.id.enter_game)
    void enterGame(){

        if (UserConfigManage.getInstance().confirmLoginStatu(getParentActivity())) {
            WolfKillHomeActivity.startActivity(getParentActivity());
        }
    }

    /**
     * Every network answer for this screen comes back through MyCricleModelResult, which posts to
     * mHandler instead of touching views directly.
     */
    private CircleModel mCircleModel = new CircleModel(new MyCricleModelResult());
    /**
     * Single handler for all data-ready messages and the caption timer; removeMessages calls on it
     * keep at most one caption tick pending.
     */
    private WeakReferenceHandler<CircleFindFragment> mHandler = new MyWeakReferenceHandler(this);
    @Override
    public void onEventMainThread(Message msg) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: ButterKnife must bind txtWolfTitle and dvGame before drawBanner can run,
        // the preferences must exist before initData reads them, and initView must find the views
        // before initData fills them.
        View view = inflater.inflate(R.layout.fragment_circle_find, container, false);
        ButterKnife.bind(this, view);
        editor = getActivity().getSharedPreferences("sayu", getActivity().MODE_PRIVATE).edit();
        preferences = getActivity().getSharedPreferences("sayu", getActivity().MODE_PRIVATE);
        initView(view);
        initData();
        return view;
    }

    /**
     * Only looks up views and attaches listeners; no data is drawn here.
     */
    private void initView(View view) {

        initRefresh(view);

        view.findViewById(R.id.today_topic_image).setOnClickListener(this);
        view.findViewById(R.id.today_topic_title).setOnClickListener(this);
        view.findViewById(R.id.today_topic_auto_descript).setOnClickListener(this);
        view.findViewById(R.id.circle_notice_allnotice_enter).setOnClickListener(this);
        mTopicPostItem1 = (TextView) view.findViewById(R.id.circle_notice_item1);
        mTopicPostItem1.setOnClickListener(this);
        mTopicPostItem2 = (TextView) view.findViewById(R.id.circle_notice_item2);
        mTopicPostItem2.setOnClickListener(this);
        mTodayTopicNameText = (TextView) view.findViewById(R.id.today_topic_title);

        mAttentionCircle = (TextView) view.findViewById(R.id.my_circle_attentiond_title);
        mAdviceTitle = (TextView) view.findViewById(R.id.my_circle_advice_title);
        mVoicerList = (HorizontalListView) view.findViewById(R.id.main_circle_voicer_list);
        myCircleList = (ListView) view.findViewById(R.id.my_circle_list);
        adviceCircleList = (ListView) view.findViewById(R.id.advice_circle_list);

        CircleRote3DView rote3DMenu = new CircleRote3DView(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(DimenUtil.getScreenWidth(getActivity()), DimenUtil.dp2px(200));
        rote3DMenu.setLayoutParams(params);

        mViewFlipper = (ViewFlow) view.findViewById(R.id.circle_autoflip_banner_view);
        mFlowIndicator = (CircleFlowIndicator) view.findViewById(R.id.circle_autoflip_viewflowindic);


        mEmptyAttention = view.findViewById(R.id.my_circle_empty_attention_area);
        // Reflects whatever the followed list holds when the view is built;
        // HAND_ATTENTIOND_THEME_COMPLETED updates it later.
        if (mAttentiondThemeData.isEmpty()) {
            mEmptyAttention.setVisibility(View.VISIBLE);
        } else {
            mEmptyAttention.setVisibility(View.GONE);
        }
        mAutoTextView = (AutoTextView) view.findViewById(R.id.today_topic_auto_descript);
        // The tag holds the caption index. Starting at -1 means the first tick increments it to 0
        // and shows the first topic.
        mAutoTextView.setTag(-1);

        mMyCircleContent = getActivity().getResources().getString(R.string.fragment_my_circle);
        mCircleAllContent = getActivity().getResources().getString(R.string.fragment_circle_all);

    }
    //画banner
    private void drawBanner(GameBanner gameBanner) {
        // Called only when the game request returns code 0; it fills the title and image views
        // bound by ButterKnife.
        txtWolfTitle.setText(gameBanner.getData().getTitle());
        dvGame.setImageURI(gameBanner.getData().getPic());

    }


    /**
     * Fills the two notice lines, sets the topic title and restarts the caption timer, and is run
     * whenever notice data arrives from the cache or the network.
     */
    private void updateNoiceTopicView() {
        if (mNoticeData != null) {
            // Shows at most two notices: with 5 entries topicSize stays 2, and with 1 entry it
            // becomes 1, so only the first line is updated and the second keeps its earlier text
            // and tag.
            int topicSize = 2;
            if (mNoticeData.size() < 2) {
                topicSize = mNoticeData.size();
            }
            for (int i = 0; i < topicSize; i++) {
                if (i == 0) {
                    CircleHomeNoticeResult.CircleNotice notice = mNoticeData.get(0);
                    mTopicPostItem1.setTag(notice.getTid());
                    setNoticeTopicItem(mTopicPostItem1, notice);
                } else {
                    CircleHomeNoticeResult.CircleNotice notice = mNoticeData.get(1);
                    // The notice tid is kept as the view tag so onClick can open that post.
                    mTopicPostItem2.setTag(notice.getTid());
                    setNoticeTopicItem(mTopicPostItem2, notice);
                }
            }
        }

        // Wraps the topic name in '#', then cancels any pending tick and arms a new one 3000 ms
        // later, so repeated updates never stack timers.
        mTodayTopicNameText.setText("#" + mTodayTopicName + "#");
        mHandler.removeMessages(HAND_TO_AUTO_TEXT);
        mHandler.sendEmptyMessageDelayed(HAND_TO_AUTO_TEXT, 3000);
    }

    private void setNoticeTopicItem(TextView topicPostItem, CircleHomeNoticeResult.CircleNotice notice) {
//        2	管理公告
        topicPostItem.setText(notice.getLastpost());
        // Status 2 gets the public-announcement icon on the left; any other status gets the
        // regular one.
        if (notice.getStatus() == 2) {
            topicPostItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_public_announcement, 0, 0, 0);
        } else {
            topicPostItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_announcement, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.today_topic_image:
                DailyTopicActivity.startActivity(getActivity());
                break;

            case R.id.today_topic_title:
            case R.id.today_topic_auto_descript:
                // Passes mTodayTopicFid as it stands, which is -1 if no topic has been loaded from
                // the cache or the network.
                CurrentTopicActivity.startActivity(getActivity(),mTodayTopicFid);
                break;

            case R.id.circle_notice_allnotice_enter:
                EventBulletinActivity.startActivity(getActivity());
                break;

            case R.id.circle_notice_item2:
            case R.id.circle_notice_item1:
                Object obj = v.getTag();
                // The tag is set only by updateNoiceTopicView, so an item clicked before any
                // notice loads has a null tag, which is checked here as the text "null".
                if (Util.isNumeric(String.valueOf(obj))) {
                    Integer tid = (Integer) obj;
                    PostDetailsActivity.startActivity(getActivity(), tid);
                }
                break;
        }
    }

    private void updateViewFlipper() {
        // The banner callback can arrive after the activity has gone away, so nothing is drawn in
        // that case.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A fresh adapter is built from mBannerList on each call, so the carousel always shows the
        // latest list contents.
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getActivity(), mBannerList);
        mViewFlipper.setAdapter(imagePagerAdapter);
        imagePagerAdapter.setOnImagePagerAdapterListener(new ImagePagerAdapter.OnImagePagerAdapterListener() {
            @Override
            public void clickBanner(Banner banner, int position) {
                if (banner != null) {
                    // Routes by banner type: "fid" opens a circle's post list, "tid" a post,
                    // "http" a web page, and "topicList" a topic. Any other type does nothing.
                    if ("fid".equals(banner.getType())) {
                        PostCardsListActivity.startActivity(getActivity(), banner.getTypeId());
                    } else if ("tid".equals(banner.getType())) {
                        PostDetailsActivity.startActivity(getActivity(), banner.getTypeId());
                    } else if ("http".equals(banner.getType())) {
                        BaseWebActivity.startActivity(getActivity(), banner.getTypeUrl());
                    } else if ("topicList".equals(banner.getType())) {
                        CurrentTopicActivity.startActivity(getActivity(), banner.getTypeId());
                    }
                }
            }
        });
        // The side buffer is set to the banner count.
        mViewFlipper.setmSideBuffer(mBannerList.size());
        mViewFlipper.setFlowIndicator(mFlowIndicator);
        mViewFlipper.setVisibility(View.VISIBLE);
        mViewFlipper.setTimeSpan(4500);
        // Starts at banner count times 1000, for example 5 banners give position 5000, a multiple
        // of the count far from zero.
        mViewFlipper.setSelection(mBannerList.size() * 1000); // 設置初始位置
        mViewFlipper.startAutoFlowTimer(); // 啟動自動播放
    }
    /**
     * Sets up pull-to-refresh only: load-more and auto load-more are off, and horizontal moves are
     * allowed.
     */
    private void initRefresh(View view) {
        mRefreshableView = (XRefreshView) view.findViewById(R.id.main_circle_refresh_view);
        CustomGifHeader header = new CustomGifHeader(getActivity());
        mRefreshableView.setCustomHeaderView(header);
        mRefreshableView.setPullLoadEnable(false);
        mRefreshableView.setAutoLoadMore(false);
        mRefreshableView.setMoveForHorizontal(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the refresh header visible for 1000 ms, then hides it and posts
                // HAND_TO_REFRESH_DATA, which reloads everything through initData.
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
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Restores every cached list first, then either draws from the cache when offline or starts
     * all network requests when online. It is called from onCreateView, after a refresh, and after
     * a successful follow.
     */
    private void initData() {

        // Each cached value is a JSON list read back with Gson and a TypeToken that matches the
        // type it was stored as.
        String listJson = preferences.getString("threadInfos", null);
        if (listJson!=null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CircleForumResult.ThreadInfo>>() {}.getType();
            mNotAttentionThemeData = gson.fromJson(listJson, type);
        }
        String bannerJson=preferences.getString("bList", null);

        if (bannerJson!=null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Banner>>() {}.getType();
            mBannerList = gson.fromJson(bannerJson, type);
        }
        String noticeJson=preferences.getString("mNoticeData", null);

        if (noticeJson!=null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CircleHomeNoticeResult.CircleNotice>>() {}.getType();
            mNoticeData = gson.fromJson(noticeJson, type);
        }
        String topicJson=preferences.getString("mTopicPosts", null);

        if (topicJson!=null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CircleHomeNoticeResult.CircleTopic>>() {}.getType();
            mTopicPosts = gson.fromJson(topicJson, type);
        }
        // Read after "threadInfos", so when both keys hold data this one decides
        // mNotAttentionThemeData.
        String atJson=preferences.getString("mNotAttentionThemeData", null);

        if (atJson!=null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CircleForumResult.ThreadInfo>>() {}.getType();
            mNotAttentionThemeData = gson.fromJson(atJson, type);
        }


        mTodayTopicName =  preferences.getString("mTodayTopicName",null);


        // Read with a default of -1, matching the value used when no topic is known.
        mTodayTopicFid =  preferences.getInt("mTodayTopicFid",-1);


        String vtemp=preferences.getString("vList", null);

        if (vtemp!=null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CircleVoicerListResult.CircleVoicer>>() {}.getType();
            mVoicerListData = gson.fromJson(vtemp, type);
        }




        // Offline: each section is drawn only if its cached data is present, and nothing is
        // requested.
        if(!NetworkUtil.isNetAvailable(getActivity())) {
            if (mNotAttentionThemeData.size() != 0) {
                mAdviceTitle.setVisibility(View.VISIBLE);
                mAdviceTitle.setText(mCircleAllContent + "(" + mNotAttentionThemeData.size() + ")");
                updateAdviceCircle();
            }
            if (mBannerList.size() != 0) {
                updateViewFlipper();
            }
            if (mNoticeData!=null) {
                updateNoiceTopicView();
            }
            if (mVoicerListData!=null) {
                updateVoicerList();
            }
            // mAttentiondThemeData is not restored from the cache, so this only shows followed
            // circles still held in memory from an earlier load.
            if (UserConfigManage.getInstance().isUserLogined() && mAttentiondThemeData.size() != 0) {
                    updateMyCircle();
            }
        }else{
        // Online: the followed list is cleared and shown empty at once, then refilled when
        // requestAttentionCircleForumResult answers; logged-out users keep the empty state.
        if (UserConfigManage.getInstance().isUserLogined()) {
            mAttentiondThemeData.clear();
            mHandler.sendEmptyMessage(HAND_ATTENTIOND_THEME_COMPLETED);
            mCircleModel.requestAttentionCircleForum();
        } else {
            mAttentiondThemeData.clear();
            mHandler.sendEmptyMessage(HAND_ATTENTIOND_THEME_COMPLETED);
        }
        // These requests run independently and may answer in any order; each answer posts its own
        // message, so every section updates on its own.
        mCircleModel.requestNotAttentionCircleForum();
        mCircleModel.requestCircleBanner();
        mCircleModel.requestCircleHomePageNotice();
        mCircleModel.requestCircleVoiceList(1, 10, DimenUtil.dp2px(100));

        //请求游戏接口
        RequestParam paramPath = new RequestParam(RequestParam.URLType.gameUrl).setParams("action", "wolf_forumbanner");
        // The game banner is drawn straight from this listener and is not cached, so it does not
        // appear offline.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, GameBanner.class, new HttpManage.RequestResultListener<GameBanner>() {
            @Override
            public void result(GameBanner result) {
                if (result.getCode() == 0) {
                    drawBanner(result);
                }
            }
        });}
    }

    /**
     * Rebuilds the voicer strip adapter from mVoicerListData each time it is called.
     */
    private void updateVoicerList() {
        mHorizontalVoicerAdapter = new CircleHorizontalVoicerListAdapter(getActivity(), mVoicerListData);
        mVoicerList.setAdapter(mHorizontalVoicerAdapter);
        mVoicerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the index against the list having shrunk since the strip was drawn.
                if (mVoicerListData.size() > position) {
                    CircleVoicerListResult.CircleVoicer circleVoicer = mVoicerListData.get(position);
                    if (circleVoicer != null) {
                        LordPersonalInformationActivity.startActivity(getActivity(), circleVoicer.getUid());
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the "other circles" list. Row clicks open that circle's posts, and the adapter's
     * follow button requests a follow for the same row's fid.
     */
    private void updateAdviceCircle() {
        mAdviceCircleAdapter = new CircleListAdapter(getActivity(), mNotAttentionThemeData);
        adviceCircleList.setAdapter(mAdviceCircleAdapter);
        adviceCircleList.setFocusable(false);
        adviceCircleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleForumResult.ThreadInfo info = mNotAttentionThemeData.get(position);
                int fid = info.getFid();
                PostCardsListActivity.startActivity(getActivity(), fid);
            }
        });
        mAdviceCircleAdapter.setOnCircleListClickListener(new CircleListAdapter.OnCircleListClickListener() {
            @Override
            public void onAttention(int position) {
                // A follow is sent only for a logged-in user; on success
                // requestCircleAttentionResult reruns initData, so both lists are refetched.
                if(UserConfigManage.getInstance().confirmLoginStatu(getActivity())) {
                    int fid = mNotAttentionThemeData.get(position).getFid();
                    mCircleModel.requestCircleAttention(fid);
                }
            }
        });

    }

    private void updateMyCircle() {
        // The extra false argument sets up the followed list differently from the other-circles
        // list, and no follow listener is attached here.
        mMyCricleAdapter = new CircleListAdapter(getActivity(), mAttentiondThemeData, false);
        myCircleList.setAdapter(mMyCricleAdapter);
        myCircleList.setFocusable(false);
        myCircleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleForumResult.ThreadInfo info = mAttentiondThemeData.get(position);
                int fid = info.getFid();
                PostCardsListActivity.startActivity(getActivity(), fid);
            }
        });
    }

    /**
     * A static nested class, so it holds no implicit reference to the fragment; the fragment
     * reaches handleMessage as ref.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<CircleFindFragment> {

        public MyWeakReferenceHandler(CircleFindFragment ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(CircleFindFragment ref, Message msg) {
            switch (msg.what) {
                case HAND_NOT_ATTENTION_THEME_COMPLETED:
                    //未关注主题数据完成
                    if (ref.mNotAttentionThemeData.isEmpty()) {
                        ref.mAdviceTitle.setVisibility(View.GONE);
                    } else {
                        ref.mAdviceTitle.setVisibility(View.VISIBLE);
                        ref.mAdviceTitle.setText(ref.mCircleAllContent + "(" + ref.mNotAttentionThemeData.size() + ")");
                    }
                    ref.updateAdviceCircle();
                    break;
                case HAND_ATTENTIOND_THEME_COMPLETED:
                    //已关注主题数据完成
                    if (ref.mAttentiondThemeData.isEmpty()) {
                        ref.mEmptyAttention.setVisibility(View.VISIBLE);
                        ref.mAttentionCircle.setText(ref.mMyCircleContent + "(" + 0 + ")");
                    } else {
                        ref.mEmptyAttention.setVisibility(View.GONE);
                        ref.mAttentionCircle.setText(ref.mMyCircleContent + "(" + ref.mAttentiondThemeData.size() + ")");
                    }
                    ref.updateMyCircle();
                    break;

                case HAND_TO_REFRESH_DATA:

                    // Scrolls the voicer strip back to its start before the reload rebuilds it.
                    ref.mVoicerList.scrollTo(0);
                    ref.initData();
                    break;

                case HAND_BANNER_DATA_COMPLETE:
                    ref.updateViewFlipper();
                    break;
                case HAND_VOICER_LIST_DATA_COMPLETED:
                    //音优列表数据完成
                    ref.updateVoicerList();
                    break;
                case HAND_TO_AUTO_TEXT:
                    // Advances the caption only while the fragment is visible and topics exist.
                    // With 3 topics and a tag of -1, the ticks show indices 0, 1, 2, then 3 % 3 =
                    // 0 again. If the check fails, no new tick is scheduled until onResume,
                    // setUserVisibleHint or a notice update arms one.
                    if (ref.mIsVisibleToUser && ref.mTopicPosts != null && !ref.mTopicPosts.isEmpty()) {
                        int position = (int) ref.mAutoTextView.getTag();
                        position++;
                        ref.mAutoTextView.next();
                        ref.mAutoTextView.setTag(position);
                        String showText = ref.mTopicPosts.get(position % ref.mTopicPosts.size()).getLastpost();
                        ref.mAutoTextView.setText(showText);

                        // Reschedules itself every 3000 ms, after clearing any other pending tick
                        // so only one chain runs.
                        removeMessages(HAND_TO_AUTO_TEXT);
                        sendEmptyMessageDelayed(HAND_TO_AUTO_TEXT, 3000);
                    }
                    break;

                case HAND_NOTICE_TOPIC_DATA_COMPLETED:
                    ref.updateNoiceTopicView();
                    break;
                // No view depends on the top-level list, so nothing is redrawn.
                case HAND_TOPLEV_DATA_COMPLETED:

                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsVisibleToUser = false;
        mHandler.removeMessages(HAND_TO_AUTO_TEXT);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsVisibleToUser = true;
        // Re-arms the caption timer, which onPause cancelled, whenever topics are available.
        if (mTopicPosts != null && !mTopicPosts.isEmpty()) {
            mHandler.removeMessages(HAND_TO_AUTO_TEXT);
            mHandler.sendEmptyMessageDelayed(HAND_TO_AUTO_TEXT, 3000);
        }
        // Refreshes the followed list on every resume, for example after following a circle
        // elsewhere. The list is cleared first so a logged-out user sees the empty state.
        if (UserConfigManage.getInstance().isUserLogined()) {
            mAttentiondThemeData.clear();
            mHandler.sendEmptyMessage(HAND_ATTENTIOND_THEME_COMPLETED);
            mCircleModel.requestAttentionCircleForum();
        } else {
            mAttentiondThemeData.clear();
            mHandler.sendEmptyMessage(HAND_ATTENTIOND_THEME_COMPLETED);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (mTopicPosts != null && !mTopicPosts.isEmpty()) {
                mHandler.removeMessages(HAND_TO_AUTO_TEXT);
                mHandler.sendEmptyMessageDelayed(HAND_TO_AUTO_TEXT, 3000);
            }
        } else {
            mHandler.removeMessages(HAND_TO_AUTO_TEXT);
        }
    }

    /**
     * Each callback shares one pattern: a status other than 1 shows the server's content as a
     * toast; otherwise the data is copied into a field, saved as JSON under the key initData
     * reads, committed, and a message is posted so the view updates on the handler.
     */
    private class MyCricleModelResult extends CircleModelResult {
        @Override
        public void requestCircleTopLevListResult(CircleTopLevListResult result) {
            Log.e("XYZ", "result========" + result.getData());
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    if (result.getData() != null) {
                        mCircleTopLevList.clear();
                        mCircleTopLevList.addAll(result.getData());
                        Gson gson = new Gson();
                        // 把对象（数组）转换成json字符串
                        String topLevJson = gson.toJson(result.getData());
                        editor.putString("topLevList", topLevJson);
                        editor.commit();
                    }
                    mHandler.sendEmptyMessage(HAND_TOPLEV_DATA_COMPLETED);
                }
            }
        }

        @Override
        public void requestNotAttentionCircleForumResult(CircleForumResult circleForumResult) {
            if (circleForumResult != null) {
                if (circleForumResult.getStatus() != 1) {
                    ToastUtil.showToast(circleForumResult.getContent());
                } else {
                    List<CircleForumResult.ThreadInfo> threadInfos = circleForumResult.getThreadInfo();
                    if (threadInfos != null) {
                        // Refilled in place so the adapter built on this list sees the new rows
                        // once the handler rebuilds it.
                        mNotAttentionThemeData.clear();
                        mNotAttentionThemeData.addAll(threadInfos);
                        //使用gson解析list数据时，现将list转化成string type
                        Gson gson = new Gson();
                        // 把对象（数组）转换成json字符串
                        String listJoson = gson.toJson(threadInfos);
                        editor.putString("threadInfos",listJoson);
                        editor.commit();
                        // The message is posted only when the server sent a list, so a null list
                        // leaves the current rows on screen.
                        mHandler.sendEmptyMessage(HAND_NOT_ATTENTION_THEME_COMPLETED);

                    }
                }
            }
        }

        @Override
        public void requestAttentionCircleForumResult(CircleForumResult circleForumResult) {
            if (circleForumResult != null) {
                if (circleForumResult.getStatus() != 1) {
                    ToastUtil.showToast(circleForumResult.getContent());
                } else {
                    List<CircleForumResult.ThreadInfo> threadInfos = circleForumResult.getThreadInfo();
                    if (threadInfos != null) {
                        mAttentiondThemeData.clear();
                        mAttentiondThemeData.addAll(threadInfos);
                        Gson gson = new Gson();
                        // 把对象（数组）转换成json字符串
                        String listJoson = gson.toJson(threadInfos);
                        // Saved under a key that initData does not read back, so this list is not
                        // restored from the cache.
                        editor.putString("mAttentiondThemeData",listJoson);
                        editor.commit();
                        mHandler.sendEmptyMessage(HAND_ATTENTIOND_THEME_COMPLETED);
                    }
                }
            }
        }

        @Override
        public void requestCircileBannerResult(CircleBannerResult circleBannerResult) {
            if (circleBannerResult != null) {
                if (circleBannerResult.getStatus() != 1) {
                    ToastUtil.showToast(circleBannerResult.getContent());
                } else {
                    List<Banner> bannerList = circleBannerResult.getBannerlist();
                    if (bannerList != null) {
                        mBannerList.clear();
                        mBannerList.addAll(bannerList);
                        Gson gson = new Gson();
                        // 把对象（数组）转换成json字符串
                        String listJoson = gson.toJson(bannerList);
                        editor.putString("bList",listJoson);
                        editor.commit();
                        // Posted only when a banner list came back; the handler then rebuilds the
                        // carousel.
                        mHandler.sendEmptyMessage(HAND_BANNER_DATA_COMPLETE);
                    }
                }
            }
        }

        @Override
        public void requestCircleAttentionResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // A successful follow reruns initData, which refetches the followed and
                    // other-circle lists so the circle moves between them.
                    ToastUtil.showToast(getActivity().getResources().getString(R.string.activity_follow_success));
                    initData();
                }
            }
        }

        @Override
        public void requestCircleHomePageNoticeResult(CircleHomeNoticeResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // The notices, topic name, topic fid and topic list are all replaced together
                    // and stored under the same keys initData reads, so a cached restart shows the
                    // same set.
                    mNoticeData = result.getNotices();
                    mTodayTopicName = result.getTopicName();
                    mTodayTopicFid = result.getTopicFid();
                    mTopicPosts = result.getTopicList();
                    Gson gson = new Gson();
                    // 把对象（数组）转换成json字符串
                    String noticeJoson = gson.toJson(result.getNotices());
                    editor.putString("mNoticeData",noticeJoson);
                    Gson gson1 = new Gson();
                    // 把对象（数组）转换成json字符串
                    String topicListJoson = gson1.toJson(result.getTopicList());
                    editor.putString("mTopicPosts",topicListJoson);
                    editor.putString("mTodayTopicName",result.getTopicName());
                    editor.putInt("mTodayTopicFid",result.getTopicFid());
                    editor.commit();
                    mHandler.sendEmptyMessage(HAND_NOTICE_TOPIC_DATA_COMPLETED);
                }
            }
        }

        @Override
        public void requestCircleVoiceListResult(CircleVoicerListResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<CircleVoicerListResult.CircleVoicer> circleVoicers = result.getSeiyuuList();
                    if (circleVoicers != null) {
                        mVoicerListData.clear();
                        mVoicerListData.addAll(circleVoicers);
                        Gson gson = new Gson();
                        // 把对象（数组）转换成json字符串
                        String vJoson = gson.toJson(circleVoicers);
                        editor.putString("vList",vJoson);
                        editor.commit();
                    }
                    // Unlike the other list callbacks, this posts the message even when the list
                    // is null, so the strip is rebuilt from the data already held.
                    mHandler.sendEmptyMessage(HAND_VOICER_LIST_DATA_COMPLETED);
                }
            }
        }
    }


}
