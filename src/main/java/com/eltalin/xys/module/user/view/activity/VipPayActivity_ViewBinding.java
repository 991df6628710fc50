/*
 * Connects each of the activity's twelve view fields to the view with its layout id, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view,
 * while the two-argument one searches any given root. Each lookup throws if the id is absent or
 * the view is not of the stated type, and the quoted field name goes into the error message.
 */
package com.eltalin.xys.module.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.eltalin.xys.base.widget.ScrollViewWithListView;

public class VipPayActivity_ViewBinding implements Unbinder {
	private VipPayActivity target;

	@UiThread
	public VipPayActivity_ViewBinding(VipPayActivity target) {
		// Uses the whole window's view tree as the search root.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public VipPayActivity_ViewBinding(VipPayActivity target, View source) {
		// Kept so that unbind can null the same object's fields.
		this.target = target;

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
		VipPayActivity target = this.target;
		// A second unbind call finds target already null and throws, so unbind succeeds at most
		// once per binding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so the binding holds no reference to the activity afterwards.
		this.target = null;

		// Nulling the fields drops the activity's references to its views; any use of them after
		// unbind fails with a NullPointerException.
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
