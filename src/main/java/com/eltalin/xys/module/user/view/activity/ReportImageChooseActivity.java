/*
 * Collects evidence for a report, up to nine uploaded screenshots plus a typed description, and
 * submits it with the reason chosen on ReportActivity. The reason arrives through
 * TransferCacheUtils and the report target through the "reportParams" extra. Images come from the
 * album via PhotoManage or, for chat reports, from ChatHistoryActivity, and each picked file is
 * uploaded at once through mUserModel. Upload answers in MyUserModelResult append to mFilePaths
 * and post HAND_UP_LOAD_IMAGE so the handler refreshes the count label and grid. The submit button
 * posts the report through mCircleModel, and requestDeleteAllReportImage runs both in initData and
 * in onDestroy.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.ImagePath;
import com.eltalin.xys.entry.ReportParams;
import com.eltalin.xys.manage.PhotoManage;
import com.eltalin.xys.module.chat.view.activity.ChatHistoryActivity;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalBottomUpListDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalOnlyImageNotifyDialogFragment;
import com.eltalin.xys.module.user.view.adapter.PostPhotoListAdapter;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.BitmapUtil;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.TransferCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libcore.io.BitmapCache;

import org.litepal.util.LogUtil;

/**
 * 选择举报内容和上传聊天记录截图；
 * 包括聊天截图和公开信息截图
 */
