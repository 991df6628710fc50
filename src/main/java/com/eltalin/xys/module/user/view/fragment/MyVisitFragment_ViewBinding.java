/*
 * Connects MyVisitFragment's five annotated view fields to views found by id under the given root,
 * and fails at once if any view is missing or has the wrong type. unbind sets those fields and the
 * stored target to null, and a second call throws. Network callbacks that are still pending in the
 * fragment will see null views after unbind runs.
 */
package com.eltalin.xys.module.user.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.zyl.wislie.mylibrary.XRefreshView;

public class MyVisitFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbound, which is how a repeated unbind is detected.
   */
  private MyVisitFragment target;

  @UiThread
  public MyVisitFragment_ViewBinding(MyVisitFragment target, View source) {
    this.target = target;

    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mXRefreshView'", XRefreshView.class);
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.tvGoPayVip = Utils.findRequiredViewAsType(source, R.id.tv_go_pay_vip, "field 'tvGoPayVip'", TextView.class);
    target.llytNoPermission = Utils.findRequiredViewAsType(source, R.id.llyt_no_permission, "field 'llytNoPermission'", LinearLayout.class);
    target.llytRecord = Utils.findRequiredViewAsType(source, R.id.llyt_record, "field 'llytRecord'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVisitFragment target = this.target;
    // Reading the target into a local before clearing it lets the field nulling below proceed
    // while later calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRefreshView = null;
    target.lvRecord = null;
    target.tvGoPayVip = null;
    target.llytNoPermission = null;
    target.llytRecord = null;
  }
}
