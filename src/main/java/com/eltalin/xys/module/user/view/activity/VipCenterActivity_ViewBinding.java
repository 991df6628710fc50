/*
 * Butter Knife binding for VipCenterActivity. The constructor finds each annotated view by id
 * under the given root and assigns it to the matching activity field, throwing if a required view
 * is missing or of the wrong type. unbind clears those fields and forgets the activity. slDiv is
 * not bound here because it carries no annotation.
 */
package com.eltalin.xys.module.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.eltalin.xys.base.widget.ScrollViewWithListView;
import com.eltalin.xys.base.widget.SlideShowViewSulz;
import com.eltalin.xys.util.widget.RoundedCornerImage;

public class VipCenterActivity_ViewBinding implements Unbinder {
  private VipCenterActivity target;

  @UiThread
  public VipCenterActivity_ViewBinding(VipCenterActivity target) {
    // With no root given, the lookup runs from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCenterActivity_ViewBinding(VipCenterActivity target, View source) {
    this.target = target;

    // The description strings name each field in the error that is thrown when a required view is
    // missing or has the wrong type.
    target.ssvAD = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_ssv, "field 'ssvAD'", SlideShowViewSulz.class);
    target.rciUserImage = Utils.findRequiredViewAsType(source, R.id.personal_head_icon, "field 'rciUserImage'", RoundedCornerImage.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_tv_username, "field 'tvName'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_tv_describe, "field 'tvDescribe'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_common_name, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.actionbar_common_back, "field 'ivBack'", ImageView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_tv_level, "field 'tvLevel'", ImageView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_tv_pay, "field 'tvPay'", TextView.class);
    target.tvPay2 = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_tv_pay_2, "field 'tvPay2'", TextView.class);
    target.lvAdvance = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_lv_vip_advance, "field 'lvAdvance'", ScrollViewWithListView.class);
    target.llytVipUser = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_llyt_vip_user, "field 'llytVipUser'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding no longer
    // holds on to the activity.
    this.target = null;

    target.ssvAD = null;
    target.rciUserImage = null;
    target.tvName = null;
    target.tvDescribe = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvLevel = null;
    target.tvPay = null;
    target.tvPay2 = null;
    target.lvAdvance = null;
    target.llytVipUser = null;
  }
}
