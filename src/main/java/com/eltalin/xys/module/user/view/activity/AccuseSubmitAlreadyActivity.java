/*
 * Shows a thank-you screen after a report is submitted; either action-bar button closes it. A
 * static reference to the live instance, set in onCreate and cleared in onDestroy, makes
 * startActivity do nothing while a copy already exists.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;

public class AccuseSubmitAlreadyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Non-null only between onCreate and onDestroy of a shown instance, so it marks whether a
     * screen is already open.
     */
    private static AccuseSubmitAlreadyActivity mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accuse_submit);
        mInstance = this;

        customCommonActionBar("感谢举报");

        initView();
    }

    private void initView() {
        findViewById(R.id.actionbar_report_back).setOnClickListener(this);
        findViewById(R.id.actionbar_report_ok).setOnClickListener(this);
    }

    public static void startActivity(Activity context) {
        // Skips launching while a previous instance has not yet been destroyed, so repeated calls
        // do not stack duplicate thank-you screens.
        if(mInstance == null){
            Intent intent = new Intent(context, AccuseSubmitAlreadyActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.actionbar_report_back:
            case R.id.actionbar_report_ok:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

}
