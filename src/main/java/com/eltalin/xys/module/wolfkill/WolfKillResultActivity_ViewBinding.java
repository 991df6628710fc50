/*
 * Looks up WolfKillResultActivity's back icon, title, two labels and two MaxRecyclerView lists
 * into its fields; only the back icon gets a click, debounced and sent to onViewClicked with the
 * clicked view. unbind nulls the six fields, detaches that one listener and runs once only.
 */
package com.eltalin.xys.module.wolfkill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.eltalin.xys.util.widget.MaxRecyclerView;

import com.eltalin.xys.R;

/**
 * Binds WolfKillResultActivity's view fields and click handlers from one view tree;
 * unbind() reverses every binding made here, once.
 */
public class WolfKillResultActivity_ViewBinding implements Unbinder {
    private WolfKillResultActivity target;

    /**
     * The back view kept for unbind, the only view here with a listener.
     */
    private View viewBtnBack;

    @UiThread
    public WolfKillResultActivity_ViewBinding(WolfKillResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WolfKillResultActivity_ViewBinding(final WolfKillResultActivity target, View source) {
        this.target = target;

        View view;
        // Looked up untyped first because the same view gets the listener and is kept in
        // viewBtnBack; castView then checks that it is an ImageView.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views: assigned but given no listener, so unbind only nulls them.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvWin = Utils.findRequiredViewAsType(source, R.id.tv_win, "field 'tvWin'", TextView.class);
        target.rvWin = Utils.findRequiredViewAsType(source, R.id.rv_win, "field 'rvWin'", MaxRecyclerView.class);
        target.tvLoser = Utils.findRequiredViewAsType(source, R.id.tv_loser, "field 'tvLoser'", TextView.class);
        target.rvLoser = Utils.findRequiredViewAsType(source, R.id.rv_loser, "field 'rvLoser'", MaxRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WolfKillResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tvTitle = null;
        target.tvWin = null;
        target.rvWin = null;
        target.tvLoser = null;
        target.rvLoser = null;

        // Otherwise the view would keep the listener, which holds target, after unbind.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
