/*
 * Volley error listener that turns a failed request into user feedback and a log entry. It chooses
 * a toast from network availability and from text in the error message, and records the action
 * name, message and HTTP status through LogManager. It then stops the global loading dialog.
 */
package com.eltalin.xys.manage;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.forlong401.log.transaction.log.manager.LogManager;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.util.NetworkUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.video.vitamio.utils.Log;

import org.litepal.util.LogUtil;

/**
 * http错误反馈
 */
public class HttpErrorResponse implements Response.ErrorListener {

	/**
	 * Label written into every log line; the no-argument constructor sets it to "NONE".
	 */
	private String mActionName;
	
	public HttpErrorResponse() {
		mActionName = "NONE";
	}
	
	public HttpErrorResponse(String actionName) {
		super();
		this.mActionName = actionName;
	}


	@Override
	public void onErrorResponse(VolleyError error) {
		// A null error is ignored completely, and the loading dialog is not stopped.
		if (error != null) {
			// 发生了异常，最后关掉Loading
			NetworkResponse response = error.networkResponse;
			// Being offline is checked first, so it wins over whatever the message says.
			if (!NetworkUtil.isNetAvailable(CustomeApplication.getContext())) {
				ToastUtil.showToast("您的网络已断开，请检查网络");
			} else if (error.getMessage() == null) {
				Log.e("AGENG", "error.getMessage()====" + error.getMessage());
				ToastUtil.showToast("网络超时，请稍后尝试");
			}else if (error.getMessage().contains("java.net.ConnectException")) {
				ToastUtil.showToast("网络连接超时，请稍后尝试");
			}else if (error.getMessage().contains("com.google.gson.JsonSyntaxException")) {
			}else if (error.getMessage().contains("java.net.UnknownHostException")) {
				LogUtil.e("域名解析出错");
				ToastUtil.showToast("网络连接超时，请稍后尝试");
			}else{
				LogUtil.e("Action = " + mActionName+", error.message = " + error.getMessage());
			}
			// A null message is logged with the timeout text instead; the status reads "null" when
			// there is no networkResponse.
			if (error.getMessage() == null) {
				LogManager.getManager(CustomeApplication.getContext()).log("ErrorResponse", "Action = " + mActionName+", error.message = "+"网络超时，请稍后尝试"+", response.statusCode = " + (response != null ? response.statusCode : null), 3);
			} else {
				LogManager.getManager(CustomeApplication.getContext()).log("ErrorResponse", "Action = " + mActionName+", error.message = "+error.getMessage()+", response.statusCode = " + (response != null ? response.statusCode : null), 3);
			}
			// Runs for every non-null error, so a loading dialog left open by the failed request
			// is closed.
			GlobalLoadingDialogFragment.stopLoadingDialog();
		}
	}

	

}
