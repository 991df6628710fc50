/*
 * Responds to a network state carried in message.obj. On DISCONNECTED it offers a dialog to switch
 * mobile data on if the switch is off, or toasts a check-network hint if it is on. On CONNECTED it
 * calls UserConfigManage's startLoginServer. Other states do nothing, and the String overload is
 * empty.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.net.NetworkInfo;
import android.os.Message;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalImageConfirmListMenuDialogFragment;
import com.eltalin.xys.util.NetworkUtil;
import com.eltalin.xys.util.ToastUtil;

/**
 * 网络变化事件
 * 
 */
public class NetworkChangedEvent extends BaseEvent {

	@Override
	protected void handle(Activity context, String content) {

	}

	@Override
	protected void handle(Activity context, Message message) {
		// message.obj must be a NetworkInfo.State for this cast; a null obj matches neither
		// branch, so nothing happens.
		NetworkInfo.State state = (NetworkInfo.State) message.obj;
		if (state == NetworkInfo.State.DISCONNECTED) {
			if (!NetworkUtil.getMobileDataSwitch(context)) {
				GlobalImageConfirmListMenuDialogFragment imageConfirmListMenuDialog = (GlobalImageConfirmListMenuDialogFragment) BaseDialogFragment
						.showDialog(context,
								GlobalImageConfirmListMenuDialogFragment.class);
				imageConfirmListMenuDialog
						.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
							@Override
							public void confirm(String... contents) {
								// The dialog's confirm turns the mobile data switch on; cancel
								// leaves it off.
								NetworkUtil.setMobileDataSwitch(context, true);
							}

							@Override
							public void cancel(String... contents) {

							}
						});

			} else {
				ToastUtil.showToast(context.getResources().getString(R.string.event_check_network));
			}
		} else if (state == NetworkInfo.State.CONNECTED) {
			UserConfigManage.getInstance().startLoginServer(context);
		}
	}

}
