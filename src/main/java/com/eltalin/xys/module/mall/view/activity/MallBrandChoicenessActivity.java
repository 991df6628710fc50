/*
 * Shows a paged grid of brands and opens a brand's goods screen when one is tapped. onCreate binds
 * views and wires up the item click, pull-to-refresh, pull-up and scroll paging, then asks
 * MallModel for page 1. Each successful reply is appended to mBrandDetails, the list the adapter
 * reads, and the handler then tells the adapter to redraw. The page number mCurrentPage is shared
 * by the pull-up listener, the scroll-paging listener and the refresh reset, and every request
 * reads it, so it must be set before requestBrandList is called. A refresh goes through the
 * handler to initData, which empties the list and starts again from page 1.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.MallBrandChoicenessAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.BrandListResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.widget.HeaderGridView;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌精选的GridView的Activity
 */
public class MallBrandChoicenessActivity extends BaseActivity {
    /**
     * Message codes for the handler: HAND_REFRESH_INIT resets and reloads, HANDLE_BRAND_LIST_DATA
     * redraws the grid.
     */
    private static final int HAND_REFRESH_INIT = 2;
    private static final int HANDLE_BRAND_LIST_DATA = 1;
    
    /**
     * 1-based page number sent with the next request; raised by pull-up and scroll paging, set
     * back to 1 by initData.
     */
    private int mCurrentPage = 1;
    /**
     * Items per page, passed both to the server request and to ScrollPageManage.
     */
    private static final int PAGE_SIZE = 12;

    /**
     * Built with the field initialisers, so replies come back to this instance's
     * MyMallModelResult.
     */
    private MallModel mMallModel = new MallModel(new MyMallModelResult()); //请求的数据返回
    private HeaderGridView mBrandGridView;
    private TextView returnBack;

    private ScrollPageManage mScrollPageManage;
    @BindView(R.id.brand_choiceness_refresh_view) XRefreshView mRefreshLayout;  //刷新控件
    private   MallBrandChoicenessAdapter mBrandAdapter;

    /**
     * The same list instance is handed to the adapter, so it is only cleared or appended to, never
     * replaced; a new list would not be seen by the adapter.
     */
    private List<BrandListResult.BrandDetail> mBrandDetails = new ArrayList<>();  // adapter 数据源

    /**
     * Replies are routed through this handler, so notifyDataSetChanged is called from
     * handleMessage instead of directly in the model callback.
     */
    private WeakReferenceHandler<MallBrandChoicenessActivity> mHandler = new MyWeakReferenceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_brand_choiceness);
        // Binding must come before initView, which uses mRefreshLayout; only that field is bound
        // here, the other views come from findViewById.
        ButterKnife.bind(this);

        initView();
        // The first load uses mCurrentPage = 1.
        requestBrandList();
    }

    private void initView() {
        returnBack = (TextView) findViewById(R.id.return_back);
        mBrandGridView = (HeaderGridView) findViewById(R.id.mall_band_grid);
        mBrandAdapter = new MallBrandChoicenessAdapter(this, mBrandDetails);

        mBrandGridView.setAdapter(mBrandAdapter);
        // 其中对于品牌Item的点击事件
        mBrandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap on a position past the loaded data, e.g. position 12 when only
                // items 0 to 11 exist.
                if(mBrandDetails.size()>position){
	                BrandListResult.BrandDetail brandDetail = mBrandDetails.get(position);
	                if(brandDetail!=null){
                        MallBrandGoodActivity.startActivity(MallBrandChoicenessActivity.this,brandDetail.getBrandId(),brandDetail.getBrandName());
	                }
                }
            }
        });
        // 配置刷新布局
        CustomGifHeader header = new CustomGifHeader(this);
        CustomGifFooter footer = new CustomGifFooter(this);
        mRefreshLayout.setCustomFooterView(footer);
        mRefreshLayout.setCustomHeaderView(header);
        mRefreshLayout.setPullLoadEnable(true);
        mRefreshLayout.setAutoLoadMore(false);
        mRefreshLayout.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset is posted to the handler, so the list is cleared and page 1 requested
                // after this callback returns; stopRefresh is called at once, without waiting for
                // the reply.
                mHandler.sendEmptyMessage(HAND_REFRESH_INIT);
                mRefreshLayout.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(true);
                // The page is raised before the request so the call asks for the next page, e.g. 1
                // becomes 2; stopLoadMore runs immediately, not when the reply arrives.
                mCurrentPage += 1;
                requestBrandList();
                mRefreshLayout.stopLoadMore(true);
            }
        });

        // 品牌精选滚动时，下个页面加载数据的控件
        mScrollPageManage = new ScrollPageManage(mBrandAdapter, mBrandGridView, PAGE_SIZE, true, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // A page that the pull-up already asked for is not asked for again.
                if (currentPage > mCurrentPage) {
                    // If the pull-up has already moved mCurrentPage to 3, a scroll report of page
                    // 3 is ignored, while a report of page 4 sets and requests page 4.
                    mCurrentPage = currentPage;
                    requestBrandList();//currentPage为已加载下一页的页号
                }
            }
        });

        returnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化请求品牌精选数据
     */
    private void initData() {
        // Paging state, page number and list are all reset before the request, so the reply for
        // page 1 is appended to an empty list; the adapter is notified at once so the grid empties
        // while waiting.
        mScrollPageManage.clearPages();
        mCurrentPage = 1;
        mBrandDetails.clear();
        mBrandAdapter.notifyDataSetChanged();
        requestBrandList();
    }

    /**
     * 请求品牌精选的小结果
     */
    private void requestBrandList(){
        // Sends the current page number and PAGE_SIZE; the reply arrives in
        // MyMallModelResult.requestBrandListResult.
        mMallModel.requestBrandList(mCurrentPage, PAGE_SIZE);
    }

    /*--------------------运用一个内部类返回品牌精选的小结果------------------*/
    private class MyMallModelResult extends MallModelResult{
        @Override
        public void requestBrandListResult(BrandListResult result) {
            super.requestBrandListResult(result);
            // A null result is ignored; a status other than 1 shows the reply's content text as a
            // toast and leaves the list unchanged.
            if(result!=null){
                if(result.getStatus() != 1){
                    ToastUtil.showToast(result.getContent());
                }else{
                    // New items are appended, so pages accumulate in the order replies arrive; the
                    // redraw is then posted as HANDLE_BRAND_LIST_DATA.
                    mBrandDetails.addAll(result.getData());
                    mHandler.sendEmptyMessage(HANDLE_BRAND_LIST_DATA);
                }
            }
        }
    }


    /**
     * Static, so it holds no implicit reference to the activity; the activity is passed into
     * handleMessage as reference.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<MallBrandChoicenessActivity>{
        public MyWeakReferenceHandler(MallBrandChoicenessActivity reference){
            super(reference);
        }
        @Override
        protected void handleMessage(MallBrandChoicenessActivity reference, Message msg) {
            switch (msg.what){
                case HANDLE_BRAND_LIST_DATA:
                    reference.mBrandAdapter.notifyDataSetChanged();  // 刷新数据
                    break;
                case HAND_REFRESH_INIT:
                    reference.initData();
                    break;
            }
        }
    }

    /**
     * Opens this screen with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context,MallBrandChoicenessActivity.class);
        context.startActivity(intent);
    }
}
