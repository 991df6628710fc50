/*
 * Connects LordPersonalInformationActivity to its layout. The constructor looks up every view by
 * resource id under one root view and writes it straight into the activity's fields. unbind()
 * later sets all of those fields back to null. The activity's fields must be reachable from this
 * package, because they are assigned directly. Binding must happen after the activity's content
 * view is set, since a lookup that finds nothing throws at once instead of leaving the field null.
 * unbind() may run only once per binding object.
 */
package com.eltalin.xys.module.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.util.widget.CircleVoicerPlayView;
import com.eltalin.xys.util.widget.LGNineGrideView;
import com.eltalin.xys.util.widget.MyCenterPhotoView;

public class LordPersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is kept until unbind() and cleared there, so a second unbind() can be
   * detected.
   */
  private LordPersonalInformationActivity target;

  /**
   * Convenience form that uses the window's decor view as the root, so every id below must exist
   * somewhere in the activity's window, including the content set with setContentView.
   */
  @UiThread
  public LordPersonalInformationActivity_ViewBinding(LordPersonalInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root. Each findRequiredView call throws IllegalStateException naming
   * the quoted field when the id is absent under source. The AsType variant also throws when the
   * found view is not of the given class.
   */
  @UiThread
  public LordPersonalInformationActivity_ViewBinding(LordPersonalInformationActivity target,
      View source) {
    // Stored before any lookup, so if a lookup throws partway the fields bound earlier stay
    // assigned and the later ones stay unassigned.
    this.target = target;

    // Action bar views come first: back icon, more button, title, gender text and the split line.
    // The split line is bound as a plain View, so only its existence is checked, not its class.
    target.mActionBarBackIcon =
        Utils.findRequiredViewAsType(source, R.id.lord_return, "field 'mActionBarBackIcon'",
            ImageView.class);
    target.mActionBarMenuMore =
        Utils.findRequiredViewAsType(source, R.id.lord_more, "field 'mActionBarMenuMore'",
            TextView.class);
    target.mActionBarTitle =
        Utils.findRequiredViewAsType(source, R.id.lord_name, "field 'mActionBarTitle'",
            TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'",
        TextView.class);
    target.mActionBarLordGender =
        Utils.findRequiredViewAsType(source, R.id.lord_gender, "field 'mActionBarLordGender'",
            TextView.class);
    target.mActionBarSpliteLine =
        Utils.findRequiredView(source, R.id.lord_actionbar_spliteline, "field 'mActionBarSpliteLine'");
    target.mine_honor = Utils.findRequiredViewAsType(source, R.id.mine_honor, "field 'mine_honor'",
        SimpleDraweeView.class);
    target.lordHonor =
        Utils.findRequiredViewAsType(source, R.id.lord_person_honor, "field 'lordHonor'",
            TextView.class);
    target.lordHead = Utils.findRequiredViewAsType(source, R.id.lord_head, "field 'lordHead'",
        ImageView.class);
    target.lordvoice =
        Utils.findRequiredViewAsType(source, R.id.lord_voicer_play, "field 'lordvoice'",
            TextView.class);
    // mMainView, mLordPanel and the other plain findRequiredView results are untyped View
    // references, so their layout tag may change freely. The typed lookups must keep their class
    // in the layout or binding throws.
    target.mMainView = Utils.findRequiredView(source, R.id.lord_main, "field 'mMainView'");
    target.mLordPanel =
        Utils.findRequiredView(source, R.id.lord_bottom_panel, "field 'mLordPanel'");
    target.mIdNumText = Utils.findRequiredViewAsType(source, R.id.id_num, "field 'mIdNumText'",
        TextView.class);
    // mLordAlbum must be a MyCenterPhotoView in the layout. The photo count, empty-photo text and
    // lordPhoto container are separate ids bound next to it.
    target.mLordAlbum =
        Utils.findRequiredViewAsType(source, R.id.lord_album, "field 'mLordAlbum'",
            MyCenterPhotoView.class);
    target.lordPhotoCount =
        Utils.findRequiredViewAsType(source, R.id.lord_photo_album, "field 'lordPhotoCount'",
            TextView.class);
    target.lordNoPhoto =
        Utils.findRequiredViewAsType(source, R.id.lord_no_photo, "field 'lordNoPhoto'",
            TextView.class);
    target.lordPhoto = Utils.findRequiredView(source, R.id.lord_photo, "field 'lordPhoto'");
    // lord_gift_layout and lordGiftArea are distinct ids, both cast to LinearLayout. The call,
    // gift, say-hi, focus and share entries that follow are cast to LinearLayout as well.
    target.lordGiftNone =
        Utils.findRequiredViewAsType(source, R.id.lord_no_gift, "field 'lordGiftNone'",
            TextView.class);
    target.lord_gift_layout =
        Utils.findRequiredViewAsType(source, R.id.lord_gift_layout, "field 'lord_gift_layout'",
            LinearLayout.class);
    target.lordGiftArea =
        Utils.findRequiredViewAsType(source, R.id.lord_gift_area, "field 'lordGiftArea'",
            LinearLayout.class);
    target.lordCallPhone =
        Utils.findRequiredViewAsType(source, R.id.lord_call_phone, "field 'lordCallPhone'",
            LinearLayout.class);
    target.lordPersonalGift =
        Utils.findRequiredViewAsType(source, R.id.lord_personal_gift, "field 'lordPersonalGift'",
            LinearLayout.class);
    target.lordSayHi =
        Utils.findRequiredViewAsType(source, R.id.lord_say_hi_layout, "field 'lordSayHi'",
            LinearLayout.class);
    target.lordPersonalFocus =
        Utils.findRequiredViewAsType(source, R.id.lord_personal_focus, "field 'lordPersonalFocus'",
            LinearLayout.class);
    target.lordPersonlShare =
        Utils.findRequiredViewAsType(source, R.id.lord_personal_share, "field 'lordPersonlShare'",
            LinearLayout.class);
    target.lordfocusImg =
        Utils.findRequiredViewAsType(source, R.id.lord_focus_img, "field 'lordfocusImg'",
            ImageView.class);
    target.lordfocusText =
        Utils.findRequiredViewAsType(source, R.id.lord_focus_text, "field 'lordfocusText'",
            TextView.class);
    target.lordSuggest =
        Utils.findRequiredViewAsType(source, R.id.lord_personal_suggest, "field 'lordSuggest'",
            TextView.class);
    target.mEvaluationStarText =
        Utils.findRequiredViewAsType(source, R.id.lord_evalution_info, "field 'mEvaluationStarText'",
            TextView.class);
    target.mIMLayout =
        Utils.findRequiredView(source, R.id.information_modify, "field 'mIMLayout'");
    target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.layout_bill =
        Utils.findRequiredViewAsType(source, R.id.layout_bill, "field 'layout_bill'",
            LinearLayout.class);
    target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'",
        ImageView.class);
    target.tv_type =
        Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    // Most ids from here carry the item_cardlist_ prefix. Every one is required, so a layout that
    // leaves any of them out fails at bind time even if that section is hidden on screen.
    target.lord_no_dynamic =
        Utils.findRequiredViewAsType(source, R.id.lord_no_dynamic, "field 'lord_no_dynamic'",
            TextView.class);
    target.lord_dynamic_all =
        Utils.findRequiredView(source, R.id.lord_dynamic_all, "field 'lord_dynamic_all'");
    // playIcon must be a CircleVoicerPlayView and postImage further down must be an
    // LGNineGrideView. A layout tag of another class makes the cast fail.
    target.playIcon =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_player, "field 'playIcon'",
            CircleVoicerPlayView.class);
    target.expand = Utils.findRequiredViewAsType(source, R.id.head_current_topic_expand,
        "field 'expand'", TextView.class);
    target.lord_quanzi_tv =
        Utils.findRequiredViewAsType(source, R.id.lord_quanzi_tv, "field 'lord_quanzi_tv'",
            TextView.class);
    target.item_cardlist_date =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_date, "field 'item_cardlist_date'",
            TextView.class);
    target.messageHidden =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_content_hidden, "field 'messageHidden'",
            TextView.class);
    target.messageDisplay =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_content_display, "field 'messageDisplay'",
            TextView.class);
    target.voteLayout = Utils.findRequiredViewAsType(source, R.id.item_cardlist_vote_layout,
        "field 'voteLayout'", LinearLayout.class);
    target.voteCount =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_vote_amount, "field 'voteCount'",
            TextView.class);
    target.ivVip =
        Utils.findRequiredViewAsType(source, R.id.lord_person_vip, "field 'ivVip'", ImageView.class);
    target.postImage =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_show_image, "field 'postImage'",
            LGNineGrideView.class);
    // The video group has two RelativeLayout containers plus the image, duration text and play
    // icon. Each view is looked up by its own id from source, not through its parent layout.
    target.videoImage =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_show_video_image, "field 'videoImage'",
            SimpleDraweeView.class);
    target.videoDuration =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_show_video_duration, "field 'videoDuration'",
            TextView.class);
    target.videoLayout =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_show_video_image_layout, "field 'videoLayout'",
            RelativeLayout.class);
    target.videoDurationLayout =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_show_video_duration_layout, "field 'videoDurationLayout'",
            RelativeLayout.class);
    target.videoplay =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_show_video_play, "field 'videoplay'",
            ImageView.class);
    target.ll_zhuanxian = Utils.findRequiredView(source, R.id.ll_zhuanxian, "field 'll_zhuanxian'");
    target.iv_activity =
        Utils.findRequiredViewAsType(source, R.id.iv_activity, "field 'iv_activity'",
            ImageView.class);
    target.praisesCount =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_praise_num, "field 'praisesCount'",
            TextView.class);
    target.commentsCount =
        Utils.findRequiredViewAsType(source, R.id.item_cardlist_reply_num, "field 'commentsCount'",
            TextView.class);
    // llytFocus (lord_person_focus) is a different id from lordPersonalFocus (lord_personal_focus)
    // above, and both are bound.
    target.llytFocus =
        Utils.findRequiredViewAsType(source, R.id.lord_person_focus, "field 'llytFocus'",
            LinearLayout.class);
    target.actionbar =
        Utils.findRequiredView(source, R.id.lord_personal_actionbar, "field 'actionbar'");
    target.llytAlbume =
        Utils.findRequiredViewAsType(source, R.id.lord_personal_albume_area, "field 'llytAlbume'",
            LinearLayout.class);
    target.llytTyrant =
        Utils.findRequiredViewAsType(source, R.id.lord_person_tyrant, "field 'llytTyrant'",
            LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LordPersonalInformationActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding drops its own reference to the activity as well as the
    // activity's view references.
    this.target = null;

    // This list mirrors the constructor field for field. A binding added there without a matching
    // null here leaves that view referenced after unbind.
    target.mActionBarBackIcon = null;
    target.mActionBarMenuMore = null;
    target.mActionBarTitle = null;
    target.mTitleTv = null;
    target.mActionBarLordGender = null;
    target.mActionBarSpliteLine = null;
    target.mine_honor = null;
    target.lordHonor = null;
    target.lordHead = null;
    target.lordvoice = null;
    target.mMainView = null;
    target.mLordPanel = null;
    target.mIdNumText = null;
    target.mLordAlbum = null;
    target.lordPhotoCount = null;
    target.lordNoPhoto = null;
    target.lordPhoto = null;
    target.lordGiftNone = null;
    target.lord_gift_layout = null;
    target.lordGiftArea = null;
    target.lordCallPhone = null;
    target.lordPersonalGift = null;
    target.lordSayHi = null;
    target.lordPersonalFocus = null;
    target.lordPersonlShare = null;
    target.lordfocusImg = null;
    target.lordfocusText = null;
    target.lordSuggest = null;
    target.mEvaluationStarText = null;
    target.mIMLayout = null;
    target.mBottomLayout = null;
    target.layout_bill = null;
    target.iv_type = null;
    target.tv_type = null;
    target.lord_no_dynamic = null;
    target.lord_dynamic_all = null;
    target.playIcon = null;
    target.expand = null;
    target.lord_quanzi_tv = null;
    target.item_cardlist_date = null;
    target.messageHidden = null;
    target.messageDisplay = null;
    target.voteLayout = null;
    target.voteCount = null;
    target.ivVip = null;
    target.postImage = null;
    target.videoImage = null;
    target.videoDuration = null;
    target.videoLayout = null;
    target.videoDurationLayout = null;
    target.videoplay = null;
    target.ll_zhuanxian = null;
    target.iv_activity = null;
    target.praisesCount = null;
    target.commentsCount = null;
    target.llytFocus = null;
    target.actionbar = null;
    target.llytAlbume = null;
    target.llytTyrant = null;
  }
}
