/*
 * Shows a paged grid of voicers for one tab label, with pull-to-refresh, load-more and tap actions
 * on each row, and mirrors a shared countdown voice player on the row icons. A load starts when
 * the view is created (if the getGoload flag is set), when the tab becomes visible, or on a retry
 * tap. initVoicerListData resets to page 1, requestVoicerListData asks VoicerModel for a page, and
 * MyVoicerModelResult adds the rows to mVoicerListData, the list handed to the adapter. It then
 * posts HAND_VOICER_LIST so the handler ends the load-more footer and refreshes the adapter. The
 * fragment registers as a player listener in onCreate and unregisters in onDestroy, and those
 * callbacks switch the background of an icon found by tag.
 */
package com.eltalin.xys.module.sayu.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.BaseVoicerAdapter;
import com.eltalin.xys.adapter.SpecialChannelAdapter;
import com.eltalin.xys.base.BaseFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.VoipActivity;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.IconStatu;
import com.eltalin.xys.net.entry.VoicerEnterResult;
import com.eltalin.xys.net.entry.VoicerListData;
import com.eltalin.xys.net.entry.VoicerListResult;
import com.eltalin.xys.net.entry.VoipData;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.NetworkUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.widget.HeaderGridView;
import com.eltalin.xys.util.widget.LoadingView;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class VoicerChannelFragment extends BaseFragment implements CountDownVoicePlayManage.PlayTriggerListener {
    /**
     * These three states are passed to LoadingView.setView through show().
     */
    private final int LOADING = 1;
    private final int FAILURE = 2;
    private final int NONET = 3;
    private static final int HAND_REFRESH_INIT = 2;//刷新回到头部的
    private static final int HAND_VOICER_LIST = 3;//请求列表数据后
    /**
     * Sent with every request; mCurrentPage starts at 1 and load-more raises it by one before
     * asking for the next page.
     */
    private static final int PAGE_SIZE = 15;

    private LoadingView loadingView;
    private LinearLayout noVoicerLl;
    //小编专区
    private XRefreshView mSpecialRefreshableView;
    //小编专区列表
    private HeaderGridView mVoicerSpecialList;
    private ScrollPageManage mScrollPageManage;
    //小编专区列表适配器
    private SpecialChannelAdapter mVoicerSpecialAdapter;
    private List<VoicerEnterResult.VoicerEnterData> mSpecialTabs = new ArrayList<>();
    /**
     * Reset to 1 by initVoicerListData; the result callback reads it to decide whether to clear
     * the list and whether an empty reply shows the no-voicer layout.
     */
    private int mCurrentPage = 1;

    private List<VoicerListData> mVoicerListData = new ArrayList<>();
    private MyVoicerListAdapterListener mVoicerListAdapterListener;
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
    private WeakReferenceHandler<VoicerChannelFragment> mHandler = new MyWeakReferenceHandler(this);

    // tab 标签的的ID
    private int mLabelId;
    // 第一个可视
    private int mFirstVisibleItem;
    // 最后一个可视
    private int mLastVisibleItem;
    // 当前正在播放的
    private int mCurrentPlayPosition;
    // 正在闪烁的view
    private View mBlinkIcon;

    @Override
    public void stopPlay( int playId, int totalTime) {
        // 倒计时结束
        if (mBlinkIcon != null) {
            mBlinkIcon.setBackgroundResource(R.drawable.sayu_sound_violet);
        }
    }

    @Override
    public void startPlay(int playId, int totalTime) {
        // 倒计时开始
        mCurrentPlayPosition = playId;
        mBlinkIcon = mVoicerSpecialList.findViewWithTag("blinkIcon_" + playId);
        if (mBlinkIcon != null) {
            mBlinkIcon.setBackgroundResource(R.drawable.sayu_sound_violet_stop);
        }
    }

    @Override
    public void countDown(int playId, int totalTime, int remainTime) {
        // 倒计时中
        // 如果当前显示
        mFirstVisibleItem = mVoicerSpecialList.getFirstVisiblePosition();
        mLastVisibleItem = mVoicerSpecialList.getLastVisiblePosition();
        if (mFirstVisibleItem <= mCurrentPlayPosition && mLastVisibleItem >= mCurrentPlayPosition) {
            startPlay(playId, totalTime);
        } else {
            stopPlay(playId, totalTime);
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with the unregister in onDestroy so the player stops calling back into this
        // fragment once it is gone.
        CountDownVoicePlayManage.getInstance().registPlayTriggerListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CountDownVoicePlayManage.getInstance().unregistPlayTriggerListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        // The fragment must be created with an arguments bundle; Bundle.getInt returns 0 when
        // "mLabelId" is absent.
        mLabelId = getArguments().getInt("mLabelId");
        initView(view);
        // When this flag is false nothing loads here, and the first load waits for
        // setUserVisibleHint or a tap on the loading view.
        if (UserConfigManage.getInstance().getGoload()) {
            if (NetworkUtil.isNetAvailable(getActivity())) {
                loadingView.setVisibility(View.GONE);
                noVoicerLl.setVisibility(View.GONE);
                mSpecialRefreshableView.setVisibility(View.VISIBLE);
                initData();
            } else {
                show(NONET);
            }
        }
        return view;
    }

    private void initView(View view) {
        loadingView = (LoadingView) view.findViewById(R.id.load_special);
        noVoicerLl = (LinearLayout) view.findViewById(R.id.no_voicer_special);
        //小编专区
        mVoicerSpecialList = (HeaderGridView) view.findViewById(R.id.voicer_special_list);
        mVoicerSpecialAdapter = new SpecialChannelAdapter(getActivity(), mVoicerListData);
        mVoicerSpecialList.setAdapter(mVoicerSpecialAdapter);
        mVoicerListAdapterListener = new MyVoicerListAdapterListener();
        mVoicerSpecialAdapter.setVoicerListAdapterListener(mVoicerListAdapterListener);
        mSpecialRefreshableView = (XRefreshView) view.findViewById(R.id.voicer_special_refresh_view);
        mSpecialRefreshableView.setCustomHeaderView(new CustomGifHeader(getParentActivity()));
        mSpecialRefreshableView.setCustomFooterView(new CustomGifFooter(getParentActivity()));
        mSpecialRefreshableView.setPullLoadEnable(true);
        // Pull-down reloads from page 1 and pull-up fetches the next page.
        mSpecialRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload is posted through the handler instead of run inline, and the header
                // is closed after a fixed 1000 ms whether or not the request has returned.
                mHandler.sendEmptyMessage(HAND_REFRESH_INIT);
                mSpecialRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is raised before the request; the footer is closed by the handler when
                // a successful result comes back.
                mCurrentPage++;
                requestVoicerListData();
            }
        });
        // A tap on the loading or error view works as a retry, but only when the network is
        // available.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetAvailable(getActivity())) {
                    loadingView.setVisibility(View.GONE);
                    mSpecialRefreshableView.setVisibility(View.VISIBLE);
                    noVoicerLl.setVisibility(View.GONE);
                    initData();
                } else {
                    show(NONET);
                }
            }
        });
    }

    private void initData() {
        initVoicerListData();
    }

    private void initVoicerListData() {
        // Clearing and invalidating first removes the old rows from the grid while page 1 is
        // loading.
        mVoicerListData.clear();
        mVoicerSpecialAdapter.notifyDataSetInvalidated();
        mCurrentPage = 1;
        if (mScrollPageManage != null) {
            mScrollPageManage.clearPages();
        }
        if (NetworkUtil.isNetAvailable(getActivity())) {
            show(LOADING);
            requestVoicerListData();
        } else {
            show(NONET);
        }
    }

    private void requestVoicerListData() {
        // Half the screen width in pixels, e.g. 1080 gives 540, passed as the last request
        // argument.
        int width = DimenUtil.getScreenWidth(getActivity()) / 2;
        int haslittlesecret =0;
        // 开启免打扰时传 1
        if (UserConfigManage.getInstance().getNoDisturb()) {
            haslittlesecret = 1;
        } else {
            haslittlesecret = 0;
        }
        // The label is read again from the arguments on every request, so each page uses the same
        // tab.
        mLabelId = getArguments().getInt("mLabelId");
        mVoicerModel.requestVoicerList(0, 0, 0, 0, 0,mLabelId, haslittlesecret, mCurrentPage, PAGE_SIZE, width);
    }

    private void show(int i) {
        // Hides the list and the empty layout so only the loading view shows, in the given state.
        loadingView.setVisibility(View.VISIBLE);
        mSpecialRefreshableView.setVisibility(View.GONE);
        noVoicerLl.setVisibility(View.GONE);
        loadingView.setView(i);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null) {
                if (NetworkUtil.isNetAvailable(getActivity())) {
                    loadingView.setVisibility(View.GONE);
                    noVoicerLl.setVisibility(View.GONE);
                    mSpecialRefreshableView.setVisibility(View.VISIBLE);
                    initData();
                } else {
                    show(NONET);
                }
            }
        }
    }

    /**
     * Only a non-null result with status 1 counts as success; any other reply shows the FAILURE
     * state, even during load-more, which hides the rows already loaded.
     */
    private class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestVoicerListResult(VoicerListResult result) {
            if (result != null && result.getStatus() == 1) {
                List<VoicerListData> data = result.getData();
                // Page 1 replaces the current contents, while later pages are appended.
                if (mCurrentPage <= 1) {
                    mVoicerListData.clear();
                }
                // An empty reply on page 1 shows the no-voicer layout; on a later page the loaded
                // rows stay as they are.
                if (data == null || data.size() == 0) {
                    //无数据
                    if (mCurrentPage == 1) {
                        loadingView.setVisibility(View.GONE);
                        noVoicerLl.setVisibility(View.VISIBLE);
                        mSpecialRefreshableView.setVisibility(View.GONE);
                    }
                    // The handler also ends the load-more footer of a pull past the last page.
                    mHandler.sendEmptyMessage(HAND_VOICER_LIST);
                } else {
                    if (data != null) {
                        mVoicerListData.addAll(data);
                        loadingView.setVisibility(View.GONE);
                        noVoicerLl.setVisibility(View.GONE);
                        mSpecialRefreshableView.setVisibility(View.VISIBLE);
                    }
                    // Adapter refresh and footer stop happen in the handler, after the rows have
                    // been added.
                    mHandler.sendEmptyMessage(HAND_VOICER_LIST);
                }
            } else {
                show(FAILURE);
            }
        }

    }

    private class MyWeakReferenceHandler extends WeakReferenceHandler<VoicerChannelFragment> {

        public MyWeakReferenceHandler(VoicerChannelFragment ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(VoicerChannelFragment ref, Message msg) {
            switch (msg.what) {
                case HAND_REFRESH_INIT:
                    ref.initVoicerListData();
                    break;
                case HAND_VOICER_LIST:
                    mSpecialRefreshableView.stopLoadMore(true);
                    ref.mVoicerSpecialAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    class MyVoicerListAdapterListener implements BaseVoicerAdapter.VoicerListAdapterListener {

        @Override
        public void clickHead(int index) {
            VoicerListData voicerListData;
            int currentIndex;
            currentIndex = index;
            if (currentIndex < mVoicerListData.size()) {
                voicerListData = mVoicerListData.get(currentIndex);
                if (voicerListData != null) {
                    int authorid = voicerListData.getUid();
                    LordPersonalInformationActivity.startActivity(getActivity(), authorid);
                }
            }
        }

        @Override
        public void clickVoice(int index) {
            VoicerListData voicerListData;
            if (mVoicerListData.size() > index) {
                voicerListData = mVoicerListData.get(index);
                if (voicerListData != null) {
                    String url = voicerListData.getVoiceFile();
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.showToast(getActivity().getResources().getString(R.string.activity_voice_unapprove));
                    } else {
                        CountDownVoicePlayManage.getInstance().playTrigger(getActivity(), index, url, voicerListData.getVoiceSeconds());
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

        //开始聊天
        @Override
        public void clickCallOut(int index) {
            VoicerListData voicerListData;
            int currentIndex;
            // Nothing happens unless confirmLoginStatu returns true.
            if (UserConfigManage.getInstance().confirmLoginStatu(getActivity())) {
                currentIndex = index;
                if (currentIndex < mVoicerListData.size()) {
                    voicerListData = mVoicerListData.get(currentIndex);
                    if (voicerListData != null) {
                        VoipData voipData = voicerListData.getVoip();
                        // A call starts only when the row has VoIP data, because the account and
                        // phone number come from it.
                        if (voipData != null) {

                            CallingUserInfo callingUserInfo = new CallingUserInfo();
                            callingUserInfo.setVoipaccount(voipData.getVoipaccount());
                            callingUserInfo.setUid(voicerListData.getUid());
                            callingUserInfo.setAvatar(voicerListData.getAvatar());
                            callingUserInfo.setUsername(voicerListData.getUsername());
                            callingUserInfo.setAdress(voicerListData.getAddress());
                            // Gender is turned into text by concatenation, e.g. 1 becomes "1".
                            callingUserInfo.setGender(voicerListData.getGender() + "");
                            callingUserInfo.setAge(voicerListData.getAge());
                            callingUserInfo.setPhonenum(voipData.getPhonenum());
                            callingUserInfo.setVoiceTariff(voicerListData.getVoiceTariff());
                            callingUserInfo.setIsBlack(voicerListData.getIsBlack());
                            // Five badge fields from the row are copied into IconStatu for the
                            // call screen.
                            IconStatu iconStatu = new IconStatu();
                            iconStatu.setGoodseiyuu(voicerListData.getGoodseiyuu());
                            iconStatu.setHaoLv(voicerListData.getHaoLv());
                            iconStatu.setNewUser(voicerListData.getNewUser());
                            iconStatu.setUserLv(voicerListData.getUserLv());
                            iconStatu.setVoiceLv(voicerListData.getVoiceLv());
                            callingUserInfo.setIcon(iconStatu);
                            callingUserInfo.setSuggest(voicerListData.getSuggest());
                            // The call screen gets the caller details assembled above.
                            VoipActivity.startActivityCallOut(getActivity(), callingUserInfo);
                        }
                    }
                }
            }
        }
    }

}
