/*
 * Runs the pick-a-photo flow: a bottom sheet lets the user choose the camera or the gallery, the
 * host Activity must forward its onActivityResult here, and the chosen image is optionally sent
 * through ClippingImageActivity before being decoded off the main thread. The crop choice is kept
 * in ParamsConfigManage between the request and the result, and the camera writes to one fixed
 * temp file whose path both requestCamera and onActivityResult rebuild. Results reach callers
 * through two listeners stored on the singleton: the URI as soon as it is known, then the file and
 * decoded Bitmap.
 */
package com.eltalin.xys.manage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.eltalin.xys.manage.config.ParamsConfigManage;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.module.global.view.activity.ClippingImageActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalBottomUpListDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.util.BitmapUtil;
import com.eltalin.xys.util.SystemUtil;
import com.eltalin.xys.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 功能介绍: 照片管理器
 */
public class PhotoManage {
    private static final int MAX_IMAGE_HEIGHT = 1920;
    private static final int MAX_IMAGE_WIDTH = 1080;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * which screen returned.
     */
    public static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Fixed name for the camera output, so each capture overwrites the previous one;
     * createImageFileByUri also passes it to BitmapUtil.getFileByUri.
     */
    public static String PHOTO_TEMP_NAME = "bigxys.jpg";//照片名字



    public static PhotoManage mInstance;

    /**
     * Last camera or gallery URI, held on the singleton between the result and later steps.
     */
    private Uri mImageUri;

    public interface BitmapUrlListener{
        void completedBitmapUrl(Uri imgUri);
    }

    public interface BitmapFileListener{
        void completedBitmapFile(File imgFile, Bitmap bitmap);
    }

    public static PhotoManage getInstance(){
        if (mInstance == null){
            mInstance = new PhotoManage();

        }
        return mInstance;
    }

    /** 回调接口 */
    private BitmapFileListener mBitmapFileListener;
    /**
     * Only one listener of each kind is kept; setting a new one replaces the old, and the
     * singleton keeps referencing it until then.
     */
    private BitmapUrlListener mBitmapUrlListener;


