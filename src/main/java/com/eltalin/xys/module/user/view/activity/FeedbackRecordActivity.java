/*
 * Shows the user's feedback history as a paged list of PAGE_SIZE records per request, with
 * pull-to-refresh, tap to open a record and long-press to delete. initRequest is the one reset
 * path: it sets the page back to 1, clears the data and the pager, and fetches page 1. onCreate
 * reaches it directly, while refresh and a successful delete reach it through mHandler.
 * MyMineModelResult appends each page to mFeedbackHistoryData, which the adapter shares, and posts
 * HAND_FADEBACK_DATA_COMPLETED so that updateView redraws the list and toggles the empty view.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.FadeBackRecordListAdapter;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.FeedbackHistoryResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意见反馈记录界面
 */
public class FeedbackRecordActivity extends XYSBaseActivity {
    /**
     * Message codes for mHandler; codes 2 and 3 both reload from page 1, one after a pull refresh
     * and one after a successful delete.
     */
    private static final int HAND_REFRESH_DATA = 2;
    private static final int HAND_FADEBACK_DATA_COMPLETED = 1;
    private static final int HAND_FEADBAKC_DATA_REFRESH = 3;
    /**
     * Records per request, passed both to the server call and to ScrollPageManage.
     */
    public static final int PAGE_SIZE = 15;
    private ListView mFeadBackRecordList;
    /**
     * Shared with mFadeBackRecordListAdapter; each page is appended here, and only initData clears
     * it.
     */
    private List<FeedbackHistoryResult.FeedbackHistory> mFeedbackHistoryData = new ArrayList<>();
    private FadeBackRecordListAdapter mFadeBackRecordListAdapter;
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    private ScrollPageManage mScrollPageManage;
    /**
     * Page number sent with each history request; the pager listener, onLoadMore and initData all
     * change it.
     */
    private int mCurrentPage;
    private View mEmptyView;
    @BindView(R.id.feedback_refresh_view)
    XRefreshView mRefreshableView;

    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<FeedbackRecordActivity> {

        public MyWeakReferenceHandler(FeedbackRecordActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(FeedbackRecordActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_FADEBACK_DATA_COMPLETED:
                    ref.updateView();
                    break;
                case HAND_REFRESH_DATA:
                    ref.initRequest();

                    break;
                case HAND_FEADBAKC_DATA_REFRESH:
                    ref.initRequest();
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRefresh wires the pull listener, and initRequest loads page 1; initRequest uses
        // mScrollPageManage and the adapter from initView, so initView must already have run.
        initRefresh();
        initRequest();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_fadeback_record;
    }

    @Override
    public void initClick() {

    }

    /**
     * Static launcher, used by FeadbackActivity after its login check.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FeedbackRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * 更新界面
     */
    private void updateView() {
        mFadeBackRecordListAdapter.notifyDataSetChanged();
        // The empty view is shown only when no records are held at the time of the redraw.
        if (mFeedbackHistoryData.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        customCommonActionBar("反馈记录");
        mFeadBackRecordList = (ListView) findViewById(R.id.fadeback_record_listview);
        mFadeBackRecordListAdapter = new FadeBackRecordListAdapter(this, mFeedbackHistoryData);
        mFeadBackRecordList.setAdapter(mFadeBackRecordListAdapter);
        mFeadBackRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Skips positions past the loaded data, then opens the detail screen by record id.
                if (mFeedbackHistoryData.size() > position) {
                    FeedbackHistoryResult.FeedbackHistory feedbackHistory = mFeedbackHistoryData.get(position);
                    FadeBackRecordDetailActivity.startActivity(FeedbackRecordActivity.this, feedbackHistory.getId());
                }
            }
        });
        mFeadBackRecordList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mFeedbackHistoryData.size() > position) {
                    FeedbackHistoryResult.FeedbackHistory feedbackHistory = mFeedbackHistoryData.get(position);
                    // Captured as final so that the dialog's confirm callback deletes the record
                    // that was long-pressed, even if the list changes while the dialog is open.
                    final int feadbackId = feedbackHistory.getId();
                    GlobalTextConfirmDialogFragment confirmDialogFragment =
                            (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(FeedbackRecordActivity.this, GlobalTextConfirmDialogFragment.class);
                    confirmDialogFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                        @Override
                        public void customDialogText(HashMap<String, TextView> textViewMap) {
                            textViewMap.get("content").setText("您确定要删除该反馈记录");
                        }
                    });
                    confirmDialogFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                        @Override
                        public void cancel(String... strings) {

                        }

                        @Override
                        public void confirm(String... strings) {
                            mMineModel.requestDeleteFeadbackItem(feadbackId);
                        }
                    });

                }
                // Returning true consumes the long press, so the same touch does not also fire
                // onItemClick.
                return true;
            }
        });
        // The pager reports a new page through changeToNextPage, which stores it in mCurrentPage
        // before requesting, so requestFeedbackHistoryList sends that page.
        mScrollPageManage = new ScrollPageManage(mFadeBackRecordListAdapter, mFeadBackRecordList, PAGE_SIZE, false, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                mCurrentPage = currentPage;
                requestFeedbackHistoryList();
            }
        });
        mEmptyView = findViewById(R.id.fadeback_record_empty);
    }

    private void initRefresh() {
        //设置刷新的动画
        CustomGifHeader header = new CustomGifHeader(this);
        mRefreshableView.setCustomHeaderView(header);
        // Pull-to-load is switched off here; onLoadMore below still increments mCurrentPage if the
        // view calls it.
        mRefreshableView.setPullLoadEnable(false);
        mRefreshableView.setAutoLoadMore(false);
        mRefreshableView.setMoveForHorizontal(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted through mHandler as HAND_REFRESH_DATA, and stopRefresh is
                // called right away, without waiting for the reply.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(true);
                mCurrentPage++;
                requestFeedbackHistoryList();
            }
        });
    }

    @Override
    public void initData() {
        // Pages start at 1. Runs before initView, so the pager is reset in initRequest.
        mCurrentPage = 1;
        mFeedbackHistoryData.clear();
    }


    /** Loads the records from page 1 again (on start, refresh and after a delete). */
    public void initRequest() {
        initData();
        // The pager is cleared along with the data so its pages restart together with
        // mCurrentPage; the adapter is notified so the old rows disappear before page 1 arrives.
        mScrollPageManage.clearPages();
        mFadeBackRecordListAdapter.notifyDataSetChanged();
        requestFeedbackHistoryList();
    }

    /**
     * 请求反馈历史
     */
    private void requestFeedbackHistoryList() {
        mMineModel.requestFeadbackHistoryList(mCurrentPage, PAGE_SIZE);
    }

    /**
     * 网络请求的结果回调类
     */
    class MyMineModelResult extends MineModelResult {
        @Override
        public void requestFeadbackHistoryListResult(FeedbackHistoryResult result) {
            // A null reply is ignored, and a status other than 1 shows the server message and
            // leaves the list unchanged; on status 1 the page is appended after earlier pages and
            // a redraw is posted.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mFeedbackHistoryData.addAll(result.getData());
                    mHandler.sendEmptyMessage(HAND_FADEBACK_DATA_COMPLETED);
                }
            }
        }

        @Override
        public void requestDeleteFeadbackItemResult(StatusResult result) {
            // On success the whole list reloads from page 1 through HAND_FEADBAKC_DATA_REFRESH,
            // instead of removing just the one row.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    //更新界面
                    mHandler.sendEmptyMessage(HAND_FEADBAKC_DATA_REFRESH);
                }
            }
        }
    }
}
