/*
 * Lets the user pick a chat background by camera, from the gallery, or from the system list. The
 * camera path asks PermissionGen for camera and storage permissions under request code 100; the
 * framework result goes back to PermissionGen, which calls onGrant or onFail. onGrant opens the
 * camera with the same code. onActivityResult stores the picked image as a URI string under
 * chat_background_uri and then closes ChatSettingActivity and this screen through ActivityManager.
 * The system option only opens ChatBackgroundSelectActivity.
 */
package com.eltalin.xys.module.chat.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.ActivityManager;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.module.global.view.activity.PhotoLoaderActivity;
import com.eltalin.xys.util.SharedPreferenceUtil;
import com.eltalin.xys.util.ToastUtil;

import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ChatBackgroundSettingActivity extends XYSBaseActivity {

    @BindView(R.id.actionbar_common_name)
    TextView tvTitle;
    @BindView(R.id.actionbar_common_back)
    ImageView ivBack;
    @BindView(R.id.chat_background_set_activity_llyt_take)
    LinearLayout llytTake;//拍照
    @BindView(R.id.chat_background_set_activity_llyt_gallery)
    LinearLayout llytGallery;//相册
    @BindView(R.id.chat_background_set_activity_llyt_system)
    LinearLayout llytSystem;//系统

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_background_setting;
    }

    @Override
    public void initView() {
        tvTitle.setText("聊天背景");

    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        ivBack.setOnClickListener(v -> {
            finish();
        });
        llytTake.setOnClickListener(v -> {
            onTake();
        });
        llytGallery.setOnClickListener(v -> {
            onGallery();
        });
        llytSystem.setOnClickListener(v -> {
            onSystem();
        });
    }

    /**
     * 系统
     */
    public void onSystem() {
        Intent intent = new Intent();
        intent.setClass(this, ChatBackgroundSelectActivity.class);
        startActivity(intent);
    }

    /**
     * 拍照
     */
    public void onTake() {
        // Code 100 must match the @PermissionSuccess and @PermissionFail annotations below, or
        // neither handler runs.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    @PermissionSuccess(requestCode = 100)
    public void onGrant() {
        // No EXTRA_OUTPUT is given, so the camera returns only a small bitmap in the "data" extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses the same 100 that onActivityResult checks for the camera branch.
        startActivityForResult(intent, 100);
    }

    @PermissionFail(requestCode = 100)
    public void onFail() {
        ToastUtil.showToast("请到安全中心给予权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen dispatches to the annotated methods only through this forwarding call.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 相册
     */
    public void onGallery() {
        // The picker's answer comes back under PhotoLoaderActivity.REQUEST_CODE.
        PhotoLoaderActivity.startActivity(this, 1);
    }

    /**
     * 回调处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing and leaves both screens open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100://拍照
                    Bitmap bm = (Bitmap) data.getParcelableExtra("data");
                    if (bm != null) {
                        // insertImage adds the bitmap to the shared image store and returns its
                        // content URI as a string, which is what gets saved.
                        String url= MediaStore.Images.Media.insertImage(getContentResolver(),bm,"title","description");//保存图片
                      SharedPreferenceUtil.setSharedStringData("chat_background_uri",url);
                    } else {
                        // Returning here skips the finishing step, so the user stays on this
                        // screen.
                        return;
                    }
                    break;
                case PhotoLoaderActivity.REQUEST_CODE://相册
                    List<String> selectedImages = (List<String>) data.getSerializableExtra("selectedImages");
                    if (selectedImages != null&&selectedImages.size()!=0) {
                        SharedPreferenceUtil.setSharedStringData("chat_background_uri","file://"+selectedImages.get(0));
                    }else{
                        return;
                    }
                    break;
            }
            // Reached after either branch saves a value, and also for any other request code that
            // returns RESULT_OK, since the switch has no default. Names are given relative to the
            // app package.
            ActivityManager.finishActivityByName("module.chat.view.activity.ChatSettingActivity");
            ActivityManager.finishActivityByName("module.chat.view.activity.ChatBackgroundSettingActivity");

        }
    }

}
