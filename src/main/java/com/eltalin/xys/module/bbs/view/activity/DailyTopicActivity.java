/*
 * Lists all topics page by page from CircleModel and opens CurrentTopicActivity for a tapped
 * topic. Pages are fetched by requestAllTopicListData for mCurrentPage, which either a pull-up in
 * the XRefreshView or a page change reported by ScrollPageManage can advance. The result callback
 * appends to mAllTopicListData and posts a message to MyWeakReferenceHandler, which stops the
 * footer and redraws the list. A pull-down refresh also goes through the handler, which reruns
 * initData to clear the list and restart at page 1.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.app.Activity;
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
import com.eltalin.xys.module.bbs.view.adapter.DailyTopicAdapter;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.AllTopicListDataResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日话题
 */
public class DailyTopicActivity extends BaseActivity {

    /**
     * Page size passed both to the server request and to ScrollPageManage.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Handler code sent after a successful page has been appended.
     */
    private static final int HAND_TOPIC_LIST_DATA_COMPLETED = 1;

    /**
     * Handler code sent by a pull-down to rebuild the list from page 1.
     */
    private static final int HAND_REFRESH_DATA = 2;

    private ListView mListView;

    //数据源
    private List<AllTopicListDataResult.AllTopicListData> mAllTopicListData = new ArrayList<>();
    //网络结果返回处理
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());

    //适配器
    private DailyTopicAdapter mAdapter;

    //当前的加载页面
    private int mCurrentPage;

    //页码管理器
    private ScrollPageManage mScrollPageManage;

    //滚动刷新控件
    private XRefreshView mRefreshableView;

    //处理网络成功后返回的结果
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_topic);

        customCommonActionBar(getResources().getString(R.string.activity_daily_topic));

        initView();
        initRefresh();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.daily_topic_listview);
        mAdapter = new DailyTopicAdapter(this, mAllTopicListData);
        mListView.setAdapter(mAdapter);

        // Built on the same adapter and list with PAGE_SIZE; it reports page numbers through
        // changeToNextPage.
        mScrollPageManage = new ScrollPageManage(mAdapter, mListView, PAGE_SIZE,false,false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // A page that the pull-up already asked for is not asked for again.
                if (currentPage > mCurrentPage) {
                    mCurrentPage = currentPage;
                    requestAllTopicListData();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added here, so position indexes mAllTopicListData directly; a topic
                // whose status is 0 does nothing on tap.
                if (mAllTopicListData.size() > position) {
                    AllTopicListDataResult.AllTopicListData topicListData = mAllTopicListData.get(position);
                    if (topicListData.getStatus() != 0) {
                        CurrentTopicActivity.startActivity(DailyTopicActivity.this, topicListData.getFid());
                    }
                }
            }
        });

    }

    private void initRefresh() {
        // 自定义刷新控件
        mRefreshableView = (XRefreshView) findViewById(R.id.daily_topic_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        //开启加载更多
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload is posted to the handler rather than run here, so initData runs from
                // the handler's message queue.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                //通知下拉刷新控件，已经完成下拉刷新
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is raised before the request, unlike CurrentTopicActivity, which raises
                // it on success; e.g. after page 1 a pull-up asks for page 2, and a later
                // changeToNextPage(2) is then skipped.
                mCurrentPage ++;
                requestAllTopicListData();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The list is emptied without telling the adapter; the adapter is notified when the page 1
        // response arrives.
        mAllTopicListData.clear();
        mCurrentPage = 1;
        // initView runs before initData in onCreate, so mScrollPageManage is already set on that
        // path.
        if (mScrollPageManage != null) {
            mScrollPageManage.clearPages();
        }
        //请求服务器
        requestAllTopicListData();
    }

    /**
     * 请求全部话题列表
     */
    private void requestAllTopicListData() {
        mCircleModel.requestAllTopicListData(mCurrentPage,PAGE_SIZE);
    }

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, DailyTopicActivity.class);
        context.startActivity(intent);
    }

    /**
     * 处理网络请求结果
     */
    class MyCircleModelResult extends CircleModelResult {
        @Override
        public void requestAllTopicListDataResult(AllTopicListDataResult result) {
            if (result != null) {
                // A status other than 1 shows the server's text and posts no message, so the
                // adapter is not notified.
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<AllTopicListDataResult.AllTopicListData> allTopicListData = result.getThreadInfo();
                    if (allTopicListData != null) {
                        mAllTopicListData.addAll(allTopicListData);
                    }
                    mHandler.sendEmptyMessage(HAND_TOPIC_LIST_DATA_COMPLETED);
                }
            }
        }

    }

    private class MyWeakReferenceHandler extends WeakReferenceHandler<DailyTopicActivity> {
        public MyWeakReferenceHandler(DailyTopicActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(DailyTopicActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_TOPIC_LIST_DATA_COMPLETED:
                    // Stops the load-more footer and redraws the list once new topics have been
                    // appended.
                    mRefreshableView.stopLoadMore(true);
                    ref.mAdapter.notifyDataSetChanged();
                    break;
                case HAND_REFRESH_DATA:
                    // A pull-down refresh rebuilds the list from page 1 here.
                    ref.initData();
                    break;
            }
        }
    }

}
