/*
 * Shared singleton that activities call from their lifecycle methods. On create it registers the
 * activity with EventBus and the log manager, and on destroy it unregisters both. On resume it may
 * show the password lock screen. mIsTop is a single field on this one instance, so every activity
 * that uses the controller writes the same flag.
 */
package com.eltalin.xys.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;

import com.forlong401.log.transaction.log.manager.LogManager;
import com.eltalin.xys.event.BaseEvent;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.user.view.activity.MyPasswordLock;
import com.eltalin.xys.reciver.KeepAliveReceiver;

import de.greenrobot.event.EventBus;

public class BaseController{
	private static BaseController controller;
	
	private BaseController() {
	}
	
	/**
	 * Lazily creates the one shared instance; synchronized so two concurrent first calls cannot
	 * build two controllers.
	 */
	public static synchronized BaseController getInstance() {
		if (controller == null) {
			controller = new BaseController();
		}
		return controller;
	}
	
	public void onCreate(Activity activity) {
		EventBus.getDefault().register(activity);
		LogManager.getManager(activity.getApplicationContext()).registerActivity(activity);
	}
	
	public void onDestroy(Activity activity) {
		EventBus.getDefault().unregister(activity);
		LogManager.getManager(activity.getApplicationContext()).unregisterActivity(activity);
	}
	
	protected boolean mIsTop;
	
	public void onResume(Activity activity) {
		if(KeepAliveReceiver.mHandClosed) {
			// The lock opens only when a lock code is configured and the resumed activity is
			// neither the lock screen itself nor the VoIP screen, so the lock never opens on top
			// of itself.
			if(SystemConfigManage.getInstance().getPasswordLockNum() != null && !"com.eltalin.xys.module.user.view.activity.MyPasswordLock".equals(activity.getClass().getName()) 
					&& !"com.eltalin.xys.module.global.view.activity.VoipActivity".equals(activity.getClass().getName())) {
				MyPasswordLock.startActivity(activity, MyPasswordLock.TYPE_UNLOCK);
			}
			// The flag is cleared whether or not the lock was shown, so one close leads to at most
			// one lock prompt.
			KeepAliveReceiver.mHandClosed = false;
		}
	}
	
	public void onPause(Activity activity) {
	}
	
	@SuppressLint("NewApi")
	public void onEventMainThread(Activity activity, Message message) {
		BaseEvent.handleEvent(activity, message);
	}
}
