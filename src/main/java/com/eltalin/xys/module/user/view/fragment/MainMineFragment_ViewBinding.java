/*
 * Connects MainMineFragment's view fields to views found by id under the given root, and routes
 * clicks on the wolf-game row to the fragment's onClick. The constructor looks up each view as
 * required, so it fails at once if a view is missing or has the wrong type. unbind reverses this
 * by clearing the fields and the click listener, and it may run only once per binding.
 */
package com.eltalin.xys.module.user.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class MainMineFragment_ViewBinding implements Unbinder {
  private MainMineFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's own field has been set to
   * null.
   */
  private View mineMycenterWolfGameView;

  @UiThread
  public MainMineFragment_ViewBinding(final MainMineFragment target, View source) {
    this.target = target;

    target.rlytHead = Utils.findRequiredViewAsType(source, R.id.main_mine, "field 'rlytHead'", RelativeLayout.class);

    // Looked up as a plain View first so the same reference can be cast into the field and also
    // given the click listener.
    View view = Utils.findRequiredView(source, R.id.mine_mycenter_wolf_game, "field 'mineMycenterWolfGame' and method 'onClick'");
    target.mineMycenterWolfGame = Utils.castView(view, R.id.mine_mycenter_wolf_game, "field 'mineMycenterWolfGame'", LinearLayout.class);
    mineMycenterWolfGameView = view;
    // Debounced, so a second tap that arrives before the first click's posted reset is ignored and
    // onClick runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });

    target.llytVip = Utils.findRequiredViewAsType(source, R.id.mine_mycenter_detail_llyt_vip, "field 'llytVip'", LinearLayout.class);
    target.ivVipNew = Utils.findRequiredViewAsType(source, R.id.mine_mycenter_detail_iv_vip_new, "field 'ivVipNew'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMineFragment target = this.target;
    // A repeated call fails fast instead of running against bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlytHead = null;
    target.mineMycenterWolfGame = null;
    target.llytVip = null;
    target.ivVipNew = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    mineMycenterWolfGameView.setOnClickListener(null);
    mineMycenterWolfGameView = null;
  }
}
