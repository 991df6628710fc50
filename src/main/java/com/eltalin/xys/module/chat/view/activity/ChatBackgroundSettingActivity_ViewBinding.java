/*
 * Fills in the five @BindView fields of ChatBackgroundSettingActivity: the title, the back button
 * and the three choice rows for camera, gallery and system. It looks each one up by id in a view
 * tree and sets them all back to null on unbind. The activity's click listeners need these fields
 * to be set first.
 */
package com.eltalin.xys.module.chat.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class ChatBackgroundSettingActivity_ViewBinding implements Unbinder {
  private ChatBackgroundSettingActivity target;

  @UiThread
  public ChatBackgroundSettingActivity_ViewBinding(ChatBackgroundSettingActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatBackgroundSettingActivity_ViewBinding(ChatBackgroundSettingActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name is used in the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_common_name, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.actionbar_common_back, "field 'ivBack'", ImageView.class);
    target.llytTake = Utils.findRequiredViewAsType(source, R.id.chat_background_set_activity_llyt_take, "field 'llytTake'", LinearLayout.class);
    target.llytGallery = Utils.findRequiredViewAsType(source, R.id.chat_background_set_activity_llyt_gallery, "field 'llytGallery'", LinearLayout.class);
    target.llytSystem = Utils.findRequiredViewAsType(source, R.id.chat_background_set_activity_llyt_system, "field 'llytSystem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatBackgroundSettingActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so this binding stops referencing the activity before its
    // fields are cleared.
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.llytTake = null;
    target.llytGallery = null;
    target.llytSystem = null;
  }
}
