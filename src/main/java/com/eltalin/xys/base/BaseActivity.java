package com.eltalin.xys.base;

import android.view.View;

import com.eltalin.xys.R;

/**
 * 说明：界面基类，沿用BaseFragmentActivity的EventBus注册、BaseEvent分发、密码锁检查和友盟统计
 */
public class BaseActivity extends BaseFragmentActivity {

    /**
     * 自定义的Actionbar，返回键的点击交给listener
     */
    public void customCommonActionBar(String actionBarName, View.OnClickListener listener) {
        customCommonActionBar(actionBarName);
        View actionbarBack = findViewById(R.id.actionbar_common_back);
        if (actionbarBack != null) {
            actionbarBack.setOnClickListener(listener);
        }
    }
}
