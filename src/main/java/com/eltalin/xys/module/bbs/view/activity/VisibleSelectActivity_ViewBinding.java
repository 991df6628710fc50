/*
 * Fills VisibleSelectActivity's annotated view fields by looking up each id in a root view and
 * casting the result to the field's type, and clears them again in unbind. The one-argument
 * constructor uses the activity window's decor view as that root. The content layout must
 * therefore already be set, or the lookups cannot find the views. A binding can be unbound once,
 * and a second call fails.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class VisibleSelectActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. The null value doubles as the "already unbound" marker.
   */
  private VisibleSelectActivity target;

  @UiThread
  public VisibleSelectActivity_ViewBinding(VisibleSelectActivity target) {
    // Delegates to the two-argument constructor with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisibleSelectActivity_ViewBinding(VisibleSelectActivity target, View source) {
    this.target = target;

    // Each lookup carries the field's name so that a missing view or a view of the wrong type can
    // be reported by that name.
    target.rlytContainer = Utils.findRequiredViewAsType(source, R.id.actionbar_layout, "field 'rlytContainer'", RelativeLayout.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.actionbar_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'tvTitle'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.actionbar_submit_button, "field 'tvSubmit'", TextView.class);
    target.llytSelf = Utils.findRequiredViewAsType(source, R.id.bbs_visible_select_activity_llyt_self, "field 'llytSelf'", LinearLayout.class);
    target.llytFocus = Utils.findRequiredViewAsType(source, R.id.bbs_visible_select_activity_llyt_focus, "field 'llytFocus'", LinearLayout.class);
    target.llytFans = Utils.findRequiredViewAsType(source, R.id.bbs_visible_select_activity_llyt_fans, "field 'llytFans'", LinearLayout.class);
    target.llytAll = Utils.findRequiredViewAsType(source, R.id.bbs_visible_select_activity_llyt_all, "field 'llytAll'", LinearLayout.class);
    target.ivSelf = Utils.findRequiredViewAsType(source, R.id.bbs_visible_select_activity_iv_self, "field 'ivSelf'", ImageView.class);
    target.ivFocus = Utils.findRequiredViewAsType(source, R.id.bbs_visible_select_activity_iv_focus, "field 'ivFocus'", ImageView.class);
    target.ivFans = Utils.findRequiredViewAsType(source, R.id.bbs_visible_select_activity_iv_fans, "field 'ivFans'", ImageView.class);
    target.ivAll = Utils.findRequiredViewAsType(source, R.id.bbs_visible_select_activity_iv_all, "field 'ivAll'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisibleSelectActivity target = this.target;
    // Rejects a second unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even a partly finished unbind blocks later
    // calls.
    this.target = null;

    // Nulling every bound field releases the views so the activity stops holding them after
    // unbind.
    target.rlytContainer = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvSubmit = null;
    target.llytSelf = null;
    target.llytFocus = null;
    target.llytFans = null;
    target.llytAll = null;
    target.ivSelf = null;
    target.ivFocus = null;
    target.ivFans = null;
    target.ivAll = null;
  }
}
