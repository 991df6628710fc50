/*
 * Handles the other side ending a call through the Message overload. It reads an optional errorMsg
 * from a JSON string in message.obj and logs it. If the network is up, it hangs up through
 * WYCVoiceManage; if not, it ends the call with a network-interrupted text and the user's head
 * URL.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;

import com.forlong401.log.transaction.log.manager.LogManager;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.avchat.WYCVoiceManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.util.NetworkUtil;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对方挂电话
 * 
 */
public class CallEndEvent extends BaseEvent {

	@Override
	protected void handle(Activity context, String content) {

	}

	@Override
	protected void handle(Activity context, Message message) {
		String errorMsg = "";
		if (message.obj != null) {
			// message.obj must be a String holding JSON here, since any other type makes this cast
			// throw.
			String strobj = (String) message.obj;
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(strobj);
				errorMsg = jsonObj.getString("errorMsg");
				Log.e("ZYL errorMsg:" + errorMsg);

				LogManager
						.getManager(CustomeApplication.getContext())
						.log("callEnd",
								"后台请求挂断 errorMsg = " + errorMsg, 3);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The hang-up reason is "[电话]" plus whatever errorMsg was parsed; with a null obj or bad
		// JSON, errorMsg keeps its initial value.
		if (NetworkUtil.isNetAvailable(context)) {
			WYCVoiceManage.getInstance().hangUp("[电话]" + errorMsg);
		} else {
			String headUrl = UserConfigManage.getInstance().getUserHeadUrl();
			WYCVoiceManage
					.getInstance()
					.callEnd(
							context.getResources()
							.getString(R.string.event_call_end_event_net_interrupt),
							true, headUrl);
		}
		
	}

}
