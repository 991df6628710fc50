/*
 * Binds an ImageSingleDisplayActivity's two ImageView fields to views found by id under a source
 * view, and nulls them again on unbind; each description string names its field in the error
 * raised when an id is missing.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class ImageSingleDisplayActivity_ViewBinding implements Unbinder {
  private ImageSingleDisplayActivity target;

  @UiThread
  public ImageSingleDisplayActivity_ViewBinding(ImageSingleDisplayActivity target) {
    // Searches from the window's decor view, so an id anywhere in the activity layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageSingleDisplayActivity_ViewBinding(ImageSingleDisplayActivity target, View source) {
    this.target = target;

    target.imgDisplay = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgDisplay'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'imgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSingleDisplayActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDisplay = null;
    target.imgBack = null;
  }
}
