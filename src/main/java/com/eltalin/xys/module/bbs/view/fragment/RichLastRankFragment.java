/*
 * Shows a paged ranking fetched through VoicerModel for the rank kind given by the "type"
 * argument, with the first three entries moved into a list header and the rest shown in a
 * ListView. Each request carries mCurrentPage, and the result callback clears the list only for
 * page 1 before appending, then posts HAND_DATA_COMPLETED so updateView runs from mHandler. Pages
 * advance either through ScrollPageManage while scrolling or through the pull-up footer of
 * XRefreshView, and pull-down refresh goes back to page 1 through initData. initView must run
 * before initData, because initData uses the adapter and page manager that initView builds.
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
import com.eltalin.xys.module.bbs.view.activity.RichLastRankActivity;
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
 * 上期富豪榜
 */

public class RichLastRankFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Message codes for mHandler: 1 follows a response merged into mTopVoiceListData, 2 asks for a
     * full reload from page 1.
     */
    private static final int HAND_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 2;
    /**
     * Number of entries asked for per request; the same value is passed to ScrollPageManage.
     */
    private static final int PAGE_SIZE = 15;

    private static final int TOP_VOICE_DAY_BILL = 1;

    private static final int TOP_VOICE_WEEK_BILL = 2;

    private ListView mTopVoiceList;

    private TopVoiceListAdapter mTopVoiceListAdapter;
    private XRefreshView mRefreshableView;

    private ScrollPageManage mScrollPageManage;
    /**
     * 1-based page of the latest request; the response callback and updateView both read it to
     * decide whether a response replaces the list and refills the header.
     */
    private int mCurrentPage;

    private List<TopVoiceListResult.TopVoiceList> mTopVoiceListData = new ArrayList<>();
    /**
     * Second rank kind sent with every request; the day value is only a default, as onCreateView
     * replaces it with the "type" argument, which is 0 when the bundle lacks that key.
     */
    private int mTopVoiceSecondType = TOP_VOICE_DAY_BILL;
    //data manager
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    /**
     * On a status other than 1 the server content is shown as a toast and the list is left
     * unchanged, and a null result is ignored. On success page 1 replaces the list and later pages
     * append, and the view update is posted to mHandler rather than done here.
     */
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

    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<RichLastRankFragment> {
        public MyWeakReferenceHandler(RichLastRankFragment ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(RichLastRankFragment ref, Message msg) {
            switch (msg.what) {
                case HAND_DATA_COMPLETED:
                    ref.updateView();
                    break;
                case HAND_REFRESH_DATA:
                    ref.initData();
                default:
                    break;
            }
        }
    }

    private List<View> mTopVoiceTopThree = new ArrayList<>(); //top three of topvoice , 0:number1;1:number2;2:number3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rich_last_rank,container,false);
        mTopVoiceSecondType = getArguments().getInt("type");
        initView(view);
        initData();
        initRefresh(view);
        return view;
    }
    private void initView(View view) {
        View headView = getActivity().getLayoutInflater().inflate(R.layout.topvoice_list_head, null);
        // Cleared first so that index 0, 1 and 2 line up with ranks one to three, which updateView
        // relies on when pairing areas with data entries.
        mTopVoiceTopThree.clear();
        mTopVoiceTopThree.add(headView.findViewById(R.id.topvoice_number1_area));
        mTopVoiceTopThree.add(headView.findViewById(R.id.topvoice_number2_area));
        mTopVoiceTopThree.add(headView.findViewById(R.id.topvoice_number3_area));
        for (int i = 0; i < mTopVoiceTopThree.size(); i ++) {
            mTopVoiceTopThree.get(i).setOnClickListener(this);
        }

        mTopVoiceList = (ListView)  view.findViewById(R.id.topvoice_list);
        // The header takes list position 0, so the item click handler maps a position to data
        // index position minus 1.
        mTopVoiceList.addHeaderView(headView);
        mTopVoiceListAdapter = new TopVoiceListAdapter(getActivity(), mTopVoiceListData,2);
        mTopVoiceList.setAdapter(mTopVoiceListAdapter);
        mTopVoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The check accepts positions 1 to size. With 12 entries left after the top three
                // are removed, position 1 opens index 0, the fourth-ranked user, and position 13
                // is ignored.
                if (position != 0 && mTopVoiceListData.size() + 1 > position) {
                    TopVoiceListResult.TopVoiceList topVoiceList = mTopVoiceListData.get(position - 1);
                    LordPersonalInformationActivity.startActivity(getActivity(), topVoiceList.getUid());
                }
            }
        });
        mScrollPageManage = new ScrollPageManage(mTopVoiceListAdapter, mTopVoiceList, PAGE_SIZE, true, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // The page is stored before requesting because the response handler checks
                // mCurrentPage to choose between clearing and appending.
                // A page that the pull-up already asked for is not asked for again.
                if (currentPage > mCurrentPage) {
                    mCurrentPage = currentPage;
                    requestTopVoiceList();
                }
            }
        });
    }

    /**
     * Runs on mHandler after each successful response. On page 1 with at least three entries it
     * fills the header from entries 0 to 2 and then removes them; with fewer than three the header
     * keeps its old content and every entry stays in the list. Later pages only refresh the
     * adapter.
     */
    private void updateView() {
        if (mCurrentPage == 1) {
            if (mTopVoiceListData.size() >= 3) {
                for (int i = 0; i < mTopVoiceTopThree.size(); i ++) {
                    View view = mTopVoiceTopThree.get(i);
                    TopVoiceListResult.TopVoiceList topVoiceData = mTopVoiceListData.get(i);

                    // This uid tag is what onClick reads to open the user's profile.
                    view.setTag(Integer.valueOf(topVoiceData.getUid()));
                    ImageView  simpleDraweeView = (ImageView) view.findViewById(R.id.topvoice_headimg);
                    ImageLoadUtil.loadIv(topVoiceData.getAvatar(),simpleDraweeView);
                    ((TextView) view.findViewById(R.id.topvoice_username)).setText(topVoiceData.getNickname());
                    ((TextView) view.findViewById(R.id.topvoice_meili)).setText(topVoiceData.getValue());
                    ((TextView) view.findViewById(R.id.topvoice_onlinetime)).setText(topVoiceData.getIsOnline());
                    ((TextView) view.findViewById(R.id.topvoice_meili_label)).setText("土豪值");
                    view.findViewById(R.id.topvoice_umoneyfee).setVisibility(View.GONE);

                    TextView ageArea = (TextView)view. findViewById(R.id.topvoice_age);
                    ageArea.setText(String.valueOf(topVoiceData.getAge()));
                    // Gender 2 takes one badge background and any other value takes the other.
                    if (topVoiceData.getGender() == 2) {
                        ageArea.setBackgroundResource(R.drawable.making_a_list_gender2_1);
                    } else {
                        ageArea.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
                    }
                    ImageView tagimg = (ImageView) view.findViewById(R.id.topvoice_tag_img);
                    // The area's index picks the medal: 0 champion, 1 runner-up, 2 third.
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
                    }
                }
                // Removes indices 2, 1 and 0 in that order so no removal shifts a later target;
                // the top three then appear only in the header, not also as list rows.
                for (int j = mTopVoiceTopThree.size() - 1; j >= 0; j --) {
                    mTopVoiceListData.remove(j);
                }
            }

        }
        mTopVoiceListAdapter.notifyDataSetChanged();
    }
    private void initRefresh(View view) {
        mRefreshableView = (XRefreshView) view.findViewById(R.id.topvoice_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(getParentActivity()));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(getParentActivity()));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload is posted to mHandler, so initData runs as a message rather than
                // inside the listener callback.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Advances the page without asking ScrollPageManage; since mCurrentPage is then
                // above 1, the callback appends the response instead of replacing the list.
                mCurrentPage ++;
                requestTopVoiceList();

                mRefreshableView.stopLoadMore(true);
            }
        });
    }
    /**
     * Resets to page 1, empties the list and the page manager's pages, then requests; the page-1
     * response clears once more and refills the header.
     */
    private void initData() {
        mCurrentPage = 1;
        mTopVoiceListData.clear();
        mTopVoiceListAdapter.notifyDataSetChanged();
        mScrollPageManage.clearPages();
        requestTopVoiceList();
    }

    //request top voice list
    private void requestTopVoiceList() {
        LogUtil.d("mTopVoiceType == 2");
        LogUtil.d("mTopVoiceSecondType == " + mTopVoiceSecondType);
        mVoicerModel.requestLastTopVoiceList(RichLastRankActivity.TOP_VOICE_TYPE_TUHAO, mTopVoiceSecondType, mCurrentPage, PAGE_SIZE);
    }

    @Override
    public void onClick(View view) {
        // Only the three header areas register this fragment as their click listener.
        switch (view.getId()) {
            case R.id.topvoice_number1_area:
            case R.id.topvoice_number2_area:
            case R.id.topvoice_number3_area:
                Object tag = view.getTag();
                // The tag stays null until updateView has filled the header, in which case return
                // leaves without any reload.
                if (tag != null && Util.isNumeric(String.valueOf(tag))) {
                    int uid = (Integer) tag;
                    LordPersonalInformationActivity.startActivity(getActivity(), uid);
                    // break only leaves the switch, so after the profile opens, the lines below
                    // still reset to page 1 and reload the list.
                    break;
                }
                return;
            default:
                break;
        }
        mCurrentPage = 1;
        initData();

    }
}
