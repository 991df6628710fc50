/*
 * Shows the user's spending records page by page in a pull-to-refresh list and opens the outcome
 * detail screen for a tapped day. The constructor connects a MineModel to a result callback, and
 * onCreate builds the list, then the refresh view, then calls initData. The callback appends each
 * page to mConsumeList, which the adapter also reads, and only posts a message, so the adapter is
 * notified inside the handler. Pulling down posts a message that restarts at page 1, and pulling
 * up increments mCurrentPage and asks for the next page.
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
import com.eltalin.xys.module.user.view.adapter.UmoneyConsumeAdapter;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.ConsumeRecordsResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class UmoneyConsumeAcitivity extends BaseActivity {
    private XRefreshView mRefreshableView;
    private UmoneyConsumeAdapter mAdapter;
    private ListView mListView;
    private MineModel mineModel;

    /**
     * The adapter reads this same list, so clearing or appending here changes what the list shows
     * once the adapter is notified.
     */
    private List<ConsumeRecordsResult.UMessage> mConsumeList = new ArrayList<>();
    private static final int HAND_UMONEY_CONSUME = 1;
    private static final int HAND_UMONEY_CONSUME_REFRESH = 2;
    /**
     * Page number sent with each request. It starts at 1, is reset by initData and grows by one
     * per pull-up, so two pull-ups after opening ask for page 3.
     */
    private int mCurrentPage = 1;
    private static final int PAGE_SIZE = 20;

    /**
     * The result callback and the refresh listener both post here, and handleMessage receives the
     * activity as ref to act on.
     */
    private WeakReferenceHandler<UmoneyConsumeAcitivity> mHandler = new MyWeakReferenceHandler(this);

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<UmoneyConsumeAcitivity>{

        public MyWeakReferenceHandler(UmoneyConsumeAcitivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(UmoneyConsumeAcitivity ref, Message msg) {
            // HAND_UMONEY_CONSUME redraws rows that were already appended, and
            // HAND_UMONEY_CONSUME_REFRESH restarts from page 1 through initData. Other values do
            // nothing.
            switch (msg.what){
                case HAND_UMONEY_CONSUME:
                    ref.mAdapter.notifyDataSetChanged();
                    break;
                case HAND_UMONEY_CONSUME_REFRESH:
                    ref.initData();
                    break;
            }
        }

    }

    public UmoneyConsumeAcitivity() {
        // The model is created at construction, before onCreate, so it exists before the first
        // request is sent.
        mineModel = new MineModel(new MyMineModelResult());
    }

    /**
     * 消费记录请求的结果
     */
    private class MyMineModelResult extends MineModelResult{

        @Override
        public void requestUsedUmoneyRecordsResult(ConsumeRecordsResult result) {
            if(result != null){
                // Any status other than 1 shows the server's content text and leaves the list
                // unchanged.
                if(result.getStatus() != 1){
                    ToastUtil.showToast(result.getContent());
                } else{
                    if(mConsumeList != null){
                        List<ConsumeRecordsResult.UMessage> message = result.getMessage();
                        // A null message list is reported as no more data, while an empty list
                        // adds nothing but still triggers a redraw.
                        if(message == null){
                            ToastUtil.showToast("没有更多数据了");
                        } else{
                            mConsumeList.addAll(message);
                            mHandler.sendEmptyMessage(HAND_UMONEY_CONSUME);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umoney_consume);
        customCommonActionBar(getResources().getString(R.string.activity_umoney_consume_mine));
        initView();
        initRefresh();
        initData();
    }

    private void initView(){
        mListView = (ListView) findViewById(R.id.umoney_consume_listview);
        mAdapter = new UmoneyConsumeAdapter(this, mConsumeList);
        mListView.setAdapter(mAdapter);
        /** 监听点击event **/
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /** 获得点击数据 **/
                String dayStr = mConsumeList.get(position).getDateline();
                // The position indexes mConsumeList directly, which matches the rows because the
                // adapter was built on that list. The tapped day's dateline is passed on with
                // UMONEY_OUTCOME.
                UmoneyInOutComeDetailActivity.startActivity(UmoneyConsumeAcitivity.this, dayStr, UmoneyInOutComeDetailActivity.UMONEY_OUTCOME);
            }
        });
    }

    private void initRefresh(){
        mRefreshableView = (XRefreshView) findViewById(R.id.umoney_consume_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        /** 开启加载更多 **/
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                /** 下拉刷新重置初始页数为1 **/
                mHandler.sendEmptyMessage(HAND_UMONEY_CONSUME_REFRESH);
                // The header is stopped here without waiting for the reply to the refresh request.
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                /** 上拉加载获取第一次请求后的后一页数据 **/
                mCurrentPage++;
                requestConsumeRecords();
                // The footer is stopped as soon as the request is sent, not when its records
                // arrive.
                mRefreshableView.stopLoadMore(true);
            }
        });
    }

    private void initData() {
        // The page is reset and the list emptied before requesting, so a refresh replaces the rows
        // instead of appending to old ones.
        mCurrentPage = 1;
        mConsumeList.clear();
        mAdapter.notifyDataSetChanged();
        requestConsumeRecords();
    }

    private void requestConsumeRecords(){
        // Shared by the first load and pull-up. The reply arrives in
        // requestUsedUmoneyRecordsResult.
        mineModel.requestUsedUmoneyRecords(mCurrentPage, PAGE_SIZE);
    }

    public static void startActivity(Context context){
        // No extras are passed, so the screen always starts from page 1.
        Intent intent = new Intent(context, UmoneyConsumeAcitivity.class);
        context.startActivity(intent);
    }
}
