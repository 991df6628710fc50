/*
 * Shows the previous week's or previous month's ranking: the first three entries go into a list
 * header with avatar and like count, and the rest fill the list below. onCreateView reads the
 * "type" argument as the second-level rank type and fixes the first-level type to "3". It then
 * builds the views, sends the request and sets up pull-to-refresh. The network callback refills
 * the shared mTopVoiceListData and posts HAND_DATA_COMPLETED to mHandler, which calls updateView.
 * A pull posts HAND_REFRESH_DATA, which goes through initData to clear the list and request again.
 * initView has to run before initData, because initData notifies the adapter that initView
 * creates.
 */
package com.eltalin.xys.module.bbs.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.module.bbs.view.adapter.TalkKingAdapter;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.TalkKingListResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.widget.RoundedCornerImage;
import com.tencent.open.utils.Util;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import libcore.io.BitmapCache;

import org.litepal.util.LogUtil;

/**
 * 人气王上个月，上周的Fragment
 */

public class PopularityKingLastFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 刷新控件
     */
    private XRefreshView mRefreshableView;

    /**
     * topvoice列表
     */
    private ListView mTopVoiceList;
    /**
     * 人气王列表数据
     */
    private List<TalkKingListResult.TalkKingList> mTopVoiceListData = new ArrayList<>();
    /**
     * 人气王列表适配器
     */
    private TalkKingAdapter mTalkKingAdapter;

    private static final int PAGE_SIZE = 15;
    /**
     * Message codes that MyWeakReferenceHandler dispatches on: 1 leads to updateView and 2 leads
     * to initData.
     */
    private static final int HAND_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 2;

    /** 根View */
    private View rootView;

    /** 头像 */
    private RoundedCornerImage iv_one, iv_two, iv_three;

    /** 获赞Tv */
    private TextView tv_talk_no_one, tv_talk_no_two, tv_talk_no_three;

    /**
     * topvoice 类型
     */
    private String mTopVoiceType;
    /**
     * topvoice 第二级类型
     */
    private int mTopVoiceSecondType;
    /**
     * 本周的第二级类型
     */
    private static final int WEEK_RANK = 1;
    /**
     * 上个月的第二级类型
     */
    private static final int MONTH_RANK = 2;

    /**
     * topvoice 帖子类型
     */
    private static final String TYPE_THREADS = "1";
    /**
     * topvoice 跟贴类型
     */
    private static final String TYPE_POSTS = "2";
    /**
     * topvoice 人类型
     */
    private static final String TYPE_REN = "3";

    /**
     * The model is built with its result callback when the field is set, so every list response
     * comes back through MyVoicerModelResult.
     */
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    /**
     * Receives the list response and turns it into new contents for mTopVoiceListData.
     */
    class MyVoicerModelResult extends VoicerModelResult {

        @Override
        public void requestTalkKingListResult(TalkKingListResult result) {
            if (result != null) {
                // Any status other than 1 shows the server's content text as a toast and leaves
                // the current list as it is.
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    if (mTopVoiceListData != null) {
                        mTopVoiceListData.clear();
                    }

                    mTopVoiceListData.addAll(result.getData());
                    // The callback does not touch any views; updateView runs later, when mHandler
                    // handles this message.
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }
    }

    /**
     * 消息处理
     */
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    /**
     * Static, so it holds no implicit reference to the fragment; the base class hands the fragment
     * to handleMessage.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<PopularityKingLastFragment> {

        public MyWeakReferenceHandler(PopularityKingLastFragment ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(PopularityKingLastFragment ref, Message msg) {
            switch (msg.what) {
                case HAND_REFRESH_DATA:
                    ref.initData();
                    break;
                case HAND_DATA_COMPLETED:
                    ref.updateView();
                    break;
                default:
                    break;
            }
        }
    }

    private BitmapCache mBitmapCache = BitmapCache.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_talk_king, container, false);
        installView();
        return rootView;
    }

    /**
     * install view 装载View
     */
    private void installView() {
        // getArguments() must be non-null here. A missing "type" key gives 0, which matches
        // neither WEEK_RANK (1) nor MONTH_RANK (2).
        mTopVoiceSecondType = getArguments().getInt("type");
        mTopVoiceType = TYPE_REN;

        initView();
        initData();
        initRefresh();

    }

    /**
     * initView 初始化view
     */
    private void initView() {
        View headView = getActivity().getLayoutInflater().inflate(R.layout.head_talk_king, null);
        iv_one = (RoundedCornerImage) headView.findViewById(R.id.iv_one);
        iv_two = (RoundedCornerImage) headView.findViewById(R.id.iv_two);
        iv_three = (RoundedCornerImage) headView.findViewById(R.id.iv_three);
        iv_one.setOnClickListener(this);
        iv_two.setOnClickListener(this);
        iv_three.setOnClickListener(this);
        tv_talk_no_one = (TextView) headView.findViewById(R.id.tv_talk_no_one);
        tv_talk_no_two = (TextView) headView.findViewById(R.id.tv_talk_no_two);
        tv_talk_no_three = (TextView) headView.findViewById(R.id.tv_talk_no_three);

        mTopVoiceList = (ListView) findViewById(R.id.topvoice_list);
        // The header is added before setAdapter, which older platform versions require. It also
        // shifts every list position up by one relative to the data index.
        mTopVoiceList.addHeaderView(headView);
        mTalkKingAdapter = new TalkKingAdapter(getActivity(), mTopVoiceListData);
        mTopVoiceList.setAdapter(mTalkKingAdapter);
        mTalkKingAdapter.setType(2);
        mTopVoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, and position p maps to data index p-1. With 5 items
                // left, the size check allows positions 1 to 5, which are indices 0 to 4.
                if (position != 0) {
                    if (mTopVoiceListData.size() + 1 > position) {
                        TalkKingListResult.TalkKingList mTalkKingList = mTopVoiceListData.get(position - 1);
                        LordPersonalInformationActivity.startActivity(getActivity(), mTalkKingList.getUid());
                    }
                }
            }
        });
    }

    /**
     * 更新View UI
     */
    private void updateView() {

        // With fewer than three entries the whole list is hidden, header included, so no partial
        // podium is shown.
        if (mTopVoiceListData.size() >= 3) {
            mTopVoiceList.setVisibility(View.VISIBLE);


            TalkKingListResult.TalkKingList mTalkKingListOne = mTopVoiceListData.get(0);
            mBitmapCache.loadBitmaps(iv_one, mTalkKingListOne.getAvatar());
            tv_talk_no_one.setText(String.format("获赞 %s个", mTalkKingListOne.getNum()));

            TalkKingListResult.TalkKingList mTalkKingListTwo = mTopVoiceListData.get(1);
            mBitmapCache.loadBitmaps(iv_two, mTalkKingListTwo.getAvatar());
            tv_talk_no_two.setText(String.format("获赞 %s个", mTalkKingListTwo.getNum()));

            TalkKingListResult.TalkKingList mTalkKingListThree = mTopVoiceListData.get(2);
            mBitmapCache.loadBitmaps(iv_three, mTalkKingListThree.getAvatar());
            tv_talk_no_three.setText(String.format("获赞 %s个", mTalkKingListThree.getNum()));


            // The uid is stored as an Integer tag, and onClick casts it back to Integer. Until
            // this runs the tags are null, so avatar taps do nothing.
            iv_one.setTag(Integer.valueOf(mTalkKingListOne.getUid()));
            iv_two.setTag(Integer.valueOf(mTalkKingListTwo.getUid()));
            iv_three.setTag(Integer.valueOf(mTalkKingListThree.getUid()));
            // Removes the first three entries so the list starts at the fourth. For example, 10
            // results give 3 in the header and 7 rows. A second call without a fresh fetch would
            // strip three more.
            mTopVoiceListData.remove(0);
            mTopVoiceListData.remove(0);
            mTopVoiceListData.remove(0);
        }else {
            mTopVoiceList.setVisibility(View.GONE);
        }

        mTalkKingAdapter.notifyDataSetChanged();
    }

    /**
     * initRefresh 初始化刷新
     */
    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.topvoice_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(getParentActivity()));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(getParentActivity()));
        // Only pull-down refresh is enabled, so each request has to deliver the whole ranking.
        mRefreshableView.setPullLoadEnable(false);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                // The refresh indicator is stopped after a fixed 1000 delay, whether or not the
                // response has arrived.
                mRefreshableView.stopRefresh(1000);
            }
        });
    }

    /**
     * initData 初始化数据
     */
    private void initData() {
        // Clearing and notifying first removes the old rows while the new request is pending.
        mTopVoiceListData.clear();
        mTalkKingAdapter.notifyDataSetChanged();
        requestTopVoiceList();
    }

    /**
     * requestTopVoiceList 请求topvoice列表数据
     */
    private void requestTopVoiceList() {
        LogUtil.d("mTopVoiceType == " + mTopVoiceType);
        LogUtil.d("mTopVoiceSecondType == " + mTopVoiceSecondType);
        mVoicerModel.requestLastForumTopVoiceList(mTopVoiceType, mTopVoiceSecondType);
    }


    /**
     * findViewById 在根View中查找view
     *
     * @param layoutResID the resource ID
     */
    public View findViewById(int layoutResID) {
        // Negative ids return null. Any other id is searched under rootView, so this works only
        // after onCreateView has assigned it.
        return layoutResID < 0 ? null : rootView.findViewById(layoutResID);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_one:
            case R.id.iv_two:
            case R.id.iv_three:
                Object tag = view.getTag();
                // The tag is checked as a number before it is cast to Integer.
                if (tag != null && Util.isNumeric(String.valueOf(tag))) {
                    int uid = (Integer) tag;
                    LordPersonalInformationActivity.startActivity(getActivity(), uid);
                }
                break;
        }
    }
}
