/*
 * Binds the message tab fragment's view fields to views found under a given root, and sends taps
 * on the login prompt to the fragment's onViewClicked. The constructor fills every field and
 * attaches the single click listener. unbind reverses both steps, nulling the fields and detaching
 * the listener. It may run only once per binding, because a second call finds target already null
 * and throws.
 */
package com.eltalin.xys.module.chat.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.zyl.wislie.mylibrary.XRefreshView;

public class MainMsgTabFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as cleared.
   */
  private MainMsgTabFragment target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was set on.
   */
  private View view2131755962;

  @UiThread
  public MainMsgTabFragment_ViewBinding(final MainMsgTabFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: the quoted field description is what the library reports if the id
    // is absent under source or the view has another type.
    target.layoutUnlogin = Utils.findRequiredViewAsType(source, R.id.layout_unlogin, "field 'layoutUnlogin'", RelativeLayout.class);
    // This view serves as both a field and a click source, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.tv_to_login, "field 'tvToLogin' and method 'onViewClicked'");
    target.tvToLogin = Utils.castView(view, R.id.tv_to_login, "field 'tvToLogin'", TextView.class);
    view2131755962 = view;
    // The debouncing listener drops extra taps that arrive while one is still pending, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlytHead = Utils.findRequiredViewAsType(source, R.id.recent_contact_bar, "field 'rlytHead'", RelativeLayout.class);
    target.mMsgTitle = Utils.findRequiredViewAsType(source, R.id.contacts_msg, "field 'mMsgTitle'", TextView.class);
    target.mRefreshableView = Utils.findRequiredViewAsType(source, R.id.recent_refresh, "field 'mRefreshableView'", XRefreshView.class);
    target.mMsgAdvertiseImg = Utils.findRequiredViewAsType(source, R.id.main_voicer_list_advertise_image, "field 'mMsgAdvertiseImg'", ImageView.class);
    target.mMsgAdvertiseArea = Utils.findRequiredViewAsType(source, R.id.main_voicer_list_advertise_area, "field 'mMsgAdvertiseArea'", RelativeLayout.class);
    target.mNetworkStatusView = Utils.findRequiredViewAsType(source, R.id.recent_contact_network_status, "field 'mNetworkStatusView'", LinearLayout.class);
    target.tvNetworkStatesContent = Utils.findRequiredViewAsType(source, R.id.recent_contact_network_status_tv_content, "field 'tvNetworkStatesContent'", TextView.class);
    target.imgBtnAdvertiseClose = Utils.findRequiredViewAsType(source, R.id.main_voicer_list_advertise_close_bt, "field 'imgBtnAdvertiseClose'", ImageButton.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recent_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMsgTabFragment target = this.target;
    // Reading target into a local and nulling the field first means a repeated unbind fails fast
    // rather than clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutUnlogin = null;
    target.tvToLogin = null;
    target.rlytHead = null;
    target.mMsgTitle = null;
    target.mRefreshableView = null;
    target.mMsgAdvertiseImg = null;
    target.mMsgAdvertiseArea = null;
    target.mNetworkStatusView = null;
    target.tvNetworkStatesContent = null;
    target.imgBtnAdvertiseClose = null;
    target.mListView = null;

    // The anonymous listener captures the fragment, so detaching it keeps the view from holding
    // the fragment after unbind.
    view2131755962.setOnClickListener(null);
    view2131755962 = null;
  }
}
