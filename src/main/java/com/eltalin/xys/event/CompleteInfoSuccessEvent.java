/*
 * On a Message, shows the complete-info toast after 3000 ms.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eltalin.xys.util.ToastUtil;

public class CompleteInfoSuccessEvent extends BaseEvent {

	@Override
	protected void handle(Activity context, String content) {
	}

	@Override
	protected void handle(Activity context, Message message) {
		// The no-argument Handler binds to the calling thread's Looper, so handle must run on a
		// thread that has one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showCompleteInfoToast();
			}
		}, 3000);
	}
}
