/*
 * Abstract BSFragment base that sets its content from the subclass layout id, reports page starts
 * and ends to Umeng analytics, and owns one lazily created progress dialog. installViews calls
 * getLayoutId and then installView, so subclasses look up their views inside installView.
 */
package com.eltalin.xys.base;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.xys.app.base.BSFragment;
import com.xys.app.widget.ProgressDialog;

/**
 * 说明：基于BSFragment的基类 含友盟统计
 */
public abstract class XBaseFragment extends BSFragment {
	protected ProgressDialog mProgressDialog;

	public abstract int getLayoutId();

	public abstract void installView();

	@Override
	public void installViews() {// 加载layout
		setContentView(getLayoutId());
		installView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mActivity);
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mActivity);
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	/**
	 * 打开dialog
	 * 
	 * @param msg
	 */
	public void startProgressDialog(String msg) {
		// Nothing is shown while the host activity is finishing. An empty or null message falls
		// back to the default loading text.
		if (!mActivity.isFinishing()) {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(mActivity, "");
			}
			if (TextUtils.isEmpty(msg)) {
				mProgressDialog.setPressText("加载中···");
			} else {
				mProgressDialog.setPressText(msg);
			}
			if (!mProgressDialog.isShowing())
				mProgressDialog.show();
		}
	}

	/**
	 * 关闭dialog
	 */
	public void stopProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				// The dialog is dropped only after it is dismissed, so the next start builds a
				// fresh one.
				mProgressDialog = null;
			}
		}
	}

}
