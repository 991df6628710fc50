/*
 * Shows one of two fixed status texts for an application, chosen from the isSeiyuu extra, and
 * closes on either button. While alive it publishes itself in the static instance field so other
 * code can close it.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;

/**
 * 声优申请状态：isSeiyuu 1 为已通过，其他为审核中
 */
public class MyCvApplicationStateActivity extends XYSBaseActivity {

    /**
     * 网页弹窗（BaseWebDialogActivity, isSeiyuu 2）返回时由此关闭本页
     */
    public static Activity instance;

    private int mIsSeiyuu;

    public static void startActivity(Context context, int isSeiyuu) {
        Intent intent = new Intent(context, MyCvApplicationStateActivity.class);
        intent.putExtra("isSeiyuu", isSeiyuu);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_cv_application_state;
    }

    @Override
    public void initData() {
        instance = this;
        // A missing extra reads as 0, which, like any value other than 1, gives the under-review
        // text.
        mIsSeiyuu = getIntent().getIntExtra("isSeiyuu", 0);
    }

    @Override
    public void initView() {
        TextView state = (TextView) findViewById(R.id.cv_application_state);
        TextView detail = (TextView) findViewById(R.id.cv_application_state_detail);
        if (mIsSeiyuu == 1) {
            state.setText("申请已通过");
            detail.setText("您已成为声优，可以在赚钱页设置通话资费");
        } else {
            state.setText("申请审核中");
            detail.setText("您的声优申请已提交，请耐心等待审核结果");
        }
    }

    @Override
    public void initClick() {
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.cv_application_back).setOnClickListener(close);
        findViewById(R.id.cv_application_confirm).setOnClickListener(close);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so destroying an older instance does not clear a
        // newer one that replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
