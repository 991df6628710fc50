/*
 * Abstract base activity that registers itself in ActivityManager and locks portrait orientation.
 * It then sets the subclass layout, binds ButterKnife views, and calls initData, initView and
 * initClick in that order. It removes itself from the registry on destroy.
 */
package com.eltalin.xys.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import butterknife.ButterKnife;

public abstract class XYSBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //设置布局
        setContentView(getContentViewId());
        //注入ButterKnife
        ButterKnife.bind(this);
        //初始化数据
        initData();
        //初始化view
        initView();
        // 初始化点击事件
        initClick();

    }

    //获取布局id
    public abstract int getContentViewId();

    //初始化数据
    public abstract void initData();

    //初始化view
    public abstract void initView();

    /**
     * Last setup step, run after views are bound, so click listeners can use bound fields.
     */
    public abstract void initClick();

    @Override
    protected void onDestroy() {
        // Removal uses the same local class name key that addActivity stored under.
        ActivityManager.removeActivityByName(getLocalClassName());
        super.onDestroy();
    }

}
