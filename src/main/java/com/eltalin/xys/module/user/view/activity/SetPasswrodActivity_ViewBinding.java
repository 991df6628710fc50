/*
 * Wires the password screen's views into fields of SetPasswrodActivity and routes clicks on three
 * views to its handler methods, then undoes all of it in unbind. The constructor looks each view
 * up by id under the source view, stores it on the activity or in a private field, and attaches a
 * click listener. unbind clears the activity fields and detaches every listener; it works once
 * only, because it nulls the target and a second call throws.
 */
package com.eltalin.xys.module.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class SetPasswrodActivity_ViewBinding implements Unbinder {
  private SetPasswrodActivity target;

  private View btnCompleteView;
  private View imgCanNotSeeView;
  private View backLoginInView;

  @UiThread
  public SetPasswrodActivity_ViewBinding(SetPasswrodActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswrodActivity_ViewBinding(final SetPasswrodActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired helpers throw when the id is absent, and the quoted text names
    // the field or method in that error.
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.login_input_password, "field 'edtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'btnCompleteClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    // Kept only so unbind can later detach the listener from this exact view.
    btnCompleteView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so the
    // handler runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCompleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_can_not_see, "field 'imgCanNotSee' and method 'onCanNotSeeClick'");
    target.imgCanNotSee = Utils.castView(view, R.id.login_can_not_see, "field 'imgCanNotSee'", ImageView.class);
    imgCanNotSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCanNotSeeClick();
      }
    });
    // actionbar_common_back has no field on the target; the view is kept only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.actionbar_common_back, "method 'onBackClicked'");
    backLoginInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswrodActivity target = this.target;
    // The target is nulled right after this check, which makes a second unbind fail here rather
    // than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPassword = null;
    target.btnComplete = null;
    target.imgCanNotSee = null;

    // Removing the listeners drops the views' references to the anonymous listeners, each of which
    // holds the activity.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    imgCanNotSeeView.setOnClickListener(null);
    imgCanNotSeeView = null;
    backLoginInView.setOnClickListener(null);
    backLoginInView = null;
  }
}
