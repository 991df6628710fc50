/*
 * Reacts to a change in experience points described by JSON. It first stores the new level in
 * UserConfigManage, then branches on action. "perfectdata" shows the complete-info toast, and
 * "daylogin" opens the daily-login dialog with the points gained and a progress bar of grade out
 * of creditslower. Any other action toasts the situation with an add or reduce word and the point
 * count. The Message overload does nothing.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.DialyLoginDialogFragment;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经验值发生改变时触发
 * 
 */
public class ExperienceChangeEvent extends BaseEvent {

	@Override
	protected void handle(Activity context, String content) {
		JSONObject jsonObj;
		try {
			// Every field is read before branching, so a payload missing any of them, even one the
			// chosen branch never uses, throws and also skips the level update.
			jsonObj = new JSONObject(content);
			final int num = jsonObj.getInt("num");
			String addOrDel = jsonObj.getString("status");
			String situation = jsonObj.getString("situation");
			int level = jsonObj.getInt("level");
			String action = jsonObj.getString("action");//perfectdata代表完善资料,daylogin代表每日登陆
			final int grade = jsonObj.getInt("grade");
			final int creditsloweer = jsonObj.getInt("creditslower");
			UserConfigManage.getInstance().setUserGrade(level);
			if("perfectdata".equals(action)) {
				ToastUtil.showCompleteInfoToast();
			}else if("daylogin".equals(action)){
				DialyLoginDialogFragment dialyLoginDialog = (DialyLoginDialogFragment)DialyLoginDialogFragment.showDialog(context, DialyLoginDialogFragment.class);
				dialyLoginDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
					
					@Override
					public void customDialogText(HashMap<String, TextView> mDialogText) {
						// With num 5, grade 30 and creditslower 100, the dialog shows 5 as the
						// gain, 30 as current and "/100" as total.
						mDialogText.get("dialy_login_dialy_plus").setText(String.valueOf(num));
						mDialogText.get("dialy_login_dialy_current").setText(String.valueOf(grade));
						mDialogText.get("dialy_login_dialy_total").setText("/"+ creditsloweer);
					}
				});
				
				dialyLoginDialog.setOnCustomDialogView(new BaseDialogFragment.DialogFragmentSetView() {
					
					@Override
					public void customDialogView(HashMap<String, View> mDialogView) {
						// The view registered as progressbar_dialy must be a ProgressBar for this
						// cast; with grade 30 of 100, the bar fills 30%.
						ProgressBar progressBar = (ProgressBar) mDialogView.get("progressbar_dialy");
						progressBar.setMax(creditsloweer);
						progressBar.setProgress(grade);
					}
				});
				
			}else {
				// Any status other than "add" is worded as a reduction.
				ToastUtil.showToast(situation + (addOrDel.equals("add") ? context.getResources().getString(R.string.event_experience_add) : context.getResources().getString(R.string.event_experience_reduce)) + num + context.getResources().getString(R.string.event_experience_integral));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handle(Activity context, Message message) {
	}

}
