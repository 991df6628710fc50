/*
 * Lists the user's recharge records page by page, PAGE_SIZE at a time, with pull-down refresh and
 * two ways to load the next page. initData resets to page 1 and asks MineModel for records. The
 * MyMineModelResult callback appends each successful page to mChargeList, which backs the adapter,
 * then messages mHandler so the rows are redrawn and the footer stopped. Pull-down refresh goes
 * through the handler to initData, while pull-up and the scroll manager both advance mCurrentPage
 * and request the next page. A null result or a status other than 1 swaps the list for a layout
 * whose button opens the charge screen.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.user.view.adapter.UmoneyPersonalChargeAdapter;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.RechargeRecordsResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class UmoneyPersonalChargeAcitivity extends BaseActivity {

    /**
     * Records asked for per request; the same count is given to ScrollPageManage.
     */
    private static final int PAGE_SIZE = 20;
    private static final int HAND_UMONEY_CHARGE = 0X01;
    private static final int HAND_UMONEY_CHARGE_REFRESH = 0X02;
    /**
     * Passed to the adapter; the code only clears and appends this same list, then calls
     * notifyDataSetChanged, and never reassigns it.
     */
    private List<RechargeRecordsResult.UMessage> mChargeList = new ArrayList<>();
    private ListView mListView;
    private View mNoChargeLayout;
    private UmoneyPersonalChargeAdapter mAdapter;

    private ScrollPageManage mScrollPageManage;
    /**
     * Page number sent with each request, starting at 1; initData resets it and both load-more
     * paths add one to it.
     */
    private int mCurrentPage = 1 ;
    /**
     * Built with the instance, so every records reply lands in MyMineModelResult, which writes
     * this activity's list and views.
     */
    private MineModel mineModel = new MineModel(new MyMineModelResult());
    private WeakReferenceHandler<UmoneyPersonalChargeAcitivity> mHandler = new MyWeakReferenceHandler(this);
    private XRefreshView mRefreshableView;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UmoneyPersonalChargeAcitivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umoney_personal_charge);
        customCommonActionBar(getResources().getString(R.string.activity_charge_title));
        initView();
        initRefresh();
        initData();
    }

    private void initView() {
        mNoChargeLayout = findViewById(R.id.no_charge_record_layout);
        findViewById(R.id.go_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmoneyChargeActivity.startActivity(UmoneyPersonalChargeAcitivity.this);
            }
        });

        mListView = (ListView) findViewById(R.id.umoney_personal_charge_listview);
        mAdapter = new UmoneyPersonalChargeAdapter(this, mChargeList);
        mListView.setAdapter(mAdapter);

        // Created only after the adapter exists; initData calls clearPages on it, so initView must
        // run before initData, as onCreate orders them.
        mScrollPageManage = new ScrollPageManage(mAdapter, mListView, PAGE_SIZE, false, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // The scroll manager's own page number is not used here. This path and onLoadMore
                // both advance the same counter.
                mCurrentPage ++ ;
                requestRechargeRecords();
            }
        });
    }

    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.umoney_charge_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refresh does not reload directly: it posts a message so initData runs from
                // handleMessage, and the header is stopped right away rather than when page 1
                // arrives.
                UmoneyPersonalChargeAcitivity.this.mHandler.sendEmptyMessage(HAND_UMONEY_CHARGE_REFRESH);
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Example: after page 1 has loaded, a pull-up moves the counter to 2 and requests
                // page 2, whose rows are appended after the first 20.
                mCurrentPage ++ ;
                requestRechargeRecords();
            }
        });
    }

    private void initData() {
        // Page counter and scroll pages are reset and the list emptied and redrawn before the
        // request, so page 1 replaces old rows instead of following them.
        mCurrentPage = 1 ;
        mScrollPageManage.clearPages();
        mChargeList.clear();
        mAdapter.notifyDataSetChanged();
        requestRechargeRecords();
    }

    private void requestRechargeRecords() {
        mineModel.requestRechargeRecords(mCurrentPage, PAGE_SIZE);
    }

    private class MyWeakReferenceHandler extends WeakReferenceHandler<UmoneyPersonalChargeAcitivity> {

        public MyWeakReferenceHandler(UmoneyPersonalChargeAcitivity reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(UmoneyPersonalChargeAcitivity umoneyPersonalChargeAcitivity, Message msg) {
            // HAND_UMONEY_CHARGE follows a successful page: it ends the footer's load-more state
            // and redraws rows already added to mChargeList.
            switch (msg.what){
                case HAND_UMONEY_CHARGE:
                    mRefreshableView.stopLoadMore(true);
                    umoneyPersonalChargeAcitivity.mAdapter.notifyDataSetChanged();
                    break;
                case HAND_UMONEY_CHARGE_REFRESH:
                    umoneyPersonalChargeAcitivity.initData();
                    break;
            }
        }
    }

    private class MyMineModelResult extends MineModelResult{
        @Override
        public void requestRechargeRecordsResult(RechargeRecordsResult recordsResult) {
            // Status 1 counts as success; the records are appended before the message is sent, so
            // the redraw in handleMessage sees them.
            if(recordsResult != null && recordsResult.getStatus() == 1){
                List<RechargeRecordsResult.UMessage> list = recordsResult.getMessage();
                mChargeList.addAll(list);
                mHandler.sendEmptyMessage(HAND_UMONEY_CHARGE);
            }else{
                // Any other outcome, on any page, hides the whole refresh view and shows the
                // empty-record layout; a toast with the server content appears only when a result
                // object came back.
                if (recordsResult != null) {
                    ToastUtil.showToast(recordsResult.getContent());
                }
                mNoChargeLayout.setVisibility(View.VISIBLE);
                mRefreshableView.setVisibility(View.GONE);
            }

        }

    }

}
