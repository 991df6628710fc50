/*
 * Binds the four annotated view fields of MediaTypeSelectActivity by id and clears them again in
 * unbind. Utils.findRequiredViewAsType fails at bind time if a view is missing or has the wrong
 * type, naming the field in its message.
 */
package com.eltalin.xys.module.global.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;

public class MediaTypeSelectActivity_ViewBinding implements Unbinder {
    private MediaTypeSelectActivity target;

    @UiThread
    public MediaTypeSelectActivity_ViewBinding(MediaTypeSelectActivity target) {
        // Uses the activity's decor view as the root for the lookup, so the content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MediaTypeSelectActivity_ViewBinding(MediaTypeSelectActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_common_name, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.actionbar_common_back, "field 'ivBack'", ImageView.class);
        target.llytPicture = Utils.findRequiredViewAsType(source, R.id.gobal_media_type_select_activity_llyt_image, "field 'llytPicture'", LinearLayout.class);
        target.llytVideo = Utils.findRequiredViewAsType(source, R.id.gobal_media_type_select_activity_llyt_video, "field 'llytVideo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaTypeSelectActivity target = this.target;
        // Only one unbind is allowed: target is nulled below, so a second call reaches this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.llytPicture = null;
        target.llytVideo = null;
    }
}
