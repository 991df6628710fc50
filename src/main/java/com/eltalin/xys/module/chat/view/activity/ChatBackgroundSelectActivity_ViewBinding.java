/*
 * Fills in the three @BindView fields of ChatBackgroundSelectActivity by looking up their ids in a
 * view tree, and sets them back to null on unbind. Binding must happen before the activity uses
 * those fields, and unbind may run only once.
 */
package com.eltalin.xys.module.chat.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class ChatBackgroundSelectActivity_ViewBinding implements Unbinder {
  private ChatBackgroundSelectActivity target;

  @UiThread
  public ChatBackgroundSelectActivity_ViewBinding(ChatBackgroundSelectActivity target) {
    // Without an explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatBackgroundSelectActivity_ViewBinding(ChatBackgroundSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted field name is used in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_common_name, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.actionbar_common_back, "field 'ivBack'", ImageView.class);
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gvImages'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatBackgroundSelectActivity target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so this binding no longer keeps a reference to the
    // activity.
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.gvImages = null;
  }
}
