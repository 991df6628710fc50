/*
 * Butter Knife binding for the feedback record screen. The constructor finds the refresh view by
 * id and stores it in the activity's field. The one-argument constructor searches the window's
 * decor view. unbind clears that field and throws if it is called a second time.
 */
package com.eltalin.xys.module.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.zyl.wislie.mylibrary.XRefreshView;

public class FeedbackRecordActivity_ViewBinding implements Unbinder {
  private FeedbackRecordActivity target;

  @UiThread
  public FeedbackRecordActivity_ViewBinding(FeedbackRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackRecordActivity_ViewBinding(FeedbackRecordActivity target, View source) {
    this.target = target;

    target.mRefreshableView = Utils.findRequiredViewAsType(source, R.id.feedback_refresh_view, "field 'mRefreshableView'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshableView = null;
  }
}
