/*
 * Looks up VisitRecordActivity's back icon, tab strip and pager by id into the activity's fields,
 * and nulls them again in unbind.
 */
package com.eltalin.xys.module.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

/**
 * Binds VisitRecordActivity's view fields from one view tree;
 * unbind() reverses every binding made here, once.
 */
public class VisitRecordActivity_ViewBinding implements Unbinder {
    private VisitRecordActivity target;

    @UiThread
    public VisitRecordActivity_ViewBinding(VisitRecordActivity target) {
        // Without a given root the activity's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VisitRecordActivity_ViewBinding(final VisitRecordActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws, naming the field, when the id is absent or
        // the view has another type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VisitRecordActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
