/*
 * Lists the subordinate accounts of the user whose id comes in the "uid" extra, loading them from
 * MineModel in pages of 15 rows. Two paths advance the page: XRefreshView's pull-up load-more and
 * ScrollPageManage's scroll paging. Both write to the shared mCurrentPage, and both call
 * requestRevenueJuniorData. Network results come back to MyMineModelResult, which appends the rows
 * to mRevenueJuniorData and then posts a message. MyWeakReferenceHandler then notifies the
 * adapter, reloads from page 1, or rolls the page back after a failure. Pull-to-refresh also goes
 * through the handler, which resets everything to page 1.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.user.view.adapter.MyJuniorAdapter;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.RevenueJuniorResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

//我的下级
public class MyJuniorActivity extends BaseActivity {
    //展现数据的listView
    private ListView mListView;
    //下级数据adapter
    private MyJuniorAdapter mRevenueJuniorAdapter;
    //刷新试图
    private XRefreshView mRefreshableView;
    //标题栏
    private String mJuniorList;
    //分页控制
    private ScrollPageManage mScrollPageManage;
    //当前页
    private int mCurrentPage;
    //请求数据的pageSize
    private static final int PAGE_SIZE = 15;
    //model
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    //数据bean
    private List<RevenueJuniorResult.RevenueJunior> mRevenueJuniorData = new ArrayList<>();
    //用户的id
    private int mUid;
    //没有数据布局
    private LinearLayout mNoneJuniors;


    //数据清空后重新加载 message
    private static final int HAND_REFRESH_COMPLETED = 2;
    //加载完一页数据 message
    private static final int HAND_DATA_COMPLETED = 1;
    //请求失败 message
    private static final int HAND_REQUEST_FAILED = 3;
    /**
     * Holds the activity through a weak reference, so pending messages do not keep a finished
     * activity alive; every UI and paging change from callbacks goes through it.
     */
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_junior);
        mJuniorList = getResources().getString(R.string.activity_my_junior_list);
        customCommonActionBar(mJuniorList);
        // -1 is the marker for a missing extra; requestRevenueJuniorData never sends a request for
        // it, so the list then stays empty.
        mUid = getIntent().getIntExtra("uid", -1);
        initView();
        initRefresh();
        initData();
    }

    public static void startActivity(Context context, int uid) {
        Intent intent = new Intent(context, MyJuniorActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }


    private void initView() {
        mNoneJuniors = (LinearLayout) findViewById(R.id.my_junior_none);
        mListView = (ListView) findViewById(R.id.my_junior_listview);
        mRevenueJuniorAdapter = new MyJuniorAdapter(this, mRevenueJuniorData);
        mListView.setAdapter(mRevenueJuniorAdapter);
        // The paging manager shares the adapter and list with the activity and uses the same
        // PAGE_SIZE as the requests.
        mScrollPageManage = new ScrollPageManage(mRevenueJuniorAdapter, mListView, PAGE_SIZE, false, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // Scroll paging sets the page number directly, whereas pull-up load more
                // increments it. Both paths share mCurrentPage.
                // A page that the pull-up already asked for is not asked for again.
                if (currentPage > mCurrentPage) {
                    mCurrentPage = currentPage;
                    requestRevenueJuniorData();
                }
            }
        });
    }

    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.my_junior_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload is posted to the handler instead of calling initData directly, so the
                // clear and the page-1 request run from handleMessage.
                mHandler.sendEmptyMessage(HAND_REFRESH_COMPLETED);
                // Closes the refresh header after a delay of 1000, independent of when the page-1
                // reply arrives.
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page advances before the response arrives, and stopLoadMore runs
                // immediately. A failed request moves the counter back via the handler.
                mCurrentPage++;
                requestRevenueJuniorData();
                // Example: on page 1, a pull-up sets mCurrentPage to 2 and requests page 2. A
                // later scroll callback carrying page 2 then fails the greater-than check and
                // sends no second request.
                mRefreshableView.stopLoadMore(true);
            }
        });
    }


    /**
     * 清空数据并从第一页重新请求
     */
    private void initData() {
        // Clearing the rows and paging state before the request keeps page 1 from being appended
        // after the old pages. The adapter is notified of the cleared rows right away.
        mCurrentPage = 1;
        mRevenueJuniorData.clear();
        mRevenueJuniorAdapter.notifyDataSetChanged();
        mScrollPageManage.clearPages();
        requestRevenueJuniorData();
    }

    /**
     * 请求下级数据
     */
    private void requestRevenueJuniorData() {
        // Every request, whether from the first load, scroll paging, load-more or refresh, passes
        // through this guard.
        if (mUid != -1) {
            mMineModel.requestRevenueJuniorData(mUid, mCurrentPage, PAGE_SIZE);
        }
    }


    /**
     * 接收下级请求数据
     */
    class MyMineModelResult extends MineModelResult {

        @Override
        public void requestRevenueJuniorDataResult(RevenueJuniorResult revenueJuniorResult) {
            // Rows are appended without deduplication. A null message list still triggers a
            // notify, and any status other than 1 shows a toast and rolls the page back.
            if (revenueJuniorResult != null) {
                if (revenueJuniorResult.getStatus() != 1) {
                    ToastUtil.showToast(revenueJuniorResult.getContent());
                    // The page is rolled back on the handler rather than here, so that all
                    // mCurrentPage changes after a response happen in handleMessage.
                    mHandler.sendEmptyMessage(HAND_REQUEST_FAILED);
                } else {
                    List<RevenueJuniorResult.RevenueJunior> mRevenueJunior = revenueJuniorResult.getMessage();
                    if (mRevenueJunior != null) {
                        mRevenueJuniorData.addAll(mRevenueJunior);
                    }
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            } else {
                mHandler.sendEmptyMessage(HAND_REQUEST_FAILED);
            }
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; it reaches fields only through
     * the ref passed to handleMessage.
     */
    static class MyWeakReferenceHandler extends WeakReferenceHandler<MyJuniorActivity> {

        public MyWeakReferenceHandler(MyJuniorActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(MyJuniorActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_DATA_COMPLETED: {
                    // Rows were already appended in the callback; this only tells the ListView to
                    // redraw them.
                    ref.mRevenueJuniorAdapter.notifyDataSetChanged();

                    break;
                }
                case HAND_REFRESH_COMPLETED: {
                    // Clears the rows and the paging state, then requests page 1 again.
                    ref.initData();
                    break;
                }
                case HAND_REQUEST_FAILED: {
                    // The page never drops below 1. Example: a load-more moves 1 to 2, and a
                    // failure puts it back to 1. A failure while on page 1 leaves it at 1, so the
                    // next load-more asks for page 2.
                    if (ref.mCurrentPage > 1) {
                        ref.mCurrentPage--;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
