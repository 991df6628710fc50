/*
 * Shows a paged ranking of users fetched through VoicerModel, with the first three entries of page
 * one moved into a list header. onCreate reads the ranking period from the intent, then initData
 * resets to page one and calls requestTopVoiceList. MyVoicerModelResult stores the reply in
 * mTopVoiceListData and posts HAND_DATA_COMPLETED, and the handler then calls updateView.
 * Pull-to-refresh posts HAND_REFRESH_DATA to reload page one, load-more raises mCurrentPage, and
 * the three menu buttons switch the period and restart from page one.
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

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.cache.community.TopVoiceListResult;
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
 * 富豪榜
 */

public class RichRankActivity extends BaseActivity implements View.OnClickListener {
    private static final int HAND_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 2;
    /**
     * Period codes 1 to 3 match the order of the three menu buttons, the intent extra and the
     * value sent with each request.
     */
    private static final int TOP_VOICE_DAY_BILL = 1;
    private static final int TOP_VOICE_WEEK_BILL = 2;
    private static final int TOP_VOICE_ALL_BILL = 3;

    private static final int TOP_VOICE_TYPE_MEILI = 1;
    private static final int TOP_VOICE_TYPE_TUHAO = 2;
    /**
     * Number of entries asked for per request, together with mCurrentPage.
     */
    private static final int PAGE_SIZE = 15;
    private XRefreshView mRefreshableView;
    private ListView mTopVoiceList;

