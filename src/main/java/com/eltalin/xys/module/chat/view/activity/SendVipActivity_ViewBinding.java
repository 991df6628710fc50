/*
 * Binds the views of SendVipActivity with Butter Knife: the constructors look up each bound id
 * under a root view and store the typed view in the matching activity field. unbind later sets
 * those fields back to null. The constructors must run after the content view is set so the ids
 * can be found, and unbind may run only once per binding.
 */
package com.eltalin.xys.module.chat.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.eltalin.xys.base.widget.ScrollViewWithListView;
import com.eltalin.xys.util.widget.RoundedCornerImage;

public class SendVipActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private SendVipActivity target;

  @UiThread
  public SendVipActivity_ViewBinding(SendVipActivity target) {
    // The window's decor view is used as the root, so the lookups search the whole activity view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendVipActivity_ViewBinding(SendVipActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.rciHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'rciHead'", RoundedCornerImage.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.edtSay = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edtSay'", EditText.class);
    target.lvVipProduct = Utils.findRequiredViewAsType(source, R.id.user_vip_pay_activity_lv_product, "field 'lvVipProduct'", ScrollViewWithListView.class);
    target.llytAlipay = Utils.findRequiredViewAsType(source, R.id.user_vip_pay_activity_llyt_alipay, "field 'llytAlipay'", LinearLayout.class);
    target.llytWechat = Utils.findRequiredViewAsType(source, R.id.user_vip_pay_activity_llyt_wechat, "field 'llytWechat'", LinearLayout.class);
    target.llytBankcard = Utils.findRequiredViewAsType(source, R.id.user_vip_pay_activity_llyt_bankcard, "field 'llytBankcard'", LinearLayout.class);
    target.chkWechat = Utils.findRequiredViewAsType(source, R.id.user_vip_pay_activity_chk_wechat, "field 'chkWechat'", CheckBox.class);
    target.chkBankcard = Utils.findRequiredViewAsType(source, R.id.user_vip_pay_activity_chk_bankcard, "field 'chkBankcard'", CheckBox.class);
    target.chkAlipay = Utils.findRequiredViewAsType(source, R.id.user_vip_pay_activity_chk_alipay, "field 'chkAlipay'", CheckBox.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_common_name, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.actionbar_common_back, "field 'imgBack'", ImageView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.user_vip_pay_activity_tv_total, "field 'tvTotal'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.user_vip_pay_activity_tv_agreement_warning, "field 'tvAgreement'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.user_vip_pay_activity_tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendVipActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a repeat call hits the check above.
    this.target = null;

    // Setting each field to null drops the activity's references to the views.
    target.rciHead = null;
    target.tvUserName = null;
    target.edtSay = null;
    target.lvVipProduct = null;
    target.llytAlipay = null;
    target.llytWechat = null;
    target.llytBankcard = null;
    target.chkWechat = null;
    target.chkBankcard = null;
    target.chkAlipay = null;
    target.tvTitle = null;
    target.imgBack = null;
    target.tvTotal = null;
    target.tvAgreement = null;
    target.tvSubmit = null;
  }
}
