/*
 * Shows a toast made of the "name" field from a JSON payload followed by a localized notice text;
 * the Message overload does nothing.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;

import com.eltalin.xys.R;
import com.eltalin.xys.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给予关注时触发
 * 
 */
public class BeNoticedEvent extends BaseEvent {

	@Override
	protected void handle(Activity context, String content) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(content);
			// getString throws JSONException when "name" is absent, so no toast appears and only
			// the stack trace is printed.
			String uname = jsonObj.getString("name");
			ToastUtil.showToast(uname + context.getResources().getString(R.string.event_be_noticed_event));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handle(Activity context, Message message) {
	}

}
