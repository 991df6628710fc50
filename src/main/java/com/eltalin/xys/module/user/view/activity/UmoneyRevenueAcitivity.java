/*
 * Lists the user's income records page by page with pull-down refresh and load-more, and opens a
 * per-day detail screen when a row is tapped. initData resets to page 1 and asks MineModel for
 * records; MyMineModelResult appends each successful page to mRevenueList, which backs the
 * adapter, then messages mHandler to redraw and stop the footer. Pull-up and the scroll manager
 * both feed mCurrentPage, and the scroll path requests only pages beyond it. A status other than 1
 * only raises a toast, and a null result changes nothing.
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
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.user.view.adapter.UmoneyRevenueAdapter;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.IncomeRecordsResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class UmoneyRevenueAcitivity extends BaseActivity {

    private String mRevenueTitle ;
    private ListView mListView;
    private UmoneyRevenueAdapter mAdapter;
    /**
     * Passed to the adapter and read by the item click handler by position; it is only cleared and
     * appended, never reassigned.
     */
    private List<IncomeRecordsResult.UMessage> mRevenueList = new ArrayList<>();
    private ScrollPageManage mScrollPageManage;

    private static final int PAGE_SIZE = 20;
    private static final int HAND_UMONEY_REVENUE = 0X01 ;
    private static final int HAND_UMONEY_REVENUE_REFRESH = 0X02 ;
    /**
     * Highest page requested since the last initData, starting at 1; the scroll listener compares
     * against it to avoid asking for a page twice.
     */
    private int mCurrentPage = 1 ;
    private MineModel mineModel = new MineModel(new MyMineModelResult());
    /**
     * Receives the redraw and refresh messages; handleMessage gets this activity back as its first
     * argument.
     */
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    private XRefreshView mRefreshableView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UmoneyRevenueAcitivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umoney_revenue);
        mRevenueTitle = getResources().getString(R.string.activity_revenue_title);
        customCommonActionBar(mRevenueTitle);
        initView();
        initRefresh();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.umoney_revenue_listview);
        mAdapter = new UmoneyRevenueAdapter(this, mRevenueList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 条目的点击事件
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // The tapped row's dateline is passed as the day string, with UMONEY_INCOME as the
                // detail screen's mode argument.
                String dayStr = mRevenueList.get(position).getDateline() ;
                UmoneyInOutComeDetailActivity.startActivity(UmoneyRevenueAcitivity.this, dayStr, UmoneyInOutComeDetailActivity.UMONEY_INCOME);
            }

        });

        // Created after the adapter is set; initData calls clearPages on it, so initView must run
        // before initData, as onCreate orders them.
        mScrollPageManage = new ScrollPageManage(mAdapter, mListView, PAGE_SIZE,false, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {

            @Override
            public void changeToNextPage(int currentPage) {
                // The scroll manager supplies the page number. onLoadMore increments the same
                // counter, so both paths share it.
                // A page that the pull-up already asked for is not asked for again.
                if (currentPage > mCurrentPage) {
                    mCurrentPage = currentPage;
                    requestIncomeRecords();
                }
            }
        });


    }

    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.umoney_revenue_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refresh posts a message so initData runs from handleMessage; the header is
                // stopped at once, not when page 1 arrives.
                UmoneyRevenueAcitivity.this.mHandler.sendEmptyMessage(HAND_UMONEY_REVENUE_REFRESH);
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Unlike the scroll path, this adds one without any check, so each pull-up
                // requests the next page.
                mCurrentPage ++ ;
                requestIncomeRecords();
            }
        });
    }

    private void initData() {
        // Counter, scroll pages and list are reset and the adapter redrawn before the request, so
        // page 1 replaces old rows instead of following them.
        mCurrentPage = 1 ;
        mScrollPageManage.clearPages();
        mRevenueList.clear();
        mAdapter.notifyDataSetChanged();
        requestIncomeRecords();
    }

    private void requestIncomeRecords() {
        mineModel.requestIncomeRecords(mCurrentPage, PAGE_SIZE);
    }

    private class MyWeakReferenceHandler extends WeakReferenceHandler<UmoneyRevenueAcitivity>{

        public MyWeakReferenceHandler(UmoneyRevenueAcitivity reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(UmoneyRevenueAcitivity umoneyRevenueAcitivity, Message msg) {
            // HAND_UMONEY_REVENUE follows a successful page and ends the footer's load-more state;
            // HAND_UMONEY_REVENUE_REFRESH restarts from page 1.
            switch (msg.what) {
                case HAND_UMONEY_REVENUE:
                    mRefreshableView.stopLoadMore(true);
                    umoneyRevenueAcitivity.mAdapter.notifyDataSetChanged();
                    break;
                case HAND_UMONEY_REVENUE_REFRESH:
                    umoneyRevenueAcitivity.initData();
                    break;
            }
        }
    }

    private class MyMineModelResult extends MineModelResult{

        @Override
        public void requestIncomeRecordsResult(IncomeRecordsResult result) {
            // The base callback runs first; this override then handles the page.
            super.requestIncomeRecordsResult(result);
            // A null result is dropped with no toast and no handler message.
            if (result != null) {
                if(result.getStatus() != 1){
                    // On a failed status the server content is shown as a toast while the list and
                    // its visibility stay as they were.
                    ToastUtil.showToast(result.getContent());
                }else{
                    if(mRevenueList != null){
                        List<IncomeRecordsResult.UMessage> list = result.getMessage() ;
                        // Rows are appended before HAND_UMONEY_REVENUE is sent, so the redraw in
                        // handleMessage includes them.
                        mRevenueList.addAll(list);
                        mHandler.sendEmptyMessage(HAND_UMONEY_REVENUE);
                    }
                }
            }
        }

    }
}
