/*
 * Looks up WolfRankingActivity's result list by R.id.rv_wewolf_result into rvResult and binds the
 * view with id 2131756620 to back() through a debounced click; unbind undoes both and throws if
 * run a second time.
 */
package com.eltalin.xys.module.wolfkill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

/**
 * Binds WolfRankingActivity's view fields and click handlers from one view tree;
 * unbind() reverses every binding made here, once.
 */
public class WolfRankingActivity_ViewBinding implements Unbinder {
    private WolfRankingActivity target;

    /**
     * Holds that clickable view only for unbind; the activity gets no field for it.
     */
    private View viewId2131756620;

    @UiThread
    public WolfRankingActivity_ViewBinding(WolfRankingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WolfRankingActivity_ViewBinding(final WolfRankingActivity target, View source) {
        this.target = target;

        View view;
        target.rvResult = Utils.findRequiredViewAsType(source, R.id.rv_wewolf_result, "field 'rvResult'", RecyclerView.class);
        // If no view has this id, findRequiredView throws, naming method 'back'.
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
        WolfRankingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvResult = null;

        // The listener captured target, so it is cleared along with the field.
        viewId2131756620.setOnClickListener(null);
        viewId2131756620 = null;
    }
}
