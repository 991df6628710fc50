/*
 * Collects the profile a new account still lacks (nickname, gender, birthday and avatar) and saves
 * each part to the server through one UserModel, whose responses arrive in MyUserModelResult.
 * Gender and birthday are sent as soon as they are chosen, the avatar as soon as a photo file
 * comes back from PhotoManage, and the nickname only when the confirm button is pressed.
 * Successful results are copied into UserConfigManage. Two callbacks hand view updates to
 * MyWeakReferenceHandler by message, and it reads the fields those callbacks stored just before
 * posting. The static startActivity skips this screen when the stored profile is already complete.
 */
package com.eltalin.xys.module.user.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.PhotoManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextNotifyDialogFragment;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.RandomNickName;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import libcore.io.BitmapCache;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.util.LogUtil;

public class RegisterAvatarNicknameActivity extends BaseActivity implements View.OnClickListener {

	private RadioGroup rgSex;
	/**
	 * 1 for male, 2 for female, 0 until a gender is confirmed in the dialog;
	 * updateConfirmButtonStatus requires it to be above 0.
	 */
	private int sex;
	private TextView back;
	private Button mConfirmButton;
	private ImageView mHeadImage;
	private TextView mRandomNameButton;
	private EditText inputNickName;
	private EditText edtBirthday;
	private TimePickerView timePickerView;
	private String mEmptyNickname;
	private String mNewNickname;
	/**
	 * One model serves every request on this screen, and all its responses come back to the
	 * MyUserModelResult instance created here.
	 */
	private UserModel mUserModel = new UserModel(new MyUserModelResult());
	private String mImageSrc;
	private BitmapCache mBitmapCache = BitmapCache.getInstance();
	/**
	 * The nickname is captured at the moment of submission, so the success callback stores exactly
	 * what was sent even if the field has changed since.
	 */
	private String mSubmitNickName;
	/**
	 * Filled from the external profile response in initData and read by the handler's
	 * HAND_FLYME_COMPLETED branch.
	 */
	private String mFlymeNickName;
	private String mFlymeIcon;
	private WeakReferenceHandler<RegisterAvatarNicknameActivity> mHandler = new MyWeakReferenceHandler(this);
	private static final int HAND_HEAND_IMAGE_UPLOAD = 1;
	private static final int HAND_FLYME_COMPLETED = 2;
	/**
	 * Set only by the birthday picker during this visit, never from stored config, so the confirm
	 * button stays disabled until a date is picked; it holds an age-like count rather than a
	 * calendar year (see onTimeSelect).
	 */
	private int year;
	private int month;
	private int dayOfMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_avatar_nickname);
		initView();
		// 获取到照片文件
		PhotoManage.getInstance().setOnBitmapFileListener(new PhotoManage.BitmapFileListener() {
			@Override
			public void completedBitmapFile(File file, Bitmap bitmap) {
				GlobalLoadingDialogFragment.startLoadingDialog(RegisterAvatarNicknameActivity.this);
				mUserModel.requestSubmitHeadImage(file);
			}
		});

		initData();
	}

	private void initView() {
		mEmptyNickname = getResources().getString(R.string.activity_register_empty_nickname);
		mNewNickname = getResources().getString(R.string.activity_register_new);
		mHeadImage = (ImageView) findViewById(R.id.upload_avatar);
		mHeadImage.setOnClickListener(this);
		// Prefills from stored config so a user returning to this screen sees values saved on an
		// earlier visit.
		if (!TextUtils.isEmpty(UserConfigManage.getInstance().getUserHeadUrl())) {
			Glide.with(this).load(UserConfigManage.getInstance().getUserHeadUrl()).into(mHeadImage);
		}
		back = (TextView) findViewById(R.id.back_registeravatar);
		back.setOnClickListener(this);
		mConfirmButton = findViewById(R.id.confirm_choose);
		mConfirmButton.setOnClickListener(this);
		mRandomNameButton = (TextView) findViewById(R.id.god_give_name);
		mRandomNameButton.setOnClickListener(this);
		inputNickName = findViewById(R.id.avatar_nickname);
		if (!TextUtils.isEmpty(UserConfigManage.getInstance().getNickName())) {
			inputNickName.setText(UserConfigManage.getInstance().getNickName());
		}
		rgSex = findViewById(R.id.rg_sex);
		// Each change of the checked button, including the check() calls below, opens a notice
		// dialog; sex and the server request change only when that dialog is confirmed, and cancel
		// leaves both untouched.
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, final int checkedId) {
				GlobalTextNotifyDialogFragment newFragment = (GlobalTextNotifyDialogFragment) BaseDialogFragment.showDialog(RegisterAvatarNicknameActivity.this, GlobalTextNotifyDialogFragment.class);
				newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
					@Override
					public void customDialogText(HashMap<String, TextView> textViewMap) {
						textViewMap.get("notify_message").setText("确认后不可修改性别");
						textViewMap.get("bottom_message").setText("我知道了");
					}
				});
				newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
					@Override
					public void confirm(String... strings) {
						// Any id other than rb_female maps to 1, while the switch below sends a
						// request only for the two known ids.
						sex = (checkedId == R.id.rb_female) ? 2 : 1;
						updateConfirmButtonStatus();
						switch (checkedId) {
							case R.id.rb_male:
								mUserModel.requestUserGender(1);
								break;
							case R.id.rb_female:
								mUserModel.requestUserGender(2);
								break;
						}
					}

					@Override
					public void cancel(String... strings) {

					}
				});
			}
		});
		// A stored gender of "2" selects female; any other non-empty value selects male.
		if (!TextUtils.isEmpty(UserConfigManage.getInstance().getUserGender())) {
			if (UserConfigManage.getInstance().getUserGender().equals("2")) {
				rgSex.check(R.id.rb_female);
			} else {
				rgSex.check(R.id.rb_male);
			}
		}

		timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		// Selectable years run from 99 to 18 years before the current one, and the picker opens at
		// today's date moved back 18 years.
		timePickerView.setRange(currentYear - 99, currentYear - 18);
		calendar.set(Calendar.YEAR, currentYear - 18);
		timePickerView.setTime(calendar.getTime());
		timePickerView.setCyclic(false);
		timePickerView.setCancelable(true);
		edtBirthday = findViewById(R.id.edt_birthday);
		timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				// Counts years inclusively: a date 30 years before the current year gives 31. This
				// value, not the birth year, is sent to the server and later stored through
				// setUserAge.
				year = currentYear - calendar.get(Calendar.YEAR) + 1;
				month = calendar.get(Calendar.MONTH) + 1;
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
				// Only month and day decide the constellation; for 10 March, getAstro returns the
				// activity_register_pisces string.
				String constellation = getAstro(month, dayOfMonth);
				edtBirthday.setText(String.format("%s(%s)", getTime(date), constellation));
				// Empty strings fill the three middle parameters, which this screen does not
				// collect.
				mUserModel.requestRegistOtherInfoSubmit(year, month, dayOfMonth, "", "", "", constellation);
				updateConfirmButtonStatus();
			}
		});
		edtBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timePickerView.show();
			}
		});
		if (UserConfigManage.getInstance().getUserAge() >= 0) {

		}
		inputNickName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Re-evaluated on every keystroke so the button follows the nickname field live.
				updateConfirmButtonStatus();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void updateConfirmButtonStatus() {
		// Enabled only with a non-blank nickname, a confirmed gender and a picked birthday; an
		// avatar is not required.
		mConfirmButton.setEnabled(inputNickName.getText().toString().trim().length() >= 1 && sex > 0 && year > 0);
	}

	public static String getTime(Date date) {
		// A new formatter is made on each call and gives zero-padded output such as 1990-03-10.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return format.format(date);
	}

	/**
	 * The thirteen names start and end with the same activity_setting_age_mo string, so index 0
	 * (before the January cutoff) and index 12 (on or after the December cutoff) give the same
	 * sign. arr holds each month's cutoff day. The index starts at month and steps back one if the
	 * day falls before that cutoff: month 3, day 10 is before 21 and gives index 2, while month 3,
	 * day 25 keeps index 3. month must be 1 to 12.
	 */
	public String getAstro(int month, int day) {
		String[] astro = new String[]{
				getResources().getString(R.string.activity_setting_age_mo),
				getResources().getString(R.string.activity_setting_age_bottle),
				getResources().getString(R.string.activity_register_pisces),
				getResources().getString(R.string.activity_setting_age_sheep),
				getResources().getString(R.string.activity_setting_age_cattle),
				getResources().getString(R.string.activity_setting_age_shuang),
				getResources().getString(R.string.activity_setting_age_juxie),
				getResources().getString(R.string.activity_setting_age_lion),
				getResources().getString(R.string.activity_setting_age_nu),
				getResources().getString(R.string.activity_setting_age_cheng),
				getResources().getString(R.string.activity_setting_age_xie),
				getResources().getString(R.string.activity_setting_age_horse),
				getResources().getString(R.string.activity_setting_age_mo)};
		int arr[] = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};// 两个星座分割日
		int index = month;
		// 所查询日期在分割日之前，索引-1，否则不变
		if (day < arr[month - 1]) {
			index = index - 1;
		}
		// 返回索引指向的星座string
		return astro[index];
	}

	private void initData() {
		LogUtil.d("FlyMeToken == " + (LoginCheckPhoneActivity.mFlymeToken != null ? "<present>" : "null"));
		// Runs only when LoginCheckPhoneActivity left a token; without one no request is made and
		// the external nickname and icon stay null.
		if (LoginCheckPhoneActivity.mFlymeToken != null) {
			String url = "https://open-api.flyme.cn/v2/me?access_token=" + LoginCheckPhoneActivity.mFlymeToken;
			HttpManage.getInstance().volleyRequestByGet(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {
					// The token is cleared once a response arrives, so a later visit to this
					// screen does not fetch again.
					LoginCheckPhoneActivity.mFlymeToken = null;
					LogUtil.d("FlyMeResponse = " + s);
					try {
						JSONObject jsonObject = new JSONObject(s);
						// Only a code of 200 fills the fields and posts HAND_FLYME_COMPLETED;
						// other codes and missing or malformed JSON end with just a stack trace.
						if (jsonObject.getInt("code") == 200) {
							JSONObject valueObject = jsonObject.getJSONObject("value");
							mFlymeIcon = valueObject.getString("icon");
							mFlymeNickName = valueObject.getString("nickname");
							mHandler.sendEmptyMessage(HAND_FLYME_COMPLETED);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Goes straight to RegistUserHonorActivity when nickname, gender and head URL are all
	 * non-empty and age is not -1; otherwise opens this screen.
	 */
	public static void startActivity(Context context) {
		if (UserConfigManage.getInstance().getNickName() != null && !"".equals(UserConfigManage.getInstance().getNickName())
				&& UserConfigManage.getInstance().getUserGender() != null && !"".equals(UserConfigManage.getInstance().getUserGender())
				&& UserConfigManage.getInstance().getUserAge() != -1
				&& UserConfigManage.getInstance().getUserHeadUrl() != null && !"".equals(UserConfigManage.getInstance().getUserHeadUrl())) {
			RegistUserHonorActivity.startActivity(context);
		} else {
			context.startActivity(new Intent(context, RegisterAvatarNicknameActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_choose:
				// The text is not trimmed here; the empty check only rejects a field with no
				// characters at all.
				mSubmitNickName = inputNickName.getText().toString();
				if (TextUtils.isEmpty(mSubmitNickName)) {
					ToastUtil.showToast(mEmptyNickname);
				} else {
					mUserModel.requestRegisterAvatarNickname(mSubmitNickName, 1);
				}
				break;
			case R.id.back_registeravatar:
				finish();
				break;
			case R.id.upload_avatar:
				checkPermission();
				break;
			case R.id.god_give_name:
				// Sends the stored gender rather than the local sex field, so it reflects only a
				// gender the server has already accepted.
				String gender = UserConfigManage.getInstance().getUserGender();
				mUserModel.requestRandomName(gender);
				break;

		}
	}

	private void checkPermission() {
		// Request code 100 ties this request to onGrant and onFail below; those run only because
		// onRequestPermissionsResult forwards results to PermissionGen.
		PermissionGen.with(this)
				.addRequestCode(100)
				.permissions(
						Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.request();
	}

	@PermissionSuccess(requestCode = 100)
	public void onGrant() {
		PhotoManage.getInstance().requestChooseBitmapFile(this, true);
	}

	@PermissionFail(requestCode = 100)
	public void onFail() {
		ToastUtil.showToast("未获得权限，请给予权限后再继续");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets PhotoManage produce the file that reaches the
		// completedBitmapFile listener set in onCreate.
		PhotoManage.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onEventMainThread(Message message) {
		super.onEventMainThread(message);
		switch (message.what) {
			// Message code 510 closes this screen.
			case 510:
				finish();
				break;
		}
	}

	private class MyUserModelResult extends UserModelResult {

		@Override
		public void requestRegisterAvatarNicknameResult(StatusResult statusResult) {
			super.requestRegisterAvatarNicknameResult(statusResult);
			// A null result is ignored; a status other than 1 shows the server's message and stays
			// here, while 1 stores the submitted nickname and moves on.
			if (statusResult != null) {
				if (statusResult.getStatus() != 1) {
					ToastUtil.showToast(statusResult.getContent());
				} else {
					UserConfigManage.getInstance().setNickName(mSubmitNickName);
					RegistUserHonorActivity.startActivity(RegisterAvatarNicknameActivity.this);
				}
			}
		}

		@Override
		public void requestSubmitHeadImageResult(UploadImageResult imageResult) {
			// The dialog is closed before any check, so it goes away on success, failure and a
			// null result alike.
			GlobalLoadingDialogFragment.stopLoadingDialog();
			if (imageResult != null) {
				if (imageResult.getStatus() != 1) {
					ToastUtil.showToast(imageResult.getContent());
				} else {
					// The returned path is saved before the message is posted, because the handler
					// reads mImageSrc to load the image into mHeadImage.
					mImageSrc = imageResult.getFilepath();
					UserConfigManage.getInstance().setUserHeadUrl(mImageSrc);
					mHandler.sendEmptyMessage(HAND_HEAND_IMAGE_UPLOAD);
					updateConfirmButtonStatus();
				}
			}
		}

		@Override
		public void requestRandomNameResult(RandomNickName results) {
			if (results != null) {
				// A status other than 1 still shows the message, then applies the returned
				// nickname and relabels the button anyway.
				if (results.getStatus() != 1) {
					ToastUtil.showToast(results.getContent());
				}
				inputNickName.setText(results.getNickname());
				mRandomNameButton.setText(mNewNickname);
			}
		}

		@Override
		public void requestRegistOtherInfoSubmitResult(StatusResult statusResult) {
			if (statusResult.getStatus() == 1) {
				UserConfigManage.getInstance().setUserAge(year);
			}
		}

		@Override
		public void requestUserGenderResult(StatusResult statusResult) {
			if (statusResult.getStatus() == 1) {
				// Saves sex as "1" or "2", so startActivity and the random-name request see the
				// new value.
				UserConfigManage.getInstance().setUserGender(String.valueOf(sex));
			}
		}
	}

	private static class MyWeakReferenceHandler extends WeakReferenceHandler<RegisterAvatarNicknameActivity> {

		public MyWeakReferenceHandler(RegisterAvatarNicknameActivity ref) {
			super(ref);
		}

		@Override
		protected void handleMessage(final RegisterAvatarNicknameActivity ref, Message msg) {
			switch (msg.what) {
				case HAND_HEAND_IMAGE_UPLOAD:
					ref.mBitmapCache.loadBitmaps(ref.mHeadImage, ref.mImageSrc);
					break;
				case HAND_FLYME_COMPLETED:
					// Either field may be null. The icon string goes to the same upload request
					// used for picked photos, here as a string instead of a file.
					if (ref.mFlymeNickName != null) {
						ref.inputNickName.setText(ref.mFlymeNickName);
					}
					if (ref.mFlymeIcon != null) {
						ref.mUserModel.requestSubmitHeadImage(ref.mFlymeIcon);
					}
					break;
			}
		}
	}
}