public class ReportImageChooseActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnSubmit;
    private EditText mEtContent;
    private TextView mTvFontNum;
    /**
     * Reason tag handed over by ReportActivity under the "mchoooseditem" key; it is sent unchanged
     * with the report.
     */
    private String mChooosedItem;
    private TextView mChooseImageNum;
    private ReportParams mReportParams;

    private GridView mReportGridImage;
    private PostPhotoListAdapter mReportGridImageAdapter;
    /**
     * Uploaded images as thumbnail and full path pairs, given to the grid adapter; its size drives
     * the nine-image limit and the count label.
     */
    private List<ImagePath> mFilePaths = new ArrayList<>();
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    /**
     * Upload and delete callbacks post here instead of touching views directly; the activity is
     * handed into handleMessage as object.
     */
    private WeakReferenceHandler<ReportImageChooseActivity> mHandler = new MyWeakReferenceHandler(this);
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());

    /**
     * The only message the handler acts on: refresh the count label and the grid.
     */
    private static final int HAND_UP_LOAD_IMAGE = 1;

    /**
     * Request code used when this screen is opened; onActivityResult finishes on RESULT_OK under
     * this same code.
     */
    public static final int REQUEST_CODE = 0x0000aa11;

    /**
     * Report types carried in ReportParams: 1 adds the chat-history source in
     * showChooseImageDialog, 3 reports a post by pid and fid, and any other type reports by uid.
     */
    public static final int REPORT_TYPE_PERSON_CHAT = 1;
    public static final int REPORT_TYPE_PERSON_LORD = 2;
    public static final int REPORT_TYPE_POST = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_imagechoose);
        mReportParams = (ReportParams) getIntent().getSerializableExtra("reportParams");
        // Stays canceled until a report succeeds, so the caller sees RESULT_OK only after
        // MyCircleModelResult gets status 1.
        setResult(RESULT_CANCELED);//取消用户上传

        initView();
        initData();

        // Album picks come back through this listener, which shows the loading dialog and uploads
        // with one third of the screen width, e.g. 360 on a 1080-pixel-wide screen;
        // requestReportUploadImgResult closes the dialog again.
        PhotoManage.getInstance().setOnBitmapFileListener(new PhotoManage.BitmapFileListener() {
            @Override
            public void completedBitmapFile(File bitmapFile, Bitmap bitmap) {
                GlobalLoadingDialogFragment.startLoadingDialog(ReportImageChooseActivity.this);//开启加载框，在上传完成后，在关闭加载框
                mUserModel.requestReportUploadImg(bitmapFile, DimenUtil.getScreenWidth(ReportImageChooseActivity.this) / 3);
            }
        });
    }

    /**
     * The context must be an Activity, since it is cast to one to start this screen for a result
     * with REQUEST_CODE.
     */
    public static void startActivityForResult(Context context, ReportParams reportParams) {
        Intent intent = new Intent(context, ReportImageChooseActivity.class);
        intent.putExtra("reportParams", reportParams);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<ReportImageChooseActivity> {

        public MyWeakReferenceHandler(ReportImageChooseActivity object) {
            super(object);
        }

        @Override
        protected void handleMessage(ReportImageChooseActivity object, Message msg) {
            switch (msg.what) {
                case HAND_UP_LOAD_IMAGE:
                    // Example: three entries make the label read "3张截图", and an empty list makes
                    // it read "未选择".
                    if (object.mFilePaths.size() > 0) {
                        object.mChooseImageNum.setText(object.mFilePaths.size() + "张截图");//修改照片数量
                    } else {
                        object.mChooseImageNum.setText("未选择");
                    }
                    object.updateReportImageUpload();
                    break;
            }
        }
    }

    /**
     * Makes the grid visible and redraws it from mFilePaths.
     */
    private void updateReportImageUpload() {
        mReportGridImage.setVisibility(View.VISIBLE);
        mReportGridImageAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // Read once here; ReportActivity stores it just before opening this screen.
        mChooosedItem = (String) TransferCacheUtils.getTransferData("mchoooseditem");
        findViewById(R.id.report_actionbar_back).setOnClickListener(this);
        findViewById(R.id.report_imagechoose_choose_button).setOnClickListener(this);
        findViewById(R.id.tv_jubao).setOnClickListener(this);

        mEtContent = (EditText) findViewById(R.id.edit_content);//框内容
        mTvFontNum = (TextView) findViewById(R.id.numfont_tv);//框文字数量
        mBtnSubmit = (Button) findViewById(R.id.report_actionbar_submit);
        // Disabled until the description exceeds ten characters, which the TextWatcher below
        // enforces.
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setOnClickListener(this);

        mChooseImageNum = (TextView) findViewById(R.id.report_imagechoose_num);
        mReportGridImage = (GridView) findViewById(R.id.report_image_grid);

        mReportGridImageAdapter = new PostPhotoListAdapter(this, mFilePaths);
        mReportGridImage.setAdapter(mReportGridImageAdapter);

        // Grid callbacks: deleting removes the entry from mFilePaths and redraws, adding reuses
        // the same picker as the choose button, and tapping opens a full-image dialog.
        mReportGridImageAdapter.setPhotoListClickListener(new PostPhotoListAdapter.PhotoListClickListener() {

            @Override
            public void trashPhoto(int position) {//删除图片
                mUserModel.requestDeleteAllReportImage();
                mFilePaths.remove(position);//移除当前数据
                mReportGridImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void addPhoto() {//添加照片按钮
                showChooseImageDialog();
            }

            @Override
            public void showBigPhoto(final int position) {//显示大图
                BaseDialogFragment dialogFragment = BaseDialogFragment.showDialog(ReportImageChooseActivity.this,
                        GlobalOnlyImageNotifyDialogFragment.class);
                ((GlobalOnlyImageNotifyDialogFragment) dialogFragment).setOnCustomDialogImage(
                        new BaseDialogFragment.DialogFragmentSetImage() {
                            @Override
                            public void customDialogImage(HashMap<String, ImageView> imageViewMap) {
                                ImageView imageView = imageViewMap.get("image_notify_image");
                                // The dialog's view map is keyed by "image_notify_image", and the
                                // big image of the tapped entry is loaded into it.
                                BitmapCache.getInstance().loadBitmaps(imageView, mFilePaths.get(position).getBigImage());
                            }
                        });
            }
        });

        mEtContent.addTextChangedListener(new TextWatcher() {//根据输入字数来判断提交按钮是否可用
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter shows the current length against 50, e.g. 12 characters display "12/50".
                mTvFontNum.setText(s.length() + "/50");//设置框字数

                // Enabled only above ten characters: 10 keeps it off, while 11 turns it on and
                // makes the text white.
                mBtnSubmit.setEnabled(s.length() > 10);
                mBtnSubmit.setTextColor(getResources().getColor(s.length() > 10 ? R.color.white : R.color.yb_font_dark));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        // Clears report images from an earlier visit before any new upload; the answer goes to
        // requestDeleteReportImageResult.
        mUserModel.requestDeleteAllReportImage();//清除之前上传的举报图片
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same clearing runs when the screen is destroyed, whether a report was sent or not.
        mUserModel.requestDeleteAllReportImage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.report_actionbar_back:
                finish();
                break;
            case R.id.tv_jubao://先到举报须知部分
                BaseWebActivity.startActivity(ReportImageChooseActivity.this, "https://api.reportapp.example/html/jubaoxuzhi/");
                break;
            case R.id.report_imagechoose_choose_button:
                showChooseImageDialog();
                break;
            case R.id.report_actionbar_submit:
                // Trimmed, so eleven spaces enable the button yet still end in the empty-content
                // toast.
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请输入举证内容");
                } else {
                    // Post reports need both pid and fid other than -1, and other types need a uid
                    // other than -1; otherwise the click does nothing. Answers arrive in
                    // MyCircleModelResult.
                    if (mReportParams.getType() == REPORT_TYPE_POST) {
                        if (mReportParams.getPid() != -1 && mReportParams.getFid() != -1) {
                            mCircleModel.requestAccusation(mReportParams.getPid(), mReportParams.getFid(), mChooosedItem, content);
                        }
                    } else {
                        if (mReportParams.getUid() != -1) {
                            mCircleModel.requestReportMan(mReportParams.getUid(), mChooosedItem, content);
                        }
                    }
                }
                break;
        }
    }

    private void showChooseImageDialog() {
        // Nine is the cap: with 9 entries only the toast shows, while with 8 one more may be
        // picked.
        if (mFilePaths.size() >= 9) {
            ToastUtil.showToast("最多只能选择9张图片");
        } else if (mReportParams.getType() == ReportImageChooseActivity.REPORT_TYPE_PERSON_CHAT) {
            //聊天举报才显示底部聊天记录选择
            BaseDialogFragment dialogFragment = BaseDialogFragment.showDialog(ReportImageChooseActivity.this,
                    GlobalBottomUpListDialogFragment.class);
            ((GlobalBottomUpListDialogFragment) dialogFragment).setOnCustomDialogText(
                    new BaseDialogFragment.DialogFragmentSetText() {
                        @Override
                        public void customDialogText(HashMap<String, TextView> textViewMap) {
                            textViewMap.get("text_item1").setText("去截屏");
                            textViewMap.get("text_item2").setText("从相册选择");
                        }
                    });//给dialog设置自定义文字信息
            ((GlobalBottomUpListDialogFragment) dialogFragment).setOnDialogFragmentResultListener(
                    new BaseDialogFragment.DialogFragmentResultListener() {
                        @Override
                        public void cancel(String... extras) {
                        }

                        @Override
                        public void confirm(String... extras) {
                            // extras[0] names the tapped item: "text_item1" opens
                            // ChatHistoryActivity for the reported uid, and anything else opens
                            // the album.
                            if (extras[0].equals("text_item1")) {//点了去截屏
                                ChatHistoryActivity.startActivityForResult(
                                        ReportImageChooseActivity.this, mReportParams.getUid());
                            } else {
                                PhotoManage.getInstance().requestAlbum(ReportImageChooseActivity.this, false);
                            }
                        }
                    });
        } else {
            PhotoManage.getInstance().requestAlbum(ReportImageChooseActivity.this, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chat screenshots come back as a Uri. The file is read and uploaded on a new thread, and
        // the answer goes to requestReportUploadImgResult just like an album pick.
        if (requestCode == ChatHistoryActivity.REQUEST_CODE) {//相应用户选择的截图ChatHistoryActivity
            if (resultCode != RESULT_CANCELED) {
                final Uri uri = data.getData();
                new Thread() {
                    @Override
                    public void run() {
                        File file = BitmapUtil.getFileByUri(ReportImageChooseActivity.this, uri,
                                "cut_screen_photo.jpg");
                        //以下实现与相册选择后一致
                        GlobalLoadingDialogFragment.startLoadingDialog(ReportImageChooseActivity.this);//开启加载框，在上传完成后，在关闭加载框
                        LogUtil.d("截图路径 == " + file.getPath());
                        mUserModel.requestReportUploadImg(file, DimenUtil.getScreenWidth(
                                ReportImageChooseActivity.this) / 3);
                    }
                }.start();
            }
        } else if (requestCode == ReportImageChooseActivity.REQUEST_CODE) {//举报完成后关闭当前页面
            // A RESULT_OK under this screen's own request code closes this screen too.
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else {
            // All other codes go to PhotoManage, whose result reaches the completedBitmapFile
            // listener set in onCreate.
            PhotoManage.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Same status handling as in ReportActivity: a null result is ignored, status 1 opens the
     * confirmation screen, sets RESULT_OK and finishes, and anything else shows the content as a
     * toast.
     */
    private class MyCircleModelResult extends CircleModelResult {

        @Override
        public void requestReportManResult(StatusResult result) {
            super.requestReportManResult(result);

            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    AccuseSubmitAlreadyActivity.startActivity(ReportImageChooseActivity.this);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }

        @Override
        public void requestAccusationResult(StatusResult result) {
            super.requestAccusationResult(result);
            Log.e("ReportDebug", "result=======" + result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    AccuseSubmitAlreadyActivity.startActivity(ReportImageChooseActivity.this);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
    }

    /**
     * Upload and delete answers; both refresh the views by posting to mHandler.
     */
    class MyUserModelResult extends UserModelResult {

        @Override
        public void requestReportUploadImgResult(UploadImageResult result) {
            // Closed before any check, so the dialog opened before the upload also ends on a
            // failed status or a null result.
            GlobalLoadingDialogFragment.stopLoadingDialog();//关闭加载框
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // Stored as an ImagePath built from the thumbnail and full paths, and the
                    // handler then updates the label and grid.
                    mFilePaths.add(new ImagePath(result.getThumbfilepath(), result.getFilepath()));
                    mHandler.sendEmptyMessage(HAND_UP_LOAD_IMAGE);
                }
            }
        }

        @Override
        public void requestDeleteReportImageResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // Refreshes the label and grid after a successful delete.
                    mHandler.sendEmptyMessage(HAND_UP_LOAD_IMAGE);
                }
            }
        }
    }
}
