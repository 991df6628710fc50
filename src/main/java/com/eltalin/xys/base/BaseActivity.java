/*
 * Adds two action-bar helpers to the BaseFragmentActivity base. One reuses the inherited
 * customCommonActionBar(String) for the title and then binds the back view. The other sets the
 * title and binds separate back and submit views. Each view is looked up by id and skipped when
 * the current layout lacks it, so a screen without that bar gets no listener and no crash.
 */
package com.eltalin.xys.base;

import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.R;

/**
 * 说明：界面基类，沿用BaseFragmentActivity的EventBus注册、BaseEvent分发、密码锁检查和友盟统计
 */
public class BaseActivity extends BaseFragmentActivity {

    /**
     * 自定义的Actionbar，返回键的点击交给listener
     */
    public void customCommonActionBar(String actionBarName, View.OnClickListener listener) {
        // The inherited one-argument overload runs first, so the listener set below is the last
        // one set on the back view and replaces any click handling set there earlier.
        customCommonActionBar(actionBarName);
        View actionbarBack = findViewById(R.id.actionbar_common_back);
        if (actionbarBack != null) {
            actionbarBack.setOnClickListener(listener);
        }
    }

    /**
     * 带提交按钮的Actionbar：返回键和提交键的点击分别交给backListener和submitListener
     */
    public void customSubmitActionBar(String actionBarName, View.OnClickListener backListener, View.OnClickListener submitListener) {
        View actName = findViewById(R.id.actionbar_common_name);
        if (actName != null) {
            ((TextView) actName).setText(actionBarName);
        }
        // This bar uses the actionbar_back id, not the actionbar_common_back id of the common bar,
        // so the two helpers need different layouts.
        View back = findViewById(R.id.actionbar_back);
        if (back != null) {
            back.setOnClickListener(backListener);
        }
        View submit = findViewById(R.id.actionbar_submit_button);
        if (submit != null) {
            submit.setOnClickListener(submitListener);
        }
    }
}
