/*
 * Lists the visitors of the user whose id arrives in the "uid" intent extra, pages of 20 at a
 * time. initData reads the id, fetches page 1 and asks whether the current user is a VIP;
 * getVisitCallback builds the first adapter and may add a footer message. Pull-to-refresh fetches
 * page 1 again and replaces the adapter, while load-more fetches the next page and appends it. The
 * VIP check runs again on every resume: a non-VIP sees the pay-VIP button, while a VIP has the
 * button hidden and the footer removed.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.user.bean.IsVipBean;
import com.eltalin.xys.module.user.bean.VisitMeBean;
import com.eltalin.xys.module.user.view.adapter.VisitRecordAdapter;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

public class PersonalVisitRecordActivity extends XYSBaseActivity {
    @BindView(R.id.actionbar_common_back)
    ImageView imgBack;
    @BindView(R.id.actionbar_common_name)
    TextView tvTitle;
    @BindView(R.id.refresh_view)
    XRefreshView mXRefreshView;
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.tv_go_pay_vip)
    TextView tvGoPayVip;
    private VisitRecordAdapter mVisitRecordAdapter;
    private TextView footerTextView;
    /**
     * Set to -1 by initData when the intent has no "uid" extra.
     */
    int uid;
    /**
     * Number of the last page loaded with status 1; load-more asks for the page after it.
     */
    int page = 1;
    int pageSize = 20;
    private boolean isVip;

    @Override
    public int getContentViewId() {
        return R.layout.activity_personal_visit_record;
    }

    @Override
    public void initView() {
        // Chooses the title by comparing the viewed uid with the signed-in user's id: "my
        // visitors" for oneself, "TA's visitors" otherwise.
        if (uid == UserConfigManage.getInstance().getUserId()) {
            tvTitle.setText("我的访客");
        } else {
            tvTitle.setText("TA的访客");
        }
        CustomGifHeader mCustomHeader = new CustomGifHeader(this);
        mXRefreshView.setCustomHeaderView(mCustomHeader);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setAutoLoadMore(false);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always requests page 1; page is reset to 1 only when that request
                // succeeds, so a failed refresh leaves paging where it was.
                new UserModel().requestVisit(1, pageSize, uid, new HttpManage.RequestResultListener() {
                    @Override
                    public void result(Object data) {
                        VisitMeBean visitMeBean = (com.eltalin.xys.module.user.bean.VisitMeBean) data;
                        if (visitMeBean != null && visitMeBean.getStatus() == 1) {
                            page = 1;
                            onRefreshData(visitMeBean);
                        }

                    }
                });
                // The spinner is stopped after a fixed one second whether or not the response has
                // arrived yet.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    mXRefreshView.stopRefresh();
                }, 1000L);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // For example, with page 3 this requests page 4; page becomes 4 only on status 1,
                // so after a failure the next load-more asks for page 4 again.
                new UserModel().requestVisit(page+1, pageSize, uid, new HttpManage.RequestResultListener() {
                    @Override
                    public void result(Object data) {
                        VisitMeBean visitMeBean = (com.eltalin.xys.module.user.bean.VisitMeBean) data;
                        if (visitMeBean != null && visitMeBean.getStatus() == 1) {
                            page += 1;
                            onLoadMoreData(visitMeBean);
                        }

                    }
                });
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    mXRefreshView.stopLoadMore();
                }, 1000L);
            }
        });

    }

    /*
    下拉刷新处理函数
     */
    final void onRefreshData(VisitMeBean visitMeBean) {
        // A refresh builds a new adapter from page 1, which drops every page appended by
        // load-more.
        mVisitRecordAdapter = new VisitRecordAdapter(this, visitMeBean.getData());
        lvRecord.setAdapter(mVisitRecordAdapter);
    }

    final void onLoadMoreData(VisitMeBean visitMeBean) {
        // Covers a load-more that arrives before any list exists by creating the adapter from this
        // page instead of appending.
        if (mVisitRecordAdapter == null) {
            mVisitRecordAdapter = new VisitRecordAdapter(this, visitMeBean.getData());
            lvRecord.setAdapter(mVisitRecordAdapter);
        }else{
            mVisitRecordAdapter.addData(visitMeBean.getData());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asking again on every resume lets the button and footer follow a VIP purchase made on
        // VipPayActivity once the user comes back.
        new UserModel().requestIsVip(getIsVipCallback);
    }

    @Override
    public void initData() {
        uid = getIntent().getIntExtra("uid", -1);
        new UserModel().requestVisit(page, pageSize, uid, getVisitCallback);
        new UserModel().requestIsVip(getIsVipCallback);
    }

    /**
     * Acts only when no adapter exists yet, so if a refresh or load-more has already built one,
     * this first-page response is dropped.
     */
    HttpManage.RequestResultListener getVisitCallback = new HttpManage.RequestResultListener<VisitMeBean>() {
        @Override
        public void result(VisitMeBean visitMeBean) {
            if (visitMeBean != null && visitMeBean.getStatus() == 1) {

                if (mVisitRecordAdapter == null) {
                    mVisitRecordAdapter = new VisitRecordAdapter(PersonalVisitRecordActivity.this, visitMeBean.getData());
                    lvRecord.setAdapter(mVisitRecordAdapter);
                    // The footer is added only when the server sent a message and no footer is
                    // present, so repeated responses never stack footers.
                    if (!TextUtils.isEmpty(visitMeBean.getMessage()) && lvRecord.getFooterViewsCount() == 0) {
                        lvRecord.addFooterView(setFooterView(visitMeBean.getMessage()));
                    }
                }
            }

        }
    };

    /**
     * Keeps the view in footerTextView so the VIP callback can later remove this exact footer; the
     * padding values are raw pixels.
     */
    private TextView setFooterView(String message) {

        footerTextView = new TextView(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); //创建一个LinearLayout.LayoutParams参数集并设置宽和高
        footerTextView.setLayoutParams(linearParams);

        footerTextView.setGravity(Gravity.CENTER);
        footerTextView.setPadding(0,48 ,0, 124);
        footerTextView.setLineSpacing(1.5f, 1.5f);
        footerTextView.setTextColor(getResources().getColor(R.color.color_global_3));
        footerTextView.setText(message);
        return footerTextView;
    }


    /**
     * isVip is true only when isvip equals 1; a null response or a status other than 1 leaves the
     * button and footer untouched.
     */
    HttpManage.RequestResultListener getIsVipCallback = new HttpManage.RequestResultListener<IsVipBean>() {
        @Override
        public void result(IsVipBean isVipBean) {
            if (isVipBean != null && isVipBean.getStatus() == 1) {
                isVip = (isVipBean.getIsvip() == 1);

                if (!isVip) {
                    tvGoPayVip.setVisibility(View.VISIBLE);
                } else {
                    tvGoPayVip.setVisibility(View.GONE);
                    // Removes the footer this screen added, so VIP users no longer see the
                    // server's footer message.
                    if (lvRecord.getFooterViewsCount()>0){
                        lvRecord.removeFooterView(footerTextView);
                    }
                }
            }
        }
    };

    @Override
    public void initClick() {
        tvGoPayVip.setOnClickListener(v -> onGoToPayVip());
        imgBack.setOnClickListener(v -> finish());
    }

    private void onGoToPayVip() {
        Intent intent = new Intent();
        intent.setClass(this, VipPayActivity.class);
        startActivity(intent);
    }
}