    private PhotoManage(){

    }
    /**
     * 请求选择照片
     * @param activity
     */
    public void requestChooseBitmapFile(final Activity activity, boolean isCutImg){
        // Stored before the dialog opens because the flag is read later in onActivityResult, after
        // the other activity returns.
        ParamsConfigManage.getInstance().setCutImageEnable(isCutImg);
        GlobalBottomUpListDialogFragment  bottomUpListDialog = (GlobalBottomUpListDialogFragment) GlobalBottomUpListDialogFragment.showDialog(activity, GlobalBottomUpListDialogFragment.class);
        bottomUpListDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> params) {
                params.get("text_item1").setText("拍照上传");
                params.get("text_item2").setText("从手机相册选择");
            }
        });
        bottomUpListDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... results) {
                // results[0] carries the key of the tapped item; text_item1 and text_item2 are the
                // keys labelled above, and any other value is ignored.
                if (results[0] != null && !results[0].isEmpty()) {
                    if(results[0].equals("text_item1")){ //拍搜上传
                        requestCamera(activity);
                    }else if(results[0].equals("text_item2")){//手机相册选择
                        requestAlbum(activity);
                    }
                }
            }

            @Override
            public void cancel(String... results) {

            }
        });
    }

    /**
     * 请求照相
     * @param activity
     * @param isCutImg 是否裁剪图片
     */
    public void requestCamera(Activity activity, boolean isCutImg){
        ParamsConfigManage.getInstance().setCutImageEnable(isCutImg);
        requestCamera(activity);
    }

    public void requestCamera(Activity activity){
        // Without an SD card no capture is started and the user gets a toast instead.
        if (SystemUtil.hasSDcard()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File tempFile;
            if (SystemUtil.hasSDcard()) {
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_TEMP_NAME);

            } else {
                tempFile = new File(CustomeApplication.getContext().getFilesDir() + "/" + PHOTO_TEMP_NAME);
            }
            if (Build.VERSION.SDK_INT >= 24) {
                Uri imageUri = getImageContentUri(activity,tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
            }

            activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        }else{
            ToastUtil.showToast("请确认sd卡是否可以使用！");
        }
    }
    //android 7.0 调用相机，根getImageContentUri一起使用
    public Uri getImageContentUri(Activity activity, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // With no MediaStore row the file is shared through FileProvider, whose authority must
            // equal the package name plus ".fileProvider" as declared for the provider.
            return FileProvider.getUriForFile(activity, SystemConfigManage.getInstance().getPackageName() + ".fileProvider", imageFile);
        }
    }
    /**
     * @param activity
     * 请求相册
     * @param isCutImg 是否裁剪图片
     */
    public void requestAlbum(Activity activity ,boolean isCutImg){
        ParamsConfigManage.getInstance().setCutImageEnable(isCutImg);
        requestAlbum(activity);
    }

    private void requestAlbum(Activity activity){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent,PHOTO_REQUEST_GALLERY);
    }

    /**
     * 拍照后返回
     */
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
        // Cancelled or failed results return here, so neither listener is called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode){
            case PHOTO_REQUEST_CAMERA:
                File tempFile;
                // Must resolve to the same file requestCamera gave the camera, or the captured
                // picture would not be found.
                if (SystemUtil.hasSDcard()){
                    tempFile = new File(Environment.getExternalStorageDirectory(),PHOTO_TEMP_NAME);
                }else{
                    tempFile = new File(CustomeApplication.getContext().getFilesDir(),PHOTO_TEMP_NAME);
                }
                // A file URI is enough here because the image is only read by this app.
                mImageUri = Uri.fromFile(tempFile);
                if(mBitmapUrlListener != null)
                    mBitmapUrlListener.completedBitmapUrl(mImageUri);
                if(ParamsConfigManage.getInstance().getCutImageEnable()){
                    // Cropping receives the file path rather than the URI; with cropping on, no
                    // decoding happens in this call.
                    ClippingImageActivity.startActivityForResult(activity,mImageUri.getPath());
                }else{
                    createImageFileByUri(activity,mImageUri);
                }

                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null){
                    mImageUri = data.getData();
                    if(mBitmapUrlListener != null)
                        mBitmapUrlListener.completedBitmapUrl(mImageUri);
                    if(ParamsConfigManage.getInstance().getCutImageEnable()){
                        // Gallery results are content URIs, so the crop screen is given a real
                        // file path resolved through BitmapUtil.
                        String imgPath = BitmapUtil.getUriRealFilePath(activity, mImageUri);
                        ClippingImageActivity.startActivityForResult(activity, imgPath);

                    }else {
                        createImageFileByUri(activity, mImageUri);
                    }
                }
                break;
            case PHOTO_REQUEST_CUT:
                // The cropped image is decoded only when the returned intent carries a URI.
                if (data != null){
                    Uri bitmapUrl = data.getData();
                    if (bitmapUrl!=null)
                        createImageFileByUri(activity, bitmapUrl);
                }
                break;
        }

    }

    /**
     * 将uri转为file
     * @param uri
     */
    private void createImageFileByUri(final Activity activity,final Uri uri){
        // The loading dialog is shown on the calling thread before the work moves to a background
        // thread.
        GlobalLoadingDialogFragment.startLoadingDialog(activity);
        new Thread(){
            @Override
            public void run() {
                // With no file listener set, nothing is read or decoded.
                if(mBitmapFileListener != null){
                    try {
                        InputStream is = activity.getContentResolver().openInputStream(uri);
                        if (is!=null){
                            // Decodes at full resolution; the stream is closed only after
                            // BitmapUtil has produced the file.
                            Bitmap bm = BitmapFactory.decodeStream(is);
                            File imgFile = BitmapUtil.getFileByUri(activity, uri, PHOTO_TEMP_NAME);
                            is.close();
                            if (imgFile!=null){
                                // Runs on the background thread, so the listener must post to the
                                // main thread before touching views.
                                mBitmapFileListener.completedBitmapFile(imgFile,bm);
                            }

                        }
                    } catch (FileNotFoundException e) {
                        // Failures are only printed; the file listener is not called.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }


    public void setOnBitmapFileListener(BitmapFileListener listener){
        this.mBitmapFileListener = listener;
    }

    public void setOnBitmapUrlListener(BitmapUrlListener listener){
        this.mBitmapUrlListener = listener;
    }


}
