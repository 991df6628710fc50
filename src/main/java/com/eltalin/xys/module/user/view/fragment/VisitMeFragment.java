/*
 * Shows a paged list of visit records in a pull-to-refresh list, and shows a button leading to the
 * VIP payment screen when the server reports the user is not a VIP. initData fetches the first
 * page and the VIP status. A pull-down refetches page 1 and replaces the adapter, and a pull-up
 * fetches the next page and appends it. The page counter and the adapter are shared by all three
 * paths. The counter advances only after a successful load-more response, and the adapter is
 * created by whichever successful response arrives first.
 */
package com.eltalin.xys.module.user.view.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseFragment;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.user.bean.IsVipBean;
import com.eltalin.xys.module.user.bean.VisitMeBean;
import com.eltalin.xys.module.user.view.activity.VipPayActivity;
import com.eltalin.xys.module.user.view.adapter.VisitRecordAdapter;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.List;

/**
 * @description: 访问记录
 */
public class VisitMeFragment extends XYSBaseFragment {


    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.tv_go_pay_vip)
    TextView tvGoPayVip;
    @BindView(R.id.refresh_view)
    XRefreshView mXRefreshView;
    @BindView(R.id.tv_shownum)
    TextView tv_shownum;

    /**
     * Null until the first successful response; a refresh replaces it with a new instance, while
     * load-more appends to it.
     */
    private VisitRecordAdapter mVisitRecordAdapter;
    private boolean isVip;
    /**
     * 1-based number of the last page loaded; for example, after two successful load-mores it is
     * 3, and the next pull-up asks for page 4.
     */
    private int page = 1;
    private int pageSize = 20;

    @Override
    public void onEventMainThread(Message event) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_visit_me;
    }

    @Override
    public void initView() {
        CustomGifHeader mCustomHeader = new CustomGifHeader(getParentActivity());
        mXRefreshView.setCustomHeaderView(mCustomHeader);
        mXRefreshView.setPullLoadEnable(true);
        // With auto load off, the next page is fetched only when the user pulls up.
        mXRefreshView.setAutoLoadMore(false);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                onDataRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                onLoadMoreData();
            }
        });
    }

    private void onLoadMoreData() {
        // Asks for page + 1 without changing page first, so a failed or non-1 status leaves the
        // counter unchanged and the next pull-up requests the same page again.
        new UserModel().requestVisitMe(page + 1, pageSize, result -> {
            com.eltalin.xys.module.user.bean.VisitMeBean bean = (com.eltalin.xys.module.user.bean.VisitMeBean) result;
            if ((bean != null) && (bean.getStatus() == 1)) {
                page++;
                onLoadMoreData(bean);

            }
        });
        // The footer is stopped 1000 ms after the request is sent, whenever or whether the
        // response arrives.
        new Handler().postDelayed(() -> mXRefreshView.stopLoadMore(), 1000);
    }

    private void onDataRefresh() {
        new UserModel().requestVisitMe(1, pageSize, result -> {
            com.eltalin.xys.module.user.bean.VisitMeBean bean = (com.eltalin.xys.module.user.bean.VisitMeBean) result;
            // An empty or missing first page leaves the current list and counter untouched.
            if ((bean != null) && (bean.getStatus() == 1) && (null != bean.getData()) && (0 != bean.getData().size())) {
                // Resetting to 1 makes the next load-more request page 2.
                page = 1;
                onRefreshData(bean.getData());
            }
        });
        new Handler().postDelayed(() -> mXRefreshView.stopRefresh(), 1000);
    }

    private void onLoadMoreData(com.eltalin.xys.module.user.bean.VisitMeBean bean) {
        // If no earlier response created an adapter, the appended page becomes the whole list.
        if (null == mVisitRecordAdapter) {
            mVisitRecordAdapter = new VisitRecordAdapter(getParentActivity(), bean.getData());
            lvRecord.setAdapter(mVisitRecordAdapter);
        } else {
            mVisitRecordAdapter.addData(bean.getData());
        }
    }

    private void onRefreshData(List<com.eltalin.xys.module.user.bean.VisitMeBean.Data> dataList) {
        mVisitRecordAdapter = new VisitRecordAdapter(getParentActivity(), dataList);
        lvRecord.setAdapter(mVisitRecordAdapter);
    }


    @Override
    public void initData() {
        // On a fresh fragment page is still 1, so this loads the first page.
        new UserModel().requestVisitMe(page, pageSize, getVisitMeCallback);
        new UserModel().requestIsVip(getIsVipCallback);
    }

    @Override
    public void initClick() {

        tvGoPayVip.setOnClickListener(view -> onGoToPayVip());
    }

    private void onGoToPayVip() {
        Intent intent = new Intent();
        intent.setClass(getParentActivity(), VipPayActivity.class);
        startActivity(intent);

    }

    HttpManage.RequestResultListener getVisitMeCallback = new HttpManage.RequestResultListener<VisitMeBean>() {

        @Override
        public void result(VisitMeBean result) {
            try {
                if (result != null && result.getStatus() == 1) {
                    // Only the first adapter is built here; if a refresh or load-more has already
                    // created one, this result changes nothing, including the message text.
                    if (mVisitRecordAdapter == null) {
                        mVisitRecordAdapter = new VisitRecordAdapter(getParentActivity(), result.getData());
                        lvRecord.setAdapter(mVisitRecordAdapter);
                        // The server message is shown above the list and hidden when empty.
                        tv_shownum.setVisibility(TextUtils.isEmpty(result.getMessage()) ? View.GONE : View.VISIBLE);
                        tv_shownum.setText(result.getMessage());
                    }
                }
            } catch (Exception e) {
                // Any exception while filling the views is printed and swallowed, so the list
                // stays as it was.
                e.printStackTrace();
            }

        }
    };
    HttpManage.RequestResultListener getIsVipCallback = new HttpManage.RequestResultListener<IsVipBean>() {

        @Override
        public void result(IsVipBean result) {
            if (result != null && result.getStatus() == 1) {
                // Only an isvip value of exactly 1 counts as VIP. The pay button is only made
                // visible here and is never hidden again.
                isVip = result.getIsvip() == 1 ? true : false;
                if (!isVip) {
                    tvGoPayVip.setVisibility(View.VISIBLE);
                }
            }

        }
    };
}
