/*
 * Both handle overloads are empty, so this event does nothing when handled.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;

public class LogoutEvent extends BaseEvent {

	@Override
	protected void handle(Activity context, String content) {

	}

	@Override
	protected void handle(Activity context, Message message) {

	}

}
