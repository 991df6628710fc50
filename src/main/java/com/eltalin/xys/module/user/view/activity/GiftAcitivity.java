/*
 * Paged gift list for the user whose uid comes in the intent. initData resets to page 1 and
 * requests it. MyUserModelResult replaces the list for page 1 or appends for later pages, then
 * posts to the handler, which refreshes the view. Later pages are requested both from
 * ScrollPageManage scroll callbacks and from the XRefreshView pull-up, and both share
 * mCurrentPage. Pull-down posts HAND_REFRESH_DATA, which reruns initData.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.MyGiftListAdapter;
import com.eltalin.xys.base.BaseFragmentActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.MineGiftListResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;

/**
 * 我的礼物时间轴显示
 */

public class GiftAcitivity extends BaseFragmentActivity {

    /**
     * Used both by ScrollPageManage and as the size of every request.
     */
    private static final int PAGE_SIZE = 15;
    private ListView mGiftListView;
    private MyGiftListAdapter mGiftListAdapter;
    private ScrollPageManage mScrollPageManage;
    private View mEmptyArea;
    private TextView mEmptyText;
    /**
     * Page of the latest request. The result handler reads it when the response arrives to choose
     * replace or append, so it has to match the page that was requested.
     */
    int mCurrentPage;
    private int mUid;
    XRefreshView mRefreshableView;

    private static final int HAND_GIFT_LIST_DATA_COMPLETED = 0x01;
    private static final int HAND_REFRESH_DATA = 0x02;

    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);

        // Defaults to -1 without the extra. The title depends on whether the uid equals the
        // logged-in user's id.
        mUid = getIntent().getIntExtra("uid", -1);
        if (mUid == UserConfigManage.getInstance().getUserId()) {
            customCommonActionBar("我的礼物");

        } else {
            customCommonActionBar("Ta的礼物");
        }
        initView();
        initData();
    }


    private void initView() {
        mGiftListView = (ListView) findViewById(R.id.fragment_mygift_listview);
        mGiftListAdapter = new MyGiftListAdapter(this, new ArrayList<>());
        mGiftListView.setAdapter(mGiftListAdapter);
        mScrollPageManage = new ScrollPageManage(mGiftListAdapter, mGiftListView, PAGE_SIZE, true, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // The page number comes from ScrollPageManage, and the request uses it as is.
                // A page that the pull-up already asked for is not asked for again.
                if (currentPage > mCurrentPage) {
                    mCurrentPage = currentPage;
                    requestMineGiftList();
                }
            }
        });
        mEmptyArea = findViewById(R.id.mygift_empty_area);
        mEmptyText = (TextView) findViewById(R.id.mygift_empty_text);
        initRefresh();
    }

    public static void startActivity(Context context, int uid) {
        Intent intent = new Intent(context, GiftAcitivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }


    private void updateView() {
        mGiftListAdapter.notifyDataSetChanged();
        // An empty list shows the empty area, with different text for one's own gifts and another
        // user's.
        if (mGiftListAdapter.getCount() == 0) {
            mEmptyArea.setVisibility(View.VISIBLE);
            if (mUid == UserConfigManage.getInstance().getUserId()) {
                mEmptyText.setText("您还没有收到礼物哦~");
            } else {
                mEmptyText.setText("Ta还没有收到礼物哦~");

            }
        } else {
            mEmptyArea.setVisibility(View.GONE);
        }
    }


    /*************************
     * 下拉刷新部分
     *******************************/
    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.giftlist_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Pull-down goes through the handler to initData, which resets the paging to page
                // 1.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Pull-up advances the shared counter directly. A later scroll callback whose page
                // is not above it is then skipped by changeToNextPage.
                mCurrentPage++;
                requestMineGiftList();
                // The footer stops after one second whether or not the response has arrived.
                new Handler().postDelayed(() -> mRefreshableView.stopLoadMore(), 1000);
            }
        });

    }


    private void initData() {
        mGiftListAdapter.notifyDataSetChanged();
        // Clears ScrollPageManage's page tracking and sets page 1, so the next response replaces
        // the list through addRefreshData.
        mScrollPageManage.clearPages();
        mCurrentPage = 1;
        requestMineGiftList();
    }

    /**
     * 请求数据
     */
    final void requestMineGiftList() {
        mUserModel.requestMineGiftList(mUid, mCurrentPage, PAGE_SIZE);
    }


    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestMineGiftListResult(MineGiftListResult result) {
            // A null result, a status other than 1, or null data posts no message, so the list
            // view is not refreshed.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    if (result.getData() != null) {
                        // Page 1 replaces the adapter's data and any later page appends to it.
                        if (mCurrentPage == 1) {
                            mGiftListAdapter.addRefreshData(result.getData());
                        } else {
                            mGiftListAdapter.addData(result.getData());
                        }
                        mHandler.sendEmptyMessage(HAND_GIFT_LIST_DATA_COMPLETED);
                    }
                }
            }
        }

    }


    static class MyWeakReferenceHandler extends WeakReferenceHandler<GiftAcitivity> {

        public MyWeakReferenceHandler(GiftAcitivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(GiftAcitivity ref, Message msg) {
            // Data completion refreshes the view, and refresh reloads from page 1.
            switch (msg.what) {
                case HAND_GIFT_LIST_DATA_COMPLETED:
                    ref.updateView();
                    break;
                case HAND_REFRESH_DATA:
                    ref.initData();
                    break;
            }
        }
    }

}
