/*
 * Binds the refresh layout of GoodsCategoryListActivity. The constructor looks up
 * R.id.goods_list_refresh_view in the given view, or in the window's decor view when none is
 * given, and stores it in mRefreshableView as a SwipeRefreshLayout. unbind clears both that field
 * and the stored target, so a second call to unbind throws IllegalStateException.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class GoodsCategoryListActivity_ViewBinding implements Unbinder {
  private GoodsCategoryListActivity target;

  @UiThread
  public GoodsCategoryListActivity_ViewBinding(GoodsCategoryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsCategoryListActivity_ViewBinding(GoodsCategoryListActivity target, View source) {
    this.target = target;

    target.mRefreshableView = Utils.findRequiredViewAsType(source, R.id.goods_list_refresh_view, "field 'mRefreshableView'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCategoryListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshableView = null;
  }
}
