/*
 * Looks up every view that VoipCallActivity needs by resource id and writes it into the activity's
 * fields, then clears all of those fields again on unbind. The one-argument constructor takes the
 * activity's window decor view as the root and hands off to the two-argument constructor, which
 * does every lookup in one pass. Each lookup is required: through Butterknife's Utils, a missing
 * id or a view of the wrong class fails at bind time with a message naming the field. The object
 * must be built before the activity touches these fields, and unbind may run only once.
 */
package com.eltalin.xys.module.global.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class VoipCallActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as already cleared.
   */
  private VoipCallActivity target;

  @UiThread
  public VoipCallActivity_ViewBinding(VoipCallActivity target) {
    // The decor view is the root of the whole window, so the activity's content must already be
    // set; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoipCallActivity_ViewBinding(VoipCallActivity target, View source) {
    this.target = target;

    // Fields declared as plain View need no cast; the quoted description only appears in the error
    // raised when the id is absent.
    target.mCallInMenuArea = Utils.findRequiredView(source, R.id.voip_bottom_menu_area_call_in, "field 'mCallInMenuArea'");
    target.mCallOutMenuArea = Utils.findRequiredView(source, R.id.voip_bottom_menu_area_call_out, "field 'mCallOutMenuArea'");
    target.mVoipMenuArea1 = Utils.findRequiredView(source, R.id.voip_menu_area1, "field 'mVoipMenuArea1'");
    target.mVoipMenuArea2 = Utils.findRequiredView(source, R.id.voip_menu_area2, "field 'mVoipMenuArea2'");
    // Typed lookups cast to the given class, so a layout change that puts a different widget under
    // this id fails here rather than at first use.
    target.mCallMute = Utils.findRequiredViewAsType(source, R.id.voip_bottom_menu_mute, "field 'mCallMute'", TextView.class);
    target.mCallHangUp = Utils.findRequiredViewAsType(source, R.id.voip_bottom_menu_hangup, "field 'mCallHangUp'", Button.class);
    target.mCallHandFree = Utils.findRequiredViewAsType(source, R.id.voip_bottom_menu_handfree, "field 'mCallHandFree'", TextView.class);
    target.mCallAnswer = Utils.findRequiredViewAsType(source, R.id.voip_bottom_menu_answer, "field 'mCallAnswer'", Button.class);
    target.mCallNotAnswer = Utils.findRequiredViewAsType(source, R.id.voip_bottom_menu_not_answer, "field 'mCallNotAnswer'", Button.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.voip_head_image, "field 'mHeadView'", ImageView.class);
    target.mUserNameText = Utils.findRequiredViewAsType(source, R.id.voip_username, "field 'mUserNameText'", TextView.class);
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.voip_address, "field 'mAddressText'", TextView.class);
    target.mCallTimeText = Utils.findRequiredViewAsType(source, R.id.voip_call_time_text, "field 'mCallTimeText'", TextView.class);
    target.mBgView = Utils.findRequiredView(source, R.id.voip_bg_view, "field 'mBgView'");
    target.mVoipAge = Utils.findRequiredViewAsType(source, R.id.voip_age, "field 'mVoipAge'", TextView.class);
    target.mTagFamose = Utils.findRequiredView(source, R.id.voip_tag_famouse, "field 'mTagFamose'");
    target.mTagNew = Utils.findRequiredView(source, R.id.voip_tag_new_user, "field 'mTagNew'");
    target.mTagHeightConnect = Utils.findRequiredView(source, R.id.voip_tag_height_connect, "field 'mTagHeightConnect'");
    target.mTagHeightLevel = Utils.findRequiredView(source, R.id.voip_tag_height_level, "field 'mTagHeightLevel'");
    target.mTagHeightEvaluate = Utils.findRequiredView(source, R.id.voip_tag_height_evaluate, "field 'mTagHeightEvaluate'");
    target.mPersonalSign = Utils.findRequiredViewAsType(source, R.id.voip_personal_sign, "field 'mPersonalSign'", TextView.class);
    target.mVoipBackBt = Utils.findRequiredViewAsType(source, R.id.voip_back, "field 'mVoipBackBt'", ImageView.class);
    target.mVoipAttentBt = Utils.findRequiredViewAsType(source, R.id.voip_pay_attention, "field 'mVoipAttentBt'", TextView.class);
    target.mVoipHQBt = Utils.findRequiredViewAsType(source, R.id.voip_heightquality_call, "field 'mVoipHQBt'", TextView.class);
    target.mVoipSendFlower = Utils.findRequiredViewAsType(source, R.id.voip_send_flower, "field 'mVoipSendFlower'", TextView.class);
    target.mAircupConnect = Utils.findRequiredViewAsType(source, R.id.voip_aircup_controll, "field 'mAircupConnect'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version, or these fields stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so the field can be nulled first; a second call then sees
    // null and throws.
    VoipCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds the view hierarchy, and any code that reads these
    // fields later gets null.
    target.mCallInMenuArea = null;
    target.mCallOutMenuArea = null;
    target.mVoipMenuArea1 = null;
    target.mVoipMenuArea2 = null;
    target.mCallMute = null;
    target.mCallHangUp = null;
    target.mCallHandFree = null;
    target.mCallAnswer = null;
    target.mCallNotAnswer = null;
    target.mHeadView = null;
    target.mUserNameText = null;
    target.mAddressText = null;
    target.mCallTimeText = null;
    target.mBgView = null;
    target.mVoipAge = null;
    target.mTagFamose = null;
    target.mTagNew = null;
    target.mTagHeightConnect = null;
    target.mTagHeightLevel = null;
    target.mTagHeightEvaluate = null;
    target.mPersonalSign = null;
    target.mVoipBackBt = null;
    target.mVoipAttentBt = null;
    target.mVoipHQBt = null;
    target.mVoipSendFlower = null;
    target.mAircupConnect = null;
  }
}
