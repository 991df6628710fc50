/*
 * Binds the views of ChatRoamSettingActivity's layout into its package-visible fields, and later
 * clears them. The constructor looks up each id under a root view with a type check. unbind()
 * drops the activity reference and nulls the same fields, so it must follow construction and may
 * run only once.
 */
package com.eltalin.xys.module.chat.view.activity;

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

public class ChatRoamSettingActivity_ViewBinding implements Unbinder {
    private ChatRoamSettingActivity target;

    @UiThread
    public ChatRoamSettingActivity_ViewBinding(ChatRoamSettingActivity target) {
        // The decor view is the search root, so setContentView must already have run or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatRoamSettingActivity_ViewBinding(ChatRoamSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or its view has another class. The quoted field
        // name is used in that error, so the layout must hold all nine ids.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_common_name, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.actionbar_common_back, "field 'ivBack'", ImageView.class);
        target.llyt0Day = Utils.findRequiredViewAsType(source, R.id.chat_chat_roam_setting_activity_llyt_0day, "field 'llyt0Day'", LinearLayout.class);
        target.llyt7Day = Utils.findRequiredViewAsType(source, R.id.chat_chat_roam_setting_activity_llyt_7day, "field 'llyt7Day'", LinearLayout.class);
        target.llyt30Day = Utils.findRequiredViewAsType(source, R.id.chat_chat_roam_setting_activity_llyt_30day, "field 'llyt30Day'", LinearLayout.class);
        target.chk1 = Utils.findRequiredViewAsType(source, R.id.chat_chat_roam_setting_activity_chk1, "field 'chk1'", CheckBox.class);
        target.chk2 = Utils.findRequiredViewAsType(source, R.id.chat_chat_roam_setting_activity_chk2, "field 'chk2'", CheckBox.class);
        target.chk3 = Utils.findRequiredViewAsType(source, R.id.chat_chat_roam_setting_activity_chk3, "field 'chk3'", CheckBox.class);
        // This id carries the user_vip_center prefix but is looked up under the same root, so this
        // activity's layout must contain it.
        target.tvPayVip = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_tv_pay_vip, "field 'tvPayVip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing the reference before nulling the views makes a repeated unbind throw instead of
        // running twice.
        ChatRoamSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor assigned, so the activity no longer references the
        // views after unbind.
        target.tvTitle = null;
        target.ivBack = null;
        target.llyt0Day = null;
        target.llyt7Day = null;
        target.llyt30Day = null;
        target.chk1 = null;
        target.chk2 = null;
        target.chk3 = null;
        target.tvPayVip = null;
    }
}
