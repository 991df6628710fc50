/*
 * Binds the views of the post-editing screen into fields of PostEditActivity and later clears
 * them, through ButterKnife's Unbinder contract. The one-argument constructor uses the activity
 * window's decor view as the search root. The two-argument constructor looks up every view by id
 * under that root, and for most fields it also checks the type of the view it finds. unbind()
 * nulls the same set of fields and may run only once per binding object. Any view added to one
 * method must be added to the other as well.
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
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.eltalin.xys.util.imagedetaillist.DonutProgress;
import com.eltalin.xys.util.widget.AnimatedExpandableListView;
import com.eltalin.xys.util.widget.EmojiEditText;

public class PostEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It stays set until unbind() clears it, and that is
   * how a repeated unbind call is detected.
   */
  private PostEditActivity target;

  @UiThread
  public PostEditActivity_ViewBinding(PostEditActivity target) {
    // Delegates with the full window hierarchy as root, so every id below must resolve somewhere
    // in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostEditActivity_ViewBinding(PostEditActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the id is absent or the view cannot be cast. The
    // quoted field name appears in that error, so a missing layout id fails at bind time rather
    // than later as a null field.
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.actionbar_submit_button, "field 'tvSubmit'", TextView.class);
    target.mPostTypeList = Utils.findRequiredViewAsType(source, R.id.post_type_expand_list, "field 'mPostTypeList'", AnimatedExpandableListView.class);
    target.mExpandMenuArrow = Utils.findRequiredViewAsType(source, R.id.expand_menu_arrow, "field 'mExpandMenuArrow'", ImageView.class);
    target.mPostTitle = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'mPostTitle'", TextView.class);
    target.mPostPhotoList = Utils.findRequiredViewAsType(source, R.id.post_image_grid, "field 'mPostPhotoList'", GridView.class);
    // The plain findRequiredView call does no cast, so the field receives the view as a general
    // View. Its declared type in the activity is whatever accepts that.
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
    target.pogress = Utils.findRequiredViewAsType(source, R.id.post_Video_imageView_progress, "field 'pogress'", DonutProgress.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.post_Video_imageView_close, "field 'delete'", ImageView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.post_Video_imageView_time, "field 'duration'", TextView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.post_Video_imageView_layout, "field 'videoLayout'", RelativeLayout.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.actionbar_back, "field 'tvBack'", TextView.class);
    target.llytVisible = Utils.findRequiredViewAsType(source, R.id.post_llyt_select_visible, "field 'llytVisible'", LinearLayout.class);
    target.tvVisible = Utils.findRequiredViewAsType(source, R.id.post_tv_visible, "field 'tvVisible'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostEditActivity target = this.target;
    // A second call finds target already null and throws, which keeps the clearing to exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields. After this point the binding no longer holds the
    // activity even if a later line fails.
    this.target = null;

    // Each field bound in the constructor is nulled here in the same order, so the activity stops
    // holding its views after unbind.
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
    target.pogress = null;
    target.delete = null;
    target.duration = null;
    target.videoLayout = null;
    target.tvBack = null;
    target.llytVisible = null;
    target.tvVisible = null;
  }
}
