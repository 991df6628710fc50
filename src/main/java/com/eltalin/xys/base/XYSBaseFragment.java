/*
 * Subclasses supply a layout id and three init steps, and the base owns their order in the
 * lifecycle. Views bound in onCreateView are ready before any init step runs. The EventBus
 * registration spans onCreate to onDestroy, so it outlives each view and stays across view
 * recreation.
 */
package com.eltalin.xys.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * 说明：Fragment基类，与XYSBaseActivity同样的步骤：加载布局、注入ButterKnife、initData、initView、initClick；
 * 注册EventBus，事件由onEventMainThread接收
 */
public abstract class XYSBaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; true would add it twice.
        View view = inflater.inflate(getContentViewId(), container, false);
        // Binding before onViewCreated means the bound view fields are already set when initView
        // and initClick use them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initView and initClick, so both can use whatever it prepared.
        initData();
        initView();
        initClick();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, the reverse of onCreate, where registration follows
        // super.onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public Activity getParentActivity() {
        return getActivity();
    }

    /**
     * EventBus 的方法，子类按需重写
     */
    public void onEventMainThread(Message message) {
    }

    //获取布局id
    public abstract int getContentViewId();

    //初始化数据
    public abstract void initData();

    //初始化view
    public abstract void initView();

    public abstract void initClick();
}
