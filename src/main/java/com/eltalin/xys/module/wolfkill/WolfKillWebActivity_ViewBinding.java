/*
 * Binds WolfKillWebActivity's four view fields to web_wolfkill, edt_message, edt_hold and
 * txt_send, and sets them back to null on unbind. Each lookup uses findRequiredViewAsType with the
 * field name as its label, and the two constructors differ only in where the views are looked up.
 */
package com.eltalin.xys.module.wolfkill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class WolfKillWebActivity_ViewBinding implements Unbinder {
  private WolfKillWebActivity target;

  @UiThread
  public WolfKillWebActivity_ViewBinding(WolfKillWebActivity target) {
    // Without an explicit source, all four views are looked up in the activity window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WolfKillWebActivity_ViewBinding(WolfKillWebActivity target, View source) {
    this.target = target;

    target.webWolfkill = Utils.findRequiredViewAsType(source, R.id.web_wolfkill, "field 'webWolfkill'", WebView.class);
    target.edtSend = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edtSend'", EditText.class);
    target.edtHold = Utils.findRequiredViewAsType(source, R.id.edt_hold, "field 'edtHold'", EditText.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'tvSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WolfKillWebActivity target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four fields are cleared so the activity holds no view references after unbind.
    target.webWolfkill = null;
    target.edtSend = null;
    target.edtHold = null;
    target.tvSend = null;
  }
}
