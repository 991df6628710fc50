/*
 * Collects a feedback message of at least 10 characters and up to MAX_PHOTO_SIZE photos, then
 * submits the message. Photos come either from the camera, after a PermissionGen runtime request
 * and PhotoManage, or from PhotoLoaderActivity. Each photo is uploaded separately through
 * mCircleModel. MyCircleModelResult then appends the returned thumbnail and full-size paths to
 * mFilePaths, which the grid adapter shares, and posts HAND_UP_LOAD_IMAGE to mHandler so the grid
 * redraws. The submit button sends the text with device details appended through mMineModel, and a
 * reply with status 1 closes the screen.
 */
package com.eltalin.xys.module.user.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.PostPhotoListAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.ImagePath;
import com.eltalin.xys.manage.PhotoManage;
import com.eltalin.xys.manage.config.ParamsConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.PhotoLoaderActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalBottomUpListDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalOnlyImageNotifyDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.BitmapUtil;
import com.eltalin.xys.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import libcore.io.BitmapCache;

/**
 * 用于反馈意见的界面
 * 
 */
public class FeadbackActivity extends BaseActivity {

	/**
	 * Cap on attached photos; both the dialog pre-check and the trimming after album selection
	 * subtract mFilePaths.size() from it.
	 */
	public static final int MAX_PHOTO_SIZE = 9;
	private EditText mFeadbackText;
	private Button mSubmitButton;
	/**
	 * Each model is built with its result class, so server replies arrive in MyMineModelResult and
	 * MyCircleModelResult below.
	 */
	private MineModel mMineModel = new MineModel(new MyMineModelResult());
	private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());
	private GridView mPostPhotoList;
	private PostPhotoListAdapter mPostPhotoListAdapter;
	/**
	 * Shared with mPostPhotoListAdapter, so every add or remove must be followed by a
	 * HAND_UP_LOAD_IMAGE message for the grid to show it; each entry pairs a thumbnail path with a
	 * full-size path returned by the server.
	 */
	private List<ImagePath> mFilePaths = new ArrayList<ImagePath>();
	private BitmapCache mBitmapCache = BitmapCache.getInstance();
	/**
	 * Label strings read from resources in initView and placed between the device values in the
	 * submitted message.
	 */
	private String mPhoneType;
	private String mSdkVersion;
	private String mSystemVersion;
	private String mVersionNum;
	private String mCommitSuccess;
	private String mFeedBackTitle;
	private String mContentMinimum;

	private static final int HAND_UP_LOAD_IMAGE = 1;

	private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

	private static class MyWeakReferenceHandler extends WeakReferenceHandler<FeadbackActivity> {

		public MyWeakReferenceHandler(FeadbackActivity ref) {
			super(ref);
		}

		@Override
		protected void handleMessage(FeadbackActivity ref, Message msg) {
			// Only HAND_UP_LOAD_IMAGE is handled; it redraws the photo grid from the current
			// contents of mFilePaths.
			switch (msg.what) {
			case HAND_UP_LOAD_IMAGE:
				ref.mPostPhotoListAdapter.notifyDataSetChanged();
				break;

			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feadback);
		customCommonActionBar("意见反馈");
		mFeedBackTitle = getResources().getString(R.string.activity_feedback_title);
		customCommonActionBar(mFeedBackTitle);
		initView();
	}

	private void initView() {
		mContentMinimum = getResources().getString(R.string.activity_feedback_content_minimum);
		mPhoneType = getResources().getString(R.string.activity_feedback_phone_type);
		mSdkVersion = getResources().getString(R.string.activity_feedback_sdk_version);
		mSystemVersion = getResources().getString(R.string.activity_feedback_system_version);
		mVersionNum = getResources().getString(R.string.activity_feedback_version_num);
		mCommitSuccess = getResources().getString(R.string.activity_feedback_commit_success);
		mFeadbackText = (EditText) findViewById(R.id.feadback_text);
		mSubmitButton = (Button) findViewById(R.id.feadback_submit_button);
		mSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String feadbackMsg = mFeadbackText.getText().toString();
				// Same 10-character minimum as the TextWatcher: 9 characters shows the
				// mContentMinimum toast and sends nothing, while 10 characters are sent.
				if (feadbackMsg.length() < 10) {
					ToastUtil.showToast(mContentMinimum);
					return;
				}
				// The body is the typed text followed by label and value pairs for Build.MODEL,
				// SDK_INT, RELEASE and Build.ID, closed with "]".
				mMineModel.requestFeadBack(
						feadbackMsg + mPhoneType + Build.MODEL + mSdkVersion + Build.VERSION.SDK_INT + mSystemVersion + Build.VERSION.RELEASE + mVersionNum + Build.ID + "]", 0);
			}
		});
		mFeadbackText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 如果少于10个文字， 将提交按钮变成不可用的
				if (s.length() < 10) {
					mSubmitButton.setEnabled(false);
				} else {
					mSubmitButton.setEnabled(true);
				}
			}
		});
		mPostPhotoList = (GridView) findViewById(R.id.feadback_image_grid);
		mPostPhotoListAdapter = new PostPhotoListAdapter(this, mFilePaths);
		mPostPhotoList.setAdapter(mPostPhotoListAdapter);
		// Trash asks for confirmation, add opens the camera or album chooser, and tapping a photo
		// shows its full-size image in a dialog.
		mPostPhotoListAdapter.setPhotoListClickListener(new PostPhotoListAdapter.PhotoListClickListener() {
			@Override
			public void trashPhoto(int position) {
				showDeleteImageConfirmDialog(position);
			}

			@Override
			public void addPhoto() {
				showUploadImageDialog();
			}

			@Override
			public void showBigPhoto(final int position) {
				GlobalOnlyImageNotifyDialogFragment newFragment = (GlobalOnlyImageNotifyDialogFragment) GlobalOnlyImageNotifyDialogFragment.showDialog(FeadbackActivity.this,
						GlobalOnlyImageNotifyDialogFragment.class);
				newFragment.setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {

					@Override
					public void customDialogImage(HashMap<String, ImageView> imageViewMap) {
						ImageView imageView = imageViewMap.get("image_notify_image");
						// Loads the full-size path (getBigImage), not the thumbnail, into the
						// dialog's image view through the shared BitmapCache.
						mBitmapCache.loadBitmaps(imageView, mFilePaths.get(position).getBigImage());
					}
				});
			}

		});
		// 设置照片回调监听器
		PhotoManage.getInstance().setOnBitmapFileListener(new PhotoManage.BitmapFileListener() {

			// A camera photo arrives here as a file and is uploaded at once; the loading dialog
			// stays up until requestUploadPostImageResult stops it.
			@Override
			public void completedBitmapFile(File file, Bitmap bitmap) {
				// 请求上传图片到服务器
				GlobalLoadingDialogFragment.startLoadingDialog(FeadbackActivity.this);
				mCircleModel.requestUploadPostImage(file);
			}
		});
		findViewById(R.id.actionbar_feadback_history).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// History needs a login, so the record screen opens only when confirmLoginStatu
				// returns true.
				if (UserConfigManage.getInstance().confirmLoginStatu(FeadbackActivity.this)) {
					FeedbackRecordActivity.startActivity(FeadbackActivity.this);
				}
			}
		});
	}

	/**
	 * 删除反馈中的图片提醒对话框
	 */
	private void showDeleteImageConfirmDialog(final int position) {
		GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
		newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {

			@Override
			public void customDialogText(HashMap<String, TextView> textViewMap) {
				textViewMap.get("content").setText(getResources().getString(R.string.activity_delete_image));
				textViewMap.get("confirm").setText(getResources().getString(R.string.activity_confirm));
				textViewMap.get("cancel").setText(getResources().getString(R.string.activity_cancel));
			}
		});
		newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
			@Override
			public void confirm(String... objects) {
				// 将数据从图片列表中删除，并将删除的数据从服务器上删除
				ImagePath filePath = mFilePaths.get(position);
				// The entry is removed by object, using the one captured from position when the
				// user confirmed; the grid is refreshed, and then the server is asked to drop the
				// full-size path.
				mFilePaths.remove(filePath);
				mHandler.sendEmptyMessage(HAND_UP_LOAD_IMAGE);
				mCircleModel.requestDeleteTempImage(filePath.getBigImage());
			}

			@Override
			public void cancel(String... objects) {

			}
		});
	}

	/**
	 * 显示用于选择拍照还是从相册选择照片的对话框
	 */
	public void showUploadImageDialog() {
		GlobalBottomUpListDialogFragment bottomUpListDialog = (GlobalBottomUpListDialogFragment) BaseDialogFragment.showDialog(this, GlobalBottomUpListDialogFragment.class);
		bottomUpListDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {

			@Override
			public void customDialogText(HashMap<String, TextView> textViewMap) {
				textViewMap.get("text_item1").setText(getResources().getString(R.string.activity_take_photo_upload));
				textViewMap.get("text_item2").setText(getResources().getString(R.string.activity_choose_from_album));
			}
		});
		bottomUpListDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {

			@Override
			public void confirm(String... objects) {
				// 判断是否有图片上限了，如果没有则继续，否则提示已经到达上限
				String object = objects[0];
				// objects[0] is the key of the tapped row, "text_item1" for the camera or
				// "text_item2" for the album; null or empty does nothing.
				if (object != null && !object.isEmpty()) {
					// 判断图片选择完了之后是否超过可选择图片的上限
					int canChoosedSize = MAX_PHOTO_SIZE - mFilePaths.size();
					if (canChoosedSize <= 0) {
						ToastUtil.showToast(getResources().getString(R.string.activity_choose_maximum) + MAX_PHOTO_SIZE + getResources().getString(R.string.activity_piece_images));
						return;
					}
					// 设置是否可以剪切图片
					ParamsConfigManage.getInstance().setCutImageEnable(false);
					if (object.equals("text_item1")) {
						checkPermission();
					} else if (object.equals("text_item2")) {
						// Passes the remaining room, canChoosedSize, on to the album screen.
						PhotoLoaderActivity.startActivity(FeadbackActivity.this, canChoosedSize);
					}
				}
			}

			@Override
			public void cancel(String... objects) {

			}
		});
	}


	/**
	 * Request code 100 links this request to onGrant and onFail below, which PermissionGen calls
	 * through their annotations.
	 */
	private void checkPermission() {
		PermissionGen.with(this)
				.addRequestCode(100)
				.permissions(
						Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.request();
	}

	@PermissionSuccess(requestCode = 100)
	public void onGrant(){
		// Camera capture starts only once all three permissions are granted.
		PhotoManage.getInstance().requestCamera(FeadbackActivity.this);
	}

	@PermissionFail(requestCode = 100)
	public void onFail(){
		ToastUtil.showToast("未获得权限，请给予权限后再继续");

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwards the system result to PermissionGen so the handlers annotated for code 100 run.
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to PhotoManage first, whatever its code; the rest of this method
		// handles only a successful return from PhotoLoaderActivity.
		PhotoManage.getInstance().onActivityResult(FeadbackActivity.this, requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PhotoLoaderActivity.REQUEST_CODE:
				// A list of local file paths; when it is null, there is no upload and no loading
				// dialog.
				final List<String> selectedImages = (List<String>) data.getSerializableExtra("selectedImages");
				// 用线程去处理图片上传的方法
				if (selectedImages != null) {
					GlobalLoadingDialogFragment.startLoadingDialog(this);
					// Decoding, compressing and starting the uploads run on a worker thread
					// instead of the main thread.
					new Thread() {
						@Override
						public void run() {
							int uploadSize = selectedImages.size();
							// 判断是否大于上传的上限了，如果没有就直接上传
							if (mFilePaths.size() + selectedImages.size() > MAX_PHOTO_SIZE) {
								uploadSize = MAX_PHOTO_SIZE - mFilePaths.size();
								ToastUtil.showToast(getResources().getString(R.string.activity_upload_maximum) + MAX_PHOTO_SIZE + getResources().getString(R.string.activity_piece_images));
							}
							for (int i = 0; i < uploadSize; i++) {
								// The index names a separate temporary file in requestUploadImage,
								// so images in one batch do not overwrite each other.
								requestUploadImage(selectedImages.get(i), i);
							}
						}
					}.start();
				}
				break;
			}
		}
	}

	/**
	 * 请求上传图片,这种方式适合从相册选择文件
	 */
	private void requestUploadImage(String imagePath, int index) {
		// Two-pass decode: with inJustDecodeBounds, the first pass reads only the size, and
		// calculateInSampleSize uses it to pick a scale toward 720 by 1080; the second pass
		// decodes the scaled bitmap.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 720, 1080);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		// The compressed copy is written to external storage as POST_TEMP_FILE plus the index, for
		// example POST_TEMP_FILE0.jpg for the first image, and that file is what gets uploaded.
		File tempFile = new File(Environment.getExternalStorageDirectory(), "POST_TEMP_FILE" + index + ".jpg");
		BitmapUtil.compressImage(bitmap, tempFile);
		mCircleModel.requestUploadPostImage(tempFile);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, whether or not the feedback was submitted.
		mCircleModel.requestDeleteAllTempImage();
	}

	/**
	 * 社群页面的结果回调
	 */
	private class MyCircleModelResult extends CircleModelResult {

		@Override
		public void requestUploadPostImageResult(UploadImageResult result) {
			// The loading dialog is stopped on any reply, including a null one; status 1 means
			// success, and any other status shows the server's content message.
			GlobalLoadingDialogFragment.stopLoadingDialog();
			if (result != null) {
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				} else {
					// 第一个为小图片，第二个为大图片，将其添加到集合中
					mFilePaths.add(new ImagePath(result.getThumbfilepath(), result.getFilepath()));
					mHandler.sendEmptyMessage(HAND_UP_LOAD_IMAGE);
				}
			}
		}

	}

	private class MyMineModelResult extends MineModelResult {
		@Override
		public void requestFeadBackResult(StatusResult result) {
			// Status 1 shows the success toast and closes the screen; other statuses show the
			// server message and keep the screen open; null is ignored.
			if (result != null) {
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				} else {
					ToastUtil.showSubmitFeadbackSuccessToast();
					finish();
				}
			}
		}
	}

}
