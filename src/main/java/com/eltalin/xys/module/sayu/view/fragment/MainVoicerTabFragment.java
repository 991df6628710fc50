/*
 * Hosts two tabs of voicer content as child fragments, switched from two title views, and passes
 * filter choices from a dialog on to other screens. Every tab switch goes through setTabSelection,
 * which hides each child already created and shows or adds the chosen one in a single transaction;
 * the filter icon and its parent are visible only on the first tab. Filter options are requested
 * through VoicerModel and stored by MyVoicerModelResult, then given to VoicerFilterDialogFragment
 * together with the last confirmed ids. A confirm stores the four ids, and the weak-reference
 * handler then runs filterData, which posts them on the EventBus.
 */
package com.eltalin.xys.module.sayu.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseMainFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.manage.GuideDialogManage;
import com.eltalin.xys.manage.config.GuideConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.bbs.view.fragment.ChannelHeaderFragment;
import com.eltalin.xys.module.global.view.dialog.VoicerFilterDialogFragment;
import com.eltalin.xys.module.sayu.view.activity.AirCupRemoteRequestActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.VoicerFilterOptionsResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.reciver.MessageConst;
import com.eltalin.xys.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class MainVoicerTabFragment extends BaseMainFragment implements View.OnClickListener, CountDownVoicePlayManage.PlayTriggerListener {
    private LinearLayout llytHead;
    private ImageView mVoicerFilterView;

    private FragmentManager mFragmentManager;
    private VoicerPageBaseFragment mPageFragment;
    private ChannelHeaderFragment mSpecialFragment;

    private View mTopView;
    private TextView mFirstPageTitle, mSpecialChannelTitle;

    /**
     * Delivers server responses to MyVoicerModelResult, whose one overridden callback stores the
     * filter options.
     */
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    /**
     * MyWeakReferenceHandler runs filterData for HAND_FILTER_DATA and initData for INIT_DATE, so a
     * confirmed filter is posted from a queued message rather than inside the dialog callback.
     */
    private WeakReferenceHandler<MainVoicerTabFragment> mHandler = new MyWeakReferenceHandler(this);

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    /**
     * Stays null until a response with status 1 arrives, and is passed to the filter dialog as it
     * is, so a dialog opened before that receives null.
     */
    private VoicerFilterOptionsResult.FilterData mFilterData;

    /**
     * 填加筛选条件
     */
    private int mTitle, mAgeId, mTariffId, mAddressId;
    /**
     * The ids above start at zero and hold the last confirmed selection, which goes back into the
     * dialog so it reopens on it; these strings are default labels read from resources in
     * initView.
     */
    private String mTitleContent, mAgeContent, mTariffContent, mAddressContent;

    private static final int HAND_FILTER_DATA = 1;
    private static final int INIT_DATE = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voicer_page, container, false);
        initView(view);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(INIT_DATE);
            }
        });
        return view;
    }

    /**
     * Reads the default filter labels, binds clicks for the filter icon, search button and both
     * titles, then opens the first tab; setTabSelection uses mFragmentManager and the views found
     * here, so it must run last.
     */
    private void initView(View view) {
        mTitleContent = getActivity().getResources().getString(R.string.dialog_position);
        mAgeContent = getActivity().getResources().getString(R.string.dialog_age);
        mTariffContent = getActivity().getResources().getString(R.string.dialog_tariff_setting);
        mAddressContent = getActivity().getResources().getString(R.string.dialog_address);
        llytHead = (LinearLayout) view.findViewById(R.id.voicer_action_bar);
        mVoicerFilterView = (ImageView) view.findViewById(R.id.voicer_filter);
        mVoicerFilterView.setOnClickListener(this);
        view.findViewById(R.id.voicer_search).setOnClickListener(this);
        mTopView = view.findViewById(R.id.navigation_title);
        mFirstPageTitle = (TextView) view.findViewById(R.id.first_page_title);
        mSpecialChannelTitle = (TextView) view.findViewById(R.id.special_channel_title);
        mFirstPageTitle.setOnClickListener(this);
        mSpecialChannelTitle.setOnClickListener(this);
        mFragmentManager = getChildFragmentManager();
        setTabSelection(0);
    }

    /**
     * Starts an asynchronous filter options request; each call asks again, and the last successful
     * result replaces mFilterData.
     */
    private void initData() {
        mVoicerModel.requestVoicerFilterOptions();
    }

    @Override
    public void onEventMainThread(Message message) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregistration in onDestroy; the three listener callbacks below take no
        // action.
        CountDownVoicePlayManage.getInstance().registPlayTriggerListener(this);
        // Runs before any view exists; the response only writes mFilterData or shows a toast, so
        // it needs no views.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CountDownVoicePlayManage.getInstance().unregistPlayTriggerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        CountDownVoicePlayManage.getInstance().stopPlay();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_page_title:
                setTabSelection(0);
                break;
            case R.id.special_channel_title:
                setTabSelection(1);
                /**
                 * 引导图，未登陆时不触发
                 */
                if (!GuideConfigManage.getInstance().getGuideStatus("guide_voip") && UserConfigManage.getInstance().isUserLogined()) {
                    GuideDialogManage.getInstance().createGuideImageView(getActivity(), GuideDialogManage.GUIDE_TYPE_VOIP);
                    GuideConfigManage.getInstance().setGuideStatus("guide_voip", true);
                }
                break;
            case R.id.voicer_filter:
                createVoicerFilterDialog();
                break;
            case R.id.voicer_search:
                startActivity(new Intent(getActivity(), AirCupRemoteRequestActivity.VoicerSearchNewActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Stops playback, hides each existing child, then shows the chosen one or creates and adds it
     * on first use. Children are kept once created, so switching back shows the same instance.
     * Index 0 shows the filter icon, 1 hides it; any other index leaves both children hidden and
     * only commits.
     */
    private void setTabSelection(int index) {
        CountDownVoicePlayManage.getInstance().stopPlay();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                mVoicerFilterView.setVisibility(View.VISIBLE);
                ((View) mVoicerFilterView.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
                mTopView.setBackgroundResource(R.drawable.sayu_navigation_one);
                mFirstPageTitle.setTextColor(getResources().getColor(R.color.app_top_color));
                mSpecialChannelTitle.setTextColor(getResources().getColor(R.color.color_global_8));

                // A null field means this child was never added; later selections only show it.
                if (mPageFragment == null) {
                    mPageFragment = new VoicerPageBaseFragment();
                    transaction.add(R.id.voicer_content_view, mPageFragment);
                } else {
                    transaction.show(mPageFragment);
                }
                break;
            case 1:
                mVoicerFilterView.setVisibility(View.GONE);
                ((View) mVoicerFilterView.getParent()).setVisibility(View.GONE); // the control's word goes with it
                mTopView.setBackgroundResource(R.drawable.sayu_navigation_two);
                mFirstPageTitle.setTextColor(getResources().getColor(R.color.color_global_8));
                mSpecialChannelTitle.setTextColor(getResources().getColor(R.color.app_top_color));
                if (mSpecialFragment == null) {
                    mSpecialFragment = new ChannelHeaderFragment();
                    transaction.add(R.id.voicer_content_view, mSpecialFragment);
                } else {
                    transaction.show(mSpecialFragment);
                }
                break;
            default:
                break;
        }
        // Commits even after the host state has been saved, where commit would throw; the change
        // may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mPageFragment != null) {
            transaction.hide(mPageFragment);
        }
        if (mSpecialFragment != null) {
            transaction.hide(mSpecialFragment);
        }
    }

    /**
     * Opens the dialog seeded with the current options, the last confirmed ids and the default
     * labels. On confirm the ids are stored before HAND_FILTER_DATA is queued, so filterData reads
     * the new values.
     */
    private void createVoicerFilterDialog() {
        VoicerFilterDialogFragment voicerFilterDialogFragment = (VoicerFilterDialogFragment) VoicerFilterDialogFragment.showDialog(getActivity(), VoicerFilterDialogFragment.class);
        voicerFilterDialogFragment.setAdapter(mFilterData, mTitle, mAgeId, mTariffId, mAddressId, mTitleContent, mAgeContent, mTariffContent, mAddressContent);
        voicerFilterDialogFragment.setmOnConfirmListener(new VoicerFilterDialogFragment.OnConfirmListener() {
            @Override
            public void onSelectedOption(int titleId, int ageId, int tariffId, int addressId) {
                mTitle = titleId;
                mAgeId = ageId;
                mTariffId = tariffId;
                mAddressId = addressId;
                mHandler.sendEmptyMessage(HAND_FILTER_DATA);
            }
        });
    }

    /**
     * Status 1 replaces mFilterData; any other status shows the server content as a toast and
     * keeps the previous data; a null result is ignored.
     */
    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestVoicerFilterOptionsResult(VoicerFilterOptionsResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mFilterData = result.getData();
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<MainVoicerTabFragment> {

        public MyWeakReferenceHandler(MainVoicerTabFragment ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(MainVoicerTabFragment ref, Message msg) {
            switch (msg.what) {
                case HAND_FILTER_DATA:
                    ref.filterData();
                    break;
                case INIT_DATE:
                    ref.initData();
                    break;

            }
        }
    }

    /**
     * 通过EventBus发送筛选条件
     */
    private void filterData() {
        // Packs the four stored ids under the keys titleId, ageId, tariffId and addressId and
        // posts the Message with what VoicerFilter on the default EventBus, where subscribers read
        // them from its data Bundle.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putInt("titleId", mTitle);
        bundle.putInt("ageId", mAgeId);
        bundle.putInt("tariffId", mTariffId);
        bundle.putInt("addressId", mAddressId);
        message.setData(bundle);
        message.what = MessageConst.VoicerFilter;
        EventBus.getDefault().post(message);

    }

    /**
     * Calls initData on every hint change, hidden as well as shown, so the filter options are
     * requested again each time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        initData();
    }

    /**
     * Required by PlayTriggerListener; these playback callbacks do nothing here.
     */
    @Override
    public void startPlay(int id, int totalTime) {

    }

    @Override
    public void countDown(int id, int totalTime, int progressTime) {

    }

    @Override
    public void stopPlay(int id, int totalTime) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
