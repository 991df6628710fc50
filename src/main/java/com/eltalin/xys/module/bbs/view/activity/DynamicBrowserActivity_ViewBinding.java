/*
 * Connects DynamicBrowserActivity's annotated view fields to the views in its layout, and clears
 * them again. The one-argument constructor searches the activity's whole window. unbind nulls the
 * same four fields and can be called only once.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.zyl.wislie.mylibrary.XRefreshView;

public class DynamicBrowserActivity_ViewBinding implements Unbinder {
  private DynamicBrowserActivity target;

  @UiThread
  public DynamicBrowserActivity_ViewBinding(DynamicBrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicBrowserActivity_ViewBinding(DynamicBrowserActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type.
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mXRefreshView'", XRefreshView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_common_name, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.actionbar_common_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicBrowserActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRecord = null;
    target.mXRefreshView = null;
    target.tvTitle = null;
    target.ivBack = null;
  }
}
