/*
 * Assigns the fragment's four annotated view fields from the inflated layout and clears them again
 * on unbind. The constructor must run before the fragment touches those fields, and unbind may run
 * only once per binding.
 */
package com.eltalin.xys.module.user.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.zyl.wislie.mylibrary.XRefreshView;

public class VisitMeFragment_ViewBinding implements Unbinder {
  private VisitMeFragment target;

  @UiThread
  public VisitMeFragment_ViewBinding(VisitMeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.tvGoPayVip = Utils.findRequiredViewAsType(source, R.id.tv_go_pay_vip, "field 'tvGoPayVip'", TextView.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mXRefreshView'", XRefreshView.class);
    target.tv_shownum = Utils.findRequiredViewAsType(source, R.id.tv_shownum, "field 'tv_shownum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitMeFragment target = this.target;
    // target is nulled below, so a second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRecord = null;
    target.tvGoPayVip = null;
    target.mXRefreshView = null;
    target.tv_shownum = null;
  }
}
