/*
 * Opens WaitHQTalkActivity with the "msg" text from the JSON payload; bad JSON or a missing field
 * prints the stack trace and opens nothing. The Message overload does nothing.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;

import com.eltalin.xys.module.global.view.activity.WaitHQTalkActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高质量通话事件
 * 
 */
public class HeightQualityCallEvent extends BaseEvent {

	@Override
	protected void handle(Activity context, String content) {
		try {
			String tipMsg = new JSONObject(content).getString("msg");
			WaitHQTalkActivity.startActivity(context, tipMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handle(Activity context, Message message) {
	}

}
