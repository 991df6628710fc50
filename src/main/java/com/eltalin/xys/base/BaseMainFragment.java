/*
 * Ties each tab fragment to the default EventBus from view creation until the fragment is
 * destroyed; subclasses override onEventMainThread to react to posted Message objects.
 */
package com.eltalin.xys.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import de.greenrobot.event.EventBus;

/**
 * 说明：主界面各Tab的Fragment基类；注册EventBus（子类已自行注册时不重复），事件由onEventMainThread接收
 */
public class BaseMainFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check stops a second registration, which EventBus rejects, when a
        // subclass registered first or the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only in onDestroy, so events still arrive while the view is torn down but
        // the fragment is kept, as on the back stack.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 的方法，子类按需重写
     */
    public void onEventMainThread(Message message) {
    }
}
