/*
 * Binds WolfKillPlayHistoryListActivity's rvHistroy field to the rv_history view and clears it
 * again on unbind.
 */
package com.eltalin.xys.module.wolfkill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class WolfKillPlayHistoryListActivity_ViewBinding implements Unbinder {
  private WolfKillPlayHistoryListActivity target;

  @UiThread
  public WolfKillPlayHistoryListActivity_ViewBinding(WolfKillPlayHistoryListActivity target) {
    // With no source view given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WolfKillPlayHistoryListActivity_ViewBinding(WolfKillPlayHistoryListActivity target,
      View source) {
    this.target = target;

    target.rvHistroy = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistroy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WolfKillPlayHistoryListActivity target = this.target;
    // A second unbind throws, since target was cleared to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHistroy = null;
  }
}
