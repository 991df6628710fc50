/*
 * Binds BoboShowActivity's list and refresh views into its fields, and wires the share and back
 * buttons to its OnClick and back methods. unbind reverses this: it clears the fields and
 * listeners and drops the target, and it may be called only once.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.zyl.wislie.mylibrary.XRefreshView;

/**
 * 自动生成的viewbinding
 */
public class BoboShowActivity_ViewBinding implements Unbinder {
    private BoboShowActivity target;

    private View shareButtonView;
    private View backButtonView;

    @UiThread
    public BoboShowActivity_ViewBinding(BoboShowActivity target) {
        // With no source view given, lookups search the window's decor view, which holds the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BoboShowActivity_ViewBinding(BoboShowActivity target, View source) {
        this.target = target;

        // The required lookups throw if the id is missing or the view has another type; the quoted
        // string names the field or method in that error.
        target.mBoboshowList = Utils.findRequiredViewAsType(source, R.id.boboshow_list, "field 'mBoboshowList'", ListView.class);
        target.mRefreshableView = Utils.findRequiredViewAsType(source, R.id.boboshow_refresh_view, "field 'mRefreshableView'", XRefreshView.class);
        View view = Utils.findRequiredView(source, R.id.boboshow_share_button, "method 'OnClick'");
        shareButtonView = view;
        // The debouncing listener drops repeated clicks that come too fast, so one tap runs
        // OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.boboshow_actionbar_back, "method 'back'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BoboShowActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of failing on
        // null views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBoboshowList = null;
        target.mRefreshableView = null;

        // Listeners are removed so the buttons no longer hold a reference to the activity through
        // the click callbacks.
        shareButtonView.setOnClickListener(null);
        shareButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;

    }
}
