/*
 * Loads an existing forum post by the "tid" extra, shows its board, text, visibility, mentions,
 * images, voice clip and video, and lets the user change them before sending an edit request.
 * initData fetches the post, and onPostInfoRecive then fills the views and requests the board
 * types. Network replies come back through MyCircleModelResult, which posts message codes to
 * MyWeakReferenceHandler to refresh the photo grid, fill the type list or start the video
 * thumbnail upload. A video is first uploaded with temporary OSS credentials; onSubmit refuses to
 * send while that upload is pending. Server temp images are cleared both when editing starts and
 * in onDestroy.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.PostChooseTypeListAdapter;
import com.eltalin.xys.adapter.PostPhotoListAdapter;
import com.eltalin.xys.adapter.gift.EmojiGridViewAdapter;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.entry.ImagePath;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.manage.PhotoManage;
import com.eltalin.xys.manage.VoicerRecorderManage;
import com.eltalin.xys.manage.config.GuideConfigManage;
import com.eltalin.xys.manage.config.ParamsConfigManage;
import com.eltalin.xys.module.bbs.bean.ActivityRequestCode;
import com.eltalin.xys.module.bbs.bean.PostEditInfoBean;
import com.eltalin.xys.module.bbs.bean.PostParamConst;
import com.eltalin.xys.module.global.bean.ImageFolderBean;
import com.eltalin.xys.module.global.view.activity.MediaTypeSelectActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalBottomUpListDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.ChooseTypeResult;
import com.eltalin.xys.net.entry.EmojiListResult;
import com.eltalin.xys.net.entry.MyFansResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.BitmapUtil;
import com.eltalin.xys.util.GeneralUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.VedioUtils;
import com.eltalin.xys.util.imagedetaillist.DonutProgress;
import com.eltalin.xys.util.video.OssModel;
import com.eltalin.xys.util.video.VideoRecordingActivity;
import com.eltalin.xys.util.video.videoRecord.PutObjectSamples;
import com.eltalin.xys.util.video.videoRecord.ToolUtils;
import com.eltalin.xys.util.widget.AnimatedExpandableListView;
import com.eltalin.xys.util.widget.EmojiEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.litepal.util.LogUtil;

/**
 * 编辑帖子页面.
 */
