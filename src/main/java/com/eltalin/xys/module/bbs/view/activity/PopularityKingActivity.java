/*
 * Shows a popularity ranking filtered by period. The top three entries go into a list header with
 * avatar and like count, and the remaining entries fill a ListView below. A menu button click
 * changes mTopVoiceSecondType and reloads. initData clears the list and asks VoicerModel for data;
 * its callback MyVoicerModelResult fills mTopVoiceListData and posts HAND_DATA_COMPLETED, so
 * updateView runs through the handler. Pull-to-refresh posts HAND_REFRESH_DATA, which reruns
 * initData. initView must run before initData because initData notifies the adapter that initView
 * creates.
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
 * 话题人气榜
 *
 */
public class PopularityKingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes dispatched by MyWeakReferenceHandler: data arrived, or a reload was requested.
     */
    private static final int HAND_DATA_COMPLETED = 0x01;
    private static final int HAND_REFRESH_DATA = 0x02;

    private static final int PAGE_SIZE = 15;

    private TextView tv_last_rank;   //上期排名

    private XRefreshView mRefreshableView;
    private ListView mTopVoiceList;
    private TalkKingAdapter mTalkKingAdapter;
    /**
     * Backing list shared with TalkKingAdapter; after updateView moves the first three entries
     * into the header and removes them, it holds rank four onward while displayed.
     */
    private List<TalkKingListResult.TalkKingList> mTopVoiceListData = new ArrayList<TalkKingListResult.TalkKingList>();
    /**
     * Period buttons in the order week, month, total, so index i pairs with period value i + 1 in
     * onClick.
     */
    private List<Button> mMenuButtons = new ArrayList<Button>();

    /**
     * Network model whose replies come back through MyVoicerModelResult.
     */
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    private RoundedCornerImage iv_one, iv_two, iv_three;
    private TextView tv_talk_no_one, tv_talk_no_two, tv_talk_no_three;

    //profile type
    private String mTopVoiceType;
    //rank type
    private int mTopVoiceSecondType;
    private static final String TYPE_THREADS = "threads";
    private static final String TYPE_POSTS = "posts";

    private static final String TYPE_REN = "ren";
    private BitmapCache mBitmapCache = BitmapCache.getInstance();

    /**
     * Period values sent with the request. They also drive button highlighting (value - 1 is the
     * button index) and the page index opened in PopularityKingLastRankActivity.
     */
    private static final int TYPE_WEEK = 0x01;
    private static final int TYPE_MONTH = 0x02;
    private static final int TYPE_TOTAL = 0x03;
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    private ImageView iv_back;

    /**
     * Static nested class, so it holds no implicit reference to the activity; the activity arrives
     * as ref in handleMessage.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<PopularityKingActivity> {
        public MyWeakReferenceHandler(PopularityKingActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(PopularityKingActivity ref, Message msg) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_populatiry_king);
        // Defaults are the weekly period and the ren profile type, both read by
        // requestTopVoiceList.
        mTopVoiceSecondType = TYPE_WEEK;
        mTopVoiceType = TYPE_REN;
        initView();
        initData();
        initRefresh();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_last_rank = (TextView) findViewById(R.id.tv_last_rank);
        tv_last_rank.setOnClickListener(this);
        Button b = (Button) findViewById(R.id.topvoice_menu_type1);
        // Highlights the button for the current period and shows the last-rank link only for week
        // and month; with TYPE_WEEK set above, type1 is chosen.
        if (mTopVoiceSecondType == TYPE_WEEK) {
            b = (Button) findViewById(R.id.topvoice_menu_type1);
            tv_last_rank.setVisibility(View.VISIBLE);
        } else if (mTopVoiceSecondType == TYPE_MONTH) {
            b = (Button) findViewById(R.id.topvoice_menu_type2);
            tv_last_rank.setVisibility(View.VISIBLE);
        } else if (mTopVoiceSecondType == TYPE_TOTAL) {
            b = (Button) findViewById(R.id.topvoice_menu_type3);
            tv_last_rank.setVisibility(View.GONE);
        }
        b.setBackgroundResource(R.drawable.making_ranking_background);
        b.setTextColor(getResources().getColor(R.color.color_global_8));

    }

    private void initView() {
        View headView = getLayoutInflater().inflate(R.layout.head_talk_king, null);
        iv_one = (RoundedCornerImage) headView.findViewById(R.id.iv_one);
        iv_one.setOnClickListener(this);
        iv_two = (RoundedCornerImage) headView.findViewById(R.id.iv_two);
        iv_two.setOnClickListener(this);
        iv_three = (RoundedCornerImage) headView.findViewById(R.id.iv_three);
        iv_three.setOnClickListener(this);

        tv_talk_no_one = (TextView) headView.findViewById(R.id.tv_talk_no_one);
        tv_talk_no_two = (TextView) headView.findViewById(R.id.tv_talk_no_two);
        tv_talk_no_three = (TextView) headView.findViewById(R.id.tv_talk_no_three);

        mTopVoiceList = (ListView) findViewById(R.id.topvoice_list);
        // The header is added before setAdapter, as older ListView versions require, and it
        // occupies list position 0.
        mTopVoiceList.addHeaderView(headView);
        mTalkKingAdapter = new TalkKingAdapter(this, mTopVoiceListData);
        mTopVoiceList.setAdapter(mTalkKingAdapter);
        mTalkKingAdapter.setType(TYPE_MONTH);
        mTopVoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so row p maps to data index p - 1. With 12 entries,
                // positions 1 to 12 open a profile and any other position is ignored.
                if (position != 0 && mTopVoiceListData.size() + 1 > position) {
                    TalkKingListResult.TalkKingList mTalkKingList = mTopVoiceListData.get(position - 1);
                    LordPersonalInformationActivity.startActivity(PopularityKingActivity.this, mTalkKingList.getUid());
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

    private void updateView() {
        // With fewer than three entries the whole list is hidden, header included.
        if (mTopVoiceListData.size() >= 3) {
            mTopVoiceList.setVisibility(View.VISIBLE);
            TalkKingListResult.TalkKingList mTalkKingListOne = mTopVoiceListData.get(0);
            // The first avatar loads through ImageLoader and the other two through BitmapCache.
            ImageLoader.getInstance().displayImage(mTalkKingListOne.getAvatar(), iv_one);
            tv_talk_no_one.setText(String.format("获赞 %s个", mTalkKingListOne.getNum()));

            TalkKingListResult.TalkKingList mTalkKingListTwo = mTopVoiceListData.get(1);
            mBitmapCache.loadBitmaps(iv_two, mTalkKingListTwo.getAvatar());
            tv_talk_no_two.setText(String.format("获赞 %s个", mTalkKingListTwo.getNum()));

            TalkKingListResult.TalkKingList mTalkKingListThree = mTopVoiceListData.get(2);
            mBitmapCache.loadBitmaps(iv_three, mTalkKingListThree.getAvatar());
            tv_talk_no_three.setText(String.format("获赞 %s个", mTalkKingListThree.getNum()));


            // The uids stored as tags are read back in onClick to open the matching profile.
            iv_one.setTag(mTalkKingListOne.getUid());
            iv_two.setTag(mTalkKingListTwo.getUid());
            iv_three.setTag(mTalkKingListThree.getUid());


            // Each remove(0) shifts the list, so three calls drop ranks one to three; with 15
            // entries the list then shows 12 rows.
            mTopVoiceListData.remove(0);
            mTopVoiceListData.remove(0);
            mTopVoiceListData.remove(0);

        } else {
            mTopVoiceList.setVisibility(View.GONE);
        }
        mTalkKingAdapter.notifyDataSetChanged();
    }

    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.topvoice_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        // Only pull-down refresh is enabled; there is no paged loading.
        mRefreshableView.setPullLoadEnable(false);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                // The indicator is closed after 1000 ms, independent of when the request finishes.
                mRefreshableView.stopRefresh(1000);
            }
        });
    }

    private void initData() {
        // Emptying the list and notifying first removes stale rows while the new request is
        // pending.
        mTopVoiceListData.clear();
        mTalkKingAdapter.notifyDataSetChanged();
        requestTopVoiceList();
    }

    private void requestTopVoiceList() {
        LogUtil.d("mTopVoiceType == " + mTopVoiceType);
        LogUtil.d("mTopVoiceSecondType == " + mTopVoiceSecondType);
        mVoicerModel.requestForumTopVoiceList(mTopVoiceType, mTopVoiceSecondType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_last_rank:
                // Maps week (1) to page 0 and month (2) to page 1 of
                // PopularityKingLastRankActivity; the link is hidden for the total period.
                int type = mTopVoiceSecondType - 1;
                PopularityKingLastRankActivity.startActivity(this, type); //热门话题上期排名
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
            case R.id.iv_two:
            case R.id.iv_one:
            case R.id.iv_three:
                Object tag = v.getTag();
                // Tags are only set once updateView has run, so a click before data arrives
                // returns here without reloading.
                if (tag == null || !Util.isNumeric(String.valueOf(tag))) return;
                int uid = (int) tag;
                LordPersonalInformationActivity.startActivity(this, uid);
                break;
        }
        // Runs after every case that does not return: it highlights the selected period button,
        // resets the others, then reloads data for the current period.
        for (int i = 0; i < mMenuButtons.size(); i++) {
            Button b = mMenuButtons.get(i);
            if (i + 1 == mTopVoiceSecondType) {
                b.setBackgroundResource(R.drawable.making_ranking_background);
                b.setTextColor(getResources().getColor(R.color.color_global_8));
            } else {
                b.setBackgroundResource(0);
                b.setTextColor(getResources().getColor(R.color.color_global_3));
            }
        }
        initData();
    }

    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestTalkKingListResult(TalkKingListResult result) {
            // A null result is ignored; a status other than 1 shows the server message and leaves
            // the list unchanged.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    if (mTopVoiceListData != null)
                        mTopVoiceListData.clear();
                    // The view update is posted through mHandler instead of being done in this
                    // callback.
                    mTopVoiceListData.addAll(result.getData());
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }
    }
}
