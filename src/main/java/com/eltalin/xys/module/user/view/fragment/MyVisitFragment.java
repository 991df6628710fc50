/*
 * Shows the list of visit records, gated on VIP status. initData asks the server whether the user
 * is VIP, and only a VIP reply reveals the record layout and requests the first page, which fills
 * the list. Pull-to-refresh reloads page 1 and replaces the adapter, while load-more requests page
 * + 1 and appends to the list. page advances only after a successful reply. Both gestures stop
 * their indicator after a fixed one-second delay, whatever the network result.
 */
package com.eltalin.xys.module.user.view.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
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

public class MyVisitFragment extends XYSBaseFragment {

    @BindView(R.id.refresh_view)
    XRefreshView mXRefreshView;
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.tv_go_pay_vip)
    TextView tvGoPayVip;
    @BindView(R.id.llyt_no_permission)
    LinearLayout llytNoPermission;
    @BindView(R.id.llyt_record)
    LinearLayout llytRecord;
    /**
     * Null until a successful page arrives. onLoadMoreData and getVisitMeCallback create it when
     * it is missing, and onRefreshData always replaces it.
     */
    private VisitRecordAdapter mVisitRecordAdapter;
    /**
     * page is the last page loaded successfully and starts at 1; pageSize is sent with every
     * request.
     */
    int page = 1, pageSize = 20;
    private boolean isVip;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_my_visit;
    }

    @Override
    public void initView() {
        //创建显示gif的定制头部
        CustomGifHeader customGifHeader = new CustomGifHeader(getActivity());
        mXRefreshView.setCustomHeaderView(customGifHeader);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setAutoLoadMore(false);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1, but page is reset only when the reply succeeds,
                // so a failed refresh leaves paging where it was.
                new UserModel().requestMyVisit(1, pageSize, new HttpManage.RequestResultListener() {
                    @Override
                    public void result(Object o) {
                        VisitMeBean visitMeBean = (VisitMeBean) o;
                        if (visitMeBean != null && visitMeBean.getStatus() == 1) {
                            page = 1;
                            onRefreshData(visitMeBean);
                        }
                    }
                });
                // The indicator stops after a fixed 1000 ms rather than when the reply arrives, so
                // it can close before the data appears or after it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mXRefreshView.stopRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Example: after a refresh page is 1, so this requests page 2 and a success sets
                // page to 2. A failed reply keeps page at 1, so the next pull asks for page 2
                // again.
                new UserModel().requestMyVisit(page + 1, pageSize, new HttpManage.RequestResultListener() {
                    @Override
                    public void result(Object o) {
                        VisitMeBean visitMeBean = (VisitMeBean) o;
                        if (visitMeBean != null && visitMeBean.getStatus() == 1) {
                            page++;
                            onLoadMoreData(visitMeBean);
                        }
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mXRefreshView.stopLoadMore();
                    }
                }, 1000);
            }

        });

    }

    /**
     * Appends to the current adapter, or creates one if no page has been shown yet.
     */
    final void onLoadMoreData(VisitMeBean visitMeBean) {
        if (mVisitRecordAdapter == null) {
            mVisitRecordAdapter = new VisitRecordAdapter(getActivity(), visitMeBean.getData());
            lvRecord.setAdapter(mVisitRecordAdapter);
        } else {
            mVisitRecordAdapter.addData(visitMeBean.getData());
        }
    }

    /**
     * A new adapter is built each time, so earlier pages are discarded rather than merged.
     */
    final void onRefreshData(VisitMeBean visitMeBean) {
        mVisitRecordAdapter = new VisitRecordAdapter(getActivity(), visitMeBean.getData());
        lvRecord.setAdapter(mVisitRecordAdapter);
    }

    @Override
    public void initData() {
        new UserModel().requestIsVip(getIsVipCallback);
    }

    /**
     * A failed or non-VIP reply changes nothing, so the views keep the visibility set by the
     * layout. The try block guards view access, since unbind sets these fields to null.
     */
    HttpManage.RequestResultListener getIsVipCallback = new HttpManage.RequestResultListener<IsVipBean>() {
        @Override
        public void result(IsVipBean isVipBean) {
            if (isVipBean != null && isVipBean.getStatus() == 1) {
                isVip = isVipBean.getIsvip() == 1;
                if (isVip) {
                    try {
                        tvGoPayVip.setVisibility(View.GONE);
                        llytNoPermission.setVisibility(View.GONE);
                        llytRecord.setVisibility(View.VISIBLE);
                        // Starts from the current page, which is 1 on first load, to fetch the
                        // first batch of records.
                        new UserModel().requestMyVisit(page, pageSize, getVisitMeCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    HttpManage.RequestResultListener getVisitMeCallback = new HttpManage.RequestResultListener<VisitMeBean>() {
        @Override
        public void result(VisitMeBean visitMeBean) {
            try {
                if (visitMeBean != null && visitMeBean.getStatus() == 1) {
                    // Creates the adapter only if none exists; if a refresh or load-more has
                    // already set one, this reply is dropped.
                    if (mVisitRecordAdapter == null) {
                        mVisitRecordAdapter = new VisitRecordAdapter(getActivity(), visitMeBean.getData());
                        lvRecord.setAdapter(mVisitRecordAdapter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void initClick() {
        // Opens VipPayActivity. The button is hidden once the VIP reply confirms the user is VIP.
        tvGoPayVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoToPayVip();
            }
        });
    }

    private void onGoToPayVip() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), VipPayActivity.class);
        startActivity(intent);
    }

    @Override
    public void onEventMainThread(Message message) {

    }
}
