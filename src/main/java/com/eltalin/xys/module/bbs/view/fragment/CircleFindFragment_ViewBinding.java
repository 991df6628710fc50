/*
 * Connects a CircleFindFragment's title text and game entry image to its fields, and makes taps on
 * the image call enterGame through a debounced listener. The constructor must run before the
 * fields are used. unbind clears both fields and the listener, and a second unbind throws
 * IllegalStateException.
 */
package com.eltalin.xys.module.bbs.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;

public class CircleFindFragment_ViewBinding implements Unbinder {
  private CircleFindFragment target;

  /**
   * Keeps the clickable view so unbind can remove its listener.
   */
  private View view2131757084;

  @UiThread
  public CircleFindFragment_ViewBinding(final CircleFindFragment target, View source) {
    this.target = target;

    View view;
    target.txtWolfTitle = Utils.findRequiredViewAsType(source, R.id.wolf_title, "field 'txtWolfTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_game_enter, "field 'dvGame' and method 'enterGame'");
    // castView checks that the found view is a SimpleDraweeView before assigning it.
    target.dvGame = Utils.castView(view, R.id.img_game_enter, "field 'dvGame'", SimpleDraweeView.class);
    view2131757084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterGame();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CircleFindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtWolfTitle = null;
    target.dvGame = null;

    view2131757084.setOnClickListener(null);
    view2131757084 = null;
  }
}
