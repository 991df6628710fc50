/*
 * Lists recommended apps in pages of 20 and opens an item's link in a viewer on tap. Requests go
 * out through MineModel, whose result callback either appends the page to the list shared with the
 * adapter or rolls the page number back. In both cases it then posts to a WeakReferenceHandler
 * that stops the load-more footer and redraws. Pull-to-refresh also goes through that handler,
 * which calls initData to restart from page 1 with an empty list.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.AppRecommendationAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.AppRecommendationResult;
import com.eltalin.xys.net.entry.AppRecommendationResult.AppRecommendationList;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class AppRecommendationActivity extends BaseActivity
{
    /**
     * Message codes for mHandler: the first ends load-more and redraws the list, and the second
     * restarts loading from page 1.
     */
    private static final int HAND_APP_RECOMMENDATION = 1;
    private static final int HAND_APP_RECOMMENDATION_REFRESH = 2;
    private String mAppRecommendationTitle;
    private ListView mListView;
    private AppRecommendationAdapter mAdapter;
    /**
     * The adapter is given this same list; pages are appended here, and initData empties it.
     */
    private List<AppRecommendationList> mAppRecommendationList = new ArrayList<>();
    private static final int PAGE_SIZE = 20;
    private int mCurrentPage = 1;
    private MineModel mineModel = new MineModel(new MyMineModelResult());
    private XRefreshView mRefreshableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_recommendation);
        mAppRecommendationTitle = getResources().getString(R.string.activity_app_recommendation_title);
        customCommonActionBar(mAppRecommendationTitle);
        initView();

        initRefresh();
        initData();


    }
    private void initView() {
        mListView = (ListView) findViewById(R.id.app_recommendation_list);
        mAdapter = new AppRecommendationAdapter(this,mAppRecommendationList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Taps at positions beyond the loaded data are ignored.
                if (position < mAppRecommendationList.size()) {
                    AppRecommendationResult.AppRecommendationList  mAppList= mAppRecommendationList.get(position);
                    // The item's http field is parsed as a URI and handed to whichever app handles
                    // ACTION_VIEW for it.
                    Uri uri = Uri.parse(mAppList.getHttp());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

    }
    /**
     * Result callbacks post here instead of updating views directly; handleMessage receives the
     * activity through the held reference.
     */
    private WeakReferenceHandler<AppRecommendationActivity> mHandler = new MyWeakReferenceHandler(this);
    private class MyWeakReferenceHandler extends
            WeakReferenceHandler<AppRecommendationActivity> {

        public MyWeakReferenceHandler(AppRecommendationActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(AppRecommendationActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_APP_RECOMMENDATION:
                    // Sent after a successful page and after a failure alike, so the footer closes
                    // and the list redraws in both cases.
                    mRefreshableView.stopLoadMore(true);
                    ref.mAdapter.notifyDataSetChanged();
                    break;
                case HAND_APP_RECOMMENDATION_REFRESH:
                    ref.initData();
                    break;
                default:
                    break;
            }
        }
    }
    private class MyMineModelResult extends MineModelResult {
        @Override
        public void AppRecommendationResult(AppRecommendationResult result) {
            // A null result or a status other than 1 rolls the page back, so the next load-more
            // asks for the same page again; a success appends the new records to the end.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                    rollBackPage();
                } else {
                    if (mAppRecommendationList != null) {
                        List<AppRecommendationList> list = result.getData();
                        mAppRecommendationList.addAll(list);
                        mHandler.sendEmptyMessage(HAND_APP_RECOMMENDATION);
                    }
                }

            } else {
                rollBackPage();
            }
        }
    }
    /**
     * The page never drops below 1. Example: load-more moves 2 to 3, the request fails, the page
     * returns to 2, and the next load-more asks for 3 again.
     */
    private void rollBackPage() {
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        mHandler.sendEmptyMessage(HAND_APP_RECOMMENDATION);
    }
    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.app_recommendation_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener () {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The refresh is routed through the handler to initData, and stopRefresh is called
                // with 1000 right after posting, without waiting for the response.
                mHandler.sendEmptyMessage(HAND_APP_RECOMMENDATION_REFRESH);
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean silence) {
                super.onLoadMore(silence);
                // The page is advanced before the request, and a failed response rolls it back.
                mCurrentPage ++;
                requestAppRecommendationList();
            }
        });
    }
    private void initData() {
        // The list is cleared and redrawn before the request, so page 1 arrives into an empty list
        // instead of being appended after old items.
        mCurrentPage = 1;
        mAppRecommendationList.clear();
        mAdapter.notifyDataSetChanged();
        requestAppRecommendationList();
    }
    /**
     * 请求应用推荐列表
     */
    private void requestAppRecommendationList() {
        mineModel.requestAppRecommendationList(mCurrentPage,PAGE_SIZE);
    }
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AppRecommendationActivity.class);
        context.startActivity(intent);
    }
}
