/*
 * Shows the signed-in user's junior revenue entries as a paged list of 15 rows per request, with
 * pull-down refresh and pull-up loading. onCreate builds the list and the refresh view, then
 * initData resets all state and asks MineModel for page 1. Replies arrive in MyMineModelResult,
 * which appends rows to mRevenueJuniorData and has the handler redraw the adapter. mCurrentPage is
 * shared by load-more, the scroll-page listener and initData, so each request asks for whatever
 * page the field holds at that moment.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.RevenueJuniorAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.RevenueJuniorResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class RevenueJuniorActivity extends BaseActivity {

    private static final int HAND_DATA_COMPLETED = 0x01;
    private static final int HAND_REFRESH_COMPLETED = 0x02;
    private static final int PAGE_SIZE = 15; //每页展示数据条数
    /**
     * Backing list handed to the adapter in initView; results only append to it and only initData
     * empties it.
     */
    private List<RevenueJuniorResult.RevenueJunior> mRevenueJuniorData = new ArrayList<>();
    private RevenueJuniorAdapter mRevenueJuniorAdapter;
    private String mRevenueJuniorTitle;
    private ListView mListView;
    private XRefreshView mRefreshableView;
    private ScrollPageManage mScrollPageManage;
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    /**
     * Last page requested, starting at 1; load-more and the scroll listener raise it and initData
     * sets it back to 1.
     */
    private int mCurrentPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revenue_junior);
        mRevenueJuniorTitle = getResources().getString(R.string.activity_revenue_junior_title);
        customCommonActionBar(mRevenueJuniorTitle);
        initView();
        initRefresh();
        initData();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RevenueJuniorActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.revenue_junior_listview);
        mRevenueJuniorAdapter = new RevenueJuniorAdapter(this, mRevenueJuniorData);
        mListView.setAdapter(mRevenueJuniorAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at a position past the loaded rows, such as a row the list shows besides
                // the data, are ignored instead of reading past the end of the list.
                if (position < mRevenueJuniorData.size()) {
                    RevenueJuniorResult.RevenueJunior mRevenueJunior = mRevenueJuniorData.get(position);
                    MyJuniorActivity.startActivity(RevenueJuniorActivity.this,mRevenueJunior.getUid());
                }
            }
        });
        // Paging uses the same adapter, list and page size as the requests, so both count pages of
        // 15 rows.
        mScrollPageManage = new ScrollPageManage(mRevenueJuniorAdapter, mListView, PAGE_SIZE, false, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // A page that the pull-up already asked for is not asked for again.
                if (currentPage > mCurrentPage) {
                    mCurrentPage = currentPage;
                    requestRevenueJuniorData();
                }
            }
        });

    }

    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.revenue_junior_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refresh goes through the handler, which runs initData; the spinner stops after
                // 1000 ms whether or not the reply has arrived.
                mHandler.sendEmptyMessage(HAND_REFRESH_COMPLETED);
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is raised before the request, so from page 1 a pull-up asks for page 2
                // and a later changeToNextPage(2) is skipped; the footer closes at once without
                // waiting for the reply.
                mCurrentPage++;
                requestRevenueJuniorData();
                mRefreshableView.stopLoadMore(true);
            }
        });
    }

    private void initData() {
        mCurrentPage = 1;
        // List, scroll pages and adapter are all emptied before the request, so page 1 replaces
        // the old rows instead of following them.
        mRevenueJuniorData.clear();
        mScrollPageManage.clearPages();
        mRevenueJuniorAdapter.notifyDataSetChanged();
        requestRevenueJuniorData();
    }

    private void requestRevenueJuniorData() {
        mMineModel.requestRevenueJuniorData(UserConfigManage.getInstance().getUserId(), mCurrentPage, PAGE_SIZE);
    }

    /**
     * desc: 添加数据
     */
    class MyMineModelResult extends MineModelResult {
        @Override
        public void requestRevenueJuniorDataResult(RevenueJuniorResult result) {
            // A null result leaves everything as it is; a status other than 1 only shows the
            // server text, and status 1 with a null row list still triggers a redraw.
            if (result != null) {
                if (result.getStatus() == 1) {
                    List<RevenueJuniorResult.RevenueJunior> mRevenueJuniors = result.getMessage();
                    if (mRevenueJuniors != null) {
                        mRevenueJuniorData.addAll(mRevenueJuniors);
                    }
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                } else {
                    ToastUtil.showToast(result.getContent());
                }

            }
        }
    }

    class MyWeakReferenceHandler extends WeakReferenceHandler<RevenueJuniorActivity> {

        public MyWeakReferenceHandler(RevenueJuniorActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(RevenueJuniorActivity ref, Message msg) {
            // Messages run on the handler and reach the activity's fields through ref.
            switch (msg.what) {
                case HAND_DATA_COMPLETED:
                    ref.mRevenueJuniorAdapter.notifyDataSetChanged();
                    break;
                case HAND_REFRESH_COMPLETED: //下拉刷新
                    // Refresh restarts from page 1 with an empty list.
                    ref.initData();
                    break;
                default:
                    break;
            }
        }
    }

}
