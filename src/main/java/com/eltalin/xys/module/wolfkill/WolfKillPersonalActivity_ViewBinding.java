/*
 * Looks up WolfKillPersonalActivity's LRecyclerView into rvPersonalInfo and makes the view with id
 * 2131756620 call the activity's back() through a debounced click; unbind reverses both.
 */
package com.eltalin.xys.module.wolfkill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import com.eltalin.xys.R;

/**
 * Binds WolfKillPersonalActivity's view fields and click handlers from one view tree;
 * unbind() reverses every binding made here, once.
 */
public class WolfKillPersonalActivity_ViewBinding implements Unbinder {
    private WolfKillPersonalActivity target;

    /**
     * The clickable view, held so unbind can clear its listener; the activity has no field for it.
     */
    private View viewId2131756620;

    @UiThread
    public WolfKillPersonalActivity_ViewBinding(WolfKillPersonalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WolfKillPersonalActivity_ViewBinding(final WolfKillPersonalActivity target, View source) {
        this.target = target;

        View view;
        target.rvPersonalInfo = Utils.findRequiredViewAsType(source, R.id.rv_personal_info, "field 'rvPersonalInfo'", LRecyclerView.class);
        // Found by the literal id 2131756620 rather than an R constant, and only for its click, so
        // nothing on the activity is assigned.
        view = Utils.findRequiredView(source, 2131756620, "method 'back'");
        viewId2131756620 = view;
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
        WolfKillPersonalActivity target = this.target;
        // Calling unbind twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPersonalInfo = null;

        // Once the listener is removed, the view can no longer call back() on the released
        // activity.
        viewId2131756620.setOnClickListener(null);
        viewId2131756620 = null;
    }
}
