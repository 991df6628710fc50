/*
 * Binds the views of ChatRecordActivity's layout into the activity's fields, and later clears
 * them. The constructor looks up each view by resource id under a root view and assigns it with
 * its type checked. unbind() then drops the activity reference and nulls the same fields.
 * Construction must therefore come before unbind, and unbind may run only once.
 */
package com.eltalin.xys.module.chat.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.zyl.wislie.mylibrary.XRefreshView;

public class ChatRecordActivity_ViewBinding implements Unbinder {
    private ChatRecordActivity target;

    @UiThread
    public ChatRecordActivity_ViewBinding(ChatRecordActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs. Otherwise none of the ids below can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatRecordActivity_ViewBinding(ChatRecordActivity target, View source) {
        this.target = target;

        // Each lookup is required. If an id is missing under source, or its view has another
        // class, the ButterKnife helper throws an exception naming the field from the quoted
        // string. So the layout must contain every id listed here.
        target.ivRoamSetting = Utils.findRequiredViewAsType(source, R.id.actionbar_common_chat_record_iv_roam_setting, "field 'ivRoamSetting'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_common_name, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.actionbar_common_back, "field 'ivBack'", ImageView.class);
        target.lvChat = Utils.findRequiredViewAsType(source, R.id.chat_chat_record_activity_lv_chat, "field 'lvChat'", ListView.class);
        target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.chat_chat_record_activity_xrv_chat, "field 'mXRefreshView'", XRefreshView.class);
        // The ids from here on come from view_timestamp resources, so those views must also exist
        // under the same root.
        target.ivBackTop = Utils.findRequiredViewAsType(source, R.id.view_timestamp_back_top, "field 'ivBackTop'", ImageView.class);
        target.ivBackOne = Utils.findRequiredViewAsType(source, R.id.view_timestamp_back_one, "field 'ivBackOne'", ImageView.class);
        target.edtPageNumber = Utils.findRequiredViewAsType(source, R.id.view_timestamp_page_number, "field 'edtPageNumber'", EditText.class);
        target.ivNextOne = Utils.findRequiredViewAsType(source, R.id.view_timestamp_next_one, "field 'ivNextOne'", ImageView.class);
        target.ivNextTop = Utils.findRequiredViewAsType(source, R.id.view_timestamp_next_top, "field 'ivNextTop'", ImageView.class);
        target.tvGo = Utils.findRequiredViewAsType(source, R.id.view_timestamp_go, "field 'tvGo'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.view_timestamp_delete, "field 'tvDelete'", TextView.class);
        target.tvTotalPageNumber = Utils.findRequiredViewAsType(source, R.id.view_timestamp_total_page_number, "field 'tvTotalPageNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity is copied to a local, and the field is cleared before any view is nulled. A
        // second call then sees null and throws instead of touching the activity again.
        ChatRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor has a matching line here, so after unbind the activity
        // holds none of the bound views.
        target.ivRoamSetting = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.lvChat = null;
        target.mXRefreshView = null;
        target.ivBackTop = null;
        target.ivBackOne = null;
        target.edtPageNumber = null;
        target.ivNextOne = null;
        target.ivNextTop = null;
        target.tvGo = null;
        target.tvDelete = null;
        target.tvTotalPageNumber = null;
    }
}
