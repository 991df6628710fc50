/*
 * Binds SearchRoomActivity's search input and its OK and Cancel buttons to the activity's fields,
 * and unbind sets those fields back to null. Each lookup uses Utils.findRequiredViewAsType, which
 * fails with the quoted field name in its message when the id is not found or the view has a
 * different type.
 */
package com.eltalin.xys.module.wolfkill.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class SearchRoomActivity_ViewBinding implements Unbinder {
  private SearchRoomActivity target;

  @UiThread
  public SearchRoomActivity_ViewBinding(SearchRoomActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchRoomActivity_ViewBinding(SearchRoomActivity target, View source) {
    this.target = target;

    target.editInput = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editInput'", EditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRoomActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editInput = null;
    target.btnOk = null;
    target.btnCancel = null;
  }
}