    /**
     * Rows shown by the adapter; after page one is handled, its first three entries live only in
     * the header views.
     */
    private List<TopVoiceListResult.TopVoiceList> mTopVoiceListData = new ArrayList<>();
    private TopVoiceListAdapter mTopVoiceListAdapter;
    private List<Button> mMenuButtons = new ArrayList<>();
    private int mTopVoiceType;
    private int mTopVoiceSecondType;
    /**
     * One-based page number; page one makes the callback clear the list and makes updateView fill
     * the header.
     */
    private int mCurrentPage;
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    private ImageView iv_back;
    private TextView tv_last_rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_rank);
        mTopVoiceType = TOP_VOICE_TYPE_TUHAO;
        // Falls back to the day period when the caller passes no extra.
        mTopVoiceSecondType = getIntent().getIntExtra("mTopVoiceSecondType", TOP_VOICE_DAY_BILL);
        // initView must run before initData, because initData calls notifyDataSetChanged on the
        // adapter that initView creates.
        initView();
        initData();
        initRefresh();

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_last_rank = findViewById(R.id.tv_last_rank);
        tv_last_rank.setOnClickListener(this);

        // Starts as the first button, so a period value outside 1 to 3 still highlights it but
        // leaves tv_last_rank as the layout sets it.
        Button tv = (Button) findViewById(R.id.topvoice_menu_type1);
        if (mTopVoiceSecondType == TOP_VOICE_DAY_BILL) {
            tv = (Button) findViewById(R.id.topvoice_menu_type1);
            tv_last_rank.setVisibility(View.VISIBLE);
        } else if (mTopVoiceSecondType == TOP_VOICE_WEEK_BILL) {
            tv = (Button) findViewById(R.id.topvoice_menu_type2);
            tv_last_rank.setVisibility(View.VISIBLE);
        } else if (mTopVoiceSecondType == TOP_VOICE_ALL_BILL) {
            tv = (Button) findViewById(R.id.topvoice_menu_type3);
            tv_last_rank.setVisibility(View.GONE);
        }
        tv.setBackgroundResource(R.drawable.making_ranking_background);
        tv.setTextColor(getResources().getColor(R.color.color_global_8));
    }

    /**
     * Header views for ranks one to three, in rank order, filled by updateView and clicked through
     * onClick.
     */
    private List<View> mTopVoiceTopThree = new ArrayList<>();

    private void initView() {
        View headView = getLayoutInflater().inflate(R.layout.topvoice_list_head, null);
        mTopVoiceTopThree.add(headView.findViewById(R.id.topvoice_number1_area));
        mTopVoiceTopThree.add(headView.findViewById(R.id.topvoice_number2_area));
        mTopVoiceTopThree.add(headView.findViewById(R.id.topvoice_number3_area));
        for (int i = 0; i < mTopVoiceTopThree.size(); i++) {
            mTopVoiceTopThree.get(i).setOnClickListener(this);
        }

        mTopVoiceList = (ListView) findViewById(R.id.topvoice_list);
        mTopVoiceList.addHeaderView(headView);
        mTopVoiceListAdapter = new TopVoiceListAdapter(this, mTopVoiceListData, mTopVoiceType);
        mTopVoiceList.setAdapter(mTopVoiceListAdapter);
        mTopVoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes position 0, so position p maps to data index p - 1; with 12
                // rows, positions 1 to 12 open a profile and anything past the data is ignored.
                if (position != 0 && mTopVoiceListData.size() + 1 > position) {
                    TopVoiceListResult.TopVoiceList topVoiceList = mTopVoiceListData.get(position - 1);
                    LordPersonalInformationActivity.startActivity(RichRankActivity.this, topVoiceList.getUid());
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

    /**
     * 更新界面数据
     */
    private void updateView() {
        // Runs only on page one with at least three entries; with fewer, the header is left as it
        // was and every entry stays in the list.
        if (mCurrentPage == 1 && mTopVoiceListData.size() >= 3) {
            for (int i = 0; i < mTopVoiceTopThree.size(); i++) {
                View view = mTopVoiceTopThree.get(i);
                TopVoiceListResult.TopVoiceList topVoiceData = mTopVoiceListData.get(i);
                // The uid tag is what onClick reads when a header area is tapped.
                view.setTag(topVoiceData.getUid());

                ImageView simpleDraweeView = (ImageView) view.findViewById(R.id.topvoice_headimg);
                ImageLoadUtil.loadIv(topVoiceData.getAvatar(), simpleDraweeView);

                TextView name = (TextView) view.findViewById(R.id.topvoice_username);
                name.setText(topVoiceData.getNickname());

                TextView meili = (TextView) view.findViewById(R.id.topvoice_meili);
                meili.setText(topVoiceData.getValue());

                TextView onlinetime = (TextView) view.findViewById(R.id.topvoice_onlinetime);
                onlinetime.setText(topVoiceData.getIsOnline());

                // For the TUHAO type the fee view is hidden; any other type shows it with the
                // voice tariff.
                if (mTopVoiceType == TOP_VOICE_TYPE_TUHAO) {
                    TextView meiliLabel = (TextView) view.findViewById(R.id.topvoice_meili_label);
                    meiliLabel.setText("土豪值");
                    view.findViewById(R.id.topvoice_umoneyfee).setVisibility(View.GONE);
                } else {
                    TextView meiliLabel = (TextView) view.findViewById(R.id.topvoice_meili_label);
                    meiliLabel.setText("魅力值");
                    view.findViewById(R.id.topvoice_umoneyfee).setVisibility(View.VISIBLE);
                    TextView umoneyfee = (TextView) view.findViewById(R.id.topvoice_umoneyfee);
                    umoneyfee.setText(topVoiceData.getVoiceTariff() + "U币/分");
                }

                TextView age = (TextView) view.findViewById(R.id.topvoice_age);
                age.setText(String.valueOf(topVoiceData.getAge()));

                // Gender 2 gets its own background; every other value, including unknown, gets the
                // other one.
                if (topVoiceData.getGender() == 2) {
                    age.setBackgroundResource(R.drawable.making_a_list_gender2_1);
                } else {//未知也设置为男
                    age.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
                }

                ImageView tagimg = (ImageView) view.findViewById(R.id.topvoice_tag_img);
                // The loop index picks the badge: 0, 1 and 2 give the first, second and third
                // place images.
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
            // Removes indexes 2, 1, 0 in that order so each removal does not shift the ones still
            // to go; 15 entries leave 12 rows starting at rank four.
            for (int i = mTopVoiceTopThree.size() - 1; i >= 0; i--) {
                mTopVoiceListData.remove(i);
            }
        }

        // Runs for every page, so rows added by load-more are shown as well.
        mTopVoiceListAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化刷新空间
     */
    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.topvoice_refresh_view);
        //设置刷新view
        //刷新的头部和底部
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));        //设置Gif


        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        // Enables pull-up loading, which drives onLoadMore.
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload goes through the handler, and the refresh indicator is told to stop
                // after 1000 ms right away, so its end does not wait for the reply.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is raised before the request, so the callback appends to the list
                // instead of clearing it.
                mCurrentPage++;
                requestTopVoiceList();
                mRefreshableView.stopLoadMore(true);
            }
        });
    }

    /**
     * 重置列表并请求第一页数据
     */
    private void initData() {
        mCurrentPage = 1;
        mTopVoiceListData.clear();
        // Empties the visible list at once, before any reply comes back.
        mTopVoiceListAdapter.notifyDataSetChanged();
        requestTopVoiceList();
    }

    private void requestTopVoiceList() {
        LogUtil.d("mTopVoiceType == " + mTopVoiceType);
        LogUtil.d("mTopVoiceSecondType == " + mTopVoiceSecondType);
        mVoicerModel.requestTopVoiceList(mTopVoiceType, mTopVoiceSecondType, mCurrentPage, PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_last_rank:
                // Passes the period minus one, so day gives 0 and week gives 1; the button is
                // hidden for the all-time period.
                RichLastRankActivity.startActivity(this, mTopVoiceSecondType - 1);
                break;
            case R.id.topvoice_menu_type1:
                tv_last_rank.setVisibility(View.VISIBLE);
                mTopVoiceSecondType = TOP_VOICE_DAY_BILL;
                break;
            case R.id.topvoice_menu_type2:
                tv_last_rank.setVisibility(View.VISIBLE);
                mTopVoiceSecondType = TOP_VOICE_WEEK_BILL;
                break;
            case R.id.topvoice_menu_type3:
                tv_last_rank.setVisibility(View.GONE);
                mTopVoiceSecondType = TOP_VOICE_ALL_BILL;
                break;
            // Header taps open the uid stored by updateView and return early when the tag is
            // missing or not numeric, so they skip the button restyle and reload below.
            case R.id.topvoice_number1_area:
            case R.id.topvoice_number2_area:
            case R.id.topvoice_number3_area:
                Object obj = v.getTag();
                if (obj == null || !Util.isNumeric(String.valueOf(obj))) {
                    return;
                }
                // Casting an Object to int needs the tag to be an Integer at runtime.
                int uid = (int) obj;
                LordPersonalInformationActivity.startActivity(this, uid);
                break;
        }
        // A button is highlighted when its index plus one equals the period; for week, 2, index 1
        // is highlighted and the others lose their background.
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
        // Every click that reaches this point reloads from page one with the current period.
        mCurrentPage = 1;
        initData();
    }

    /**
     * A static nested class holds no implicit reference to the activity; the activity goes to the
     * base constructor and comes back as ref in handleMessage.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<RichRankActivity> {
        public MyWeakReferenceHandler(RichRankActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(RichRankActivity ref, Message msg) {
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
     * An inner class, so it reads and writes the activity's page and list directly; a null result
     * is ignored and a status other than 1 only shows the result's content as a toast.
     */
    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestTopVoiceListResult(TopVoiceListResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // On page one, old rows are dropped before the new ones are added, so a reload
                    // or a period switch starts clean.
                    if (mCurrentPage == 1) {
                        mTopVoiceListData.clear();
                    }
                    mTopVoiceListData.addAll(result.getData());
                    // updateView runs through the handler instead of being called here.
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }
    }
}
