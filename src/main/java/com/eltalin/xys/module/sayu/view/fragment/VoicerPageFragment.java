/*
 * Shows a pull-to-refresh list of voicers, fetched a page at a time, with a horizontal strip of
 * today's recommendations as a fixed list header. initData puts up the loading state and requests
 * the recommendations first. That result goes through the model callback to
 * MyWeakReferenceHandler, which installs the strip's adapter and then requests page 1 of the list.
 * List results either replace or append rows, then switch the screen between the list, the
 * no-voicer panel and the loading/failure view. Filter and scroll-to-top requests arrive as
 * EventBus messages. Row taps reach MyVoicerListAdapterListener, which opens a profile, starts
 * voice playback through the shared countdown manager, or fetches the callee's data before
 * starting a VoIP call.
 */
package com.eltalin.xys.module.sayu.view.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.BaseVoicerAdapter;
import com.eltalin.xys.base.BaseMainFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.VoipActivity;
import com.eltalin.xys.module.sayu.view.adapter.TodayRecommendationVoicerAdapter;
import com.eltalin.xys.module.sayu.view.adapter.VoicerPageAdapter;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.CallingUserInfoResult;
import com.eltalin.xys.net.entry.TodayRecommendResult;
import com.eltalin.xys.net.entry.VoicerListData;
import com.eltalin.xys.net.entry.VoicerListResult;
import com.eltalin.xys.net.entry.VoipData;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.reciver.MessageConst;
import com.eltalin.xys.util.NetworkUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.widget.HorizontalListView;
import com.eltalin.xys.util.widget.LoadingView;
import com.zyl.wislie.mylibrary.XRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered with EventBus and with the shared CountDownVoicePlayManage between onCreate and
 * onDestroy, so both can call back into this instance only during that span.
 */
public class VoicerPageFragment extends BaseMainFragment implements View.OnClickListener, CountDownVoicePlayManage.PlayTriggerListener{

    /**
     * Message codes for MyWeakReferenceHandler; each value selects one case of its switch.
     */
    private static final int HAND_DATA_INIT = 0x1;

    private static final int HAND_DATA_LIST = 0x2;

    private static final int HAND_TODAY_RECOMMEND = 0x3;

    private static final int HAND_LOOP_SCROLL = 0x4;

    /**
     * Sent together with mCurrentPage in every requestVoicerListData call.
     */
    private static final int PAGE_SIZE = 15;//每次加载个数

    private static final int Duration = 5;

    private Timer mTimer;

    private TimerTask mTimerTask;

    private VoicerPageAdapter mAdapter;

    private XRefreshView mRefreshableView;

    private ListView mListView;

    private HorizontalListView mRecommendList;

    private int playTime = 0;

    /*
    * 无网络
    *
    * */
    private LoadingView loadingView;

    /**
     * State ids for loadingView.setView, passed through show(): LOADING is 1, FAILURE is 2 and
     * NONET is 3.
     */
    private final int LOADING=0x01;

    private final int FAILURE=LOADING+1;

    private final int NONET=LOADING+2;

    /*
    * 无声优页
    *
    * */
    private LinearLayout noVoicerLl;

    /**
     * Rows of the main list, handed to VoicerPageAdapter at construction. Each change here is
     * followed by notifyDataSetChanged, and the indexes the click listeners receive are positions
     * in this list.
     */
    private List<VoicerListData> mVoicerListData= new ArrayList<>();

    /**
     * Items of the recommendation strip, given to TodayRecommendationVoicerAdapter; indexes from
     * MyRecommendListAdapterListener point into this list.
     */
    private List<TodayRecommendResult.RecommendData> mRecommendListData = new ArrayList<>();

    private List<View> mRecommendViews = new ArrayList<View>();

    private int mCurrentPlayPosition;

    /**
     * Whole seconds left on a MyCountDownTimer, written by its onTick and zeroed by onFinish.
     */
    private int mLeftTime;

    /**
     * Reset to 1 by initData and initVoicerListData and raised by onLoadMore; the list result
     * handler treats a value of 1 or less as "replace the rows" and anything higher as "append".
     */
    private int mCurrentPage = 1;//当前页

    /**
     * Read from the "titleType" argument in onCreateView, default 0, and sent as the first filter
     * of every list request.
     */
    private int mTitleType = 0;

