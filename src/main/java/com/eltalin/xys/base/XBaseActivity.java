/*
 * Holds the progress dialog that subclasses create and offers one call that hides it and forgets
 * it.
 */
package com.eltalin.xys.base;

import com.xys.app.widget.ProgressDialog;

/**
 * 说明：带加载框的界面基类；请求结束时XYSHttpListener关闭它的加载框
 */
public class XBaseActivity extends BaseActivity {
    protected ProgressDialog mProgressDialog;

    /**
     * 关闭dialog
     */
    public void stopProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Cleared only after a dismissal, so a second call does nothing and a new dialog must
            // be made before one can be shown again.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
