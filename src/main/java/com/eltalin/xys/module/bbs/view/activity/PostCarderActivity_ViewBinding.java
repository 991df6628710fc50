/*
 * Binds the activity's action-bar views and list view by id in its constructor, and nulls those
 * fields again in unbind. The one-argument constructor searches the window's decor view.
 * mAttentionCount is not bound here, because the activity sets it from the list header.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class PostCarderActivity_ViewBinding implements Unbinder {
  private PostCarderActivity target;

  @UiThread
  public PostCarderActivity_ViewBinding(PostCarderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostCarderActivity_ViewBinding(PostCarderActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails with an exception naming the field if the id is
    // missing or the view has another type.
    target.mPercent = Utils.findRequiredViewAsType(source, R.id.actionbar_common_percent, "field 'mPercent'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.postcarder_listview, "field 'mListView'", ListView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.actionbar_common_back, "field 'tvBack'", TextView.class);
    target.tvComfirm = Utils.findRequiredViewAsType(source, R.id.actionbar_common_confirm, "field 'tvComfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCarderActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds these views after unbinding.
    target.mPercent = null;
    target.mListView = null;
    target.tvBack = null;
    target.tvComfirm = null;
  }
}
