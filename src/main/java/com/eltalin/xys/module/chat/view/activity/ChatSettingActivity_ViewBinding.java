/*
 * Connects ChatSettingActivity's @BindView fields to their views. The constructor looks up each id
 * in a source view, checks its type and assigns it to the matching activity field. unbind later
 * sets every one of those fields back to null and marks the binding as spent. The constructor must
 * run after the activity's layout is inflated, and unbind may run only once.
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
import com.eltalin.xys.util.widget.RoundedCornerImage;

public class ChatSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields. Set to null on unbind, which marks the binding as
   * cleared.
   */
  private ChatSettingActivity target;

  @UiThread
  public ChatSettingActivity_ViewBinding(ChatSettingActivity target) {
    // Uses the window's decor view as the root for the lookups, so the content view must already
    // be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSettingActivity_ViewBinding(ChatSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. The quoted text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_common_name, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.actionbar_common_back, "field 'ivBack'", ImageView.class);
    target.llytUser = Utils.findRequiredViewAsType(source, R.id.chat_setting_activity_llyt_user, "field 'llytUser'", LinearLayout.class);
    target.llytBackground = Utils.findRequiredViewAsType(source, R.id.chat_setting_activity_llyt_chat_bg, "field 'llytBackground'", LinearLayout.class);
    target.llytSendVip = Utils.findRequiredViewAsType(source, R.id.chat_setting_activity_llyt_send_vip, "field 'llytSendVip'", LinearLayout.class);
    target.llytRoam = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_llyt_roam, "field 'llytRoam'", LinearLayout.class);
    target.sdvHead = Utils.findRequiredViewAsType(source, R.id.personal_head_icon, "field 'sdvHead'", RoundedCornerImage.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_tv_username, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_tv_age, "field 'tvAge'", TextView.class);
    target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_tv_suggest, "field 'tvSuggest'", TextView.class);
    target.tvRoam = Utils.findRequiredViewAsType(source, R.id.user_vip_center_activity_tv_roam, "field 'tvRoam'", TextView.class);
    target.chkStateRemind = Utils.findRequiredViewAsType(source, R.id.user_vip_pay_activity_chk_state_remind, "field 'chkStateRemind'", CheckBox.class);
    target.chkBlacklist = Utils.findRequiredViewAsType(source, R.id.user_vip_pay_activity_chk_blacklist, "field 'chkBlacklist'", CheckBox.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.user_vip_setting_activity_tv_report, "field 'tvReport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSettingActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding can never bind again or repeat the
    // clearing.
    this.target = null;

    // Nulling each field drops the activity's references to its views, so none of them should be
    // used after unbind.
    target.tvTitle = null;
    target.ivBack = null;
    target.llytUser = null;
    target.llytBackground = null;
    target.llytSendVip = null;
    target.llytRoam = null;
    target.sdvHead = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvSuggest = null;
    target.tvRoam = null;
    target.chkStateRemind = null;
    target.chkBlacklist = null;
    target.tvReport = null;
  }
}