    /**
     * This and the next three filter ids are overwritten by each VoicerFilter EventBus message.
     */
    private int mTitleId = 0;

    private int mAgeId = 0;

    private int mTariffId = 0;

    private int mLabelId = 0;

    private int mAddressId = 0;

    /**
     * Recomputed before every request from the no-disturb setting, so a change to that setting
     * applies from the next page loaded.
     */
    private int mOnline = 0;

    private UserModel mUserModel;
    private VoicerModel mVoicerModel;

    private int lastClick = 0; //上次点击的播放项

    /**
     * 用来显示头像闪烁的动画*/
    private View mHeadBlinkIcon;

    /**
     * 用来显示列表头覚闪烁的动画
     */
    private View mListBlinkIcon;

    /**
     * Sent as the last argument of every list request.
     */
    private int imageWidth;

    private VoicerPageFragment.MyVoicerListAdapterListener mVoicerListAdapterListener;

    /**
     * Model callbacks post message codes here instead of touching the views directly;
     * handleMessage receives the fragment as ref.
     */
    private WeakReferenceHandler<VoicerPageFragment> mHandler;

    private boolean isTroaval = false;

    /*
    * 下拉刷新
    * 
    * */

    private boolean isRefush = false;

    private boolean isStop = false;

    private boolean isFirst = true;

