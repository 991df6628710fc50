/*
 * Connects MallBrandGoodActivity to its layout by finding brand_refresh_view as an XRefreshView
 * and mall_brand_good_grid as a GridView and storing them in the activity's fields, and sets both
 * fields back to null on unbind. Utils.findRequiredViewAsType receives each field's name for its
 * error text.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.zyl.wislie.mylibrary.XRefreshView;

public class MallBrandGoodActivity_ViewBinding implements Unbinder {
  private MallBrandGoodActivity target;

  @UiThread
  public MallBrandGoodActivity_ViewBinding(MallBrandGoodActivity target) {
    // With no view given, the activity window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallBrandGoodActivity_ViewBinding(MallBrandGoodActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.brand_refresh_view, "field 'mRefreshLayout'", XRefreshView.class);
    target.mBrandGridView = Utils.findRequiredViewAsType(source, R.id.mall_brand_good_grid, "field 'mBrandGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallBrandGoodActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mBrandGridView = null;
  }
}
