/*
 * Lets the user pick who can see a post and returns that choice to the calling screen. initData
 * reads any earlier choice from the "selectResult" extra, and initView highlights whatever is in
 * select, so the incoming value only shows if initData has run first. Each row click goes through
 * onItemSelect, which stores the choice and shows only that row's check icon. Submit sends select
 * back under the same key with RESULT_OK.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.module.bbs.bean.PostParamConst;

/**
 * 发帖时选择公开范围
 */
public class VisibleSelectActivity extends XYSBaseActivity {

    @BindView(R.id.actionbar_layout)
    RelativeLayout rlytContainer;
    @BindView(R.id.actionbar_back)
    TextView tvBack;
    @BindView(R.id.actionbar_title)
    TextView tvTitle;
    @BindView(R.id.actionbar_submit_button)
    TextView tvSubmit;
    @BindView(R.id.bbs_visible_select_activity_llyt_self)
    LinearLayout llytSelf;
    @BindView(R.id.bbs_visible_select_activity_llyt_focus)
    LinearLayout llytFocus;
    @BindView(R.id.bbs_visible_select_activity_llyt_fans)
    LinearLayout llytFans;
    @BindView(R.id.bbs_visible_select_activity_llyt_all)
    LinearLayout llytAll;
    @BindView(R.id.bbs_visible_select_activity_iv_self)
    ImageView ivSelf;
    @BindView(R.id.bbs_visible_select_activity_iv_focus)
    ImageView ivFocus;
    @BindView(R.id.bbs_visible_select_activity_iv_fans)
    ImageView ivFans;
    @BindView(R.id.bbs_visible_select_activity_iv_all)
    ImageView ivAll;
    /**
     * Holds the current choice across row clicks until onSubmit sends it back. It stays 0 when the
     * intent has no extra.
     */
    private int select = 0; // 0:所有人，1:仅自己，2:关注，3:粉丝

    @Override
    public int getContentViewId() {
        return R.layout.activity_post_visible_select;
    }

    @Override
    public void initView() {
        tvTitle.setText("谁能看见");
        tvTitle.setVisibility(View.VISIBLE);
        tvSubmit.setText("完成");
        rlytContainer.setBackgroundColor(getResources().getColor(R.color.white));
        onItemSelect(select);
    }

    @Override
    public void initData() {
        select = getIntent().getIntExtra("selectResult", 0);
    }

    @Override
    public void initClick() {
        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // data.
        tvBack.setOnClickListener(v -> finish());
        tvSubmit.setOnClickListener(v ->
                onSubmit());
        llytSelf.setOnClickListener(v ->
                onItemSelect(PostParamConst.SELF));
        llytFocus.setOnClickListener(v ->
                onItemSelect(PostParamConst.FOCUS));
        llytFans.setOnClickListener(v ->
                onItemSelect(PostParamConst.FANS));
        llytAll.setOnClickListener(v ->
                onItemSelect(PostParamConst.ALL));
    }

    /**
     * 结束选择并返回结果
     */
    private void onSubmit() {
        Intent intent = new Intent();
        // Uses the same key that initData reads, so a caller can pass this result back in to
        // reopen the screen on the same choice.
        intent.putExtra("selectResult", select);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void onItemSelect(int choice) {
        select = choice;
        // All four icons are hidden first so that at most one is visible. A value matching no case
        // is still stored in select but leaves every icon hidden.
        ivSelf.setVisibility(View.GONE);
        ivFocus.setVisibility(View.GONE);
        ivFans.setVisibility(View.GONE);
        ivAll.setVisibility(View.GONE);
        switch (choice) {
            case PostParamConst.ALL:
                ivAll.setVisibility(View.VISIBLE);
                break;
            case PostParamConst.SELF:
                ivSelf.setVisibility(View.VISIBLE);
                break;
            case PostParamConst.FOCUS:
                ivFocus.setVisibility(View.VISIBLE);
                break;
            case PostParamConst.FANS:
                ivFans.setVisibility(View.VISIBLE);
                break;
        }
    }
}
