/*
 * Shows the ordinary voice-actor application's intro page: the back button closes it, and the
 * start button opens VoicerCheckHeadActivity and closes this page. While it is alive, the page
 * publishes itself in the static mInstance so other screens can finish it.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;

/**
 * 普通声优申请：说明页，“开始申请”进入头像认证（VoicerCheckHeadActivity），之后依次为声音认证、签名、邀请码
 */
public class OrdinaryVoicerApply extends XYSBaseActivity {

    /**
     * 申请流程中的网页弹窗（BaseWebDialogActivity, isSeiyuu 1）返回时由此关闭本页
     */
    public static Activity mInstance;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OrdinaryVoicerApply.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ordinary_voicer_apply;
    }

    @Override
    public void initData() {
        // Set here so the static reference points at the page now showing; a later instance
        // overwrites an earlier one.
        mInstance = this;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {
        findViewById(R.id.ordinary_voicer_apply_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ordinary_voicer_apply_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoicerCheckHeadActivity.startActivity(OrdinaryVoicerApply.this);
                // Finished right after launching the next step, so going back from there does not
                // land on this page again.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points here, so destroying an older page does not wipe a
        // newer page's reference.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }
}
