/*
 * Shows a paged list of visit records for one item whose id arrives as the "tid" intent extra.
 * initData loads the first page into a VisitRecordAdapter. Pull-to-refresh rebuilds the adapter
 * from page 1, and pull-up loading fetches page + 1 and appends it. The page counter moves only
 * when a reply has status 1, so a failed request can simply be retried. Both gestures end their
 * spinner after a fixed delay rather than when the reply arrives.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.user.bean.VisitMeBean;
import com.eltalin.xys.module.user.view.adapter.VisitRecordAdapter;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

public class DynamicBrowserActivity extends XYSBaseActivity {

    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.refresh_view)
    XRefreshView mXRefreshView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_dynamic_browser;
    }

    @BindView(R.id.actionbar_common_name)
    TextView tvTitle;
    @BindView(R.id.actionbar_common_back)
    ImageView ivBack;

    @Override
    public void initView() {
        tvTitle.setText("动态访客");
        CustomGifHeader header = new CustomGifHeader(this);
        mXRefreshView.setCustomHeaderView(header);
        mXRefreshView.setPullLoadEnable(true);
        // Loading more happens only on an explicit pull-up, not when the list reaches its end.
        mXRefreshView.setAutoLoadMore(false);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // The request always asks for page 1. Page is reset to 1 only after a reply with
                // status 1, so a failed refresh leaves it unchanged.
                new UserModel().requestMyDynamicBrowser(tid, 1, pageSize, result -> {
                    VisitMeBean bean = (VisitMeBean) result;
                    if (bean != null && bean.getStatus() == 1) {
                        page = 1;
                        onRefreshData(bean);
                    }
                });
                // The spinner stops 1000 ms after the request is sent, whether or not the reply
                // has arrived by then.
                new Handler().postDelayed(() -> mXRefreshView.stopRefresh(), 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Asks for the page after the last one loaded. With page at 1 this requests page
                // 2, and page becomes 2 only if that reply has status 1.
                new UserModel().requestMyDynamicBrowser(tid, page + 1, pageSize, result -> {
                    VisitMeBean bean = (VisitMeBean) result;
                    if (bean != null && bean.getStatus() == 1) {
                        page++;
                        onLoadMoreData(bean);
                    }
                });
                new Handler().postDelayed(() -> mXRefreshView.stopLoadMore(), 1000);
            }
        });

    }

    /**
     * page is the last page successfully shown, starting at 1; pageSize is sent with every
     * request.
     */
    int page = 1;
    int pageSize = 20;
    int tid;

    final void onLoadMoreData(VisitMeBean bean) {
        // If the first load never set an adapter, the first loaded-more page becomes the list's
        // whole content instead of being appended.
        if (mVisitRecordAdapter == null) {
            mVisitRecordAdapter = new VisitRecordAdapter(this, bean.getData());
            lvRecord.setAdapter(mVisitRecordAdapter);
        } else {
            mVisitRecordAdapter.addData(bean.getData());
        }
    }

    final void onRefreshData(VisitMeBean bean) {
        // Replaces the adapter rather than clearing it, so all earlier pages are dropped from the
        // list.
        mVisitRecordAdapter = new VisitRecordAdapter(this, bean.getData());
        lvRecord.setAdapter(mVisitRecordAdapter);
    }

    @Override
    public void initData() {
        // -1 marks a missing extra. Then no first page is requested, though the refresh and
        // load-more listeners still send tid as it is.
        tid = getIntent().getIntExtra("tid", -1);
        if (tid != -1) {
            new UserModel().requestMyDynamicBrowser(tid, page, pageSize, getVisitMeCallback);
        }
    }

    @Override
    public void initClick() {
        ivBack.setOnClickListener(v -> finish());
    }

    private VisitRecordAdapter mVisitRecordAdapter;
    ////////////////////////////////////////请求我的一些回调
    HttpManage.RequestResultListener getVisitMeCallback = new HttpManage.RequestResultListener<VisitMeBean>() {
        @Override
        public void result(VisitMeBean result) {
            // Creates the adapter only when none exists, so this reply is ignored if a refresh or
            // load-more has already set one.
            if (result != null && result.getStatus() == 1) {
                if (mVisitRecordAdapter == null) {
                    mVisitRecordAdapter = new VisitRecordAdapter(DynamicBrowserActivity.this, result.getData());
                    lvRecord.setAdapter(mVisitRecordAdapter);
                }


            }
        }
    };


}
