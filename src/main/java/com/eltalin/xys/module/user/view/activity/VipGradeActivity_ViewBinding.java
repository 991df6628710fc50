/*
 * Connects VipGradeActivity's annotated fields to the views in its layout and releases them again.
 * The constructor looks up each id under a root view and assigns the cast result to the matching
 * field. unbind nulls the same fields so the views are no longer reachable through the activity.
 * The constructor must run after the layout is set, and unbind is allowed only once per binding.
 */
package com.eltalin.xys.module.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class VipGradeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that it was already
   * called.
   */
  private VipGradeActivity target;

  @UiThread
  public VipGradeActivity_ViewBinding(VipGradeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipGradeActivity_ViewBinding(VipGradeActivity target, View source) {
    this.target = target;

    // A required lookup fails if the id is absent or its view has a different type; the quoted
    // field name appears in that error.
    target.wvVipInfo = Utils.findRequiredViewAsType(source, R.id.user_vip_grade_activity_wv_vip_info, "field 'wvVipInfo'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_common_name, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.actionbar_common_back, "field 'ivBack'", ImageView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.user_vip_grade_activity_tv_describe, "field 'tvDescribe'", TextView.class);
    target.tvStartPoint = Utils.findRequiredViewAsType(source, R.id.user_vip_grade_activity_tv_start_point, "field 'tvStartPoint'", TextView.class);
    target.tvEndPoint = Utils.findRequiredViewAsType(source, R.id.user_vip_grade_activity_tv_end_point, "field 'tvEndPoint'", TextView.class);
    target.ivTitleGrade = Utils.findRequiredViewAsType(source, R.id.user_vip_grade_activity_iv_title_grade, "field 'ivTitleGrade'", ImageView.class);
    target.ivPresentGrade = Utils.findRequiredViewAsType(source, R.id.user_vip_grade_activity_iv_present_grade, "field 'ivPresentGrade'", ImageView.class);
    target.ivNextGrade = Utils.findRequiredViewAsType(source, R.id.user_vip_grade_activity_iv_next_grade, "field 'ivNextGrade'", ImageView.class);
    target.pbCurrent = Utils.findRequiredViewAsType(source, R.id.user_vip_grade_activity_pb_current, "field 'pbCurrent'", ProgressBar.class);
    target.tvOtherDescribe = Utils.findRequiredViewAsType(source, R.id.user_vip_grade_activity_tv_other_describe, "field 'tvOtherDescribe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipGradeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call is rejected even if nulling them goes wrong.
    this.target = null;

    // Nulling every field lets the views and their window be released while the activity object is
    // still referenced.
    target.wvVipInfo = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvDescribe = null;
    target.tvStartPoint = null;
    target.tvEndPoint = null;
    target.ivTitleGrade = null;
    target.ivPresentGrade = null;
    target.ivNextGrade = null;
    target.pbCurrent = null;
    target.tvOtherDescribe = null;
  }
}
