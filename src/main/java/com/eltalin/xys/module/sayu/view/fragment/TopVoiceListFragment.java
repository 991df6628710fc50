/*
 * Shows one ranking list, whose main type comes from the "type" argument and whose period (day,
 * week or all) comes from three menu buttons. Rows are requested a page at a time through
 * VoicerModel; the callback clears the list on page 1, appends the rows and queues
 * HAND_DATA_COMPLETED, and updateView then moves the first three rows of page 1 into the header.
 * mCurrentPage is shared by the pull-up footer, the scroll pager and the callback, and initData
 * resets it to 1 for a pull-down refresh or a menu click. Tapping a row or a header area opens
 * that user's personal information screen.
 */
package com.eltalin.xys.module.sayu.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.cache.community.TopVoiceListResult;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.sayu.view.adapter.TopVoiceListAdapter;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ImageUtils;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.tencent.open.utils.Util;
import com.xys.app.utils.ImageLoadUtil;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.util.LogUtil;

public class TopVoiceListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Rows asked for per request; also given to ScrollPageManage for its paging.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Period codes sent as the second type; each value is one more than the index of its menu
     * button, which onClick uses to highlight it.
     */
    private static final int TOP_VOICE_DAY_BILL = 1;
    private static final int TOP_VOICE_WEEK_BILL = 2;
    private static final int TOP_VOICE_ALL_BILL = 3;
    /**
     * HAND_DATA_COMPLETED runs updateView and HAND_REFRESH_DATA runs initData.
     */
    private static final int HAND_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 2;
    private ListView mTopVoiceList;
    private XRefreshView mRefreshableView;
    private TopVoiceListAdapter mTopVoiceListAdapter;
    /**
     * Rows shown by the adapter; each change here is followed by notifyDataSetChanged. After page
     * 1 it holds the ranking from fourth place on, since updateView removes the top three.
     */
    private List<TopVoiceListResult.TopVoiceList> mTopVoiceListData = new ArrayList<TopVoiceListResult.TopVoiceList>();
    /**
     * mCurrentPage counts from 1; at 1 the next response replaces the list instead of extending
     * it.
     */
    private int mTopVoiceType, mTopVoiceSecondType, mCurrentPage;
    private List<Button> mMenuButtons = new ArrayList<Button>();
    private ScrollPageManage mScrollPageManage;
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<TopVoiceListFragment> {

        public MyWeakReferenceHandler(TopVoiceListFragment ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(TopVoiceListFragment ref, Message msg) {
            switch (msg.what) {
                case HAND_DATA_COMPLETED:
                    ref.updateView();
                    break;
                case HAND_REFRESH_DATA:
                    ref.initData();
                    break;
            }
        }
    }

    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestTopVoiceListResult(TopVoiceListResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    if (mCurrentPage == 1) {
                        mTopVoiceListData.clear();
                    }
                    mTopVoiceListData.addAll(result.getData());
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }
    }

    /**
     * Header areas for first, second and third place, in that order; updateView fills area i from
     * row i.
     */
    private List<View> mTopVoiceTopThree = new ArrayList<View>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topvoice_list, container, false);
        // Bundle.getInt gives 0 when the key is absent; only type 2 changes the header labels.
        mTopVoiceType = getArguments().getInt("type");
        mTopVoiceSecondType = TOP_VOICE_DAY_BILL;
        // initView must come before initData, which uses the adapter and ScrollPageManage created
        // there.
        initView(view);
        initData();
        initRefresh(view);
        return view;
    }

    private void initView(View view) {
        View topVoiceHeadView = getActivity().getLayoutInflater().inflate(R.layout.topvoice_list_head, null);
        // A view created again on the same fragment starts from empty lists.
        mTopVoiceTopThree.clear();
        mMenuButtons.clear();
        mTopVoiceTopThree.add(topVoiceHeadView.findViewById(R.id.topvoice_number1_area));
        mTopVoiceTopThree.add(topVoiceHeadView.findViewById(R.id.topvoice_number2_area));
        mTopVoiceTopThree.add(topVoiceHeadView.findViewById(R.id.topvoice_number3_area));
        for (int i = 0; i < mTopVoiceTopThree.size(); i++) {
            mTopVoiceTopThree.get(i).setOnClickListener(this);
        }
        mTopVoiceList = (ListView) view.findViewById(R.id.topvoice_list);
        // The header is added before setAdapter, as older Android versions require, and takes list
        // position 0.
        mTopVoiceList.addHeaderView(topVoiceHeadView);
        mTopVoiceListAdapter = new TopVoiceListAdapter(getActivity(), mTopVoiceListData, mTopVoiceType);
        mTopVoiceList.setAdapter(mTopVoiceListAdapter);
        mTopVoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so row data sits at position - 1; the size check keeps
                // that index inside the list, e.g. with 12 rows only positions 1 to 12 open a
                // profile.
                if ( position != 0 && mTopVoiceListData.size()+1 > position) {
                    TopVoiceListResult.TopVoiceList topVoiceData = mTopVoiceListData.get(position -1);
                    LordPersonalInformationActivity.startActivity(getActivity(), topVoiceData.getUid());
                }
            }
        });
        mMenuButtons.add((Button) view.findViewById(R.id.topvoice_menu_type1));
        mMenuButtons.add((Button) view.findViewById(R.id.topvoice_menu_type2));
        mMenuButtons.add((Button) view.findViewById(R.id.topvoice_menu_type3));
        for (int i = 0; i < mMenuButtons.size(); i++) {
            mMenuButtons.get(i).setOnClickListener(this);
        }
        mScrollPageManage = new ScrollPageManage(mTopVoiceListAdapter, mTopVoiceList, PAGE_SIZE, true, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int page) {
                // Both this callback and onLoadMore set or advance mCurrentPage before requesting.
                // A page that the pull-up already asked for is not asked for again.
                if (page > mCurrentPage) {
                    mCurrentPage = page;
                    requestTopVoiceList();
                }
            }
        });
    }

    private Bitmap overlay;
    private Bitmap mBitmap;
    /**
     * Runs on the main thread after each successful response. Only when page 1 has at least three
     * rows does it fill the header and take those rows out of the list; otherwise it just
     * refreshes the adapter and the header keeps its earlier content.
     */
    private void updateView() {
        if (mCurrentPage == 1 && mTopVoiceListData.size() >= 3) {
            for (int i = 0; i < mTopVoiceTopThree.size(); i++) {
                View topVoiceArea = mTopVoiceTopThree.get(i);
                TopVoiceListResult.TopVoiceList topVoiceData = mTopVoiceListData.get(i);
                // onClick reads this uid tag when a header area is tapped.
                topVoiceArea.setTag(topVoiceData.getUid());
                ImageView topVoiceAvatarIv = (ImageView) topVoiceArea.findViewById(R.id.topvoice_headimg);
                ImageLoadUtil.loadIv(topVoiceData.getAvatar(),topVoiceAvatarIv);

                ImageView topVoiceVipIcon = (ImageView)topVoiceArea.findViewById(R.id.topvoice_vip);

                TextView topVoiceUserNameTv = (TextView) topVoiceArea.findViewById(R.id.topvoice_username);
                topVoiceUserNameTv.setText(topVoiceData.getNickname());

                TextView topVoiceMeiliTv = (TextView) topVoiceArea.findViewById(R.id.topvoice_meili);
                topVoiceMeiliTv.setText(topVoiceData.getValue());
                TextView topVoiceOnLineTimeTv = (TextView) topVoiceArea.findViewById(R.id.topvoice_onlinetime);
                topVoiceOnLineTimeTv.setText(topVoiceData.getIsOnline());
                // Type 2 labels the value 土豪值 and hides the fee; every other type labels it 魅力值
                // and shows the tariff followed by U币/分.
                if (mTopVoiceType == 2 ) {
                    TextView topVoiceMeiliLabelTv = (TextView) topVoiceArea.findViewById(R.id.topvoice_meili_label);
                    topVoiceMeiliLabelTv.setText("土豪值");
                    topVoiceArea.findViewById(R.id.topvoice_umoneyfee).setVisibility(View.GONE);
                } else {
                    TextView topVoiceMeiliLabelTv = (TextView) topVoiceArea.findViewById(R.id.topvoice_meili_label);
                    topVoiceMeiliLabelTv.setText("魅力值");
                    topVoiceArea.findViewById(R.id.topvoice_umoneyfee).setVisibility(View.VISIBLE);
                    TextView topVoiceUmoneyfeeTv = (TextView) topVoiceArea.findViewById(R.id.topvoice_umoneyfee);
                    topVoiceUmoneyfeeTv.setText(topVoiceData.getVoiceTariff()+"U币/分");
                }

                TextView topVoiceAgeTv = (TextView)topVoiceArea.findViewById(R.id.topvoice_age);
                topVoiceAgeTv.setText(String.valueOf(topVoiceData.getAge()));

                // A positive isVip colours the name and loads the VIP icon; otherwise the name
                // gets the normal colour and the icon is hidden, so an area refilled later does
                // not keep an earlier VIP look.
                if (topVoiceData.getIsVip() > 0) {
                    TextView topVoiceUserNameTvs = (TextView) topVoiceArea.findViewById(R.id.topvoice_username);
                    topVoiceUserNameTvs.setTextColor(getActivity().getResources().getColor(R.color.vip_name));
                    topVoiceVipIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(topVoiceData.getVipicon(), topVoiceVipIcon, ImageUtils.option);
                } else {
                    TextView topVoiceUserNameTvs = (TextView) topVoiceArea.findViewById(R.id.topvoice_username);
                    topVoiceUserNameTvs.setTextColor(getActivity().getResources().getColor(R.color.color_global_2));
                    topVoiceVipIcon.setVisibility(View.GONE);
                }
                // Gender 2 gets one age background; any other value gets the other.
                if (topVoiceData.getGender() == 2) {
                    topVoiceAgeTv.setBackgroundResource(R.drawable.making_a_list_gender2_1);
                } else {
                    topVoiceAgeTv.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
                }
                ImageView topVoiceRankingIv = (ImageView) topVoiceArea.findViewById(R.id.topvoice_tag_img);
                switch (i) {
                    case 0:
                        topVoiceRankingIv.setImageResource(R.drawable.making_ranking_champion);
                        break;
                    case 1:
                        topVoiceRankingIv.setImageResource(R.drawable.making_ranking_runner);
                        break;
                    case 2:
                        topVoiceRankingIv.setImageResource(R.drawable.making_ranking_third);
                        break;
                }
            }
            // Removing from index 2 down to 0 deletes the first three rows; going downward keeps
            // each lower index pointing at the same row.
            for (int i = mTopVoiceTopThree.size() - 1; i >= 0; i--) {
                mTopVoiceListData.remove(i);
            }
        }
        mTopVoiceListAdapter.notifyDataSetChanged();
    }

    /**
     * Pull-down queues HAND_REFRESH_DATA so initData reloads page 1; pull-up advances mCurrentPage
     * and requests that page. Both end their indicator without waiting for the response.
     */
    private void initRefresh(View view) {
        mRefreshableView = (XRefreshView) view.findViewById(R.id.topvoice_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(getParentActivity()));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(getParentActivity()));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Advancing here makes a later changeToNextPage for the same page fail its page >
                // mCurrentPage check.
                mCurrentPage++;
                requestTopVoiceList();
                mRefreshableView.stopLoadMore(true);
            }
        });
    }

    /**
     * Resets to page 1 and empties the list and adapter before asking, so old rows disappear while
     * the new ones load; clearPages restarts ScrollPageManage's page count too.
     */
    private void initData() {
        mCurrentPage = 1;
        mTopVoiceListData.clear();
        mTopVoiceListAdapter.notifyDataSetChanged();
        mScrollPageManage.clearPages();
        requestTopVoiceList();
    }

    /**
     * Reads the type, period and page at call time, so those fields must be set before this runs.
     */
    private void requestTopVoiceList() {
        LogUtil.d("mTopVoiceType == " + mTopVoiceType);
        LogUtil.d("mTopVoiceSecondType == " + mTopVoiceSecondType);
        mVoicerModel.requestTopVoiceList(mTopVoiceType, mTopVoiceSecondType, mCurrentPage, PAGE_SIZE);
    }

    @Override
    public void onClick(View view) {
        // Menu buttons only set the period; the code after the switch restyles the buttons and
        // reloads from page 1.
        switch (view.getId()) {
            case R.id.topvoice_menu_type1:
                mTopVoiceSecondType = TOP_VOICE_DAY_BILL;
                break;
            case R.id.topvoice_menu_type2:
                mTopVoiceSecondType = TOP_VOICE_WEEK_BILL;
                break;
            case R.id.topvoice_menu_type3:
                mTopVoiceSecondType = TOP_VOICE_ALL_BILL;
                break;
            case R.id.topvoice_number1_area:
            case R.id.topvoice_number2_area:
            case R.id.topvoice_number3_area:
                Object tag = view.getTag();
                // A header area that has not been filled has no tag, and a non-numeric tag is also
                // rejected; both return before the restyle and reload.
                if (tag == null || !Util.isNumeric(String.valueOf(tag))) {
                    return;
                }
                int uid = (Integer)tag;
                LordPersonalInformationActivity.startActivity(getActivity(), uid);
                break;
        }
        // Highlights the button whose index plus one equals the period, e.g. week (2) highlights
        // the second button; background 0 clears the rest.
        for (int i = 0; i < mMenuButtons.size(); i++) {
            Button button = mMenuButtons.get(i);
            if (i + 1 == mTopVoiceSecondType) {
                button.setBackgroundResource(R.drawable.making_ranking_background);
                button.setTextColor(getResources().getColor(R.color.color_global_8));
            } else {
                button.setBackgroundResource(0);
                button.setTextColor(getResources().getColor(R.color.color_global_3));
            }
        }
        // Reached by every click that does not return early, including the already selected period
        // and a header tap that opened a profile, so each of them reloads the list from page 1.
        mCurrentPage = 1;
        initData();
    }
}
