/*
 * Shows a dialog when the user is complained about, built from the JSON fields ouid, name and
 * content. Confirming fetches the complainer's profile by ouid through UserModel.
 * MyUserModelResult then opens ChatActivity with that profile, using the activity saved in
 * mContext. Cancelling and the Message overload do nothing.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;
import android.widget.TextView;

import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.module.chat.view.activity.ChatActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.ComplaintNotifyDialogFragment;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.CallingUserInfoResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 被对方投诉时触发
 * 
 */
public class ComplaintNotifyEvent extends BaseEvent {
	/**
	 * Set on each String handle call and read by MyUserModelResult, because the lookup result
	 * arrives later through a callback that has no activity of its own; a later event replaces it.
	 */
	private Activity mContext;
	@Override
	protected void handle(Activity context, String content) {
		mContext = context;
		try {
			JSONObject jsonObject = new JSONObject(content);
			// ouid is read as an int and turned back into a string for the lookup, so a
			// non-numeric value throws and no dialog appears.
			final int uid = jsonObject.getInt("ouid");
			final String name = jsonObject.getString("name");
			final String complaintContent = jsonObject.getString("content");
			ComplaintNotifyDialogFragment notifyDialog = (ComplaintNotifyDialogFragment) BaseDialogFragment
					.showDialog(context, ComplaintNotifyDialogFragment.class);
			notifyDialog
					.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
						@Override
						public void customDialogText(
								HashMap<String, TextView> mDialogText) {
							mDialogText.get("dialog_text_title").setText(
									name + "投诉你：");
							mDialogText.get("content").setText(complaintContent);
							mDialogText.get("cancel").setText("不予理会");
							mDialogText.get("confirm").setText("点击前往");
						}
					});

			notifyDialog
					.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {

						@Override
						public void confirm(String... contents) {
							UserModel userModel = new UserModel(new MyUserModelResult());
							userModel.requestUserDataByVoipAccount(String
									.valueOf(uid));
						}

						@Override
						public void cancel(String... contents) {

						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every failure ends in a toast: a null result or null user info shows a fixed lookup-failed
	 * text, and a status other than 1 shows the server content. Only status 1 with user info opens
	 * the chat, and only when mContext is set.
	 */
	class MyUserModelResult extends UserModelResult {

		@Override
		public void requestUserDataByVoipAccount(CallingUserInfoResult result) {
			if (result == null) {
				ToastUtil.showToast("获取对方账号信息失败");
			} else {
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				} else {
					CallingUserInfo userLoginInfo = result.getUserInfo();
					if (userLoginInfo == null) {
						ToastUtil.showToast("获取对方账号信息失败");
					} else {
						if(mContext!=null){
							ChatActivity.startActivity(mContext, userLoginInfo);
						}
					}
				}
			}
		}
	}

	@Override
	protected void handle(Activity context, Message message) {
	}

}