public class PostEditActivity extends XYSBaseActivity
        implements View.OnClickListener, CountDownVoicePlayManage.PlayTriggerListener {

    /**
     * Hint overlay that initView hides once the "guide_post_can_evalue" flag is set; clicking it
     * sets that flag.
     */
    @BindView(R.id.post_can_evaluate_guide)
    View mCanEvaluatGuide;
    /**
     * Comment toggle. Each click flips its tag between "canEvaluate" and "notEvalate", and
     * onSubmit sends true only when the tag equals "canEvaluate".
     */
    @BindView(R.id.post_can_evaluate_bt)
    Button mCanEvaluatButton;
    @BindView(R.id.post_title)
    TextView mPostTitle;
    /**
     * Post body. onSubmit rejects it when it has fewer than 10 UTF-16 chars, and the emoji panel
     * appends to or trims its end.
     */
    @BindView(R.id.post_content)
    EmojiEditText mPostContent;
    @BindView(R.id.post_bottom_menu_at)
    ImageView mMenuAt;
    @BindView(R.id.post_bottom_menu_face)
    ImageView mMenuFace;
    @BindView(R.id.chat_emoji_panel)
    View mEmojiListPanelView;
    @BindView(R.id.post_image_grid)
    GridView mPostPhotoList;
    @BindView(R.id.post_voice_recorder_area)
    View mVoicerRecorderView;
    @BindView(R.id.post_voice_delete_recorde)
    View mRecorderDelete;
    @BindView(R.id.post_voice_recorder_text)
    TextView mRecorderText;
    /**
     * Badge with the size of mWeiboInfoList. It is shown when the set is non-empty and hidden when
     * the mention picker returns an empty set.
     */
    @BindView(R.id.post_at_notread_number_redpoint)
    TextView mAtsNumber;
    /**
     * Its tag ("unexpand" or "expand") is the open/closed state read by expandMenuAction.
     */
    @BindView(R.id.post_choose_type_button)
    View mPostTypeButton;
    @BindView(R.id.expand_menu_text)
    TextView mExpandMenuText;
    @BindView(R.id.expand_menu_arrow)
    ImageView mExpandMenuArrow;
    /**
     * Gets its adapter only after the board types arrive, in the HAND_CIRCLE_TYPE_COMPLETED
     * handler branch.
     */
    @BindView(R.id.post_type_expand_list)
    AnimatedExpandableListView mPostTypeList;
    @BindView(R.id.post_llyt_select_visible)
    LinearLayout llytVisible;
    @BindView(R.id.actionbar_back)
    TextView tvBack;
    @BindView(R.id.actionbar_submit_button)
    TextView tvSubmit;
    @BindView(R.id.post_tv_visible)
    TextView tvVisible;
    @BindView(R.id.post_Video_imageView)
    ImageView videoImage;//视频icon
    @BindView(R.id.post_Video_imageView_close)
    ImageView delete;//删除视频
    @BindView(R.id.post_Video_imageView_time)
    TextView duration;//视频时长
    @BindView(R.id.post_Video_imageView_layout)
    RelativeLayout videoLayout;//视频布局
    /**
     * OSS object key, built in requestOssUploadParam as
     * video/<year>/<month>/<day>/<millis><random>.mp4. It is later sent along with the video
     * thumbnail upload.
     */
    private String uploadVedioUrl;//OSS上传地址
    /**
     * Upload ring. Its max is set from the total size on the first progress callback, gated by
     * isFirst.
     */
    @BindView(R.id.post_Video_imageView_progress)
    DonutProgress pogress;//视频进度
    /**
     * Post data from the server. It is assigned only at the end of initContentDisplay, so the
     * voice callbacks that read it expect the post info to have loaded.
     */
    private PostEditInfoBean bean;//基本信息

    private Activity mActivity;//上下文
    /**
     * One of the PostParamConst values. It starts from the post's isgroup field, changes through
     * VisibleSelectActivity, and is sent on submit.
     */
    private int visibleSelect = 0;//可见性选项.

    private PostPhotoListAdapter mPostPhotoListAdapter;//图片选择
    /**
     * Board id. It is -1 until the post info is parsed, changes when a type is chosen, and is sent
     * on submit. Value 127 raises the recording countdown limit from 60 to 200.
     */
    private int fid = -1;
    /**
     * Post id from the launching intent. It is -1 when the extra is missing.
     */
    private int tid = -1;

    private Animation mInAnimation, mOutAnimation;
    private PostChooseTypeListAdapter mPostTypeAdapter;
    /**
     * Three groups in the order all, mine, hot, filled by requestChooseTypeResult. The choose
     * listener indexes them as [group][child].
     */
    private List<List<ChooseTypeResult.ThreadInfo>> mCircleTypes = new ArrayList<>();
    /**
     * Model whose replies go to MyCircleModelResult. It handles image, voice, thumbnail and
     * OSS-parameter requests, temp-image cleanup and submit.
     */
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());
    /**
     * Shared by reference with PostPhotoListAdapter, so changes show after notifyDataSetChanged.
     * Each entry holds a thumbnail path and a full-size path. The pickers cap it at 9.
     */
    private List<ImagePath> mFilePaths = new ArrayList<>();
    /**
     * Callbacks send message codes here instead of touching the adapters directly. The handler
     * only holds a weak reference to the activity.
     */
    private WeakReferenceHandler<PostEditActivity> mHandler = new MyWeakReferenceHandler(this);
    private EmojiGridViewAdapter mEmojiGridViewAdapter;
    /**
     * Refreshes the photo grid.
     */
    private static final int HAND_UP_LOAD_IMAGE = 0x001;
    /**
     * Attaches the loaded board types to the expandable list.
     */
    private static final int HAND_CIRCLE_TYPE_COMPLETED = 0x002;

    private Animation mAlphaAnimation;
    private Toast mRecordToast;
    /**
     * Wall-clock time at which the countdown toast was shown. stopRecordAnim subtracts it to get
     * the clip length.
     */
    private long mStartRecordTime = 0;
    /**
     * Clip length in milliseconds, either measured or taken as soundLength * 1000 from the server.
     * Playback gets it divided by 1000.
     */
    private long mRecordMillis = 0;
    /**
     * True once a clip of at least 5 s exists or the post already had one. While true, a tap on
     * the recorder area plays the clip instead of recording.
     */
    private boolean mHasRecord = false;
    private boolean mIsPlaying = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. startRecordAnim reads it, so a
     * recorder that starts after the finger has lifted is stopped at once.
     */
    private boolean mIsRecordDown = false;
    /**
     * A value of 2 hides the type-expand text and arrow and greys the title in initView.
     */
    private int mPostType;

    /**
     * 用来处理上传视频文件缩略图
     */
    private static final int HAND_UP_LOAD_IMAGE_VIDEO = 0X003;

    /**
     * Name of the board picked from the type list. It is shown as the title.
     */
    private String mFname;//版块名称

    /**
     * Mentioned users. Being a HashSet, entries that are equal under WeiboInfo's equals count
     * once. onSubmit joins their uidRel values.
     */
    private HashSet<MyFansResult.WeiboInfo> mWeiboInfoList = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //播放.
        CountDownVoicePlayManage.getInstance().registPlayTriggerListener(this);

    }

    /**
     * 视频本地路径
     */
    private String videoPath;
    /**
     * 视频时长
     */

    private String videoDuration = "0";
    /**
     * 是否已设置上传进度的最大值
     */
    private boolean isFirst = false;
    /**
     * 上传视频是否成功
     */
    private boolean isSuccess = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_post;
    }

    @Override
    public void initData() {
        mActivity = this;
        tid = getIntent().getIntExtra("tid", -1);
        if (tid == -1) {
            ToastUtil.showToast("获取帖子信息有误，请重试");
            finish();
        }
        // Clears server-side temp images at entry, matching the cleanup in onDestroy.
        mCircleModel.requestDeleteAllTempImage();
        // This separate CircleModel is built without a result listener; its reply comes through
        // the lambda.
        new CircleModel().requestPostInfoToEdit(tid, result -> {
            onPostInfoRecive(result);
        });
    }

    /**
     * A null result or any status other than 1 is dropped with no message. Casting null is legal,
     * and the null test runs before bean is used.
     */
    private void onPostInfoRecive(Object result) {
        PostEditInfoBean bean = ((PostEditInfoBean) result);
        if (result == null || bean.getStatus() != 1) {
            return;
        }
        // fid must parse as an int; it is kept as the post's board. Loading the types fills the
        // type list through requestChooseTypeResult.
        mCircleModel.requestChooseType(fid = Integer.parseInt(bean.getThread_info().getFid()));
        // The title starts as the board name stored with the post. Choosing a type replaces it.
        mPostTitle.setText(bean.getThread_info().getFname());
        mPostContent.setText(bean.getThread_info().getMessage());
        initContentDisplay(bean);
    }

    /**
     * 初始化内容展示
     * @param bean
     */
    private void initContentDisplay(PostEditInfoBean bean) {
        // isgroup must be a decimal string, or parseInt throws NumberFormatException.
        // onVisibleSelectResult then sets the label.
        visibleSelect = Integer.parseInt(bean.getThread_info().getIsgroup());
        onVisibleSelectResult(visibleSelect);

        //@
        if(bean.getThread_info().getAt()!=null&&bean.getThread_info().getAt().size()>0){
            for (String id : bean.getThread_info().getAt()) {
                MyFansResult.WeiboInfo info = new MyFansResult.WeiboInfo();
                info.setUidRel(Integer.parseInt(id));
                mWeiboInfoList.add(info);
            }
            mAtsNumber.setVisibility(View.VISIBLE);
            mAtsNumber.setText(String.valueOf(mWeiboInfoList.size()));
        }

        //图片
        if(bean.getThread_info().getAttachmentL().size()>0){
            onImagePost( bean);
        }

        //音频
        if (!TextUtils.isEmpty(bean.getThread_info().getAttachmentV())&&bean.getThread_info().getVoiceaid()>0) {
            mHasRecord = true;
            mRecordMillis = bean.getThread_info().getSoundLength()*1000;
            mRecorderText.setText((mRecordMillis/1000)+"s");
            mRecorderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_audio, 0, 0, 0);
            mRecorderDelete.setVisibility(View.VISIBLE);
        }
        //视频
        if (!TextUtils.isEmpty(bean.getThread_info().getVideopath())) {
            videoImage.setVisibility(View.VISIBLE);
            pogress.setVisibility(View.GONE);
            try {
                videoPath = bean.getThread_info().getVideopath();
                isSuccess = true;
                ImageLoader.getInstance().displayImage(bean.getThread_info().getVideopic(),videoImage);
            } catch (Exception e) {
                videoLayout.setVisibility(View.GONE);
                mPostPhotoList.setVisibility(View.VISIBLE);
            }
            // The video layout replaces the photo grid, so a post shows either images or a video.
            videoLayout.setVisibility(View.VISIBLE);
            mPostPhotoList.setVisibility(View.GONE);
            // The server duration is cast to long and kept as a string, the same form the recorder
            // and picker paths produce. It is later sent with the thumbnail upload.
            videoDuration = (long) bean.getThread_info().getVideoduration() + "";
            duration.setText(ToolUtils.getTimeString(Long.valueOf(videoDuration)));
        }
        // Kept only after all views are filled. The voice stop callback and playback fallback read
        // the voice URL from here.
        this.bean =bean;
    }

    /**
     * Server images use the same URL for thumbnail and full size. The grid refresh goes through
     * the handler rather than calling the adapter directly.
     */
    private void onImagePost(PostEditInfoBean bean) {
        videoImage.setVisibility(View.GONE);
        pogress.setVisibility(View.GONE);
        mPostPhotoList.setVisibility(View.VISIBLE);
        for (int i = 0; i < bean.getThread_info().getAttachmentL().size(); i++) {
            PostEditInfoBean.AttachmentL image = bean.getThread_info().getAttachmentL().get(i);
            mFilePaths.add(new ImagePath(image.getUrl(),image.getUrl()));
        }
        //刷新图片列表.
        mHandler.sendEmptyMessage(HAND_UP_LOAD_IMAGE);
    }

    /**
     * Binds the adapters, the emoji panel, the recorder listeners and the video delete button.
     */
    @Override
    public void initView() {
        tvSubmit.setText("发帖");
        mAlphaAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_voice_alpha);

        // Once the guide has been dismissed, the flag stays set and the overlay stays hidden.
        if (GuideConfigManage.getInstance().getGuideStatus("guide_post_can_evalue")) {
            mCanEvaluatGuide.setVisibility(View.GONE);
        }

        //表情
        mEmojiGridViewAdapter = new EmojiGridViewAdapter(mEmojiListPanelView);
        mEmojiGridViewAdapter.setOnEmojiSendListener(new EmojiGridViewAdapter.EmojiSendListener() {
            @Override
            public void sendEmoji(EmojiListResult.EmojiData emojiData) {
                mPostContent.appendEmoji(emojiData.getName());
            }

            @Override
            public void clickEmoji(int size, int position, EmojiListResult.EmojiData emojiData) {
                String content = mPostContent.getText().toString();
                if (position == size - 1 || (position + 1) % 21 == 0) {
                    String newContent = deleteTextContent(content);
                    mPostContent.setText(newContent);
                    mPostContent.setSelection(mPostContent.getText().length());
                    return;
                }
                mPostContent.setText(content + emojiData.getName());
                mPostContent.setSelection(mPostContent.getText().length());
            }
        });

        // The listener always consumes the event (see onVoicerRecorderViewTouch).
        mVoicerRecorderView.setOnTouchListener((view, event) -> {
            return onVoicerRecorderViewTouch(event);
        });

        VoicerRecorderManage.getInstance(this).setOnRecorderListener(new VoicerRecorderManage.RecorderListener() {
            @Override
            public void stopRecordAnim() {
                ToastUtil.stopToast(mRecordToast);
                mRecordToast = null;
                long endTime = System.currentTimeMillis();
                mRecordMillis = endTime - mStartRecordTime;
                if (mRecordMillis < 5000) {
                    ToastUtil.showRecordVoiceShortNotifyToast();
                } else {
                    mHasRecord = true;
                    mRecorderText.setText((mRecordMillis / 1000) + "s");
                    mRecorderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_audio, 0, 0, 0);
                    mRecorderDelete.setVisibility(View.VISIBLE);
                    //直接把下载地址设为空
                    bean.getThread_info().setAttachmentV("");
                    LogUtil.d(getResources().getString(R.string.activity_load_record));
                    AndroidAudioConverter.with(mActivity)
                            .setFile(VoicerRecorderManage.getInstance(PostEditActivity.this).getMp3Recorder())
                            .setFormat(AudioFormat.MP3)
                            .setCallback(callback)
                            .convert();
                }
            }

            @Override
            public void startRecordAnim() {
                if (mIsRecordDown) {
                    mStartRecordTime = System.currentTimeMillis();
                    int i = 60;
                    if(fid==127){
                        i = 200;
                    }
                    mRecordToast = ToastUtil.showVoiceRecordToast(new ToastUtil.OnToastStatus() {
                        @Override
                        public void toastStop() {
                            VoicerRecorderManage.getInstance(PostEditActivity.this).stopRecorder();
                        }

                        @Override
                        public void toastTick(long remainMillis) {
                            // Each tick checks the press flag, so the toast closes soon after the
                            // finger lifts.
                            if (!mIsRecordDown) {
                                ToastUtil.stopToast(mRecordToast);
                            }
                        }
                    }, i);
                    // The pulsing animation is on the toast's image. recoderViewMove swaps that
                    // image and its text when the finger slides out and back in.
                    ImageView image = (ImageView) mRecordToast.getView().findViewById(R.id.dialog_voice_record_image);
                    image.startAnimation(mAlphaAnimation);
                    // From here until stopRecordAnim accepts the clip, a release stops recording
                    // instead of playing.
                    mHasRecord = false;//一个全新的录制刚开始
                } else {
                    VoicerRecorderManage.getInstance(PostEditActivity.this).stopRecorder();
                }
            }

            @Override
            public void cancelRecordAnim() {
                ToastUtil.stopToast(mRecordToast);
                mRecordToast = null;
            }
        });

        //图片
        mPostPhotoListAdapter = new PostPhotoListAdapter(this, mFilePaths);
        mPostPhotoList.setAdapter(mPostPhotoListAdapter);

        mPostTypeAdapter = new PostChooseTypeListAdapter(this, mCircleTypes);

        // mPostType is not assigned anywhere in this class, so here it keeps the int default of 0
        // unless set elsewhere.
        if (this.mPostType == 2) {
            mExpandMenuText.setVisibility(View.GONE);
            mExpandMenuArrow.setVisibility(View.GONE);
            mPostTitle.setTextColor(getResources().getColor(R.color.color_global_25));
        }


        mInAnimation = AnimationUtils.loadAnimation(this, R.anim.expand_menu_in_anim);
        mOutAnimation = AnimationUtils.loadAnimation(this, R.anim.expand_menu_out_anim);
        // A child click only closes the menu and returns true. The actual choice is applied by the
        // adapter's listener below.
        mPostTypeList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            expandMenuAction(mPostTypeButton);
            return true;
        });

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
            public void showBigPhoto(int position) {//查看大图
                Intent intent = new Intent();
                intent.setClass(PostEditActivity.this, ImageSingleDisplayActivity.class);
                // Opens the full-size URL, which is the second ImagePath argument.
                intent.putExtra("url", mFilePaths.get(position).getBigImage());
                startActivity(intent);
            }
        });
        // type selects the group (0 all, 1 mine, 2 hot) and position the board within it. The new
        // fid is what onSubmit sends.
        mPostTypeAdapter.setOnChooseListener((type, position) -> {
            ChooseTypeResult.ThreadInfo threadInfo = mCircleTypes.get(type).get(position);
            fid = threadInfo.getFid();
            mFname = threadInfo.getName();
            mPostTitle.setText(mFname);
            expandMenuAction(mPostTypeButton);
        });
        mPostContent.setOnClickListener(this);

        mPostTitle.setText(mFname);

        // Clearing videoPath removes the submit block on pending uploads. videoDuration goes back
        // to "0", and the photo grid is shown again.
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoDuration = "0";
                videoPath = "";
                videoLayout.setVisibility(View.GONE);
                mPostPhotoList.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * DOWN arms recording, UP and CANCEL finish it or start playback, and MOVE updates the cancel
     * hint. It returns true for every event, because a view that does not consume ACTION_DOWN gets
     * no later events of the gesture.
     */
    private boolean onVoicerRecorderViewTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下开始录音
                recoderViewUp();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //按钮提起
                recorderViewUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                //语音移动
                recoderViewMove(event);
                break;
        }
        return true;
    }


    /**
     * 删除表情
     */
    private String deleteTextContent(String content) {
        /*
         * 1. 如果没有任何文字,则返回null
         */
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        /*
         * 2. EMOJI 表情占2个字符,
         *    如果最后两个字符是表情, 则直接删除两个字符
         */
        if (content.length() >= 2) {
            // Two trailing chars that both lie in 0xD000..0xDFFF are treated as one surrogate pair
            // and removed together.
            char endChar = content.charAt(content.length() - 1);
            char startChar = content.charAt(content.length() - 2);
            if (startChar >= 0xD000 && startChar <= 0xDFFF
                    && endChar >= 0xD000 && endChar <= 0xDFFF) {
                return content.substring(0, content.length() - 2);
            }
        }
        /*
         * 3. 获取最后一个'['和']'的index, 如果不是以[xx]结尾,则删除一个文字
         */
        int lbIndex = content.lastIndexOf("[");
        int rbIndex = content.lastIndexOf("]");
        // A tag counts only when the text ends with ']' and the brackets enclose at least two
        // characters. Otherwise one char is removed.
        if (lbIndex < 0 || rbIndex < lbIndex + 3 || rbIndex + 1 != content.length()) {
            return content.substring(0, content.length() - 1);
        }
        /*
         * 4. 如果'['和']'匹配, 则从'['处截断字符串
         */
        String emojiStr = content.substring(lbIndex, rbIndex + 1);
        Pattern p2;
        // Only word characters are allowed between the brackets. "[a-b]" fails the match, so only
        // the final ']' is dropped.
        p2 = Pattern.compile("\\[\\w+\\]");
        Matcher m2 = p2.matcher(emojiStr);
        if (m2.find()) {
            return content.substring(0, lbIndex);
        } else {
            return content.substring(0, content.length() - 1);
        }
    }

    /**
     * strings[0] is the key of the tapped row. The remaining capacity is 9 minus the current
     * count. Example: with 7 images 2 more are allowed; with 9 a toast stops the flow. The check
     * runs before any of the three actions, video included.
     */
    public void showUploadImageDialog() {
        GlobalBottomUpListDialogFragment bottomUpListDialog = (GlobalBottomUpListDialogFragment) BaseDialogFragment.showDialog(this, GlobalBottomUpListDialogFragment.class);
        bottomUpListDialog.setOnCustomDialogText1(new BaseDialogFragment.DialogFragmentSetText1() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap, HashMap<String, View> wMap) {
                textViewMap.get("text_item1")
                        .setText(getResources().getString(R.string.activity_take_photo_upload));
                textViewMap.get("text_item2")
                        .setText(getResources().getString(R.string.activity_choose_from_album));
                //设置录制视屏的
                wMap.get("TEXT_ITEM3_LAYOUT").setVisibility(View.VISIBLE);
                textViewMap.get("text_item3").setVisibility(View.VISIBLE);
            }
        });
        bottomUpListDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... strings) {
                if (strings[0] == null || strings[0].isEmpty()) {
                    return;
                }
                int canChoosedSize = 9 - mFilePaths.size();
                if (canChoosedSize <= 0) {
                    ToastUtil.showToast(getResources().getString(R.string.activity_choose_maximum)
                            + 9
                            + getResources().getString(R.string.activity_piece_images));
                    return;
                }
                //不裁剪.
                ParamsConfigManage.getInstance().setCutImageEnable(false);
                if (strings[0].equals("text_item1")) {
                    checkCameraPermission();
                } else  if (strings[0].equals("text_item2")) {
                    Intent intent = new Intent();
                    intent.setClass(PostEditActivity.this, MediaTypeSelectActivity.class);
                    // Request code 2 is routed to onMediaSelectCallback in onActivityResult.
                    startActivityForResult(intent, 2);
                } else if (strings[0].equals("TEXT_ITEM3_LAYOUT")){
                    Intent mIntent = new Intent(PostEditActivity.this, VideoRecordingActivity.class);
                    // Its result is handled in the RECORD_VIDEO_RESULT branch of onActivityResult.
                    startActivityForResult(mIntent, VideoRecordingActivity.RECORD_VIDEO_RESULT);
                }
            }

            @Override
            public void cancel(String... strings) {
            }
        });
    }

    /**
     * Request code 100 is answered by onGrant, which starts recording, or by onFail, which shows a
     * toast.
     */
    private void checkPermission() {
        PermissionGen.with(PostEditActivity.this)
                .addRequestCode(100)
                .permissions("android.permission.RECORD_AUDIO","android.permission.WRITE_EXTERNAL_STORAGE")
                .request();
    }

    /**
     * 申请权限成功
     */
    @PermissionSuccess(requestCode = 100)
    public void onGrant(){
        // Starting the recorder leads to startRecordAnim, which checks whether the finger is still
        // down.
        VoicerRecorderManage.getInstance(PostEditActivity.this).startRecorder(PostEditActivity.this);
    }

    /**
     * Request code 101 is answered by onCameraGrant.
     */
    private void checkCameraPermission() {
        PermissionGen.with(PostEditActivity.this)
                .addRequestCode(101)
                .permissions("android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE")
                .request();
    }

    @PermissionSuccess(requestCode = 101)
    public void onCameraGrant(){
        // The camera writes to PhotoManage's temp file, which onActivityResult uploads on
        // RESULT_OK.
        PhotoManage.getInstance().requestCamera(PostEditActivity.this);
    }

    /**
     * 申请失败
     */
    @PermissionFail(requestCode = 100)
    public void onFail(){
        ToastUtil.showToast("未获得相关权限，请给予权限后再继续");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to PermissionGen, which calls the methods annotated with the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    /**
     * With a clip present, a release plays it, or stops it when playing. The local MP3 path is
     * used when it is non-empty, and the server URL otherwise. Without a clip and with the toast
     * showing, a release above the view's top edge (negative y) cancels, and any other release
     * stops and keeps the recording.
     */
    private void recorderViewUp(MotionEvent event) {
        mIsRecordDown = false;
        ToastUtil.stopToast(mRecordToast);
        mVoicerRecorderView.setBackgroundResource(R.drawable.post_recorde_voice_bt_nomal);
        if (mHasRecord) {
            if (mIsPlaying) {
                CountDownVoicePlayManage.getInstance().stopPlay();
                mIsPlaying = false;
                mRecorderText.setText((mRecordMillis / 1000) + "s");
            } else {
                String path;
                if(!TextUtils.isEmpty(VoicerRecorderManage.getInstance(this).getMp3Recorder().getAbsolutePath())){
                    path = VoicerRecorderManage.getInstance(this).getMp3Recorder().getAbsolutePath();
                }else{
                    path = bean.getThread_info().getAttachmentV();
                }
                //因为播放拿到的是毫秒，所以要/1000
                CountDownVoicePlayManage.getInstance().playTrigger(PostEditActivity.this,
                        34952, path, (int) (mRecordMillis / 1000));
            }
        } else {
            if (mRecordToast != null) {
                if (event.getY() < 0) {
                    VoicerRecorderManage.getInstance(this).cancelRecorder();
                } else {
                    VoicerRecorderManage.getInstance(this).stopRecorder();
                }
            }
        }
    }

    /**
     * 录音时滑动
     */
    private void recoderViewMove(MotionEvent event) {
        // The toast view's tag holds "inside" or "outside", so the image, animation and text
        // change only when the finger crosses the top edge, not on every move event.
        if (mRecordToast != null) {
            View toastView = mRecordToast.getView();
            if (event.getY() < 0) {
                if (!"outside".equals(toastView.getTag())) {
                    ImageView image = (ImageView) toastView.findViewById(R.id.dialog_voice_record_image);
                    TextView text = (TextView) toastView.findViewById(R.id.dialog_voice_record_text);
                    image.setImageResource(R.drawable.community_recording_cancel);
                    image.clearAnimation();
                    text.setText(getResources().getString(R.string.activity_loose_record_cancel));
                    toastView.setTag("outside");
                }
            } else {
                if (!"inside".equals(toastView.getTag())) {
                    ImageView image = (ImageView) toastView.findViewById(R.id.dialog_voice_record_image);
                    TextView text = (TextView) toastView.findViewById(R.id.dialog_voice_record_text);
                    image.setImageResource(R.drawable.community_recording);
                    image.startAnimation(mAlphaAnimation);
                    text.setText(getResources().getString(R.string.activity_slip_record_cancel));
                    toastView.setTag("inside");
                }
            }
        }
    }

    /**
     * Handles ACTION_DOWN. The press flag is set first because the recorder start callback reads
     * it. Permission is requested only when there is no clip; with a clip, the release plays it
     * instead.
     */
    private void recoderViewUp() {
        mIsRecordDown = true;
        mVoicerRecorderView.setBackgroundResource(R.drawable.post_recorde_voice_bt_press);
        if (!mHasRecord) {
            checkPermission();
        }
    }

    /**
     * Views that need shared handling use onClick. The others get lambdas.
     */
    @Override
    public void initClick() {
        mCanEvaluatGuide.setOnClickListener(this);
        mCanEvaluatButton.setOnClickListener(this);
        mRecorderDelete.setOnClickListener(this);
        mMenuFace.setOnClickListener(this);
        // Passes the current mention set. The picker's answer comes back under
        // PostCarderActivity.REQUEST_CODE.
        mMenuAt.setOnClickListener(v -> {
            PostCarderActivity.startActivity(this,mWeiboInfoList);
        });

        mPostTypeButton.setOnClickListener(v -> {
            expandMenuAction(v);
        });

        tvBack.setOnClickListener(v -> {
            doBack();
        });
        llytVisible.setOnClickListener(v -> {
            onVisibleClick();
        });
        tvSubmit.setOnClickListener(v -> {
            onSubmit();
        });

    }

    /**
     * 点击可见性选项
     */
    private void onVisibleClick() {
        // Sends the current choice so the picker can preselect it. The reply lands in
        // onVisibleSelectResult.
        Intent intent = new Intent();
        intent.setClass(this, VisibleSelectActivity.class);
        intent.putExtra("selectResult",visibleSelect);
        startActivityForResult(intent, ActivityRequestCode.VISIBLE_SELECT_ACTIVITY);
    }

    /**
     * 删除图片提示框
     */
    private void showDeleteImageConfirmDialog(int position) {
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
            public void confirm(String... strings) {
                // The entry is looked up by position when the user confirms, then removed by
                // object.
                ImagePath filePath = mFilePaths.get(position);
                onImageDelete(filePath);
            }

            @Override
            public void cancel(String... strings) {

            }
        });
    }

    /**
     * 删除图片
     */
    private void onImageDelete(ImagePath filePath) {
        //已经上传的
        mFilePaths.remove(filePath);
        //显示列表
        mHandler.sendEmptyMessage(HAND_UP_LOAD_IMAGE);
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id for the views registered in initClick and for the content field.
        switch (view.getId()) {
            case R.id.post_content:
                mEmojiListPanelView.setVisibility(View.GONE);
                mMenuFace.setImageResource(R.drawable.community_post_face);
                mMenuFace.setTag("close");
                break;
            case R.id.post_can_evaluate_bt:
                // The cast requires a String tag. If the tag is anything other than "canEvaluate",
                // including null, the click switches the state to allowed.
                String tag = (String) view.getTag();
                if ("canEvaluate".equals(tag)) {
                    mCanEvaluatButton.setBackgroundResource(R.drawable.community_prohibit_comment);
                    view.setTag("notEvalate");
                } else {
                    mCanEvaluatButton.setBackgroundResource(R.drawable.community_allow_comment);
                    view.setTag("canEvaluate");
                }
                break;
            case R.id.post_can_evaluate_guide:
                GuideConfigManage.getInstance().setGuideStatus("guide_post_can_evalue", true);
                mCanEvaluatGuide.setVisibility(View.GONE);
                break;
            case R.id.post_bottom_menu_face:
                // A null tag is not equal to "close", so the first click hides the panel and sets
                // the tag to "close".
                if ("close".equals(view.getTag())) {
                    mEmojiListPanelView.setVisibility(View.VISIBLE);
                    GeneralUtil.hideKeyBord(this,mPostContent);
                    mMenuFace.setImageResource(R.drawable.community_post_keyboard);
                    view.setTag("opened");
                } else {
                    mEmojiListPanelView.setVisibility(View.GONE);
                    mMenuFace.setImageResource(R.drawable.community_post_face);
                    view.setTag("close");
                }
                break;
            case R.id.post_voice_delete_recorde:
                // Clearing the flag makes the next press record again. Playback is stopped so
                // countDown stops changing the label.
                mHasRecord = false;
                CountDownVoicePlayManage.getInstance().stopPlay();
                mRecorderDelete.setVisibility(View.GONE);
                mRecorderText.setText(getResources().getString(R.string.activity_press_record));
                mRecorderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_microphone, 0, 0, 0);
                break;
        }
    }

    /**
     * 发帖子
     */
    private void onSubmit() {
        // Length counts UTF-16 chars, so a surrogate-pair emoji counts as 2 and "[smile]" counts
        // as 7.
        String content = mPostContent.getText().toString();
        if (content.length() < 10) {
            ToastUtil.showToast(getResources().getString(R.string.activity_minimum_characters));
            return;
        }
        // 视频没有上传成功不能发布
        if (!TextUtils.isEmpty(videoPath) && isSuccess == false) {
            ToastUtil.showToast("视频正在上传!");
            return;
        }
        // Joins the ids with commas and trims the trailing one. Example: ids 12 and 34 give
        // "12,34", in HashSet iteration order. An empty set gives "".
        String atIds = "";
        if (mWeiboInfoList != null) {
            for (Iterator<MyFansResult.WeiboInfo> iterator = mWeiboInfoList.iterator(); iterator.hasNext(); ) {
                MyFansResult.WeiboInfo next = iterator.next();
                atIds += next.getUidRel() + ",";
            }
            if (atIds.length() > 0) {
                atIds = atIds.substring(0, atIds.length() - 1);
            }
        }
        // Uses the same tag test as the toggle in onClick.
        boolean canEvalu = "canEvaluate".equals(mCanEvaluatButton.getTag());
        //是否匿名为false
        mCircleModel.requestEditPostSubmit(fid, tid, canEvalu, atIds, content, visibleSelect,
                result -> new MyCircleModelResult().requestCircleCardPostResult((StatusResult) result));
    }

    /**
     * 启动页面.
     */
    public static void startActivity(Context context, int tid) {
        Intent intent = new Intent(context, PostEditActivity.class);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    /**
     * Any tag other than "unexpand", including null, collapses the list. The chosen animation
     * plays after the visibility change.
     */
    private void expandMenuAction(View view) {
        String tag = (String) view.getTag();
        if ("unexpand".equals(tag)) {
            mPostTypeList.setVisibility(View.VISIBLE);
            mExpandMenuArrow.setImageResource(R.drawable.enter_under_the);
            view.setTag("expand");
            mPostTypeList.startAnimation(mInAnimation);
        } else {
            mPostTypeList.setVisibility(View.GONE);
            view.setTag("unexpand");
            mExpandMenuArrow.setImageResource(R.drawable.enter_the);
            mPostTypeList.startAnimation(mOutAnimation);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the play listener so the singleton player no longer calls into this finished
        // activity.
        super.onDestroy();
        // 退出流程, 删除全部图片
        mCircleModel.requestDeleteAllTempImage();

        //取消播放监听.
        CountDownVoicePlayManage.getInstance().unregistPlayTriggerListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera (code 1) writes the photo to PhotoManage's temp file and often returns no data.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoManage.PHOTO_REQUEST_CAMERA) {
            // The current list size is used as the temp-file index, e.g. with 3 images the file is
            // POST_TEMP_FILE3.jpg.
            requestUploadImage(Environment.getExternalStorageDirectory() + "/" + PhotoManage.PHOTO_TEMP_NAME, mFilePaths.size());
            return;
        }
        // Cancelled results and results without data are dropped before request codes are checked.
        // Codes: 0 visibility, 2 media picker, 110 video recording, 9029 the "ats" set.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case ActivityRequestCode.VISIBLE_SELECT_ACTIVITY:
                // A missing extra maps to 0.
                onVisibleSelectResult(data.getIntExtra("selectResult",0));
                break;
            case 2:
                onMediaSelectCallback(data);
                break;
            case VideoRecordingActivity.RECORD_VIDEO_RESULT:
                // PhotoManage also gets the recording result before the thumbnail written to
                // ToolUtils.VIDEO_PATH_VIDEO_PIC is read.
                PhotoManage.getInstance().onActivityResult(PostEditActivity.this,requestCode,resultCode,data);
                try {
                    // BitmapFactory.decodeFile returns null rather than throwing for an unreadable
                    // file. That is why the existence check below is the real guard.
                    videoImage.setImageBitmap(BitmapFactory.decodeFile(ToolUtils.VIDEO_PATH_VIDEO_PIC));
                } catch (Exception e) {
                    videoLayout.setVisibility(View.GONE);
                    mPostPhotoList.setVisibility(View.VISIBLE);
                    ToastUtil.showToast("视频文件损坏，请重新录制！");
                }
                if (!new File(ToolUtils.VIDEO_PATH_VIDEO_PIC).exists()) {
                    ToastUtil.showToast("视频文件损坏，请重新录制！");
                    videoLayout.setVisibility(View.GONE);
                    mPostPhotoList.setVisibility(View.VISIBLE);
                    return;
                }
                videoLayout.setVisibility(View.VISIBLE);
                mPostPhotoList.setVisibility(View.GONE);

                // A new recording resets isSuccess, so submit is blocked until the OSS upload
                // finishes. A duration of "0" is treated as a broken file.
                videoPath = data.getStringExtra("path");
                isSuccess = false;
                videoDuration = data.getStringExtra("duration");
                if (videoDuration.equals("0")) {
                    ToastUtil.showToast("视频文件损坏，请重新录制！");
                    videoLayout.setVisibility(View.GONE);
                    mPostPhotoList.setVisibility(View.VISIBLE);
                    return;
                }

                Log.e("AGENG", "videoDuration====" + videoDuration);
                Log.e("AGENG", "videoPath====" + videoPath);
                duration.setText(ToolUtils.getTimeString(Long.valueOf(videoDuration)));
                if (new File(videoPath).exists()) {
                    // The OSS parameters come back in requestOssUploadParam, which starts the
                    // upload of videoPath.
                    if (mCircleModel != null) {
                        mCircleModel.requestUpGetOssParam();
                    }
                } else {
                    ToastUtil.showToast("视频文件损坏，请重新录制！");
                    videoLayout.setVisibility(View.GONE);
                    mPostPhotoList.setVisibility(View.VISIBLE);
                }
                break;
            case PostCarderActivity.REQUEST_CODE:
                // The picker's set replaces the old one entirely, so removals made in the picker
                // take effect.
                mWeiboInfoList = (HashSet<MyFansResult.WeiboInfo>) data.getSerializableExtra("ats");
                if (mWeiboInfoList.size() > 0) {
                    mAtsNumber.setVisibility(View.VISIBLE);
                    mAtsNumber.setText(String.valueOf(mWeiboInfoList.size()));
                } else {
                    mAtsNumber.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 多媒体相关选择返回.
     * @param data
     */
    private void onMediaSelectCallback(Intent data) {
        // Type 1 means images and type 2 means video. Any other type, or a missing extra, is
        // ignored.
        if (data.getIntExtra("type", -1) != -1) {
            int type = data.getIntExtra("type", -1);
            switch (type) {
                case 1:
                    onImageSelectCallback(data);
                    break;
                case 2:
                    onVedioSelectCallback(data);
                    break;
            }
        }
    }

    /**
     * 视频返回操作.
     * @param data
     */
    private void onVedioSelectCallback(Intent data) {
        // Only the first selected item is used. The duration in ms is divided by 1000: 15800 gives
        // "15", while anything under 1000 ms gives "0" and is rejected.
        List<ImageFolderBean> list = (List<ImageFolderBean>) data.getSerializableExtra("list");
        if (list != null) {
            try {
                videoPath = list.get(0).path;
                isSuccess = false;
                Bitmap image = VedioUtils.getVideoThumbnail(videoPath);
                videoImage.setImageBitmap(image);
            } catch (Exception e) {
                videoLayout.setVisibility(View.GONE);
                mPostPhotoList.setVisibility(View.VISIBLE);
                ToastUtil.showToast("视频文件损坏，请重新录制！");
            }
            videoLayout.setVisibility(View.VISIBLE);
            mPostPhotoList.setVisibility(View.GONE);
            videoDuration = Long.valueOf(VedioUtils.getRingDuring(videoPath)) / 1000 +"";
            if (videoDuration.equals("0")) {
                ToastUtil.showToast("视频文件损坏，请重新录制！");
                videoLayout.setVisibility(View.GONE);
                mPostPhotoList.setVisibility(View.VISIBLE);
                return;
            }
            duration.setText(ToolUtils.getTimeString(Long.valueOf(videoDuration)));
            if (new File(videoPath).exists()) {
                if (mCircleModel != null) {
                    mCircleModel.requestUpGetOssParam();
                }
            } else {
                ToastUtil.showToast("视频文件损坏，请重新录制！");
                videoLayout.setVisibility(View.GONE);
                mPostPhotoList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 选择图片返回.
     * @param data
     */
    private void onImageSelectCallback(Intent data) {
        videoImage.setVisibility(View.GONE);
        pogress.setVisibility(View.GONE);
        mPostPhotoList.setVisibility(View.VISIBLE);
        List<ImageFolderBean> list = (List<ImageFolderBean>) data.getSerializableExtra("list");
        if (list != null) {
            List<String> selectedImages = new ArrayList<>();
            for (ImageFolderBean folder: list) {
                selectedImages.add(folder.path);
            }
            if (selectedImages != null) {
                GlobalLoadingDialogFragment.startLoadingDialog(this);
                int uploadSize = 0;
                if (mFilePaths.size() + selectedImages.size() > 9) {
                    uploadSize = 9 - mFilePaths.size();
                    ToastUtil.showToast(getResources().getString(R.string.activity_upload_maximum) + 9 + getResources().getString(R.string.activity_piece_images));
                } else {
                    uploadSize = selectedImages.size();
                }

                GlobalLoadingDialogFragment.startLoadingDialog(this);
                for (int i = 0; i < uploadSize; i++) {
                    final int finalI = i;
                    // Decoding, compressing and uploading happen off the calling thread. Each
                    // reply adds to mFilePaths and refreshes the grid through the handler.
                    new Thread() {
                        @Override
                        public void run() {
                            requestUploadImage(selectedImages.get(finalI), finalI);
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * 可见性返回操作.
     */
    private void onVisibleSelectResult(int select) {
        visibleSelect = select;
        String describe = "所有人可见";
        switch (visibleSelect) {
            case PostParamConst.ALL:
                describe = "所有人可见";
                break;
            case PostParamConst.SELF:
                describe = "仅自己可见";
                break;
            case PostParamConst.FOCUS:
                describe = "我的关注可见";
                break;
            case PostParamConst.FANS:
                describe = "我的粉丝可见";
                break;
        }
        tvVisible.setText(describe);
    }

    /**
     * 上传图片操作.
     * @param imagePath
     * @param index
     */
    private void requestUploadImage(String imagePath, int index) {
        File tempFile = null;
        // The substring test matches ".gif" anywhere in the path, not only at the end.
        if (imagePath.contains(".gif") || imagePath.contains(".GIF")) {
            tempFile = new File(imagePath);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 720, 1080);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            tempFile = new File(Environment.getExternalStorageDirectory(), "POST_TEMP_FILE" + index + ".jpg");
            BitmapUtil.compressImage(bitmap, tempFile);
        }
        mCircleModel.requestUploadPostImage(tempFile);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity closes only through the dialog in doBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 退出操作.
     */
    private void doBack() {
        GlobalTextConfirmDialogFragment confirmDialogFragment = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
        confirmDialogFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                textViewMap.get("content").setText(getResources().getString(R.string.activity_exit_edit));
            }
        });
        confirmDialogFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... strings) {
                ToastUtil.stopToast(mRecordToast);
                finish();
            }

            @Override
            public void cancel(String... strings) {
            }
        });
    }


    @Override
    public void startPlay(int playId, int totalTime) {

    }

    @Override
    public void stopPlay(int playId, int totalTime) {
        if (mRecorderText != null) {
            Log.e("ccvv", "stopPlays");
            //如果已经录制好,那么停止播放之后直接显示时长
            if (mHasRecord) {
                mRecorderText.setText(totalTime + "s");
            } else {
                mRecorderText.setText(getResources().getString(R.string.activity_press_record));
            }
        }
    }

    @Override
    public void countDown(int playId, int totalTime, int remainTime) {
        if (mRecorderText != null) {
            mRecorderText.setText(remainTime + "s");
        }
    }

    /**
     * Receives CircleModel replies. Status 1 means success, any other status shows the server's
     * content text, and a null result is mostly ignored.
     */
    private class MyCircleModelResult extends CircleModelResult {
        @Override
        public void requestUploadPostImageResult(UploadImageResult result) {
            GlobalLoadingDialogFragment.stopLoadingDialog();
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mFilePaths.add(new ImagePath(result.getThumbfilepath(), result.getFilepath()));
                    //显示增加

                    mHandler.sendEmptyMessage(HAND_UP_LOAD_IMAGE);
                }
            }
        }

        /**
         * 语音上传返回.
         * @param result
         */
        @Override
        public void requestUploadPostVoiceResult(UploadImageResult result) {
            if (result == null) {
                ToastUtil.showToast(getResources().getString(R.string.activity_server_faults));
            } else {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        /**
         * 版块类型返回
         * @param result
         */
        @Override
        public void requestChooseTypeResult(ChooseTypeResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<ChooseTypeResult.ThreadInfo> myThreadInfo = result.getMyThreadInfo();
                    List<ChooseTypeResult.ThreadInfo> hotThreadInfo = result.getHotThreadInfo();
                    List<ChooseTypeResult.ThreadInfo> threadInfo = result.getThreadInfo();
                    mCircleTypes.add(threadInfo);
                    mCircleTypes.add(myThreadInfo);
                    mCircleTypes.add(hotThreadInfo);
                    mHandler.sendEmptyMessage(HAND_CIRCLE_TYPE_COMPLETED);
                }
            }
        }

        /**
         * 提交操作.
         * @param result
         */
        @Override
        public void requestCircleCardPostResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.activity_post_success));
                    finish();
                }
            }
        }

        @Override
        public void requestDeleteTempImageResult(StatusResult result) {

        }

        /**
         * 视频缩略图上传返回.
         */
        @Override
        public void requestUploadPostVideoImageResult(UploadImageResult result) {
            Log.e("AGENG", "视频文件图片上传成功。。。。");
            GlobalLoadingDialogFragment.stopLoadingDialog();

        }

        /**
         * 视频OSS认证上传.
         * @param result
         */
        @Override
        public void requestOssUploadParam(OssModel result) {
            Log.e("AGENG", "result====" + result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    GlobalLoadingDialogFragment.startLoadingDialog(mActivity);
                    // Reuses the endpoint held in PostActivity's static field.
                    String endpoint = PostActivity.endpoint;
                    String ossPath = "xys-app-file";

                    OSSStsTokenCredentialProvider credentialProvider =
                            new OSSStsTokenCredentialProvider(
                                    result.getData().getAccessKeyId(),
                                    result.getData().getAccessKeySecret(),
                                    result.getData().getSecurityToken());
                    ClientConfiguration conf = new ClientConfiguration();
                    // 连接超时15秒
                    conf.setConnectionTimeout(15 * 1000);
                    // socket超时15秒
                    conf.setSocketTimeout(15 * 1000);
                    // 最大并发请求数5个
                    conf.setMaxConcurrentRequest(5);
                    // 失败后最大重试次数2次
                    conf.setMaxErrorRetry(2);
                    // 开启可以在控制台看到日志，方便排查
                    OSSLog.enableLog();

                    Calendar calendar = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded,
                    // so month index 2 appears as "3".
                    String date = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1)
                            + "/" + calendar.get(Calendar.DAY_OF_MONTH);
                    // The millisecond timestamp followed by a random 0–999 makes the key unique
                    // per upload. The key is kept for the thumbnail request.
                    uploadVedioUrl = "video" + "/" + date + "/" + System.currentTimeMillis() +
                            new Random().nextInt(1000) + ".mp4";
                    OSSClient oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
                    oss.updateCredentialProvider(new OSSStsTokenCredentialProvider(result.getData().getAccessKeyId(),
                            result.getData().getAccessKeySecret(), result.getData().getSecurityToken()));

                    PutObjectSamples putObjectSamples = new PutObjectSamples(oss, ossPath, uploadVedioUrl, videoPath);
                    putObjectSamples.asyncPutObjectFromLocalFile(new PutObjectSamples.IVideo() {
                        @Override
                        public void onSuccess() {
                            // Set before the UI post, so onSubmit can proceed as soon as the
                            // transfer completes.
                            isSuccess = true;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pogress.setVisibility(View.GONE);
                                    videoImage.setVisibility(View.VISIBLE);
                                    //上传成功之后，进行缩略图上传
                                    mHandler.sendEmptyMessage(HAND_UP_LOAD_IMAGE_VIDEO);
                                }
                            });

                        }

                        @Override
                        public void onFailure() {
                            // Failure hides the video layout but keeps videoPath and isSuccess
                            // false, so submit stays blocked until the video is deleted or
                            // replaced.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GlobalLoadingDialogFragment.stopLoadingDialog();
                                    ToastUtil.showToast("视频文件损坏，请重新录制");
                                    videoLayout.setVisibility(View.GONE);
                                    mPostPhotoList.setVisibility(View.VISIBLE);
                                }
                            });

                        }

                        @Override
                        public void onProgress(long currentSize, long totalSize) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Sizes are longs and go through a string to reach the
                                    // int-based progress API.
                                    if (!isFirst) {
                                        videoLayout.setVisibility(View.VISIBLE);
                                        pogress.setMax(Integer.valueOf(totalSize + ""));
                                        isFirst = true;
                                    }
                                    pogress.setProgress(Integer.valueOf(currentSize + ""));
                                }
                            });

                        }
                    });
                }
            }
        }
    }


    /**
     * A converted MP3 is uploaded as the voice clip. deleteOnExit only marks the file for deletion
     * when the process exits. Conversion errors are ignored.
     */
    IConvertCallback callback = new IConvertCallback() {
        @Override
        public void onSuccess(File convertedFile) {
            mCircleModel.requestUploadPostVoice(convertedFile);

            convertedFile.deleteOnExit();
        }

        @Override
        public void onFailure(Exception error) {

        }
    };

    /**
     * Runs UI work requested by the model callbacks, reaching the activity through the handler's
     * weak reference.
     */
    private class MyWeakReferenceHandler extends WeakReferenceHandler<PostEditActivity> {

        public MyWeakReferenceHandler(PostEditActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(PostEditActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_UP_LOAD_IMAGE:
                    //更新所有已经加载的列表.
                    ref.mPostPhotoListAdapter.notifyDataSetChanged();
                    break;
                case HAND_CIRCLE_TYPE_COMPLETED:
                    ref.mPostTypeAdapter.notifyDataSetChanged();
                    // The adapter is attached only once data exists. All groups are expanded, and
                    // the group click listener returns true so groups cannot be collapsed.
                    ref.mPostTypeList.setAdapter(ref.mPostTypeAdapter);
                    for (int i = 0; i < ref.mPostTypeAdapter.getGroupCount(); i++) {
                        ref.mPostTypeList.expandGroup(i);
                    }
                    ref.mPostTypeList.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
                    break;
                case HAND_UP_LOAD_IMAGE_VIDEO:
                    //截取缩略图.
                    String thumbnailPath = VedioUtils.queryVideoThumbnailByPath(PostEditActivity.this,videoPath);
                    mCircleModel.requestUploadPostVideoImage(new File(thumbnailPath), uploadVedioUrl, videoDuration);
                    break;
            }
        }
    }
}
