/*
 * Connects PostActivity's view fields to views found by id under a source view, and routes clicks
 * on the video layout to playVideo. The constructor must run before the fields are used. unbind
 * nulls every field, detaches the click listener and may be called only once; a second call throws
 * IllegalStateException. Each findRequired call throws with its description string when its id is
 * absent, so a layout missing any of these ids fails at bind time.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.eltalin.xys.R;
import com.eltalin.xys.util.widget.AnimatedExpandableListView;
import com.eltalin.xys.util.widget.EmojiEditText;

public class PostActivity_ViewBinding implements Unbinder {
  private PostActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View videoLayoutView;

  @UiThread
  public PostActivity_ViewBinding(PostActivity target) {
    // Starts the lookups at the window's decor view, so any id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostActivity_ViewBinding(PostActivity target, View source) {
    this.target = target;

    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.actionbar_submit_button, "field 'tvSubmit'", TextView.class);
    target.mPostTypeList = Utils.findRequiredViewAsType(source, R.id.post_type_expand_list, "field 'mPostTypeList'", AnimatedExpandableListView.class);
    target.mExpandMenuArrow = Utils.findRequiredViewAsType(source, R.id.expand_menu_arrow, "field 'mExpandMenuArrow'", ImageView.class);
    target.mPostTitle = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'mPostTitle'", TextView.class);
    target.mPostPhotoList = Utils.findRequiredViewAsType(source, R.id.post_image_grid, "field 'mPostPhotoList'", GridView.class);
    // Untyped lookup: the result is assigned as a plain View with no cast.
    target.mPostTypeButton = Utils.findRequiredView(source, R.id.post_choose_type_button, "field 'mPostTypeButton'");
    target.mExpandMenuText = Utils.findRequiredViewAsType(source, R.id.expand_menu_text, "field 'mExpandMenuText'", TextView.class);
    target.mPostContent = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'mPostContent'", EmojiEditText.class);
    target.mVoicerRecorderView = Utils.findRequiredView(source, R.id.post_voice_recorder_area, "field 'mVoicerRecorderView'");
    target.mEmojiListPanelView = Utils.findRequiredView(source, R.id.chat_emoji_panel, "field 'mEmojiListPanelView'");
    target.mMenuAt = Utils.findRequiredViewAsType(source, R.id.post_bottom_menu_at, "field 'mMenuAt'", ImageView.class);
    target.mMenuFace = Utils.findRequiredViewAsType(source, R.id.post_bottom_menu_face, "field 'mMenuFace'", ImageView.class);
    target.mRecorderText = Utils.findRequiredViewAsType(source, R.id.post_voice_recorder_text, "field 'mRecorderText'", TextView.class);
    target.mRecorderDelete = Utils.findRequiredView(source, R.id.post_voice_delete_recorde, "field 'mRecorderDelete'");
    target.mCanEvaluatButton = Utils.findRequiredViewAsType(source, R.id.post_can_evaluate_bt, "field 'mCanEvaluatButton'", Button.class);
    target.mCanEvaluatGuide = Utils.findRequiredView(source, R.id.post_can_evaluate_guide, "field 'mCanEvaluatGuide'");
    target.mAtsNumber = Utils.findRequiredViewAsType(source, R.id.post_at_notread_number_redpoint, "field 'mAtsNumber'", TextView.class);
    target.videoImage = Utils.findRequiredViewAsType(source, R.id.post_Video_imageView, "field 'videoImage'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.post_Video_imageView_progress, "field 'progress'", DonutProgress.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.post_Video_imageView_close, "field 'delete'", ImageView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.post_Video_imageView_time, "field 'duration'", TextView.class);
    // A single lookup serves both the field and the click binding. The description names both, so
    // a missing id reports each of them.
    View view = Utils.findRequiredView(source, R.id.post_Video_imageView_layout, "field 'videoLayout' and method 'playVideo'");
    // castView checks that the found view is a RelativeLayout and fails with the field description
    // if it is not.
    target.videoLayout = Utils.castView(view, R.id.post_Video_imageView_layout, "field 'videoLayout'", RelativeLayout.class);
    videoLayoutView = view;
    // ButterKnife's debouncing listener drops clicks that arrive while a previous one is still
    // being debounced, so rapid taps trigger playVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the constructor's parameter, not the field, so the call does not depend on
        // this.target, which unbind sets to null.
        target.playVideo();
      }
    });
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.actionbar_back, "field 'tvBack'", TextView.class);
    target.llytVisible = Utils.findRequiredViewAsType(source, R.id.post_llyt_select_visible, "field 'llytVisible'", LinearLayout.class);
    target.tvVisible = Utils.findRequiredViewAsType(source, R.id.post_tv_visible, "field 'tvVisible'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be nulled after this.target is cleared.
    PostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the state check above catches any later call.
    this.target = null;

    target.tvSubmit = null;
    target.mPostTypeList = null;
    target.mExpandMenuArrow = null;
    target.mPostTitle = null;
    target.mPostPhotoList = null;
    target.mPostTypeButton = null;
    target.mExpandMenuText = null;
    target.mPostContent = null;
    target.mVoicerRecorderView = null;
    target.mEmojiListPanelView = null;
    target.mMenuAt = null;
    target.mMenuFace = null;
    target.mRecorderText = null;
    target.mRecorderDelete = null;
    target.mCanEvaluatButton = null;
    target.mCanEvaluatGuide = null;
    target.mAtsNumber = null;
    target.videoImage = null;
    target.progress = null;
    target.delete = null;
    target.duration = null;
    target.videoLayout = null;
    target.tvBack = null;
    target.llytVisible = null;
    target.tvVisible = null;

    // Detaching the listener stops the captured activity from being reached through the view after
    // unbinding.
    videoLayoutView.setOnClickListener(null);
    videoLayoutView = null;
  }
}
