/*
 * Connects RegisterActivity's annotated fields and click handlers to its layout. The constructor
 * finds each view and casts it when it fills a field. For each clickable view it installs a
 * DebouncingOnClickListener that calls the matching activity method, and keeps that view in a
 * field. unbind clears the activity's fields and removes every listener through those kept views.
 */
package com.eltalin.xys.module.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * Each of these holds one view that received a click listener. The binding keeps them only so
     * unbind can remove those listeners.
     */
    private View view2131757779;
    private View view2131757780;
    private View view2131755708;
    private View view2131755710;
    private View view2131756380;
    private View view2131757781;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // The decor view is searched, so setContentView must run before binding, as it does in
        // RegisterActivity.onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so the exception for a missing view
        // mentions both.
        view = Utils.findRequiredView(source, R.id.tv_phone_national_code, "field 'tvPhoneNationalCode' and method 'onPhoneNationalCodeClick'");
        target.tvPhoneNationalCode = Utils.castView(view, R.id.tv_phone_national_code, "field 'tvPhoneNationalCode'", TextView.class);
        view2131755710 = view;
        // Debouncing drops rapid repeated clicks, so a quick double tap starts CountryActivity
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneNationalCodeClick();
            }
        });
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.login_input_phone, "field 'edtPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'onSendCodeClick'");
        target.btnSendCode = Utils.castView(view, R.id.btn_send_code, "field 'btnSendCode'", Button.class);
        view2131756380 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendCodeClick();
            }
        });
        target.llytThirdpart = Utils.findRequiredViewAsType(source, R.id.register_thirdpard, "field 'llytThirdpart'", LinearLayout.class);
        // img_qq, img_wechat, back_login_in and tv_agreement only need listeners, so they are
        // neither cast nor stored on the activity.
        view = Utils.findRequiredView(source, R.id.img_qq, "method 'onQQLoginClick'");
        view2131757779 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQQLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_wechat, "method 'onWechatClick'");
        view2131757780 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWechatClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_login_in, "method 'backPressed'");
        view2131755708 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onAgreementClick'");
        view2131757781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAgreementClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhoneNationalCode = null;
        target.edtPhone = null;
        target.btnSendCode = null;
        target.llytThirdpart = null;

        // The anonymous listeners hold the final target, so removing them stops the views from
        // keeping the activity reachable.
        view2131755710.setOnClickListener(null);
        view2131755710 = null;
        view2131756380.setOnClickListener(null);
        view2131756380 = null;
        view2131757779.setOnClickListener(null);
        view2131757779 = null;
        view2131757780.setOnClickListener(null);
        view2131757780 = null;
        view2131755708.setOnClickListener(null);
        view2131755708 = null;
        view2131757781.setOnClickListener(null);
        view2131757781 = null;
    }
}
