/*
 * Looks up the activity's list, refresh view and emoji panel by view id and assigns them to its
 * fields; unbind sets those fields back to null.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalin.xys.R;
import com.zyl.wislie.mylibrary.XRefreshView;

public class CircleCommentDetailsActivity_ViewBinding implements Unbinder {
    private CircleCommentDetailsActivity target;

    @UiThread
    public CircleCommentDetailsActivity_ViewBinding(CircleCommentDetailsActivity target) {
        // Searches for the views under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CircleCommentDetailsActivity_ViewBinding(CircleCommentDetailsActivity target, View source) {
        this.target = target;

        // Butterknife's findRequired helpers throw, naming the quoted field, if the id is missing
        // or the view has the wrong type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.circle_comment_details_list, "field 'mListView'", ListView.class);
        target.mRefreshableView = Utils.findRequiredViewAsType(source, R.id.card_details_refresh_view, "field 'mRefreshableView'", XRefreshView.class);
        target.mEmojiListPanelView = Utils.findRequiredView(source, R.id.chat_emoji_panel, "field 'mEmojiListPanelView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleCommentDetailsActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mRefreshableView = null;
        target.mEmojiListPanelView = null;
    }
}
