/*
 * Handles the reply to a paid chat invitation this user sent, read from JSON in the String
 * overload. Code 2 toasts the accepter's name, looks up the "buid" account through UserModel and
 * opens ChatActivity with the returned info. Code 3 toasts a refusal, and other codes do nothing.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;

import com.eltalin.xys.R;
import com.eltalin.xys.module.chat.view.activity.ChatActivity;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.CallingUserInfoResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 5毛钱聊天邀请发起者事件
 * 
 */
public class Chat5maoSenderEvent extends BaseEvent {

	@Override
	protected void handle(Activity context, String content) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(content);
			int code = jsonObj.getInt("code");
			// "buid" is read before the code check, so a payload without it lands in the catch
			// with no toast, even for code 3.
			final String uid = jsonObj.getString("buid");
			if (code == 2) {
				// 接受聊天
				String name = jsonObj.getString("name");
				ToastUtil.showToast(context.getResources().getString(R.string.event_start) + name + context.getResources().getString(R.string.event_chat_5_mao));
				UserModel userModel = new UserModel(new UserModelResult() {
					@Override
					public void requestUserDataByVoipAccount(CallingUserInfoResult result) {
						// A null result is ignored; status 1 opens the chat, and any other status
						// toasts the server content.
						if (result != null) {
							if (result.getStatus() != 1) {
								ToastUtil.showToast(result.getContent());
							} else {
								ChatActivity.startActivity(context, result.getUserInfo());
							}
						}
					}
				});
				userModel.requestUserDataByVoipAccount(uid);
			} else if (code == 3) {
				ToastUtil.showToast(context.getResources().getString(R.string.event_chat_refuse_5_mao));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handle(Activity context, Message message) {
	}

}
