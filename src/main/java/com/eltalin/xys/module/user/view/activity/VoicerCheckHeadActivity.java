/*
 * Lets the user take a photo for their voicer avatar, preview it, and upload it. If the launching
 * intent carries a "headPortraitUrl" extra, the existing portrait is shown with a two-button
 * confirm layout; otherwise a single confirm button is shown. Tapping the icon or reselect asks
 * for camera and storage permissions under request code 100. On success PhotoManage opens the
 * camera, and the activity result is forwarded back to it. PhotoManage's file listener stores the
 * new photo and posts a message so the handler draws a small preview. Confirm uploads that file
 * through VoicerModel, and a status of 1 posts the success message that closes or advances the
 * flow.
 */
package com.eltalin.xys.module.user.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.PhotoManage;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.BitmapUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.RoundedCornerImage;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import libcore.io.BitmapCache;

public class VoicerCheckHeadActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Message code posted by MyVoicerModelResult after the server accepts the upload.
     */
    private static final int HAND_PHOTO_UPLOAD_SUCCESS = 1;

    /**
     * Message code posted by the PhotoManage listener once a new photo file is ready.
     */
    private static final int HAND_PHOTO_FILE_COMPLETED = 19;

    public static final int REQUEST_CHECK_HEAD = 18;

    private RoundedCornerImage mTakePhotoSelf;

    /**
     * Holds the newest photo from PhotoManage; while non-null it takes precedence over
     * mHeadPortraitUrl for preview and upload.
     */
    private File mPhotoFile;
    private BitmapCache mBitmapCache = BitmapCache.getInstance();

    private long currentTime;
    private TextView mSingleConfirm;
    private RelativeLayout mConfirmLayout;
    /**
     * Upload replies arrive in MyVoicerModelResult, which reaches the activity only through
     * mHandler.
     */
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    private WeakReferenceHandler<VoicerCheckHeadActivity> mHandler = new MyWeakReferenceHandler(this);
    /**
     * Empty or null means there is no existing portrait, so a successful upload moves on to
     * VoicerCheckVoiceActivity instead of just closing.
     */
    private String mHeadPortraitUrl;
    private String mCheckAvatarPermission;
    private String mCameraPermission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicer_check_head);
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // Extras are null when started through the one-argument startActivity; the URL then stays
        // null, which the empty checks treat as no portrait.
        if (bundle!=null){
            mHeadPortraitUrl=bundle.getString("headPortraitUrl");
        }
        initView();
    }

    private void initView() {
        mCheckAvatarPermission=getResources().getString(R.string.activity_voicer_check_avatar_permission);
        mCameraPermission=getResources().getString(R.string.activity_voicer_check_avatar_permission_camera);
        ((TextView) findViewById(R.id.actionbar_submit_button)).setText(getResources().getString(R.string.check_photo));
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        mTakePhotoSelf = (RoundedCornerImage) findViewById(R.id.voicer_check_head_icon);
        mTakePhotoSelf.setOnClickListener(this);
        mSingleConfirm = (TextView) findViewById(R.id.voicer_apply_become_confirm);
        mSingleConfirm.setOnClickListener(this);
        mConfirmLayout = (RelativeLayout) findViewById(R.id.confirm_layout);
        //Reselect
        findViewById(R.id.upload_again).setOnClickListener(this);
        //Confirm to upload
        findViewById(R.id.upload_confirm).setOnClickListener(this);

        // An existing portrait lets the user reselect or confirm; without one only the single
        // confirm button appears.
        if (!TextUtils.isEmpty(mHeadPortraitUrl)){
            mSingleConfirm.setVisibility(View.GONE);
            mConfirmLayout.setVisibility(View.VISIBLE);
        }else {
            mSingleConfirm.setVisibility(View.VISIBLE);
            mConfirmLayout.setVisibility(View.GONE);
        }
        // PhotoManage is a singleton holding one listener, so this registration replaces any
        // earlier one; the preview update is left to the handler.
        PhotoManage.getInstance().setOnBitmapFileListener(new PhotoManage.BitmapFileListener() {
            @Override
            public void completedBitmapFile(File photoFile, Bitmap photoBitmap) {
                if (photoFile != null) {
                    mPhotoFile = photoFile;
                    mHandler.sendEmptyMessage(HAND_PHOTO_FILE_COMPLETED);
                }
            }
        });

        mBitmapCache.loadBitmaps(mTakePhotoSelf, mHeadPortraitUrl);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //Return button
            case R.id.actionbar_common_back:
                finish();
                break;
            //Photo
            case R.id.voicer_check_head_icon:
                // With no photo at all, the icon acts as the take-photo button; otherwise it opens
                // a viewer for the current image.
                if ((mPhotoFile == null) && TextUtils.isEmpty(mHeadPortraitUrl)) {
                    choosePhotoAndUpload();
                } else {
                    // A photo just taken is shown rather than the portrait it replaces.
                    VoicerAvatarActivity.startActivity(this, mPhotoFile != null ? mPhotoFile.getPath() : mHeadPortraitUrl);
                }
                break;
            //Single confirm, upload
            case R.id.voicer_apply_become_confirm:
            case R.id.upload_confirm:
                // Both confirm buttons require some image, either a new file or an existing
                // portrait URL.
                if ((mPhotoFile == null) && TextUtils.isEmpty(mHeadPortraitUrl)) {
                    ToastUtil.showToast(getResources().getString(R.string.activity_voicer_check_avatar_permission_take_photo));
                    return;
                }
                // A new file is always uploaded even when a portrait URL exists; with only the
                // URL, confirming just closes because nothing new needs sending.
                if (mPhotoFile != null) {
                    requestDelayed();
                    mVoicerModel.requestUploadVoicerImage(mPhotoFile);
                } else {
                    if (!TextUtils.isEmpty(mHeadPortraitUrl)) {
                        finish();
                    }
                }
                break;
            //Reselect
            case R.id.upload_again:
                choosePhotoAndUpload();
                break;
        }
    }

    private void requestDelayed() {
        //Update the click time if at least 2 seconds have passed
        long connectTime = System.currentTimeMillis();
        if ((connectTime - currentTime) >= 2000L) {
            currentTime = System.currentTimeMillis();
        } else {
            return;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoManage handles the camera result and then calls the listener registered in
        // initView.
        PhotoManage.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }

    /**
     * Receives the activity as ref in each call, so it never holds the activity strongly itself.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<VoicerCheckHeadActivity> {

        public MyWeakReferenceHandler(VoicerCheckHeadActivity reference) {
            super(reference);
        }


        @Override
        protected void handleMessage(VoicerCheckHeadActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_PHOTO_UPLOAD_SUCCESS:
                    // An empty URL means first-time setup: open the voice check step and close
                    // this screen. With a URL, this screen only closes.
                    if (TextUtils.isEmpty(ref.mHeadPortraitUrl)){
                        VoicerCheckVoiceActivity.startActivity(ref);
                        ref.finish();
                    }else {
                        ref.finish();
                    }
                    break;
                case HAND_PHOTO_FILE_COMPLETED:
                    if (ref.mPhotoFile != null) {
                        // Decodes the saved file at a 150 by 150 size for the preview rather than
                        // reusing the bitmap passed to the listener.
                        Bitmap bitmap = BitmapUtil.getBitmapByUrl(ref.mPhotoFile.getPath(), 150, 150);
                        ref.mTakePhotoSelf.setImageBitmap(bitmap);
                    }
                    break;
            }
        }
    }

    private class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestUploadVoicerImageResult(UploadImageResult data) {
            if (data != null) {
                // Any status other than 1 is a failure whose server message is shown; a null reply
                // is ignored silently.
                if (data.getStatus() != 1) {
                    ToastUtil.showToast(data.getContent());
                } else {
                    mHandler.sendEmptyMessage(HAND_PHOTO_UPLOAD_SUCCESS);
                }
            }
        }
    }

    /**
     * Starts with no extras, so the screen opens in first-time mode.
     */
    public static void startActivity(Activity activity) {
        Intent checkHeadIntent = new Intent(activity, VoicerCheckHeadActivity.class);
        activity.startActivity(checkHeadIntent);
    }
    /**
     * Passing an empty or null URL behaves like the one-argument form.
     */
    public static void startActivity(Activity activity,String headPortraitUrl) {
        Intent checkHeadIntent = new Intent(activity, VoicerCheckHeadActivity.class);
        checkHeadIntent.putExtra("headPortraitUrl",headPortraitUrl);
        activity.startActivity(checkHeadIntent);
    }

    private void choosePhotoAndUpload() {
        // Request code 100 links this request to the @PermissionSuccess and @PermissionFail
        // methods below.
        PermissionGen.with(this)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addRequestCode(100)
                .request();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen needs this forwarding to call the annotated success or fail method.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    @PermissionSuccess(requestCode = 100)
    public void onSuccess() {
        //Camera permission
        PhotoManage.getInstance().requestCamera(this, true);
    }
    @PermissionFail(requestCode = 100)
    public void onFail() {
        // Shown when any requested permission is refused; no photo is taken.
        ToastUtil.showToast("未获得相关权限，请在权限管理中授权");
    }

}
