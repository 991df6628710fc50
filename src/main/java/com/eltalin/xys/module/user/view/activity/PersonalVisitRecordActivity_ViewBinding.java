/*
 * Connects PersonalVisitRecordActivity's title text, back image, record list, VIP payment text and
 * refresh view to the views in its layout, and sets them back to null on unbind. The one-argument
 * constructor searches the activity's window decor view, and the two-argument one searches any
 * root view it is given. Each lookup throws an exception naming the field if the id is missing or
 * the view has a different type.
 */
package com.eltalin.xys.module.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.zyl.wislie.mylibrary.XRefreshView;

public class PersonalVisitRecordActivity_ViewBinding implements Unbinder {
    private PersonalVisitRecordActivity target;

    @UiThread
    public PersonalVisitRecordActivity_ViewBinding(PersonalVisitRecordActivity target) {
        // Because the decor view is searched, the activity's content view must already be set
        // before this binding is created.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalVisitRecordActivity_ViewBinding(PersonalVisitRecordActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_common_name, "field 'tvTitle'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.actionbar_common_back, "field 'imgBack'", ImageView.class);
        target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
        target.tvGoPayVip = Utils.findRequiredViewAsType(source, R.id.tv_go_pay_vip, "field 'tvGoPayVip'", TextView.class);
        target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mXRefreshView'", XRefreshView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalVisitRecordActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imgBack = null;
        target.lvRecord = null;
        target.tvGoPayVip = null;
        target.mXRefreshView = null;
    }
}
