/*
 * Wires WolfKillInviteActivity's views through Butter Knife: the back icon, three text views and
 * three lists are looked up by id into the activity's fields, and the back icon and the three text
 * views each get a debounced click that calls the activity's onViewClicked with the clicked view.
 * Those clickable views are also kept here, so unbind can detach their listeners after nulling the
 * fields.
 */
package com.eltalin.xys.module.wolfkill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.eltalin.xys.util.widget.MaxRecyclerView;

import com.eltalin.xys.R;

/**
 * Binds WolfKillInviteActivity's view fields and click handlers from one view tree;
 * unbind() reverses every binding made here, once.
 */
public class WolfKillInviteActivity_ViewBinding implements Unbinder {
    private WolfKillInviteActivity target;

    /**
     * Kept only so unbind can remove the click listener; the three view fields below serve the
     * same purpose for their views.
     */
    private View viewImgBack;

    private View viewTvMyFollow;

    private View viewTvMyFans;

    private View viewTvInviteComplete;

    @UiThread
    public WolfKillInviteActivity_ViewBinding(WolfKillInviteActivity target) {
        // The decor view is the search root here, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WolfKillInviteActivity_ViewBinding(final WolfKillInviteActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and then castView, rather than findRequiredViewAsType, because the
        // untyped view is also needed to attach the listener and to keep for unbind.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        viewImgBack = view;
        // DebouncingOnClickListener ignores further clicks until the re-enable it posts on the
        // main thread has run, so a double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four listeners call the same onViewClicked, so the activity must tell them
                // apart by p0's id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_follow, "field 'tvMyFollow' and method 'onViewClicked'");
        target.tvMyFollow = Utils.castView(view, R.id.tv_my_follow, "field 'tvMyFollow'", TextView.class);
        viewTvMyFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Lists get no listener, so they are not kept for unbind.
        target.rvMyFollow = Utils.findRequiredViewAsType(source, R.id.rv_my_follow, "field 'rvMyFollow'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_my_fans, "field 'tvMyFans' and method 'onViewClicked'");
        target.tvMyFans = Utils.castView(view, R.id.tv_my_fans, "field 'tvMyFans'", TextView.class);
        viewTvMyFans = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvMyFans = Utils.findRequiredViewAsType(source, R.id.rv_my_fans, "field 'rvMyFans'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_invite_complete, "field 'tvInviteComplete' and method 'onViewClicked'");
        target.tvInviteComplete = Utils.castView(view, R.id.tv_invite_complete, "field 'tvInviteComplete'", TextView.class);
        viewTvInviteComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A MaxRecyclerView, unlike the plain RecyclerView type of the other two lists.
        target.rvRecentlyContacts = Utils.findRequiredViewAsType(source, R.id.rv_recently_contacts, "field 'rvRecentlyContacts'", MaxRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WolfKillInviteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.tvMyFollow = null;
        target.rvMyFollow = null;
        target.tvMyFans = null;
        target.rvMyFans = null;
        target.tvInviteComplete = null;
        target.rvRecentlyContacts = null;

        // Listeners are detached only after the activity's fields are nulled; the views are not
        // otherwise touched.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;

        viewTvMyFollow.setOnClickListener(null);
        viewTvMyFollow = null;

        viewTvMyFans.setOnClickListener(null);
        viewTvMyFans = null;

        viewTvInviteComplete.setOnClickListener(null);
        viewTvInviteComplete = null;
    }
}
