/*
 * Settings screen with ten switches that control message notifications. The notify, voice and
 * shake switches are read from and written to SystemConfigManage, and the notify switch also turns
 * NIM SDK notification on or off. The seven other switches are kept on the server. Their starting
 * state comes from an asynchronous privacy-info fetch whose callback checks each switch whose
 * notice flag is 1. Each later flip of one of these switches sends its 0/1 value with the matching
 * "noticeN" key through UserModel.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.PrivacyInfoFetchResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.suke.widget.SwitchButton;

public class MsgNotifyAcitivity extends BaseActivity implements
		SwitchButton.OnCheckedChangeListener {

	private SwitchButton mSettingNotify, mSettingVoice, mSettingShake,
			mSettingNewfans, mSettingTome, mSettingNewcomment,
			mSettingNewvisitor, mSettingNewcards, mSettingLogistics,
			mSettingVoicercheck;

	/**
	 * Built with the inner result class, so network callbacks land in MyUserModelResult and can
	 * write this activity's switches and type fields.
	 */
	private UserModel mUserModel = new UserModel(new MyUserModelResult());

	private RelativeLayout voicerCheck;

	/**
	 * Each typeN holds 0 or 1 for the server-side switch sent under key "noticeN", so type1 pairs
	 * with "notice1" through type7 with "notice7".
	 */
	private int type1 = 0, type2 = 0, type3 = 0, type4 = 0, type5 = 0,
			type6 = 0, type7 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_notify);
		// Must follow initView, because initData calls setChecked on switches that initView looks
		// up; reversing the two calls would dereference null fields.
		initView();
		initData();
	}

	private void initView() {
		mSettingNotify = (SwitchButton) findViewById(R.id.notify_show_detail_icon);
		mSettingVoice = (SwitchButton) findViewById(R.id.voice_icon);
		mSettingShake = (SwitchButton) findViewById(R.id.shake_icon);

		mSettingTome = (SwitchButton) findViewById(R.id.to_me_icon);
		mSettingNewfans = (SwitchButton) findViewById(R.id.newfans_icon);
		mSettingNewcomment = (SwitchButton) findViewById(R.id.new_comment_icon);
		mSettingNewvisitor = (SwitchButton) findViewById(R.id.new_visitor_icon);
		mSettingNewcards = (SwitchButton) findViewById(R.id.new_cards_icon);
		mSettingVoicercheck = (SwitchButton) findViewById(R.id.voicer_check_icon);
		mSettingLogistics = (SwitchButton) findViewById(R.id.logistics_icon);
		voicerCheck = (RelativeLayout) findViewById(R.id.if_voicer_check);
		// 根据性别来判断是否显示陪聊审核输出
		if ("1".equals(UserConfigManage.getInstance().getUserGender())) {
			voicerCheck.setVisibility(View.GONE);
		} else if ("2".equals(UserConfigManage.getInstance().getUserGender())) {
			voicerCheck.setVisibility(View.VISIBLE);
		}
		// All ten switches share this activity as their listener, and onCheckedChanged tells them
		// apart by view id.
		mSettingNotify.setOnCheckedChangeListener(this);
		mSettingVoice.setOnCheckedChangeListener(this);
		mSettingShake.setOnCheckedChangeListener(this);
		mSettingTome.setOnCheckedChangeListener(this);
		mSettingNewfans.setOnCheckedChangeListener(this);
		mSettingNewcomment.setOnCheckedChangeListener(this);
		mSettingNewvisitor.setOnCheckedChangeListener(this);
		mSettingNewcards.setOnCheckedChangeListener(this);
		mSettingVoicercheck.setOnCheckedChangeListener(this);
		mSettingLogistics.setOnCheckedChangeListener(this);
		findViewById(R.id.actionbar_common_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MsgNotifyAcitivity.this.finish();
					}
				});
	}

	/**
	 * 这里需要从系统那里獲取系統中的信息
	 */
	private void initData() {
		// 从系统配置中放取出数据
		mUserModel.requestPrivacyInfoFetch();
		// Runs right after the fetch request is issued, so the three local switches are set at
		// once while the seven server switches wait for the callback.
		if (SystemConfigManage.getInstance().getSettingNotify()) {
			mSettingNotify.setChecked(true);
		} else {
			mSettingNotify.setChecked(false);
		}
		if (SystemConfigManage.getInstance().getSettingVoice()) {
			mSettingVoice.setChecked(true);
		} else {
			mSettingVoice.setChecked(false);
		}
		if (SystemConfigManage.getInstance().getSettingShake()) {
			mSettingShake.setChecked(true);
		} else {
			mSettingShake.setChecked(false);
		}
	}

	/**
	 * 设置
	 */
	@Override
	public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {

		// Local switches only update config, while server switches send a request. For example,
		// turning on the new-fans switch sets type2 to 1 and calls requestMsgInfoFetch(1,
		// "notice2"); turning it off sends (0, "notice2").
		switch (buttonView.getId()) {
		case R.id.notify_show_detail_icon:
			SystemConfigManage.getInstance().setSettingNotify(isChecked);
			// Keeps the NIM SDK's notification state in step with the saved setting, so both
			// change together.
			NIMClient.toggleNotification(isChecked);
			break;
		case R.id.voice_icon:
			SystemConfigManage.getInstance().setSettingVoice(isChecked);
			break;
		case R.id.shake_icon:
			SystemConfigManage.getInstance().setSettingShake(isChecked);
			break;
		case R.id.to_me_icon:
			if (isChecked) {
				type1 = 1;
			} else {
				type1 = 0;
			}
			mUserModel.requestMsgInfoFetch(type1, "notice1");
			break;
		case R.id.newfans_icon:
			if (isChecked) {
				type2 = 1;
			} else {
				type2 = 0;
			}
			mUserModel.requestMsgInfoFetch(type2, "notice2");
			break;
		case R.id.new_comment_icon:
			if (isChecked) {
				type3 = 1;
			} else {
				type3 = 0;
			}
			mUserModel.requestMsgInfoFetch(type3, "notice3");
			break;
		case R.id.new_visitor_icon:
			if (isChecked) {
				type4 = 1;
			} else {
				type4 = 0;
			}
			mUserModel.requestMsgInfoFetch(type4, "notice4");
			break;
		case R.id.new_cards_icon:
			if (isChecked) {
				type5 = 1;
			} else {
				type5 = 0;
			}
			mUserModel.requestMsgInfoFetch(type5, "notice5");
			break;
		case R.id.logistics_icon:
			if (isChecked) {
				type6 = 1;
			} else {
				type6 = 0;
			}
			mUserModel.requestMsgInfoFetch(type6, "notice6");
			break;
		case R.id.voicer_check_icon:
			if (isChecked) {
				type7 = 1;
			} else {
				type7 = 0;
			}
			mUserModel.requestMsgInfoFetch(type7, "notice7");
			break;
		default:
			break;
		}

	}

	/**
	 * Started with request code 0 from the given Activity.
	 */
	public static void startActivity(Activity context) {
		Intent intent = new Intent(context, MsgNotifyAcitivity.class);
		context.startActivityForResult(intent, 0);
	}

	private class MyUserModelResult extends UserModelResult {

		@Override
		public void requestPrivacyInfoFetchResult(PrivacyInfoFetchResult result) {
			// A null result is ignored; any status other than 1 shows the server's content text as
			// a toast and leaves every switch unchanged.
			if (null != result) {
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				} else {
					if (result.getInfo() != null) {
						// Only a flag equal to exactly 1 checks a switch and sets its type to 1. A
						// 0 or any other value leaves both at their current state, which is
						// unchecked and 0 unless changed earlier.
						if (result.getInfo().getNotice1() == 1) {
							type1 = 1;
							mSettingTome.setChecked(true);
						}
						if (result.getInfo().getNotice2() == 1) {
							type2 = 1;
							mSettingNewfans.setChecked(true);
						}
						if (result.getInfo().getNotice3() == 1) {
							type3 = 1;
							mSettingNewcomment.setChecked(true);
						}
						if (result.getInfo().getNotice4() == 1) {
							type4 = 1;
							mSettingNewvisitor.setChecked(true);
						}
						if (result.getInfo().getNotice5() == 1) {
							type5 = 1;
							mSettingNewcards.setChecked(true);
						}
						if (result.getInfo().getNotice6() == 1) {
							type6 = 1;
							mSettingLogistics.setChecked(true);
						}
						if (result.getInfo().getNotice7() == 1) {
							type7 = 1;
							mSettingVoicercheck.setChecked(true);
						}
					}

				}
			}
		}

		/**
		 * Reports failure only: a non-null result whose status is not 1 shows its content as a
		 * toast, and success does nothing.
		 */
		public void StatusResult(StatusResult result) {
			if (null != result) {
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				}
			}
		}
	}

}
