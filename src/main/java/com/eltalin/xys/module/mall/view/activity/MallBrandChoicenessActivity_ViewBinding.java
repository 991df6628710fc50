/*
 * Connects MallBrandChoicenessActivity to its layout by finding brand_choiceness_refresh_view as
 * an XRefreshView and storing it in mRefreshLayout, and sets that field back to null on unbind.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.zyl.wislie.mylibrary.XRefreshView;

public class MallBrandChoicenessActivity_ViewBinding implements Unbinder {
  private MallBrandChoicenessActivity target;

  @UiThread
  public MallBrandChoicenessActivity_ViewBinding(MallBrandChoicenessActivity target) {
    // With no view given, the lookup searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallBrandChoicenessActivity_ViewBinding(MallBrandChoicenessActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.brand_choiceness_refresh_view, "field 'mRefreshLayout'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallBrandChoicenessActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
  }
}
