/*
 * Shows one charm ranking list in pages of 20, with the three leaders in a list header and the
 * rest in a ListView; tapping an entry opens that user's profile. The ranking sub-type comes from
 * the "type" argument. initView must run before initData, because initData uses the adapter and
 * the page manager that initView creates. Each request goes through the model, whose callback
 * fills the shared data list and posts a message so the handler calls updateView. A pull-down
 * posts a restart from page 1, and a pull-up or a scroll fetches the next page.
 */
package com.eltalin.xys.module.bbs.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.cache.community.TopVoiceListResult;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.bbs.view.activity.CharmLastRankActivity;
import com.eltalin.xys.module.sayu.view.adapter.TopVoiceListAdapter;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.tencent.open.utils.Util;
import com.xys.app.utils.ImageLoadUtil;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.util.LogUtil;

/**
 * description：魅力主播榜fragment
 */

public class CharmLastRankFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Message codes for the handler: one for a finished page, one for a restart from page 1.
     */
    private static final int HAND_DATA_COMPLETED = 0x001;
    private static final int HAND_REFRESH_DATA = 0x002;

    private static final int TOP_VOICE_DAY_BILL = 1;
    private static final int TOP_VOICE_WEEK_BILL = 2;
    /**
     * Ranking sub-type sent with each request; it starts at 1 and is replaced by the fragment
     * argument in onCreateView.
     */
    private int mTopVoiceSecondType = TOP_VOICE_DAY_BILL;

    /**
     * Items per request; it is also given to the scroll page manager, so both count pages the same
     * way.
     */
    private static final int PAGE_SIZE = 20;

    private XRefreshView mRefreshableView;
    private ListView mTopVoiceList;
    private TopVoiceListAdapter mTopVoiceListAdapter;
    /**
     * Page number starting at 1; when the result for page 1 arrives the list is replaced instead
     * of extended, and only page 1 fills the header.
     */
    private int mCurrentPage;
    private ScrollPageManage mScrollPageManage;
    /**
     * Backs the adapter, so every change here is followed by notifyDataSetChanged; after page 1 is
     * shown it holds the ranks from fourth on.
     */
    private List<TopVoiceListResult.TopVoiceList> mTopVoiceListData = new ArrayList<>();

    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    /**
     * Header areas for ranks one to three, in the same order as the first three data items.
     */
    private List<View> mTopVoiceTopThree = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charm_last_rank, container, false);
        // Bundle.getInt returns 0 when the key is missing, and getArguments must not be null here.
        mTopVoiceSecondType = getArguments().getInt("type");
        initView(view);
        initData();
        initRefresh(view);
        return view;
    }

    /**
     * @desc:init view
     */
    private void initView(View view) {
        View headView = getParentActivity().getLayoutInflater().inflate(R.layout.topvoice_list_head, null);
        mTopVoiceTopThree.clear();
        mTopVoiceTopThree.add(headView.findViewById(R.id.topvoice_number1_area));
        mTopVoiceTopThree.add(headView.findViewById(R.id.topvoice_number2_area));
        mTopVoiceTopThree.add(headView.findViewById(R.id.topvoice_number3_area));

        for (int i = 0; i < mTopVoiceTopThree.size(); i++) {
            mTopVoiceTopThree.get(i).setOnClickListener(this);
        }

        mTopVoiceList = (ListView) view.findViewById(R.id.top_voice_list);
        mTopVoiceList.addHeaderView(headView);
        // The adapter is always built with the day type, whatever mTopVoiceSecondType holds.
        mTopVoiceListAdapter = new TopVoiceListAdapter(getParentActivity(), mTopVoiceListData, TOP_VOICE_DAY_BILL);
        mTopVoiceList.setAdapter(mTopVoiceListAdapter);
        mTopVoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The header takes position 0, so list positions are one past data indices.
                if (position == 0) {
                    return;
                }
                // Skips positions past the data: with 5 items, position 6 is ignored and position
                // 5 opens index 4.
                if (mTopVoiceListData.size() + 1 <= position) {
                    return;
                }
                TopVoiceListResult.TopVoiceList topVoiceList = mTopVoiceListData.get(position - 1);
                LordPersonalInformationActivity.startActivity(CharmLastRankFragment.this.getActivity(), topVoiceList.getUid());
            }
        });

        mScrollPageManage = new ScrollPageManage(mTopVoiceListAdapter, mTopVoiceList, PAGE_SIZE, true, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // A page that the pull-up already asked for is not asked for again.
                if (currentPage > mCurrentPage) {
                    mCurrentPage = currentPage;
                    requestTopVoiceList();
                }
            }
        });
    }

    /**
     * @desc:update view
     */
    private void updateView() {
        // Ends the pull-up footer state for every finished page.
        mRefreshableView.stopLoadMore(true);

        // With fewer than three items the header is left untouched and nothing is removed.
        if (mCurrentPage == 1 && mTopVoiceListData.size() >= 3) {
            for (int i = 0; i < mTopVoiceTopThree.size(); i++) {
                View view = mTopVoiceTopThree.get(i);
                final TopVoiceListResult.TopVoiceList topVoiceData = mTopVoiceListData.get(i);
                // The tag holds the uid that onClick reads back.
                view.setTag(topVoiceData.getUid());
                ImageView simpleDraweeView = (ImageView) view.findViewById(R.id.topvoice_headimg);
                ImageLoadUtil.loadIv(topVoiceData.getAvatar(),simpleDraweeView);
                ((TextView)view.findViewById(R.id.topvoice_username)).setText(topVoiceData.getNickname());
                ((TextView)view.findViewById(R.id.topvoice_meili)).setText(topVoiceData.getValue());
                ((TextView)view.findViewById(R.id.topvoice_onlinetime)).setText(topVoiceData.getIsOnline());

                ((TextView)view.findViewById(R.id.topvoice_meili_label)).setText("魅力值");
                view.findViewById(R.id.topvoice_umoneyfee).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.topvoice_umoneyfee)).setText(topVoiceData.getVoiceTariff()+"U币/分");

                TextView ageArea = (TextView) view.findViewById(R.id.topvoice_age);
                ageArea.setText(String.valueOf(topVoiceData.getAge()));
                // Gender 2 gets one badge background; any other value gets the other.
                if (topVoiceData.getGender() == 2) {
                    ageArea.setBackgroundResource(R.drawable.making_a_list_gender2_1);
                } else {
                    ageArea.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
                }

                ImageView tagimg = (ImageView) view.findViewById(R.id.topvoice_tag_img);
                // Index i picks the medal: 0 champion, 1 runner-up, 2 third.
                switch (i) {
                    case 0:
                        tagimg.setImageResource(R.drawable.making_ranking_champion);
                        break;
                    case 1:
                        tagimg.setImageResource(R.drawable.making_ranking_runner);
                        break;
                    case 2:
                        tagimg.setImageResource(R.drawable.making_ranking_third);
                        break;
                    default:
                        break;
                }


            }
            // the top three are shown in the header, so drop them from the list data
            for (int i = mTopVoiceTopThree.size() - 1; i >= 0; i--) {
                // Removing by index from 2 down to 0 keeps the lower indices valid: [A,B,C,D]
                // loses C, then B, then A, leaving [D].
                mTopVoiceListData.remove(i);
            }
        }

        mTopVoiceListAdapter.notifyDataSetChanged();
    }


    private void initRefresh(View view) {
        mRefreshableView = (XRefreshView) view.findViewById(R.id.top_voice_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(getParentActivity()));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(getParentActivity()));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload goes through the handler, so initData runs from a message rather than
                // inside the listener call.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                // The refresh header is stopped here, with 1000 passed, not when the new data
                // arrives.
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is advanced before the request, so the callback appends rather than
                // replaces.
                mCurrentPage++;
                requestTopVoiceList();
            }
        });

    }

    /**
     * @desc：request page data
     */
    private void initData() {
        // Resets the page, empties the list, calls clearPages on the page manager, then fetches
        // page 1.
        mCurrentPage = 1;
        mTopVoiceListData.clear();
        mTopVoiceListAdapter.notifyDataSetChanged();
        mScrollPageManage.clearPages();
        requestTopVoiceList();

    }

    /**
     * @desc：request data from service
     */
    private void requestTopVoiceList() {
        LogUtil.d("mTopVoiceType == 1");
        LogUtil.d("mTopVoiceSecondType == " + mTopVoiceSecondType);
        // The ranking type is fixed to the charm value from CharmLastRankActivity; the answer
        // comes back in MyVoicerModelResult.
        mVoicerModel.requestLastTopVoiceList(CharmLastRankActivity.TOP_VOICE_TYPE_MEILI, mTopVoiceSecondType, mCurrentPage, PAGE_SIZE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topvoice_number1_area:
            case R.id.topvoice_number2_area:
            case R.id.topvoice_number3_area:
                Object tag = view.getTag();
                // A missing or non-numeric tag, as before updateView has filled the header, ends
                // the click without opening a profile or reloading.
                if (tag == null || !Util.isNumeric(String.valueOf(tag))) {
                    return;
                }
                // The tag was set from getUid, so it is unboxed to int here.
                int uid = (int) tag;
                LordPersonalInformationActivity.startActivity(getActivity(), uid);
                break;
            default:
                break;
        }

        // Any click that gets past the switch reloads the ranking from page 1.
        mCurrentPage = 1;
        initData();
    }

    /**
     * Receives the model's answer; a null result is ignored, and a status other than 1 only shows
     * the message content.
     */
    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestTopVoiceListResult(TopVoiceListResult result) {
            if (result != null) {
                if (result.getStatus() == 1) {
                    // Page 1 replaces the old data, so a refresh does not keep the previous
                    // ranking.
                    if (mCurrentPage == 1) {
                        mTopVoiceListData.clear();
                    }
                    mTopVoiceListData.addAll(result.getData());
                    // The view update is left to the handler instead of being done in this
                    // callback.
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                } else {
                    ToastUtil.showToast(result.getContent());
                }

            }
        }
    }

    /**
     * Routes messages to the fragment it holds: a finished page runs updateView, and a refresh
     * request runs initData.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<CharmLastRankFragment> {

        public MyWeakReferenceHandler(CharmLastRankFragment ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(CharmLastRankFragment ref, Message msg) {
            switch (msg.what) {
                case HAND_DATA_COMPLETED:
                    ref.updateView();
                    break;
                case HAND_REFRESH_DATA:
                    ref.initData();
                    break;
                default:
                    break;

            }
        }
    }
}
