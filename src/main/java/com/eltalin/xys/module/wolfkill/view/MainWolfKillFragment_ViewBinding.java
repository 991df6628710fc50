/*
 * Connects MainWolfKillFragment to its layout the same way: the constructor fetches views from
 * source by id, fills typed fields and attaches debouncing listeners that forward to the fragment.
 * Here the avatar image and the money text are themselves clickable, calling goPersonalInfo() and
 * recharge(). Ranking, normal game, user guide, create room, search room and cancel all route to
 * onClick(View), which has to tell them apart by id. Only views with listeners get a private View
 * field, kept for unbind().
 */
package com.eltalin.xys.module.wolfkill.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import com.eltalin.xys.R;

/**
 * Binds MainWolfKillFragment's view fields and click handlers from one view tree;
 * unbind() reverses every binding made here, once.
 */
public class MainWolfKillFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind(); a null here marks the binding as already released, which makes a later
     * unbind() throw.
     */
    private MainWolfKillFragment target;

    private View viewTxtMoney;

    private View viewImgAvatar;

    private View viewLayoutRanking;

    private View viewLayoutNormalGame;

    private View viewLayoutUserGuide;

    private View viewLayoutCreateRoom;

    private View viewLayoutSearchRoom;

    private View viewBtnCancel;

    /**
     * Every id below must exist in source, or the Utils lookups throw IllegalStateException naming
     * the field or method; a view of the wrong class fails the same way in castView or
     * findRequiredViewAsType.
     */
    @UiThread
    public MainWolfKillFragment_ViewBinding(final MainWolfKillFragment target, View source) {
        this.target = target;

        View view;
        target.layoutMain = Utils.findRequiredViewAsType(source, R.id.activity_wolf_kill_home, "field 'layoutMain'", RelativeLayout.class);
        // The avatar is both a field and a click target, so it goes through findRequiredView and
        // castView to keep the plain View for viewImgAvatar.
        view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'goPersonalInfo'");
        target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", SimpleDraweeView.class);
        viewImgAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goPersonalInfo();
            }
        });
        target.txtId = Utils.findRequiredViewAsType(source, R.id.txt_user_id, "field 'txtId'", TextView.class);
        target.txtAge = Utils.findRequiredViewAsType(source, R.id.txt_age, "field 'txtAge'", TextView.class);
        // Tapping the money text calls recharge(); no separate recharge button is bound here.
        view = Utils.findRequiredView(source, R.id.txt_money, "field 'txtMoney' and method 'recharge'");
        target.txtMoney = Utils.castView(view, R.id.txt_money, "field 'txtMoney'", TextView.class);
        viewTxtMoney = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recharge();
            }
        });
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        target.rvSayu = Utils.findRequiredViewAsType(source, R.id.rv_sayu, "field 'rvSayu'", RecyclerView.class);
        // From here on the views are listener-only: no fragment field is set, and each View is
        // stored just so unbind() can detach it.
        view = Utils.findRequiredView(source, R.id.layout_ranking, "method 'onClick'");
        viewLayoutRanking = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_normal_game, "method 'onClick'");
        viewLayoutNormalGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_user_guide, "method 'onClick'");
        viewLayoutUserGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_create_room, "method 'onClick'");
        viewLayoutCreateRoom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_search_room, "method 'onClick'");
        viewLayoutSearchRoom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // btn_cancel shares onClick(View) with the room and menu entries, so the handler
                // must branch on p0's id to react to it.
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainWolfKillFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field and listener teardown, so a repeat call fails at the check
        // above.
        this.target = null;

        // Only the seven fields set in the constructor are cleared; views that have listeners but
        // no field are handled through the View fields below.
        target.layoutMain = null;
        target.imgAvatar = null;
        target.txtId = null;
        target.txtAge = null;
        target.txtMoney = null;
        target.txtName = null;
        target.rvSayu = null;

        // Removing each listener drops the view's reference to the anonymous class that captured
        // the fragment; nulling the field then releases the view from this binding.
        viewTxtMoney.setOnClickListener(null);
        viewTxtMoney = null;

        viewImgAvatar.setOnClickListener(null);
        viewImgAvatar = null;

        viewLayoutRanking.setOnClickListener(null);
        viewLayoutRanking = null;

        viewLayoutNormalGame.setOnClickListener(null);
        viewLayoutNormalGame = null;

        viewLayoutUserGuide.setOnClickListener(null);
        viewLayoutUserGuide = null;

        viewLayoutCreateRoom.setOnClickListener(null);
        viewLayoutCreateRoom = null;

        viewLayoutSearchRoom.setOnClickListener(null);
        viewLayoutSearchRoom = null;

        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
    }
}
