/*
 * Connects a WolfKillRoomFragment to the views of its inflated layout and to its click handlers.
 * The constructor looks up each required view by id in the source view, casts it to the field's
 * type and stores it in the fragment. Where a view is also clickable, it attaches a debouncing
 * listener that forwards the click to a fragment method. The clickable views are also kept here so
 * that unbind can later detach their listeners. unbind clears every fragment field set here and
 * may run only once per binding; a second call throws.
 */
package com.eltalin.xys.module.wolfkill.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class WolfKillRoomFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills. unbind sets it to null, and that null marks the
   * bindings as cleared.
   */
  private WolfKillRoomFragment target;

  /**
   * Views that carry a click listener, kept only so unbind can remove it. The exit and setting
   * views have no matching field in the fragment.
   */
  private View sendView;
  private View abandonView;
  private View skipView;
  private View inviteView;
  private View cancelView;
  private View exitView;
  private View settingView;

  /**
   * Must run on the UI thread after the layout is inflated. Each findRequired call throws if the
   * id is missing from source, and the quoted description names the field or method in that error,
   * so a layout change that drops an id fails here rather than later.
   */
  @UiThread
  public WolfKillRoomFragment_ViewBinding(final WolfKillRoomFragment target, View source) {
    this.target = target;

    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.activity_wolf_kill_room, "field 'layoutMain'", RelativeLayout.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left_player, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right_player, "field 'rvRight'", RecyclerView.class);
    target.txtRoomNumber = Utils.findRequiredViewAsType(source, R.id.txt_room_number, "field 'txtRoomNumber'", TextView.class);
    target.txtDay = Utils.findRequiredViewAsType(source, R.id.txt_day, "field 'txtDay'", TextView.class);
    target.editSend = Utils.findRequiredViewAsType(source, R.id.edit_send, "field 'editSend'", EditText.class);
    // Views that are both a field and a click target are looked up once with findRequiredView and
    // then cast. This lets one lookup serve both the field and the listener, and lets the error
    // text mention both.
    View view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'sendMessage'");
    target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", TextView.class);
    sendView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap on send calls sendMessage once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.imgSpeak = Utils.findRequiredViewAsType(source, R.id.img_speak, "field 'imgSpeak'", ImageView.class);
    target.txtIdList = Utils.findRequiredViewAsType(source, R.id.txt_id_list, "field 'txtIdList'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", EditText.class);
    target.imgSelfCard = Utils.findRequiredViewAsType(source, R.id.img_card, "field 'imgSelfCard'", ImageView.class);
    target.txtIntruction = Utils.findRequiredViewAsType(source, R.id.txt_instruction, "field 'txtIntruction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_abandon, "field 'txtAbandon' and method 'abandon'");
    target.txtAbandon = Utils.castView(view, R.id.txt_abandon, "field 'txtAbandon'", TextView.class);
    abandonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.abandon();
      }
    });
    target.layoutCountDown = Utils.findRequiredViewAsType(source, R.id.layout_countdown, "field 'layoutCountDown'", LinearLayout.class);
    target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txt_countdown, "field 'txtCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_skip, "field 'txtSkip' and method 'skipMac'");
    target.txtSkip = Utils.castView(view, R.id.txt_skip, "field 'txtSkip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipMac();
      }
    });
    // The invite and cancel views both call onAction with the clicked view, so onAction must tell
    // them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.txt_invitate, "field 'txtInviate' and method 'onAction'");
    target.txtInviate = Utils.castView(view, R.id.txt_invitate, "field 'txtInviate'", TextView.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    target.tvGiveUp = Utils.findRequiredViewAsType(source, R.id.tv_give_up, "field 'tvGiveUp'", TextView.class);
    target.llRoleCard = Utils.findRequiredViewAsType(source, R.id.ll_role_card, "field 'llRoleCard'", LinearLayout.class);
    target.tvRoleCardPosition = Utils.findRequiredViewAsType(source, R.id.tv_role_card_position, "field 'tvRoleCardPosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'onAction'");
    target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    // The exit and setting layouts are bound for clicks only, and both call onClick with the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.layout_exit, "method 'onClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reads target into a local and nulls the field before clearing anything, so a repeated call
   * sees null and throws IllegalStateException. Subclasses that override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    WolfKillRoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the view hierarchy so the views can be collected after
    // the fragment's view is destroyed.
    target.layoutMain = null;
    target.rvChat = null;
    target.rvLeft = null;
    target.rvRight = null;
    target.txtRoomNumber = null;
    target.txtDay = null;
    target.editSend = null;
    target.txtSend = null;
    target.imgSpeak = null;
    target.txtIdList = null;
    target.tvSend = null;
    target.imgSelfCard = null;
    target.txtIntruction = null;
    target.txtAbandon = null;
    target.layoutCountDown = null;
    target.txtCountDown = null;
    target.txtSkip = null;
    target.txtInviate = null;
    target.tvGiveUp = null;
    target.llRoleCard = null;
    target.tvRoleCardPosition = null;
    target.txtCancel = null;

    // Each anonymous listener holds the fragment, so the listener is removed before the view
    // reference is dropped.
    sendView.setOnClickListener(null);
    sendView = null;
    abandonView.setOnClickListener(null);
    abandonView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
