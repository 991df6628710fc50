/*
 * Shows and edits one other user's relationship settings: nickname, remark, two post-visibility
 * switches, a blacklist switch, a report entry and a complaint toggle. The target id and sex come
 * from a one-shot transfer cache, or from saved state when the screen is recreated. Each onResume
 * reloads the settings through HttpManage and asks UserModel for the complaint status. Each
 * checkbox tap posts its new state at once. MyUserModelResult receives the complaint callbacks and
 * keeps mHaveComplaint and the complaint label in step.
 */
package com.eltalin.xys.module.sayu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.entry.ReportParams;
import com.eltalin.xys.entry.ReportStatusResult;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.user.view.activity.AccuseReasonsActivity;
import com.eltalin.xys.module.user.view.activity.MarkNickNameActivity;
import com.eltalin.xys.module.user.view.activity.ReportActivity;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.InfoMoreResponse;
import com.eltalin.xys.net.entry.StatuResponse;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.DialogUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.TransferCacheUtils;

import libcore.io.RequestParam;

import org.litepal.util.LogUtil;

/**
 * 交流
 * 更多资料
 */
public class InfoMoreActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvNickName, mTvBeiZhu, mTousu;
	private CheckBox mCbNolook, mCbMeNolook, mCbHmd;
	/**
	 * Id of the user being viewed; every request and every launched screen targets it.
	 */
	private int uid;
	private TextView tv_text1, tv_text2;
	private boolean mHaveComplaint = false; //用户是否已被投诉
	private UserModel mUserModel = new UserModel(new MyUserModelResult());
	private int sex;  // 2 女

	/**
	 * Shared by the toggle handlers and setHmd; each tap overwrites the previous request.
	 */
	RequestParam paramPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infomore);
		// Restored values are set first so that initView can still override them with fresh cache
		// data.
		if (savedInstanceState != null) {
			uid = savedInstanceState.getInt("uid");
			sex = savedInstanceState.getInt("sex");
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("uid", uid);
		outState.putInt("sex", sex);
	}

	public void initView(){
		// The cache wins when present and is cleared after reading, so a later recreation falls
		// back to the saved-state values.
		Object cachedUid = TransferCacheUtils.getTransferData("uid");
		if (cachedUid != null) uid = (int) cachedUid;
		TransferCacheUtils.removeTransferData("uid");
		Object cachedSex = TransferCacheUtils.getTransferData("sex");
		if (cachedSex != null) sex = (int) cachedSex;
		TransferCacheUtils.removeTransferData("sex");
		mTvNickName = (TextView) findViewById(R.id.tv_nickname);
		mTvBeiZhu = (TextView) findViewById(R.id.tv_beizhu);
		mTousu = (TextView) findViewById(R.id.tv_tousu);
		mCbNolook = (CheckBox) findViewById(R.id.cb_nolook);
		mCbMeNolook = (CheckBox) findViewById(R.id.cb_menolook);
		mCbHmd = (CheckBox) findViewById(R.id.cb_hmd);
		tv_text1 = (TextView) findViewById(R.id.tv_text1);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		// Any sex value other than 2, including the default 0, picks the male pronoun.
		String sex_text = "他";
		if (sex == 2) sex_text = "她";
		tv_text1.setText("不让"+sex_text+"看我的帖子");
		tv_text2.setText("我不看"+sex_text+"的帖子");
		mCbNolook.setOnClickListener(this);
		mCbMeNolook.setOnClickListener(this);
		mCbHmd.setOnClickListener(this);
		findViewById(R.id.rl_beizhu).setOnClickListener(this);
		findViewById(R.id.rl_jb).setOnClickListener(this);
		findViewById(R.id.rl_ts).setOnClickListener(this);
		findViewById(R.id.lord_return).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so edits made in the remark, report or complaint
		// screens show up here.
		getData();
		mUserModel.requestReportStatusInfor(uid);
	}

	public void getData(){
		// Type "0" reads the settings; the setters use type "1" with a field name.
		RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action","xys_user_setuser").
				setParams("type","0").setParams("luid",uid);
			HttpManage.getInstance().volleyRequestGsonResult(paramPath, InfoMoreResponse.class, o -> {
				InfoMoreResponse result = (InfoMoreResponse) o;

				// Null data is treated as a failure and only the server message is shown.
				if(result.getData() == null) ToastUtil.showToast(result.getContent());
				else{
					InfoMoreResponse.InfoMoreDataResponse data = result.getData();
					mTvNickName.setText(data.getLnickname());
					mTvBeiZhu.setText(data.getNewname());
					// Only the value 1 ticks a box; any other value leaves it unticked.
					mCbNolook.setChecked(data.getHideme() == 1);
					mCbMeNolook.setChecked(data.getHidehe() == 1);
					mCbHmd.setChecked(data.getIsblack() == 1);
				}
			});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.lord_return:
				this.finish();
				break;
			case R.id.rl_beizhu:
				MarkNickNameActivity.startActivity(this, uid);
				break;
			// The CheckBox has already toggled when onClick runs, so isChecked is the new state: a
			// box that was unticked and is then tapped sends status 1.
			case R.id.cb_nolook:
				paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action","xys_user_setuser").
						setParams("type","1").setParams("field","hideme").setParams("status",!mCbNolook.isChecked()?0:1).setParams("luid",uid);
					HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatuResponse.class, o -> {
						StatuResponse result = (StatuResponse) o;
						// On status 0 only a toast appears; the box keeps the state the user gave
						// it.
						if(result.getStatus() == 0) ToastUtil.showToast(result.getContent());
					});
				break;
			case R.id.cb_menolook:
				paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action","xys_user_setuser").
						setParams("type","1").setParams("field","hidehe").setParams("status",!mCbMeNolook.isChecked()?0:1).setParams("luid",uid);
					HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatuResponse.class, o -> {
						StatuResponse result = (StatuResponse) o;
						if(result.getStatus() == 0) ToastUtil.showToast(result.getContent());
					});
				break;
			case R.id.cb_hmd:
				// Ticking needs confirmation, and cancel unticks the box so the UI does not show
				// an unsent state; unticking sends status 0 straight away.
				if(mCbHmd.isChecked())
					DialogUtil.showChooseDialog(this, "", "加入黑名单后，您将不再收到对方的信息\n并且相互看不到对方的帖子", "确定", "取消", view -> {
						setHmd();
						// Called from the confirm callback. It sends the unfollow only while the box is ticked.
						dismissRelationship();
					}, view -> mCbHmd.setChecked(false));
				else
					setHmd();
				break;
			case R.id.rl_jb:
				ReportParams params = new ReportParams();
				params.setUid(uid);
				params.setType(2);
				ReportActivity.startActivity(this, params);
				break;
			case  R.id.rl_ts:
				// Chooses between revoking the existing complaint and opening the reasons screen
				// to file one.
				if (mHaveComplaint) {
					mUserModel.requestRevokeReport(uid);
				} else {
					AccuseReasonsActivity.startActivityforResult(this, uid);
				}
				break;
		}
	}

	/**
	 * Unfollows the user through the bbs endpoint with isFav 0; the reply is only logged.
	 */
	private void dismissRelationship() {
		if(mCbHmd.isChecked()) {
			//拉黑则自动取消关注
			RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_attention")
					.setParams("rel", uid).setParams("isFav", 0);
			HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
				@Override
				public void result(StatusResult result) {
					LogUtil.d("InfoMoreActivity", result.getContent());
				}
			});
		}
	}

	/**
	 * Reads the blacklist state from the checkbox at call time, so the confirmed tick sends 1 and
	 * the untick sends 0.
	 */
	public void setHmd(){
		paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action","xys_user_setuser").
				setParams("type","1").setParams("field","isblack").setParams("status",mCbHmd.isChecked()?1:0).setParams("luid",uid);
			HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatuResponse.class, o -> {
				StatuResponse result = (StatuResponse) o;
				if(result.getStatus() == 0) ToastUtil.showToast(result.getContent());
			});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts. The onResume that follows re-queries the status, and the server
		// value then replaces this flag.
		if(resultCode == RESULT_OK)
			mHaveComplaint = true;
	}

	/**
	 * Receives UserModel replies for the status query and the revoke request.
	 */
	class MyUserModelResult extends UserModelResult {

		@Override
		public void requestRevokeReportResult(StatusResult result) {
			// A null result changes nothing. Status 1 clears the flag, and the label and second
			// toast then follow whatever the flag holds.
			if (result != null) {
				ToastUtil.showToast(result.getContent());
				if (result.getStatus() == 1) {
					mHaveComplaint = false;
				}

				if (mHaveComplaint) {
					ToastUtil.showToast("投诉成功");
					mTousu.setText("撤销投诉");
				} else {
					ToastUtil.showToast("撤销投诉成功");
					mTousu.setText("投诉");
				}
			}
		}

		@Override
		public void requestReportStatusInforResult(ReportStatusResult result) {
			if (result != null) {
				// Any status other than 1 shows the message and leaves the label unchanged.
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContext());
				} else {
					ReportStatusResult.ReportStatus reprotStatus = result.getDataInfo();
					// When the info is missing, the previous flag is kept but the label is still
					// redrawn from it.
					if (reprotStatus != null) {
						mHaveComplaint = reprotStatus.getIsComplaint() == 1;
					}

					if (mHaveComplaint) {
						mTousu.setText("撤销投诉");
					} else {
						mTousu.setText("投诉");
					}
				}
			}
		}
	}
}
