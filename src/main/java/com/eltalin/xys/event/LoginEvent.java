/*
 * Both handle overloads are empty, so dispatching this event has no effect here.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;

/**
 * 登陆成功事件
 * 
 */
public class LoginEvent extends BaseEvent {

	@Override
	protected void handle(Activity context, String content) {
	}

	@Override
	protected void handle(Activity context, Message message) {
		
	}

}
