/*
 * Connects the views of a login screen to a LoginActivity and later disconnects them. The
 * constructor finds each required view under a root view, stores typed references in the
 * activity's fields, and attaches click listeners that call the activity's handler methods.
 * unbind() reverses this by nulling those fields and removing every listener. The binding must be
 * constructed before the activity reads its view fields, and unbind may run only once.
 */
package com.eltalin.xys.module.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, so a second unbind call fails.
     */
    private LoginActivity target;

    /**
     * Each View field below keeps a view that got a click listener, so unbind can remove exactly
     * those listeners later.
     */
    private View view2131755708;

    private View view2131755714;

    private View view2131755713;

    private View view2131757779;

    private View view2131755711;

    private View view2131757780;

    private View view2131755709;

    private View view2131755710;

    private View view2131755712;

    private View view2131757781;

    private View viewTvBack;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root, so every lookup searches the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing under source; the description string only
        // labels that error message.
        view = Utils.findRequiredView(source, R.id.tv_phone_national_code, "field 'tvPhoneNationalCode' and method 'onPhoneNationalCodeClick'");
        // castView throws if the view found is not a TextView, so a layout change of widget type
        // fails here at bind time.
        target.tvPhoneNationalCode = Utils.castView(view, R.id.tv_phone_national_code, "field 'tvPhoneNationalCode'", TextView.class);
        view2131755710 = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap calls
        // onPhoneNationalCodeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneNationalCodeClick();
            }
        });
        // These views get no listener, so they are looked up and cast in one call and not kept in
        // this binding's own fields.
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.login_input_phone, "field 'edtPhone'", EditText.class);
        target.edtPwd = Utils.findRequiredViewAsType(source, R.id.login_input_password, "field 'edtPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.login_can_not_see, "field 'imgCanNotSee' and method 'onCanNotSeeClick'");
        target.imgCanNotSee = Utils.castView(view, R.id.login_can_not_see, "field 'imgCanNotSee'", ImageView.class);
        view2131755711 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCanNotSeeClick();
            }
        });

        // Clicks on the login button go to btnLoginClick, which reads the phone and password
        // fields bound just above.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'btnLoginClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        view2131755712 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fast_login, "field 'tvFastLogin' and method 'onFastLoginClick'");
        target.tvFastLogin = Utils.castView(view, R.id.tv_fast_login, "field 'tvFastLogin'", TextView.class);
        view2131755713 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFastLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onForgetPasswordClick'");
        target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
        view2131755714 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForgetPasswordClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_qq, "field 'imgQQ' and method 'onQQLoginClick'");
        target.imgQQ = Utils.castView(view, R.id.img_qq, "field 'imgQQ'", ImageView.class);
        view2131757779 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQQLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_wechat, "field 'imWechat' and method 'onWechatClick'");
        target.imWechat = Utils.castView(view, R.id.img_wechat, "field 'imWechat'", ImageView.class);
        view2131757780 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWechatClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgressment' and method 'onAgreementClick'");
        target.tvAgressment = Utils.castView(view, R.id.tv_agreement, "field 'tvAgressment'", TextView.class);
        view2131757781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAgreementClick();
            }
        });
        // Looked up only to fill the field; it has no click handler.
        target.llytThirdPardLogin = Utils.findRequiredViewAsType(source, R.id.llyt_thirdpart_login, "field 'llytThirdPardLogin'", LinearLayout.class);
        // This view only gets a handler and is not written to any activity field, so its reference
        // is kept here alone and nulled in unbind.
        view = Utils.findRequiredView(source, R.id.back_login_in, "method 'backPressed'");
        view2131755708 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backPressed();
            }
        });
        // A second, separate view also routes to backPressed; both listeners must be removed,
        // which is why viewTvBack is kept too.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'backPressed'");
        viewTvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backPressed();
            }
        });
        // Like the two back views, tv_register is bound only to a method, not to a field.
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'goRegister'");
        view2131755709 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goRegister();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field cleared first, so the
        // IllegalStateException marks any repeated call and the activity fields can still be
        // cleared through the local.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its references to views; any later use of them in
        // the activity will see null.
        target.tvPhoneNationalCode = null;
        target.edtPhone = null;
        target.edtPwd = null;
        target.imgCanNotSee = null;
        target.btnLogin = null;
        target.tvFastLogin = null;
        target.tvForgetPassword = null;
        target.imgQQ = null;
        target.imWechat = null;
        target.tvAgressment = null;
        target.llytThirdPardLogin = null;

        // Each stored view has its listener removed before its reference is dropped; otherwise a
        // listener, which holds the activity as target, could still call handlers after unbinding.
        view2131755710.setOnClickListener(null);
        view2131755710 = null;
        view2131755711.setOnClickListener(null);
        view2131755711 = null;
        view2131755712.setOnClickListener(null);
        view2131755712 = null;
        view2131755713.setOnClickListener(null);
        view2131755713 = null;
        view2131755714.setOnClickListener(null);
        view2131755714 = null;
        view2131757779.setOnClickListener(null);
        view2131757779 = null;
        view2131757780.setOnClickListener(null);
        view2131757780 = null;
        view2131757781.setOnClickListener(null);
        view2131757781 = null;
        // The views bound only to methods are cleared the same way, in the order of the other
        // fields rather than of the lookups.
        view2131755708.setOnClickListener(null);
        view2131755708 = null;
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        view2131755709.setOnClickListener(null);
        view2131755709 = null;
    }
}
