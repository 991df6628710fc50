/*
 * Connects WolfKillHomeFragment to its inflated layout. The constructor finds each view by id in
 * source, assigns typed views to the fragment's fields and attaches debouncing listeners that
 * forward taps to fragment methods. Back, create room, normal game, ranking, user guide, search
 * room and renovate all call the single onClick(View), which must branch on the view it gets. The
 * login text, personal info area and recharge button each call their own no-argument method. The
 * constructor has to run on the UI thread before the fragment touches any bound field.
 */
package com.eltalin.xys.module.wolfkill.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import com.eltalin.xys.R;

/**
 * Binds WolfKillHomeFragment's view fields and click handlers from one view tree;
 * unbind() reverses every binding made here, once.
 */
public class WolfKillHomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind() sets it to null, and that null is how a second unbind() is
     * detected.
     */
    private WolfKillHomeFragment target;

    /**
     * These View fields exist only so unbind() can remove each listener; views bound without a
     * listener get none.
     */
    private View viewBtnRecharge;

    private View viewLayoutPersonalInfo;

    private View viewImgBack;

    private View viewLayoutRanking;

    private View viewLayoutNormalGame;

    private View viewLayoutUserGuide;

    private View viewLayoutCreateRoom;

    private View viewLayoutSearchRoom;

    private View viewTvRenovate;

    private View viewTvWolfKillLogin;

    /**
     * Each lookup throws IllegalStateException naming the field or method if its id is missing
     * from source or the view has the wrong class, so a layout change that drops an id fails at
     * bind time.
     */
    @UiThread
    public WolfKillHomeFragment_ViewBinding(final WolfKillHomeFragment target, View source) {
        this.target = target;

        View view;
        // Display-only views: they are assigned to fields with no listener, so nothing here reacts
        // when they are tapped.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        target.txtId = Utils.findRequiredViewAsType(source, R.id.txt_user_id, "field 'txtId'", TextView.class);
        target.imLevel = Utils.findRequiredViewAsType(source, R.id.imLevel, "field 'imLevel'", SimpleDraweeView.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", SimpleDraweeView.class);
        target.txtAge = Utils.findRequiredViewAsType(source, R.id.txt_age, "field 'txtAge'", TextView.class);
        target.txtMoney = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txtMoney'", TextView.class);
        target.layoutMain = Utils.findRequiredViewAsType(source, R.id.activity_wolf_kill_home, "field 'layoutMain'", RelativeLayout.class);
        target.rvSayu = Utils.findRequiredViewAsType(source, R.id.rv_sayu, "field 'rvSayu'", RecyclerView.class);
        // findRequiredView followed by castView keeps the untyped View, so one lookup fills the
        // typed field and also receives the listener.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        viewImgBack = view;
        // DebouncingOnClickListener drops clicks until a re-enable posted to the main thread runs,
        // and that flag is shared by all its instances, so a quick second tap on this or any other
        // bound view is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_create_room, "field 'llytCreateRoom' and method 'onClick'");
        target.llytCreateRoom = Utils.castView(view, R.id.layout_create_room, "field 'llytCreateRoom'", LinearLayout.class);
        viewLayoutCreateRoom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wolf_kill_login, "field 'tvWolfKillLogin' and method 'onViewClicked'");
        target.tvWolfKillLogin = Utils.castView(view, R.id.tv_wolf_kill_login, "field 'tvWolfKillLogin'", TextView.class);
        viewTvWolfKillLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked() gets no view argument, so it cannot tell callers apart;
                // tv_wolf_kill_login is the only view wired to it here.
                target.onViewClicked();
            }
        });
        // The login container is bound as a field only; no listener is attached to it.
        target.layoutWolfKillLogin = Utils.findRequiredViewAsType(source, R.id.layout_wolf_kill_login, "field 'layoutWolfKillLogin'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_personal_info, "field 'layoutPersonalInfo' and method 'goPersonalInfo'");
        target.layoutPersonalInfo = Utils.castView(view, R.id.layout_personal_info, "field 'layoutPersonalInfo'", RelativeLayout.class);
        viewLayoutPersonalInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goPersonalInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_normal_game, "field 'rlytNomalRoom' and method 'onClick'");
        target.rlytNomalRoom = Utils.castView(view, R.id.layout_normal_game, "field 'rlytNomalRoom'", RelativeLayout.class);
        viewLayoutNormalGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Listener-only: the fragment gets no field for btn_recharge, and the view is kept solely
        // for unbind().
        view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'recharge'");
        viewBtnRecharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recharge();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_ranking, "method 'onClick'");
        viewLayoutRanking = view;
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
        view = Utils.findRequiredView(source, R.id.layout_search_room, "method 'onClick'");
        viewLayoutSearchRoom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_renovate, "method 'onClick'");
        viewTvRenovate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WolfKillHomeFragment target = this.target;
        // Copying target to a local and nulling the field first makes a repeated unbind() throw at
        // this check rather than clear the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references into the view tree that this binding
        // filled in.
        target.txtName = null;
        target.txtId = null;
        target.imLevel = null;
        target.imgAvatar = null;
        target.txtAge = null;
        target.txtMoney = null;
        target.layoutMain = null;
        target.rvSayu = null;
        target.imgBack = null;
        target.llytCreateRoom = null;
        target.tvWolfKillLogin = null;
        target.layoutWolfKillLogin = null;
        target.layoutPersonalInfo = null;
        target.rlytNomalRoom = null;

        // Each listener is an anonymous class holding the captured target, so detaching it removes
        // the views' references to the fragment. The order differs from binding order, but each
        // pair stands alone.
        viewBtnRecharge.setOnClickListener(null);
        viewBtnRecharge = null;

        viewLayoutPersonalInfo.setOnClickListener(null);
        viewLayoutPersonalInfo = null;

        viewImgBack.setOnClickListener(null);
        viewImgBack = null;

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

        viewTvRenovate.setOnClickListener(null);
        viewTvRenovate = null;

        viewTvWolfKillLogin.setOnClickListener(null);
        viewTvWolfKillLogin = null;
    }
}
