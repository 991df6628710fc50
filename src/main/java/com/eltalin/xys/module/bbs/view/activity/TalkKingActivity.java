/*
 * Shows the forum posting ranking with week, month and total tabs, with the top three as avatar
 * cards in a list header and the rest as rows. onCreate builds the views and calls initData, which
 * clears the list and asks VoicerModel for the ranking of the current period with no page number.
 * The callback replaces mTopVoiceListData and posts HAND_DATA_COMPLETED, and updateView moves the
 * first three entries into the header. Pull-down refresh and tab clicks both end in initData.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.module.bbs.view.adapter.TalkKingAdapter;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.TalkKingListResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.widget.RoundedCornerImage;
import com.tencent.open.utils.Util;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import libcore.io.BitmapCache;

import org.litepal.util.LogUtil;

/**
 * 发帖数量榜
 */
public class TalkKingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handler message codes: 1 redraws from mTopVoiceListData, and 2 clears and re-requests.
     */
    private static final int HAND_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 2;
    /**
     * Period codes sent as the second request argument. Their values 1–3 equal the menu button
     * index plus one, which onClick uses for highlighting.
     */
    private static final int TYPE_WEEK = 1;
    private static final int TYPE_MONTH = 2;
    private static final int TYPE_TOTAL = 3;
    private static final int PAGE_SIZE = 15;
    /**
     * Ranking kind strings. Only TYPE_THREADS is assigned to mTopVoiceType in this class.
     */
    private static final String TYPE_THREADS = "threads";
    private static final String TYPE_POSTS = "posts";
    private static final String TYPE_REN = "ren";

    private XRefreshView mRefreshableView;
    private ListView mTopVoiceList;

    /**
     * Handed to TalkKingAdapter and changed in place by the callback and updateView, each time
     * followed by a notify.
     */
    private List<TalkKingListResult.TalkKingList> mTopVoiceListData = new ArrayList<>();
    private TalkKingAdapter mTalkKingAdapter;
    private List<Button> mMenuButtons = new ArrayList<>();
    private String mTopVoiceType;
    private int mTopVoiceSecondType;
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    private ImageView iv_back;
    private TextView tv_last_rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_king);
        // Always starts on the week tab with the threads ranking, so the branch below highlights
        // the first button.
        mTopVoiceSecondType = TYPE_WEEK;
        mTopVoiceType = TYPE_THREADS;
        // initView creates the adapter that initData notifies, so initView must run first.
        initView();
        initData();
        initRefresh();

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_last_rank = findViewById(R.id.tv_last_rank);
        tv_last_rank.setOnClickListener(this);

        Button tv = (Button) findViewById(R.id.topvoice_menu_type1);
        if (mTopVoiceSecondType == TYPE_WEEK) {
            tv = (Button) findViewById(R.id.topvoice_menu_type1);
            tv_last_rank.setVisibility(View.VISIBLE);
        } else if (mTopVoiceSecondType == TYPE_MONTH) {
            tv = (Button) findViewById(R.id.topvoice_menu_type2);
            tv_last_rank.setVisibility(View.VISIBLE);
        } else if (mTopVoiceSecondType == TYPE_TOTAL) {
            tv = (Button) findViewById(R.id.topvoice_menu_type3);
            tv_last_rank.setVisibility(View.GONE);
        }
        tv.setBackgroundResource(R.drawable.making_ranking_background);
        tv.setTextColor(getResources().getColor(R.color.color_global_8));
    }

    /**
     * Header avatar and count views for ranks 1–3. updateView fills them, and their uid tags feed
     * onClick.
     */
    private RoundedCornerImage iv_one;
    private RoundedCornerImage iv_two;
    private RoundedCornerImage iv_three;
    private TextView tv_talk_no_one;
    private TextView tv_talk_no_two;
    private TextView tv_talk_no_three;

    private void initView() {
        View headView = getLayoutInflater().inflate(R.layout.head_talk_king, null);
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
        // Adding the header shifts row positions by one, which is why the click handler subtracts
        // one.
        mTopVoiceList.addHeaderView(headView);
        mTalkKingAdapter = new TalkKingAdapter(this, mTopVoiceListData);
        mTopVoiceList.setAdapter(mTalkKingAdapter);
        mTopVoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so row p opens data index p - 1, and positions at or
                // beyond size + 1 are ignored.
                if (position != 0 && mTopVoiceListData.size() + 1 > position) {
                    TalkKingListResult.TalkKingList mTalkKingList = mTopVoiceListData.get(position - 1);
                    LordPersonalInformationActivity.startActivity(TalkKingActivity.this, mTalkKingList.getUid());
                }
            }
        });

        mMenuButtons.add((Button) findViewById(R.id.topvoice_menu_type1));
        mMenuButtons.add((Button) findViewById(R.id.topvoice_menu_type2));
        mMenuButtons.add((Button) findViewById(R.id.topvoice_menu_type3));
        for (int i = 0; i < mMenuButtons.size(); i++) {
            mMenuButtons.get(i).setOnClickListener(this);
        }
    }

    private BitmapCache mBitmapCache = BitmapCache.getInstance();

    /**
     * 更新界面数据
     */
    private void updateView() {
        // With at least three entries, the header gets ranks 1–3 and the list is shown. Otherwise
        // the whole ListView, header included, is hidden. Example: a response of 10 entries leaves
        // 7 rows showing ranks 4–10.
        if (mTopVoiceListData.size() >= 3) {
            mTopVoiceList.setVisibility(View.VISIBLE);
            TalkKingListResult.TalkKingList mTalkKingListOne = mTopVoiceListData.get(0);
            ImageLoader.getInstance().displayImage(mTalkKingListOne.getAvatar(), iv_one);
            // This uid tag lets onClick open the user's profile from the avatar.
            iv_one.setTag(mTalkKingListOne.getUid());
            // The count is inserted with %s; for example, a num of 12 shows as 发帖 12条.
            tv_talk_no_one.setText(String.format("发帖 %s条", mTalkKingListOne.getNum()));

            TalkKingListResult.TalkKingList mTalkKingListTwo = mTopVoiceListData.get(1);
            ImageLoader.getInstance().displayImage(mTalkKingListTwo.getAvatar(), iv_two);
            iv_two.setTag(mTalkKingListTwo.getUid());
            tv_talk_no_two.setText(String.format("发帖 %s条", mTalkKingListTwo.getNum()));

            TalkKingListResult.TalkKingList mTalkKingListThree = mTopVoiceListData.get(2);
            ImageLoader.getInstance().displayImage(mTalkKingListThree.getAvatar(), iv_three);
            iv_three.setTag(mTalkKingListThree.getUid());
            tv_talk_no_three.setText(String.format("发帖 %s条", mTalkKingListThree.getNum()));

            // Three removals at index 0 drop ranks 1, 2 and 3 in turn, because each removal shifts
            // the rest down. The list then starts at rank 4.
            mTopVoiceListData.remove(0);
            mTopVoiceListData.remove(0);
            mTopVoiceListData.remove(0);
        } else {
            mTopVoiceList.setVisibility(View.GONE);
        }


        // Runs on both branches, so the adapter sees either the trimmed list or the unchanged one.
        mTalkKingAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化刷新空间
     */
    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.topvoice_refresh_view);
        //设置刷新view
        //刷新的头部和底部
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));        //设置Gif
        // Pull-up and auto loading are off because requests carry no page number. Only pull-down
        // refresh is wired.
        mRefreshableView.setPullLoadEnable(false);
        mRefreshableView.setAutoLoadMore(false);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The refresh goes through the handler, so initData runs in handleMessage.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);
            }
        });
    }

    /**
     * 清空列表并重新请求数据
     */
    private void initData() {
        // Clearing first leaves the list empty until the response arrives. If the response has a
        // failing status, it stays empty.
        mTopVoiceListData.clear();
        mTalkKingAdapter.notifyDataSetChanged();
        requestTopVoiceList();
    }

    private void requestTopVoiceList() {
        LogUtil.d("mTopVoiceType == " + mTopVoiceType);
        LogUtil.d("mTopVoiceSecondType == " + mTopVoiceSecondType);

        // Only the kind and period are sent. The result arrives later in
        // MyVoicerModelResult.requestTalkKingListResult.
        mVoicerModel.requestForumTopVoiceList(mTopVoiceType, mTopVoiceSecondType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_last_rank:
                // Passes the period minus one, so week (1) gives 0 and month (2) gives 1. The link
                // is hidden on the total tab.
                int type = mTopVoiceSecondType - 1;
                TalkKingLastRankActivity.startActivity(this, type);
                break;
            case R.id.topvoice_menu_type1:
                tv_last_rank.setVisibility(View.VISIBLE);
                mTopVoiceSecondType = TYPE_WEEK;
                break;
            case R.id.topvoice_menu_type2:
                tv_last_rank.setVisibility(View.VISIBLE);
                mTopVoiceSecondType = TYPE_MONTH;
                break;
            case R.id.topvoice_menu_type3:
                tv_last_rank.setVisibility(View.GONE);
                mTopVoiceSecondType = TYPE_TOTAL;
                break;
            case R.id.iv_one:
            case R.id.iv_two:
            case R.id.iv_three:
                Object obj = v.getTag();
                // An untagged avatar, as before the first successful response, returns here and
                // skips the restyle and reload.
                if (obj == null || !Util.isNumeric(String.valueOf(obj))) {
                    return;
                }
                int uid = (int) obj;
                LordPersonalInformationActivity.startActivity(this, uid);
                break;
        }
        // Highlights button i when i + 1 equals the period; for example, month (2) highlights the
        // second button.
        for (int i = 0; i < mMenuButtons.size(); i++) {
            Button btn = mMenuButtons.get(i);
            if (i + 1 == mTopVoiceSecondType) {
                btn.setBackgroundResource(R.drawable.making_ranking_background);
                btn.setTextColor(getResources().getColor(R.color.color_global_8));
            } else {
                btn.setBackgroundResource(0);
                btn.setTextColor(getResources().getColor(R.color.color_global_3));
            }
        }
        // Every click that reaches this point reloads the current period.
        initData();
    }

    /**
     * Static, so it keeps no implicit reference to the activity. WeakReferenceHandler passes the
     * activity in as ref.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<TalkKingActivity> {
        public MyWeakReferenceHandler(TalkKingActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(TalkKingActivity ref, Message msg) {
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

    /**
     * An inner class, so the response can fill the activity's list directly.
     */
    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestTalkKingListResult(TalkKingListResult result) {
            if (result != null) {
                // A status other than 1 shows the content text as a toast and leaves the list
                // unchanged.
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // Each successful response replaces the whole list, since no pages are ever
                    // appended. The redraw is posted to the handler.
                    if (mTopVoiceListData != null) {
                        mTopVoiceListData.clear();
                    }
                    mTopVoiceListData.addAll(result.getData());
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }
    }
}