    /**
     * Models and handler are created in the constructor so they already exist when onCreateView
     * calls initData.
     */
    public VoicerPageFragment() {
        mUserModel = new UserModel(new MyUserModelResult());
        mVoicerModel = new VoicerModel(new MyVoicerModelResult());
        mHandler = new VoicerPageFragment.MyWeakReferenceHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister calls in onDestroy; an EventBus registration that
        // is never removed keeps the fragment as a subscriber after it is destroyed.
        EventBus.getDefault().register(this);
        CountDownVoicePlayManage.getInstance().registPlayTriggerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // mAdapter is created only in initView, so it is still null if the view was never built.
        if (mAdapter != null) {
            mAdapter.cleanPlayState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.cleanPlayState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // load_sum is the loadingView itself, so tapping the loading/failure view retries.
            // With a network it hides the no-voicer panel and restarts from page 1 through
            // initData; without one it stays on the no-network state.
            case R.id.load_sum:
                if (NetworkUtil.isNetAvailable(getActivity())){
                    //refresh
                    loadingView.setVisibility(View.GONE);
                    mRefreshableView.setVisibility(View.VISIBLE);
                    noVoicerLl.setVisibility(View.GONE);
                    initData();
                }else{
                    show(NONET);
                }
                break;
            case R.id.play_duration_text:
                if (mVoicerListAdapterListener != null) {
                    // Only the last character of the String tag is parsed, so that character must
                    // be a digit, or parseInt throws NumberFormatException.
                    String tag = (String)v.getTag();
                    int val = Integer.parseInt(tag.substring(tag.length()-1));
                    mVoicerListAdapterListener.clickVoice(val);
                }
                break;
            case R.id.current_call:
                // Here the tag must be an Integer index into mVoicerListData; a tag of another
                // type makes the cast throw ClassCastException.
                if (mVoicerListAdapterListener != null) {
                    mVoicerListAdapterListener.clickCallOut((Integer) v.getTag());
                }
                break;
            case R.id.current_avatar:
                if (mVoicerListAdapterListener != null) {
                    Integer tag = (Integer) v.getTag();
                    mVoicerListAdapterListener.clickHead(tag);
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void stopPlay(int playId, int totalTime) { }

    @Override
    public void startPlay(int playId, int totalTime) { }

    @Override
    public void countDown(int playId, int totalTime, int remainTime) { }

    @Override
    public void onEventMainThread(Message message) { //EventBus 的方法
        // Bundle.getInt returns 0 for a missing key, so an absent filter resets to 0. mLabelId is
        // not touched, and the reload starts again from page 1.
        if (message.what == MessageConst.VoicerFilter) {
            //获取数据成功
            Bundle data = message.getData();
            mTitleId = data.getInt("titleId");
            mAgeId = data.getInt("ageId");
            mTariffId = data.getInt("tariffId");
            mAddressId = data.getInt("addressId");
            initVoicerListData();
        } else if (message.what == MessageConst.VoicerListTop) {
            // Position 0 is the recommendation header, so the list scrolls to its very top.
            mListView.setSelection(0);
        } else if (message.what == 519) {
        }
    }

    private void setHorizontalSelection(){
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        CountDownVoicePlayManage.getInstance().unregistPlayTriggerListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isTroaval = true;
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        if (getArguments() != null) {
            // Without arguments mTitleType keeps its previous value, 0 on a fresh instance.
            mTitleType = getArguments().getInt("titleType", 0);
        }
        // initView must run first: initData uses mAdapter and show() uses loadingView and
        // mRefreshableView.
        initView(view);
        initData();
        // The recommend request has already been sent by this point; with no network the LOADING
        // state is just swapped for NONET.
        if (!NetworkUtil.isNetAvailable(getActivity())){
            show(NONET);
        }
        return view;
    }

    private void initView(View view) {
        mRefreshableView = (XRefreshView) view.findViewById(R.id.voicer_normal_refresh_view);
        CustomGifHeader header = new CustomGifHeader(getParentActivity());
        mRefreshableView.setCustomHeaderView(header);
        mRefreshableView.setCustomFooterView(new CustomGifFooter(getParentActivity()));
        mRefreshableView.setPullLoadEnable(true);
        // With auto-load off, the next page is fetched only when the user pulls up explicitly.
        mRefreshableView.setAutoLoadMore(false);
        mRefreshableView.setMoveForHorizontal(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Playback state is cleared before the reload so the playing mark cannot stay on a
                // row that moves.
                mAdapter.cleanPlayState();
                initVoicerListData();
                // The spinner stops after a fixed 1000 ms, whether or not the response has
                // arrived.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mRefreshableView.stopRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page number is raised before the request, so the result handler sees a value
                // above 1 and appends the new rows.
                mCurrentPage++;
                requestVoicerListData();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mRefreshableView.stopLoadMore();
                    }
                }, 1000);
            }
        });
        mListView = (ListView) view.findViewById(R.id.voicer_normal_list);
        noVoicerLl = (LinearLayout) view.findViewById(R.id.no_voicer);
        loadingView = (LoadingView) view.findViewById(R.id.load_sum);
        mRecommendList = new HorizontalListView(getActivity());
        // The strip is added as a non-selectable header, which shifts every row's list position by
        // getHeaderViewsCount().
        mListView.addHeaderView(mRecommendList, null, false);
        mAdapter = new VoicerPageAdapter(getActivity(), mVoicerListData);
        mListView.setAdapter(mAdapter);
        mAdapter.cleanPlayState();
        mVoicerListAdapterListener = new MyVoicerListAdapterListener();
        mAdapter.setVoicerListAdapterListener(mVoicerListAdapterListener);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header count is subtracted to get a data index: with one header, tapping
                // list position 3 opens mVoicerListData index 2.
                mVoicerListAdapterListener.clickHead(position - mListView.getHeaderViewsCount());
            }
        });
        // The fragment's onClick handles this under the load_sum case.
        loadingView.setOnClickListener(this);
    }

    private void initData() {
        mCurrentPage = 1;
        // Clearing and notifying at once removes the old rows before the new request is sent.
        mVoicerListData.clear();
        mAdapter.notifyDataSetChanged();
        show(LOADING);
        // The voicer list is not requested here. A successful recommend result posts
        // HAND_TODAY_RECOMMEND, which leads to initVoicerListData. If the recommend call fails,
        // HAND_DATA_INIT is posted, which also leads to initVoicerListData.
        mVoicerModel.requestTodayRecommend(2, 160);
    }

    private void initVoicerListData() {
        mCurrentPage = 1;
        requestVoicerListData();
    }

    private void requestVoicerListData() {
        // Per the existing comments, mOnline 0 asks for all voicers and mOnline 1 for online ones
        // only; no-disturb on means 1.
        if (!UserConfigManage.getInstance().getNoDisturb()) { //显示所有
            mOnline = 0;
        } else { //显示在线
            mOnline = 1;
        }
        mVoicerModel.requestVoicerList(mTitleType, mTitleId, mAgeId, mTariffId, mAddressId, mLabelId, mOnline, mCurrentPage, PAGE_SIZE, imageWidth);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("AGEG","isVisibleToUser");
        if (isVisibleToUser&&getActivity()!=null) {
            if (!NetworkUtil.isNetAvailable(getActivity())){
                show(NONET);
            }

        }
    }

    private void show(int id) {
        // Always hides the list and shows loadingView; the id chooses which of its states is
        // drawn.
        loadingView.setVisibility(View.VISIBLE);
        mRefreshableView.setVisibility(View.GONE);
        loadingView.setView(id);
    }


    private void changeFilterInitListData() {
        // Called when the recommendation adapter is installed, so page 1 of the list loads right
        // after the strip.
        initVoicerListData();
    }

    class MyUserModelResult extends UserModelResult {
        @Override
        public void requestUserDataByVoipAccount(CallingUserInfoResult result) {
            super.requestUserDataByVoipAccount(result);
            // A null result or null user info gives the generic failure toast, and a status other
            // than 1 shows the server's content text. Only status 1 with user info starts the
            // outgoing call activity.
            if (result == null) {
                ToastUtil.showToast(getResources().getString(R.string.activity_acquire_account_fail));
            } else {
                int status = result.getStatus();
                if (status != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    CallingUserInfo userLoginInfo = result.getUserInfo();
                    if (userLoginInfo == null) {
                        ToastUtil.showToast(getResources().getString(R.string.activity_acquire_account_fail));
                    } else {
                        VoipActivity.startActivityCallOut(getActivity(), userLoginInfo);
                    }
                }
            }
        }
    }

    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestVoicerListResult(VoicerListResult result) {
            // Status 1 means success. An empty first page shows the no-voicer panel, while an
            // empty later page leaves the list as it is. Non-empty data is appended and
            // HAND_DATA_LIST then shows the list. A status-1 result with null data changes nothing
            // beyond the page-1 clear.
            if (result != null && result.getStatus() == 1) {
                List<VoicerListData> data = result.getData();
                Log.e("2", "request: "+data );

                // Runs before the emptiness check, so a refresh that returns nothing still drops
                // the old rows.
                if (mCurrentPage <= 1) {
                    mVoicerListData.clear();
                }
                if (data != null && data.size() == 0) {
                    if (mCurrentPage == 1) {
                        mRefreshableView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        noVoicerLl.setVisibility(View.VISIBLE);

                    }
                } else if (data != null) {
                    mVoicerListData.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    mHandler.sendEmptyMessage(HAND_DATA_LIST);
                }
            } else {
                // Any failure ends on the FAILURE state of loadingView; a toast appears only when
                // there is a result to read content from.
                if (result != null) {
                    ToastUtil.showToast(result.getContent());
                }
                mRefreshableView.setVisibility(View.GONE);
                noVoicerLl.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                show(FAILURE);
                Log.e("1", "requestVoicerListResult: " );
            }
        }

        @Override
        public void requestTodayRecommendResult(TodayRecommendResult result) {
            // Either branch leads to a list request: success goes through HAND_TODAY_RECOMMEND and
            // failure through HAND_DATA_INIT.
            if (result != null && result.getStatus() == 1) {
                List<TodayRecommendResult.RecommendData> recommendData = result.getData();
                // A reload replaces the recommend items.
                mRecommendListData.clear();
                mRecommendListData.addAll(recommendData);
                mHandler.sendEmptyMessage(HAND_TODAY_RECOMMEND);
            } else {
                if (result != null) {
                    ToastUtil.showToast(result.getContent());
                }
                mHandler.sendEmptyMessage(HAND_DATA_INIT);
            }
        }
    }

    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down to whole seconds: 4,700 ms left gives 4.
            mLeftTime = (int)(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            mLeftTime = 0;
        }
    }

    class MyVoicerListAdapterListener implements BaseVoicerAdapter.VoicerListAdapterListener {

        @Override
        public void clickHead(int index) {
            // The index is checked against the current list size, so an index past the end after a
            // reload is ignored instead of throwing.
            if (index < mVoicerListData.size()) {
                VoicerListData voicerListData = mVoicerListData.get(index);
                if (voicerListData != null) {
                    int authorid = voicerListData.getUid();
                    LordPersonalInformationActivity.startActivity(getActivity(), authorid);
                }
            }
        }

        @Override
        public void clickVoice(int index) {
            if(mVoicerListData.size() > index){
                VoicerListData voicerListData = mVoicerListData.get(index);
                if (voicerListData != null) {
                    String url = voicerListData.getVoiceFile();
                    // An item with no voice file gives a toast and never reaches the player.
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.showToast(getActivity().getResources().getString(R.string.activity_voice_unapprove));
                    }else{
                        CountDownVoicePlayManage.getInstance().playTrigger(getActivity(), index, url, voicerListData.getVoiceSeconds());
                    }
                }
            }
        }

        @Override
        public void clickCallOut(int index) {
            // confirmLoginStatu gates the call. An item is skipped if it has no VoIP data, though
            // the request itself uses only the uid; the answer arrives in
            // MyUserModelResult.requestUserDataByVoipAccount.
            if (UserConfigManage.getInstance().confirmLoginStatu(getActivity())) {
                if (index < mVoicerListData.size()) {
                    VoicerListData voicerListData = mVoicerListData.get(index);
                    if (voicerListData != null) {
                        VoipData voipData = voicerListData.getVoip();
                        if (voipData != null) {
                            mUserModel.requestUserDataByVoipAccount(String.valueOf(voicerListData.getUid()));
                        }
                    }
                }
            }
        }

        @Override
        public void clickVoice(int index, View view) {
        }

        @Override
        public void clickVoice1(int index) {
        }

    }

    /** The recommended strip's listener: a call tap calls the strip's own voicer. */
    class MyRecommendListAdapterListener extends MyVoicerListAdapterListener {

        @Override
        public void clickCallOut(int index) {
            // Uses the uid of the recommend item at this index, checked against
            // mRecommendListData's size.
            if (UserConfigManage.getInstance().confirmLoginStatu(getActivity()) && index < mRecommendListData.size()) {
                mUserModel.requestUserDataByVoipAccount(String.valueOf(mRecommendListData.get(index).getUid()));
            }
        }
    }

    private class MyWeakReferenceHandler extends WeakReferenceHandler<VoicerPageFragment> {

        public MyWeakReferenceHandler(VoicerPageFragment ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(VoicerPageFragment ref, Message msg) {
            switch (msg.what) {
                case HAND_DATA_INIT:
                    ref.initVoicerListData();
                    break;
                case HAND_DATA_LIST:
                    // Besides refreshing the rows, this shows the list and hides both the loading
                    // view and the no-voicer panel.
                    ref.mAdapter.notifyDataSetChanged();
                    ref.mRefreshableView.setVisibility(View.VISIBLE);
                    ref.loadingView.setVisibility(View.GONE);
                    ref.noVoicerLl.setVisibility(View.GONE);
                    break;
                case HAND_TODAY_RECOMMEND:
                    // A new adapter is built on every recommend result, so the strip always
                    // reflects the latest mRecommendListData.
                    TodayRecommendationVoicerAdapter recommendAdapter = new TodayRecommendationVoicerAdapter(ref.getActivity(), ref.mRecommendListData);
                    // ref.new is needed because MyRecommendListAdapterListener is an inner class
                    // and needs an enclosing fragment instance.
                    recommendAdapter.setVoicerListAdapterListener(ref.new MyRecommendListAdapterListener());
                    ref.mRecommendList.setAdapter(recommendAdapter);
                    ref.changeFilterInitListData();
                    break;
                case HAND_LOOP_SCROLL:
                    ref.setHorizontalSelection();
                    break;
            }
        }
    }

    /**
     * Reports Integer.MAX_VALUE pages and maps each position onto mRecommendViews by modulo: with
     * 3 views, position 7 uses view 1. mRecommendViews must be non-empty, or the modulo throws
     * ArithmeticException.
     */
    private class RecommendPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, so identity is the match test.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mRecommendViews.get(position % mRecommendViews.size()));//删除页卡
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = mRecommendViews.get(position % mRecommendViews.size());
            // A View can have only one parent, so it is detached from any earlier container before
            // the pager adds it.
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null){
                parent.removeAllViews();
            }
            ((ViewPager) container).addView(view, 0);//添加页卡
            // Returns the same view that was added, which keeps isViewFromObject's identity check
            // true.
            return mRecommendViews.get(position % mRecommendViews.size());
        }

    }

    public void clearPaly(){
        // Null-checked for calls that arrive before initView has created the adapter.
        if (mAdapter!=null){
            mAdapter.cleanPlayState();
        }
    }

    public void setIsStop(boolean is){
        isStop = is;
    }
}
