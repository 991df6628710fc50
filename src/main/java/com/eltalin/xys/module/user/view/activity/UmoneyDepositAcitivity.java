/*
 * Shows the user's deposit records in a pull-to-refresh list that can page in two ways. Pulling up
 * increments mCurrentPage, and ScrollPageManage also reports page numbers while the list scrolls.
 * Both paths call requestDepositRecords, whose non-empty replies are appended to mDepositList, the
 * adapter's backing list, and a handler message then stops the footer and redraws. Pulling down
 * posts a message that runs initData, which resets the page to 1, clears the manager's pages and
 * the list, and requests again. initData relies on the adapter and manager created in initView, so
 * onCreate's order matters.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.user.view.adapter.UmoneyDepositAdapter;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.DepositRecordsResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class UmoneyDepositAcitivity extends BaseActivity {
    private ListView mListView;
    private UmoneyDepositAdapter mAdapter;
    /**
     * Resolved once in onCreate and used only for the action bar title.
     */
    private String mDepositTitle;
    private MineModel mineModel;
    private XRefreshView mRefreshableView;

    private static final int HAND_UMONEY_DEPOSIT = 1;
    private static final int HAND_UMONEY_DEPOSIT_REFRESH = 2;
    /**
     * Starts at 1 and returns to 1 in initData. Both paging paths raise it.
     */
    private int mCurrentPage = 1;
    private ScrollPageManage mScrollPageManage;
    private static final int PAGE_SIZE = 20;

    /**
     * Shared with UmoneyDepositAdapter, so appends and clears here are what the list displays.
     */
    private List<DepositRecordsResult.UMessage> mDepositList = new ArrayList<>();

    public UmoneyDepositAcitivity() {
        // The model is created at construction, before onCreate sends the first request.
        mineModel = new MineModel(new MyMineModelResult());
    }

    private class MyWeakReferenceHandler extends WeakReferenceHandler<UmoneyDepositAcitivity>{

        public MyWeakReferenceHandler(UmoneyDepositAcitivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(UmoneyDepositAcitivity ref, Message msg) {
            switch (msg.what){
                case HAND_UMONEY_DEPOSIT:
                	// This message is sent only after a non-empty page was appended, so the footer
                	// is stopped here and the new rows are drawn.
                	mRefreshableView.stopLoadMore(true);
                    ref.mAdapter.notifyDataSetChanged();
                    break;
                case HAND_UMONEY_DEPOSIT_REFRESH:
                    ref.initData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both the result callback and the pull-down refresh post here, and handleMessage receives the
     * activity as ref.
     */
    private WeakReferenceHandler<UmoneyDepositAcitivity> mHandler = new MyWeakReferenceHandler(this);

    /**
     * 充值记录请求的结果
     */
    private class MyMineModelResult extends MineModelResult {
        @Override
        public void requestDepositRecordsResult(DepositRecordsResult result) {
        	// An exception thrown while reading the reply is printed and dropped, which leaves the
        	// list as it was.
        	try {
        		if(result != null){
        			if(result.getStatus() != 1){
        				ToastUtil.showToast(result.getContent());
        			} else{
        				// A null or empty page sends no message, so nothing is redrawn. For
        				// example, a page past the last one simply adds no rows.
        				if(mDepositList != null && result.getMessage() != null && result.getMessage().size() != 0){
        					List<DepositRecordsResult.UMessage> message = result.getMessage();
        					mDepositList.addAll(message);
        					mHandler.sendEmptyMessage(HAND_UMONEY_DEPOSIT);
        				}
        			}
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
            
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umoney_deposit);
        mDepositTitle = getResources().getString(R.string.activity_umoney_deposit_mine);
        customCommonActionBar(mDepositTitle);
        initView();
        initRefresh();
        initData();
    }

    private void initView(){
        mListView = (ListView) findViewById(R.id.umoney_deposit_listview);
        mAdapter = new UmoneyDepositAdapter(this, mDepositList);
        mListView.setAdapter(mAdapter);
        // Uses the same PAGE_SIZE as each request, so the manager's pages line up with the
        // replies.
        mScrollPageManage = new ScrollPageManage(mAdapter, mListView,PAGE_SIZE, false, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // The page number is taken from ScrollPageManage. The pull-up path increments it
                // instead.
                // A page that the pull-up already asked for is not asked for again.
                if (currentPage > mCurrentPage) {
                    // For example, after two pull-ups mCurrentPage is 3, so a reported 3 is
                    // ignored and a reported 4 becomes the page and is requested.
                    mCurrentPage = currentPage;
                    requestDepositRecords();
                }
            }
        });
    }
    
    private void initRefresh(){
        mRefreshableView = (XRefreshView) findViewById(R.id.umoney_deposit_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        /** 开启加载更多 **/
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                /** 下拉刷新重置初始页数为1 **/
                mHandler.sendEmptyMessage(HAND_UMONEY_DEPOSIT_REFRESH);
                // The header is stopped without waiting for the reloaded data.
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                /** 上拉加载获取第一次请求后的后一页数据 **/
                mCurrentPage++;
                // The page sent is the old one plus one, so the first pull-up after opening asks
                // for page 2.
                requestDepositRecords();
                // The footer is stopped right away, as an empty or failed page never reaches the
                // handler.
                mRefreshableView.stopLoadMore(true);
            }
        });
    }

    private void initData() {
        // The manager's pages are cleared together with the page number so the guard in
        // changeToNextPage compares against a fresh start. Clearing and notifying first keeps
        // stale rows off the screen.
        mCurrentPage = 1;
        mScrollPageManage.clearPages();
        mDepositList.clear();
        mAdapter.notifyDataSetChanged();
        requestDepositRecords();
    }

    private void requestDepositRecords(){
        // The reply arrives in requestDepositRecordsResult.
        mineModel.requestDepositRecords(mCurrentPage, PAGE_SIZE);
    }

    /**
     * Takes an Activity rather than any Context and passes no extras.
     */
    public static void startActivity(Activity context){
        Intent intent = new Intent(context, UmoneyDepositAcitivity.class);
        context.startActivity(intent);
    }
}
