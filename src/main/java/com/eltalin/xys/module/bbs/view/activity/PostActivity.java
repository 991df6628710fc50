/*
 * Builds and submits a forum post with text and emoji, up to nine uploaded images, one recorded or
 * picked video, a recorded voice clip, @-mentions, a post category and a visibility choice. All
 * server calls go through one CircleModel, whose answers arrive in MyCircleModelResult. Those
 * answers, and the video upload callbacks, refresh the UI by posting message codes to
 * MyWeakReferenceHandler or progressHandler. With a video, submitting runs a chain: fetch upload
 * credentials, put the file on OSS, upload its thumbnail, and only then send the post; without one
 * the post is sent at once. Runtime permissions go through PermissionGen and land in the annotated
 * method that matches each request code.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.github.lzyzsd.circleprogress.DonutProgress;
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
import com.eltalin.xys.module.bbs.bean.PostParamConst;
import com.eltalin.xys.module.global.bean.ImageFolderBean;
import com.eltalin.xys.module.global.view.activity.MediaTypeSelectActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.CirclePostReadingDialogFragment;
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
import com.eltalin.xys.util.video.OssModel;
import com.eltalin.xys.util.video.VideoPlayActivity;
import com.eltalin.xys.util.video.VideoRecordingActivity;
import com.eltalin.xys.util.video.videoRecord.PutObjectSamples;
import com.eltalin.xys.util.video.videoRecord.ToolUtils;
import com.eltalin.xys.util.widget.AnimatedExpandableListView;
import com.eltalin.xys.util.widget.EmojiEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import libcore.io.BitmapCache;

import org.litepal.util.LogUtil;

/**
 * Also registers as CountDownVoicePlayManage's play listener, so stopPlay and countDown keep the
 * voice button's seconds label in step with playback of the recorded clip.
 */
public class PostActivity extends XYSBaseActivity implements View.OnClickListener,
        CountDownVoicePlayManage.PlayTriggerListener {
    //未读的@数字

    @BindView(R.id.post_at_notread_number_redpoint)
    TextView mAtsNumber;
    //当前activity
    private Activity mActivity;
    //版规遮罩控件
    @BindView(R.id.post_can_evaluate_guide)
    View mCanEvaluatGuide;
    //是否允许评论按钮
    @BindView(R.id.post_can_evaluate_bt)
    Button mCanEvaluatButton;
    //发帖分类列表控件
    @BindView(R.id.post_type_expand_list)
    AnimatedExpandableListView mPostTypeList;
    //发帖分类按钮
    @BindView(R.id.post_choose_type_button)
    View mPostTypeButton;
    //发帖分类文本
    @BindView(R.id.post_title)
    TextView mPostTitle;
    //所在版块id
    private int mFid;
    //发帖分类展开箭头
    @BindView(R.id.expand_menu_arrow)
    ImageView mExpandMenuArrow;
    /**
     * Hidden together with the arrow when postType is 2, because the category cannot be changed in
     * that mode.
     */
    @BindView(R.id.expand_menu_text)
    TextView mExpandMenuText;
    //帖子内容
    @BindView(R.id.post_content)
    EmojiEditText mPostContent;
    //所在版块名称
    private String mFname;
    //所选发帖种类
    private int mPostType;
    //图片列表控件
    @BindView(R.id.post_image_grid)
    GridView mPostPhotoList;
    /**
     * Shows the record prompt, the recorded length such as "7s", or the seconds left while the
     * clip plays.
     */
    @BindView(R.id.post_voice_recorder_text)
    TextView mRecorderText;
    //@工具按钮
    @BindView(R.id.post_bottom_menu_at)
    ImageView mMenuAt;
    //表情工具按钮
    @BindView(R.id.post_bottom_menu_face)
    ImageView mMenuFace;
    /**
     * Opened and closed by the face button's "close"/"opened" tag, also closed when the text box
     * is tapped, and handed to EmojiGridViewAdapter to fill.
     */
    @BindView(R.id.chat_emoji_panel)
    View mEmojiListPanelView;
    private EmojiGridViewAdapter mEmojiGridViewAdapter;
    /**
     * Video length in whole seconds, kept as a string; "0" means no usable video, and the value is
     * sent with the thumbnail upload in handler case 3.
     */
    private String videoDuration = "0";

    /**
     * Null means no video was chosen, so onSubmit sends the post directly; any other value sends
     * the submit through the OSS upload chain first.
     */
    private String videoPath;
    //展开发帖种类的动画
    private Animation mInAnimation;
    //隐藏发帖种类的动画
    private Animation mOutAnimation;
    //图片上传列表的adapter
    private PostPhotoListAdapter mPostPhotoListAdapter;
    //@的用户列表
    private HashSet<MyFansResult.WeiboInfo> mWeiboInfoList;
    //所有的发帖分类集合，三组，一组置顶帖、一组我的发帖、一组最火的
    private List<List<ChooseTypeResult.ThreadInfo>> mCircleTypes = new ArrayList<>();
    //发帖时所选的分类列表的adapter
    private PostChooseTypeListAdapter mPostTypeAdapter;
    //发帖时的网络请求控制器
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());
    //已选图片路径列表
    private List<ImagePath> mFilePaths = new ArrayList<>();
    @BindView(R.id.actionbar_back)
    TextView tvBack;
    /**
     * Made unclickable as soon as a submit starts, and clickable again when the post result or an
     * OSS failure comes back, so one tap sends one post.
     */
    @BindView(R.id.actionbar_submit_button)
    TextView tvSubmit;
    @BindView(R.id.post_tv_visible)
    TextView tvVisible;
    /**
     * Tapping this row opens VisibleSelectActivity; the choice returns through onActivityResult.
     */
    @BindView(R.id.post_llyt_select_visible)
    LinearLayout llytVisible;
    /**
     * One of the PostParamConst visibility values, 0 until the selector returns; it is passed back
     * to the selector to mark the current choice and is sent with the post.
     */
    private int visibleSelect = 0;
    //常量：发送的handler Message的标识符，说明需要执行的界面更新操作
    private static final int HAND_UP_LOAD_IMAGE = 0x000001;
    /**
     * The OSS success callback posts this code plus one, 3, which handleMessage treats as "video
     * uploaded, now upload the thumbnail".
     */
    private static final int HAND_CIRCLE_TYPE_COMPLETED = 0x000002;

    //Message的handler回调，更新界面处理
    private WeakReferenceHandler<PostActivity> mHandler = new MyWeakReferenceHandler(this);
    //缓存控制器，用于缓存大图到缓存中用于显示
    private BitmapCache mBitmapCache = BitmapCache.getInstance();
    //用于记录录音按下，录音松开，放大键松开的ICON前后切换的toast
    private Toast mRecordToast;
    //用于记录录音的持续时间
    private long mStartRecordTime = 0;
    /**
     * Length of the finished recording in milliseconds, set in stopRecordAnim; it is divided by
     * 1000 for the label and for the playback countdown.
     */
    private long mRecordMillis = 0;
    //用于记录是否已录制语音
    private boolean mHasRecord = false;
    //点击段时间的显示动画
    private Animation mAlphaAnimation;
    //语音按钮
    @BindView(R.id.post_voice_recorder_area)
    View mVoicerRecorderView;
    //用于提示太短的toast
    private Toast mShortVoiceToast;
    //用于标识是否正在播放语音
    private boolean mIsPlaying = false;
    //用于标识发帖时按钮是否用键按下
    private boolean mIsRecordDown = false;
    //用于标识是否是第一次进去发帖操作界面
    private boolean isFirst = false;
    //删除录音
    @BindView(R.id.post_voice_delete_recorde)
    View mRecorderDelete;
    /**
     * OSS object key built in requestOssUploadParam and read again by handler case 3, so that
     * message must only follow a successful upload that set it.
     */
    private String uploadObject;
    /** The OSS endpoint (a setting; the default is this host). */
    public static String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    /**
     * Passed to PutObjectSamples with the object key to name where the video is stored.
     */
    private static final String ossPath = "xys-app-file";
    @BindView(R.id.post_Video_imageView)
    ImageView videoImage;
    @BindView(R.id.post_Video_imageView_layout)
    RelativeLayout videoLayout;
    @BindView(R.id.post_Video_imageView_close)
    ImageView delete;
    /**
     * Ring of maximum 100 that receives upload percentages through progressHandler.
     */
    @BindView(R.id.post_Video_imageView_progress)
    DonutProgress progress;
    @BindView(R.id.post_Video_imageView_time)
    TextView duration;
    private boolean isSuccess = false;


    //点击播放
    @OnClick(R.id.post_Video_imageView)
    void playVideo() {
        // Nothing to play before a video is chosen, or after the close button clears the path to
        // an empty string.
        if (videoPath == null || videoPath.isEmpty()) {
            return;
        }
        Intent intent = new Intent(PostActivity.this, VideoPlayActivity.class);
        // VideoPlayActivity receives the local path under "url" together with a "statues" flag of
        // "1".
        intent.putExtra("statues", "1");
        intent.putExtra("url", videoPath
        );
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reading dialog comes up before anything else on the screen.
        BaseDialogFragment.showDialog(this, CirclePostReadingDialogFragment.class);
        // Must stay paired with the unregister call in onDestroy so the manager does not call back
        // into a finished activity.
        CountDownVoicePlayManage.getInstance().registPlayTriggerListener(this);
        progress.setShowText(false);
        // A maximum of 100 matches onProgress, which turns byte counts into a percentage.
        progress.setMax(100);
        // Asks for storage under request code 300 at start, ahead of writing any temporary image
        // or recording.
        checkFileWritePermission();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_post;
    }

    @Override
    public void initData() {

        // Kept for the audio converter, which is built from inside a listener where "this" is not
        // the activity.
        mActivity = this;

        //清理缓存数据
        mCircleModel.requestDeleteAllTempImage();

        Intent getIntent = getIntent();


        Bundle bundle = getIntent.getExtras();
        // Without extras, mFid stays 0, mFname stays null and mPostType stays 0, so no categories
        // are requested and the title is set to null.
        if (bundle != null) {
            mFid = bundle.getInt("fid");
            mFname = bundle.getString("fname");
            mPostType = bundle.getInt("postType");
            //跳转进来的时候请求所有的分类。
            if (mPostType == 1) {
                // This is the only place in the class that requests categories, so mCircleTypes is
                // filled once, in requestChooseTypeResult.
                mCircleModel.requestChooseType(mFid);
            }

        }
    }

    @Override
    public void initView() {
        tvSubmit.setText("发帖");
        mAlphaAnimation = AnimationUtils.loadAnimation(PostActivity.this, R.anim.anim_voice_alpha);

        // The guide stays hidden once onClick has stored the flag after the user tapped it.
        if (GuideConfigManage.getInstance().getGuideStatus("guide_post_can_evalue")) {
            mCanEvaluatGuide.setVisibility(View.GONE);
        }


        mEmojiGridViewAdapter = new EmojiGridViewAdapter(mEmojiListPanelView);
        //设置表情点击和按键回删除的监听
        mEmojiGridViewAdapter.setOnEmojiSendListener(new EmojiGridViewAdapter.EmojiSendListener() {
            @Override
            public void sendEmoji(EmojiListResult.EmojiData emoji) {
                // An emoji from the send path is added through EmojiEditText.appendEmoji.
                mPostContent.appendEmoji(emoji.getName());

            }

            @Override
            public void clickEmoji(int size, int index, EmojiListResult.EmojiData emoji) {
                String oldEditContent = mPostContent.getText().toString();
                // The grid treats its last cell, and every cell whose position plus one is a
                // multiple of 21, as backspace. Index 20 gives 21 % 21 == 0, so it deletes; index
                // 19 appends the emoji name to the end of the text. The caret is then moved to the
                // end.
                if (index == size - 1 || (index + 1) % 21 == 0) {
                    String newEditContent = deleteTextContent(oldEditContent);
                    mPostContent.setText(newEditContent);
                    mPostContent.setSelection(mPostContent.getText().length());
                } else {
                    mPostContent.setText(oldEditContent + emoji.getName());
                    mPostContent.setSelection(mPostContent.getText().length());
                }

            }
        });

        // The handler returns true for every event, so this view keeps receiving the move and up
        // events of a press.
        mVoicerRecorderView.setOnTouchListener((view, event) -> onVoicerRecorderViewTouch(event));

        VoicerRecorderManage.getInstance(this).setOnRecorderListener(new VoicerRecorderManage.RecorderListener() {
            // Called when a recording stops; this is where the clip is either dropped or kept,
            // converted and uploaded.
            @Override
            public void stopRecordAnim() {
                //先停掉当前的录音toast
                ToastUtil.stopToast(mRecordToast);
                mRecordToast = null;
                // Measured from mStartRecordTime, which startRecordAnim sets when the countdown
                // toast appears.
                long endTime = System.currentTimeMillis();
                mRecordMillis = endTime - mStartRecordTime;
                //录音时长不足5s时不发送
                if (mRecordMillis < 5000L) {
                    if (mRecordMillis > 500) {
                        //录制时间不够，给个提示
                        ToastUtil.showRecordVoiceShortNotifyToast();
                    }
                } else {
                    //判断语音文件的大于5s
                    mHasRecord = true;
                    // Integer division drops the fraction: 7400 ms is shown as "7s".
                    mRecorderText.setText(mRecordMillis / 1000 + "s");
                    mRecorderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_audio, 0, 0, 0);
                    mRecorderDelete.setVisibility(View.VISIBLE);
                    LogUtil.d(getResources().getString(R.string.activity_load_record));

                    // Converts the recorder's output file to MP3; the callback field uploads the
                    // converted file when conversion finishes.
                    AndroidAudioConverter.with(mActivity)

                            // Your current audio file
                            .setFile(VoicerRecorderManage.getInstance(PostActivity.this).getMp3Recorder())

                            // Your desired audio format
                            .setFormat(AudioFormat.MP3)

                            // An callback to know when conversion is finished

                            .setCallback(callback)

                            // Start conversion
                            .convert();
                    // Logs the start date and the recorded length; the matching end line is
                    // printed in the converter callback.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                    Date date = new Date();
                    String startTime = sdf.format(date);//new Date()为获取当前系统时间
                    System.out.println("DevTrace startTime: " + startTime + " duration: " + mRecordMillis);
                }
            }

            @Override
            public void startRecordAnim() {
                // The recorder can report that it started after the finger has already been
                // lifted; in that case it is stopped straight away and no toast is shown.
                if (mIsRecordDown) {
                    //现在开始出现录制的toast
                    mStartRecordTime = System.currentTimeMillis();
                    int totalTime = 60;
                    // Sets the countdown length given to the recording toast: 200 instead of 60
                    // when the current forum id is 127. A category picked from the list changes
                    // mFid and so changes this limit.
                    if (mFid == 127) {//该版块的语音录制时间为200
                        totalTime = 200;
                    }
                    mRecordToast = ToastUtil.showVoiceRecordToast(new ToastUtil.OnToastStatus() {
                        @Override
                        public void toastStop() {
                            // When the countdown toast runs out, the recorder is stopped, which
                            // leads back to stopRecordAnim.
                            VoicerRecorderManage.getInstance(PostActivity.this).stopRecorder();
                        }

                        @Override
                        public void toastTick(long time) {
                            // Each tick checks whether the finger is still down and closes the
                            // toast once it has been released.
                            if (!mIsRecordDown) {
                                ToastUtil.stopToast(mRecordToast);
                            }
                        }
                    }, totalTime);
                    ImageView imageView1 = (ImageView) mRecordToast.getView()
                            .findViewById(R.id.dialog_voice_record_image);
                    imageView1.startAnimation(mAlphaAnimation);
                    //开始录制，将是否录制重置为false
                    mHasRecord = false;
                } else {
                    VoicerRecorderManage.getInstance(PostActivity.this).stopRecorder();
                }
            }

            @Override
            public void cancelRecordAnim() {
                ToastUtil.stopToast(mRecordToast);
                mRecordToast = null;
            }
        });

        // The adapters are built over mFilePaths and mCircleTypes; the handler refreshes them
        // after those lists change.
        mPostPhotoListAdapter = new PostPhotoListAdapter(this, mFilePaths);
        mPostPhotoList.setAdapter(mPostPhotoListAdapter);
        mPostTypeAdapter = new PostChooseTypeListAdapter(this, mCircleTypes);
        // mPostType was read from the extras in initData. Type 2 posts straight to the given
        // forum, so the category drop-down is hidden and the title is greyed.
        if (mPostType == 2) {
            //直接发帖，不可以选择，不显示为子类
            mExpandMenuText.setVisibility(View.GONE);
            mExpandMenuArrow.setVisibility(View.GONE);
            mPostTitle.setTextColor(getResources().getColor(R.color.color_global_25));
        }
        //注册动画监听器
        mInAnimation = AnimationUtils.loadAnimation(this, R.anim.expand_menu_in_anim);
        mOutAnimation = AnimationUtils.loadAnimation(this, R.anim.expand_menu_out_anim);

        // Tapping an item only collapses the menu here; the selection itself reaches the adapter's
        // choose listener below.
        mPostTypeList
                .setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                    expandMenuAction(mPostTypeButton);
                    return true;
                });
        mPostPhotoListAdapter.setPhotoListClickListener(new PostPhotoListAdapter.PhotoListClickListener() {

            @Override
            public void trashPhoto(int current) {
                //弹出对话框，进行图片删除的确认控制
                showDeleteImageConfirmDialog(current);

            }

            @Override
            public void addPhoto() {
                showUploadImageDialog();
            }

            @Override
            public void showBigPhoto(int current) {
                Intent intent = new Intent();
                intent.setClass(PostActivity.this, ImageSingleDisplayActivity.class);
                // Opens the full-size image, using the server path of the big image rather than
                // the thumbnail.
                intent.putExtra("url", mFilePaths.get(current).getBigImage());
                startActivity(intent);
            }
        });
        mPostTypeAdapter.setOnChooseListener((posX, posY) -> {
            // posX selects the group in mCircleTypes (0 general, 1 mine, 2 hot, in the order
            // requestChooseTypeResult adds them) and posY the item in it. The chosen forum id
            // replaces mFid, which decides where the post is sent.
            ChooseTypeResult.ThreadInfo threadInfo = mCircleTypes.get(posX).get(posY);
            mFid = threadInfo.getFid();
            mFname = threadInfo.getName();
            mPostTitle.setText(mFname);
            expandMenuAction(mPostTypeButton);
        });
        mPostContent.setOnClickListener(this);
        mPostTitle.setText(mFname);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the "no video" state: duration "0", an empty path, and the photo grid
                // shown again in place of the video preview.
                videoDuration = "0";
                videoPath = "";
                videoLayout.setVisibility(View.GONE);
                mPostPhotoList.setVisibility(View.VISIBLE);
            }
        });

    }

    private boolean onVoicerRecorderViewTouch(MotionEvent event) {
        // ACTION_DOWN runs recoderViewUp, which starts recording; UP and CANCEL both run
        // recorderViewUp, which ends or plays it; MOVE updates the cancel hint.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                recorderViewUp(event);
                break;
            case MotionEvent.ACTION_DOWN:
                recoderViewUp();
                break;
            case MotionEvent.ACTION_MOVE:
                recoderViewMove(event);
                break;
            default:
                break;
        }
        return true;
    }

    private String deleteTextContent(String oldEditContent) {
        // Empty or null text returns null.
        if (TextUtils.isEmpty(oldEditContent)) {
            return null;
        }
        if (oldEditContent.length() >= 2) {
            char fzmSecond = oldEditContent.charAt(oldEditContent.length() - 1);
            char fzm = oldEditContent.charAt(oldEditContent.length() - 2);
            // When the last two chars both fall in 0xD000..0xDFFF they are removed together, so a
            // character stored as two chars is deleted as one unit.
            if (fzm >= 0xD000 && fzm <= 0xDFFF &&
                    fzmSecond >= 0xD000 && fzmSecond <= 0xDFFF) {
                return oldEditContent.substring(0, oldEditContent.length() - 2);
            }
        }
        int lastIndex = oldEditContent.lastIndexOf("[");
        int lastSecondIndex = oldEditContent.lastIndexOf("]");
        String newEditContent;
        // Removes a whole "[name]" token only when the text ends with it and at least two chars
        // sit between the brackets. "hello[smile]": '[' at 5, ']' at 11, 11 >= 8 and 12 equals the
        // length, and "[smile]" matches, so "hello" is left. "a[b]" fails the +3 rule and loses
        // only the ']'.
        if (lastIndex >= 0 && lastSecondIndex >= lastIndex + 3 && lastSecondIndex + 1 == oldEditContent.length()) {
            Pattern p2 = Pattern.compile("\\[\\w+\\]");
            String lastString = oldEditContent.substring(lastIndex, lastSecondIndex + 1);
            Matcher m2 = p2.matcher(lastString);
            //这个正在则意味着是以表情结尾
            if (m2.find()) {
                newEditContent = oldEditContent.substring(0, lastIndex);
            } else {
                newEditContent = oldEditContent.substring(0, oldEditContent.length() - 1);
            }
        } else {
            newEditContent = oldEditContent.substring(0, oldEditContent.length() - 1);
        }
        return newEditContent;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void showUploadImageDialog() {
        // Bottom sheet with three choices: take a photo, pick from the album, or record a video.
        // The third row is made visible only here.
        GlobalBottomUpListDialogFragment bottomUpListDialog = (GlobalBottomUpListDialogFragment) BaseDialogFragment.showDialog(this, GlobalBottomUpListDialogFragment.class);
        bottomUpListDialog.setOnCustomDialogText1(new BaseDialogFragment.DialogFragmentSetText1() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap, HashMap<String, View> wMap) {
                textViewMap.get("text_item1").setText(PostActivity.this.getResources().getString(R.string.activity_take_photo_upload));
                textViewMap.get("text_item2").setText(PostActivity.this.getResources().getString(R.string.activity_choose_from_album));
                wMap.get("TEXT_ITEM3_LAYOUT").setVisibility(View.VISIBLE);
                textViewMap.get("text_item3").setVisibility(View.VISIBLE);
            }
        });
        bottomUpListDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... result) {
                if (result[0] != null && !result[0].isEmpty()) {
                    // Checked before any choice runs: with 9 images already chosen, canChoosedSize
                    // is 0 and only the limit toast shows.
                    int canChoosedSize = 9 - mFilePaths.size();
                    if (canChoosedSize <= 0) {
                        ToastUtil.showToast(PostActivity.this.getResources()
                                .getString(R.string.activity_choose_maximum) + "9" + PostActivity.this.getResources().getString(R.string.activity_piece_images));
                    } else {
                        // Turns image cropping off before the camera, the picker or the recorder
                        // opens.
                        ParamsConfigManage.getInstance().setCutImageEnable(false);
                        switch (result[0]) {
                            case "text_item1":
                                //调用系统相机
                                checkPermission();
                                break;
                            case "text_item2":
                                //调整到多媒体选择界面
                                Intent intent = new Intent();
                                intent.setClass(PostActivity.this, MediaTypeSelectActivity.class);
                                // Request code 2 is matched by the literal case 2 in
                                // onActivityResult and sent on to onMediaSelectCallback.
                                startActivityForResult(intent, 2);
                                break;
                            case "TEXT_ITEM3_LAYOUT":
                                checkPermissionVedio();
                                break;
                        }
                    }
                }
            }

            @Override
            public void cancel(String... result) {

            }
        });
    }

    private void checkPermission() {
        // Code 100 leads to onGrant, which opens the camera, or to onFail.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request();
    }

    private void checkPermissionVedio() {
        // Code 101 needs storage, camera and microphone, and leads to onVedioGrant or onVedioFail.
        PermissionGen.with(this)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                )
                .addRequestCode(101)
                .request();
    }

    private void checkAudioPermission() {
        // Code 200 leads to onAudioGrant, which starts recording, or to onAudioFail.
        PermissionGen.with(this)
                .permissions(
                        Manifest.permission.RECORD_AUDIO
                )
                .addRequestCode(200)
                .request();
    }

    @PermissionSuccess(requestCode = 200)
    public void onAudioGrant() {
        // When a clip already exists, a press on the button plays it rather than recording over
        // it.
        if (!mHasRecord) {
            VoicerRecorderManage.getInstance(PostActivity.this).startRecorder(PostActivity.this);
        }
    }

    @PermissionFail(requestCode = 200)
    public void onAudioFail() {
        ToastUtil.showToast("未获得录音权限，请给予权限后再继续");
    }

    @PermissionSuccess(requestCode = 100)
    public void onGrant() {
        //调用系统相机
        PhotoManage.getInstance().requestCamera(PostActivity.this);
    }

    @PermissionFail(requestCode = 100)
    public void onFail() {
        ToastUtil.showToast("未获得相机权限，请给予权限后再继续");
    }

    @PermissionSuccess(requestCode = 101)
    public void onVedioGrant() {
        //调用录制视频
        Intent mIntent = new Intent(this, VideoRecordingActivity.class);
        // The recorder's result comes back under RECORD_VIDEO_RESULT with "path" and "duration"
        // extras.
        startActivityForResult(mIntent, VideoRecordingActivity.RECORD_VIDEO_RESULT);

    }

    @PermissionFail(requestCode = 101)
    public void onVedioFail() {
        ToastUtil.showToast("未获得权限，请给予权限后再继续");
    }

    private void checkFileWritePermission() {
        PermissionGen.with(this)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .addRequestCode(300)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen calls the @PermissionSuccess or @PermissionFail method whose request code
        // matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void recorderViewUp(MotionEvent event) {

        // Clearing this flag is what the toast's tick and startRecordAnim check to tell that the
        // press has ended.
        mIsRecordDown = false;
        ToastUtil.stopToast(mRecordToast);

        mVoicerRecorderView.setBackgroundResource(R.drawable.post_recorde_voice_bt_nomal);
        // With a finished clip, releasing the button plays it or stops it; without one, the
        // release ends the recording.
        if (mHasRecord) {
            if (mIsPlaying) {
                //停止播放
                CountDownVoicePlayManage.getInstance().stopPlay();
                mIsPlaying = false;
                mRecorderText.setText(mRecordMillis / 1000 + "s");
            } else {
                //开始播放
                CountDownVoicePlayManage.getInstance().playTrigger(
                        PostActivity.this,
                        0x8888,
                        VoicerRecorderManage.getInstance(this).getMp3Recorder().getAbsolutePath(),
                        (int) (mRecordMillis / 1000));
            }
        } else {
            // A null toast means recording never got going, for example while the permission
            // prompt is showing, so there is nothing to stop. Releasing above the button (y < 0)
            // cancels; releasing on it stops and keeps the clip.
            if (mRecordToast != null) {
                if (event.getY() < 0) {
                    //手势已经退出，要取消录音
                    VoicerRecorderManage.getInstance(PostActivity.this).cancelRecorder();
                } else {
                    VoicerRecorderManage.getInstance(PostActivity.this).stopRecorder();
                }
            }
        }

    }

    private void recoderViewMove(MotionEvent event) {
        // Only acts while the countdown toast is up.
        if (mRecordToast != null) {
            View toastView = mRecordToast.getView();
            if (event.getY() < 0) {
                // The tag records which hint is already shown, so icon, animation and text are
                // swapped only when the finger crosses the top edge, not on every move.
                if (!"outside".equals(toastView.getTag())) {
                    //滑动位置在按键之外
                    ImageView imageView1 = (ImageView) toastView
                            .findViewById(R.id.dialog_voice_record_image);
                    TextView textView1 = (TextView) toastView
                            .findViewById(R.id.dialog_voice_record_text);
                    imageView1.setImageResource(R.drawable.community_recording_cancel);
                    imageView1.clearAnimation();
                    textView1.setText(getResources().getString(R.string.activity_loose_record_cancel));
                    toastView.setTag("outside");
                }
            } else {
                if (!"inside".equals(toastView.getTag())) {
                    //滑动位置在按键之内
                    ImageView imageView1 = (ImageView) toastView
                            .findViewById(R.id.dialog_voice_record_image);
                    TextView textView1 = (TextView) toastView
                            .findViewById(R.id.dialog_voice_record_text);
                    imageView1.setImageResource(R.drawable.community_recording);
                    imageView1.startAnimation(mAlphaAnimation);
                    textView1.setText(getResources().getString(R.string.activity_slip_record_cancel));
                    toastView.setTag("inside");
                }
            }
        }
    }

    private void recoderViewUp() {
        // Sets the flag before asking for the microphone, so startRecordAnim can tell that the
        // finger is still down when recording actually begins.
        mIsRecordDown = true;
        mVoicerRecorderView.setBackgroundResource(R.drawable.post_recorde_voice_bt_press);
        checkAudioPermission();
    }

    @Override
    public void initClick() {
        mCanEvaluatGuide.setOnClickListener(this);

        mCanEvaluatButton.setOnClickListener(this);
        mRecorderDelete.setOnClickListener(this);
        //按钮监听
        mMenuFace.setOnClickListener(this);
        mMenuAt.setOnClickListener(v -> {
            //进入@选择列表
            PostCarderActivity.startActivity(PostActivity.this, mWeiboInfoList);
        });
        mPostTypeButton.setOnClickListener(v -> expandMenuAction(v));
        tvBack.setOnClickListener(view -> {
            doBack();
        });
        llytVisible.setOnClickListener(view -> {
            onVisibleClick();
        });
        tvSubmit.setOnClickListener(view -> {
            onSubmit();
        });
    }

    private void onVisibleClick() {
        Intent intent = new Intent();
        intent.setClass(PostActivity.this, VisibleSelectActivity.class);
        // The current choice goes with the intent so the selector opens with it marked.
        intent.putExtra("selectResult", visibleSelect);
        startActivityForResult(intent, ActivityRequestCode.VISIBLE_SELECT_ACTIVITY);
    }

    private void showDeleteImageConfirmDialog(int current) {
        GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment
                .showDialog(this, GlobalTextConfirmDialogFragment.class);
        newFragment.setOnCustomDialogText(textViewMap -> {
            textViewMap.get("content").setText(PostActivity.this
                    .getResources().getString(R.string.activity_delete_image));
            textViewMap.get("confirm").setText(PostActivity.this
                    .getResources().getString(R.string.activity_confirm));
            textViewMap.get("cancel")
                    .setText(PostActivity.this.getResources().getString(R.string.activity_cancel));
        });
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... result) {
                // The list item is removed first and the grid refreshed; the server copy is then
                // deleted by its big-image path.
                ImagePath filePath = mFilePaths.get(current);
                mFilePaths.remove(filePath);
                mHandler.sendEmptyMessage(HAND_UP_LOAD_IMAGE);
                //请求删除已上传的图片文件，这种操作可以忽略
                mCircleModel.requestDeleteTempImage(filePath.getBigImage());
            }

            @Override
            public void cancel(String... result) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_content:
                //先关闭掉表情界面
                mEmojiListPanelView.setVisibility(View.GONE);
                // Returning to the text box closes the emoji panel and resets the face button's
                // tag, so the next tap opens the panel again.
                mMenuFace.setImageResource(R.drawable.community_post_face);
                mMenuFace.setTag("close");
                break;
            case R.id.post_can_evaluate_bt:
                String tag = (String) v.getTag();
                // The tag holds the comment setting that sendPost reads. "canEvaluate" switches to
                // "notEvalate"; any other tag, null included, switches to "canEvaluate".
                if ("canEvaluate".equals(tag)) {
                    mCanEvaluatButton.setBackgroundResource(R.drawable.community_prohibit_comment);
                    v.setTag("notEvalate");
                } else {
                    mCanEvaluatButton.setBackgroundResource(R.drawable.community_allow_comment);
                    v.setTag("canEvaluate");
                }
                break;
            case R.id.post_can_evaluate_guide:
                GuideConfigManage.getInstance().setGuideStatus("guide_post_can_evalue", true);
                mCanEvaluatGuide.setVisibility(View.GONE);
                break;
            case R.id.post_bottom_menu_face:
                //点击表情按钮：1是展开关闭，2是需要关闭或者打开键盘
                if ("close".equals(v.getTag())) {
                    mEmojiListPanelView.setVisibility(View.VISIBLE);
                    GeneralUtil.hideKeyBord(PostActivity.this, mPostContent);
                    mMenuFace.setImageResource(R.drawable.community_post_keyboard);
                    v.setTag("opened");
                } else {
                    mEmojiListPanelView.setVisibility(View.GONE);
                    mMenuFace.setImageResource(R.drawable.community_post_face);
                    v.setTag("close");
                }
                break;
            case R.id.post_voice_delete_recorde:
                // Drops the clip: playback is stopped and the label and icon return to the record
                // prompt, so the next press records again.
                mHasRecord = false;
                CountDownVoicePlayManage.getInstance().stopPlay();
                mRecorderDelete.setVisibility(View.GONE);
                mRecorderText.setText(getResources().getString(R.string.activity_press_record));
                mRecorderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_microphone, 0, 0, 0);
                break;

        }
    }

    /**
     * 发帖
     */
    private void onSubmit() {
        String contentSub = mPostContent.getText().toString();
        // Text must be at least 10 chars long, counted as String length, so an emoji token such as
        // "[smile]" counts as 7.
        if (contentSub.length() < 10) {
            ToastUtil.showToast(getResources().getString(R.string.activity_minimum_characters));
        } else {
            // A non-null videoPath sends the submit through the credential, OSS upload and
            // thumbnail chain, which ends in sendPost; otherwise the post is sent now. Either way
            // the button stays disabled until a result comes back.
            if (videoPath != null) {
                tvSubmit.setClickable(false);
                requestOssParam();
            } else {
                tvSubmit.setClickable(false);
                sendPost();
            }

        }
    }

    private void sendPost() {
        String uids = "";
        // Joins the mentioned user ids with commas and drops the trailing one: ids 12 and 34 give
        // "12,34,", then "12,34". The order follows the HashSet's iteration.
        if (mWeiboInfoList != null) {
            for (MyFansResult.WeiboInfo weiboinfo : mWeiboInfoList) {
                uids += weiboinfo.getUidRel() + ",";
            }
            //去掉最后的逗号
            if (!uids.isEmpty()) {
                uids = uids.substring(0, uids.length() - 1);
            }
        }
        // Comments are allowed only when the button's tag is exactly "canEvaluate".
        boolean canEvaluate = "canEvaluate".equals(mCanEvaluatButton.getTag());
        mCircleModel.requestCircleCardPost(mFid, canEvaluate, false, null, uids, mPostContent.getText().toString(), visibleSelect);
    }

    /**
     * Puts the three extras that initData reads: fid, fname and postType.
     */
    public static void startActivity(Context context, int fid, String fname, int postType) {
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("fname", fname);
        intent.putExtra("postType", postType);
        context.startActivity(intent);
    }

    private void expandMenuAction(View v) {
        String tag = (String) v.getTag();
        // "unexpand" opens the category list; any other tag, including the one set after opening,
        // closes it with the out animation.
        if ("unexpand".equals(tag)) {
            mPostTypeList.setVisibility(View.VISIBLE);
            mExpandMenuArrow.setImageResource(R.drawable.enter_under_the);
            v.setTag("expand");
            mPostTypeList.startAnimation(mInAnimation);
        } else {
            mPostTypeList.setVisibility(View.GONE);
            v.setTag("unexpand");
            mExpandMenuArrow.setImageResource(R.drawable.enter_the);
            mPostTypeList.startAnimation(mOutAnimation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清理
        mCircleModel.requestDeleteAllTempImage();
        CountDownVoicePlayManage.getInstance().unregistPlayTriggerListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ActivityRequestCode.VISIBLE_SELECT_ACTIVITY:
                    int visible = data.getIntExtra("selectResult", 0);
                    onVisibleSelectResult(visible);
                    break;
                case PhotoManage.PHOTO_REQUEST_CAMERA:
                    //拍照返回
                    requestUploadImage("file://" + Environment.getExternalStorageDirectory() + "/" + PhotoManage.PHOTO_TEMP_NAME, mFilePaths.size());
                    break;
                case 2:
                    onMediaSelectCallback(data);
                    break;
                case VideoRecordingActivity.RECORD_VIDEO_RESULT:
                    try {
                        // The thumbnail is decoded from the fixed picture path the recorder writes
                        // to. The existence check below is what decides whether the video is kept.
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
                    } else {
                        videoLayout.setVisibility(View.VISIBLE);
                        mPostPhotoList.setVisibility(View.GONE);
                        videoPath = data.getStringExtra("path");
                        videoDuration = data.getStringExtra("duration");
                        // A duration of "0" counts as a broken recording, and the video preview is
                        // hidden again.
                        if (videoDuration.equals("0")) {
                            ToastUtil.showToast("视频文件损坏，请重新录制！");
                            videoLayout.setVisibility(View.GONE);
                            mPostPhotoList.setVisibility(View.VISIBLE);
                        } else {
                            duration.setText(ToolUtils.getTimeString(Long.valueOf(videoDuration)));
                        }
                    }
                    break;
                case PostCarderActivity.REQUEST_CODE:
                    // The @ picker returns its selection as a serializable HashSet under "ats";
                    // the red badge shows how many users are selected and is hidden at zero.
                    PhotoManage.getInstance().onActivityResult(PostActivity.this, requestCode, resultCode, data);
                    mWeiboInfoList = (HashSet<MyFansResult.WeiboInfo>) data.getSerializableExtra("ats");
                    if (mWeiboInfoList.size() > 0) {
                        mAtsNumber.setVisibility(View.VISIBLE);
                        mAtsNumber.setText(String.valueOf(mWeiboInfoList.size()));
                    } else {
                        mAtsNumber.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private void onMediaSelectCallback(Intent data) {
        // A missing or -1 "type" extra means nothing was chosen.
        if (data == null || data.getIntExtra("type", -1) == -1) {
            return;
        }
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

    private void onVedioSelectCallback(Intent data) {
        // Cleared first, so a failed pick does not leave an older path in place.
        videoPath = null;
        List<ImageFolderBean> list = (List<ImageFolderBean>) data.getSerializableExtra("list");
        if (list != null) {
            try {
                videoPath = list.get(0).path;
                Bitmap yourbitmap = VedioUtils.getVideoThumbnail(videoPath);
                videoImage.setImageBitmap(yourbitmap);
            } catch (Exception e) {
                videoLayout.setVisibility(View.GONE);
                mPostPhotoList.setVisibility(View.VISIBLE);
                ToastUtil.showToast("视频文件损坏，请重新录制！");
            }
            videoLayout.setVisibility(View.VISIBLE);
            mPostPhotoList.setVisibility(View.GONE);
            String during = VedioUtils.getRingDuring(videoPath);
            // The duration comes back in milliseconds and is stored in whole seconds: "4500"
            // becomes "4", and "800" becomes "0", which is rejected as too short.
            videoDuration = "" + Long.valueOf(during) / 1000;
            if (videoDuration.equals("0")) {
                ToastUtil.showToast("视频文件过短，请重新录制！");
                videoLayout.setVisibility(View.GONE);
                mPostPhotoList.setVisibility(View.VISIBLE);
            } else {
                duration.setText(ToolUtils.getTimeString(Long.valueOf(videoDuration)));
            }
        }
    }

    private void requestOssParam() {
        // A missing file stops the chain before any credentials are requested.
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

    private void onImageSelectCallback(Intent data) {
        // Picking images switches the layout back from the video preview to the photo grid.
        videoImage.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        mPostPhotoList.setVisibility(View.VISIBLE);
        List<ImageFolderBean> list = (List<ImageFolderBean>) data.getSerializableExtra("list");
        if (list != null) {
            final List<String> selectedImages = new ArrayList<String>();
            for (ImageFolderBean bean : list) {
                selectedImages.add(bean.path);
            }
            if (!selectedImages.isEmpty()) {
                int uploadSize;
                // Only the free slots are uploaded: with 7 images chosen and 4 picked, 11 > 9, so
                // 2 are uploaded and the limit toast is shown.
                if (mFilePaths.size() + selectedImages.size() > 9) {
                    uploadSize = 9 - mFilePaths.size();
                    ToastUtil.showToast(this.getResources().getString(R.string.activity_upload_maximum) + "9" + this.getResources().getString(R.string.activity_piece_images));
                } else {
                    uploadSize = selectedImages.size();
                }
                // The loading dialog stays up until the first upload result closes it.
                GlobalLoadingDialogFragment.startLoadingDialog(this);
                for (int i = 0; i < uploadSize; i++) {
                    final int index = i;
                    // Each image is compressed and uploaded on its own thread. Its loop index
                    // names its temporary file, so parallel uploads write to different files.
                    new Thread() {
                        @Override
                        public void run() {
                            String media = "file://" + selectedImages.get(index);
                            requestUploadImage(media, index);
                        }
                    }.start();
                }
            }
        }
    }


    private void onVisibleSelectResult(int visible) {
        visibleSelect = visible;
        // Falls back to the "everyone" label when the value matches no PostParamConst case.
        String visbleContent = "所有人可见";
        switch (visibleSelect) {
            case PostParamConst.ALL:
                visbleContent = "所有人可见";
                break;
            case PostParamConst.SELF:
                visbleContent = "仅自己可见";
                break;
            case PostParamConst.FOCUS:
                visbleContent = "我的关注可见";
                break;
            case PostParamConst.FANS:
                visbleContent = "我的粉丝可见";
                break;
        }
        tvVisible.setText(visbleContent);
    }

    private void requestUploadImage(String source, int index) {
        //从两种情况获取，一种是点击拍照，另外一种是从已经上传了的图片列表里面取得。
        final File imageFile;
        File image;
        //判断是否是gif图片，如果是直接设置为file
        if (source.contains(".gif") || source.contains(".GIF")) {
            imageFile = new File(source);
        } else {
            //不然压缩图片
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Reads only the image bounds to work out a sample size for a 720 by 1080 target.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source, opt);
            //设置缩放的比例
            opt.inSampleSize = BitmapUtil.calculateInSampleSize(opt, 720, 1080);
            opt.inJustDecodeBounds = false;
            Bitmap targetBitmap = ImageLoader.getInstance().loadImageSync(source);
            // The compressed copy is written as POST_TEMP_FILE<index>.jpg in external storage;
            // index 0 gives POST_TEMP_FILE0.jpg.
            image = new File(Environment.getExternalStorageDirectory(), "POST_TEMP_FILE" + index + ".jpg");
            //对获取的bitmap进行质量压缩
            BitmapUtil.compressImage(targetBitmap, image);
            imageFile = image;
        }

        mCircleModel.requestUploadPostImage(imageFile);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean result = false;
        // Back goes through the same exit dialog as the back button, and returning true keeps the
        // system from closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //弹出对话框给用户确认：退出编辑？
            doBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, msg);
        }
        return result;
    }

    private void doBack() {
        GlobalTextConfirmDialogFragment confirmDialogFragment = (GlobalTextConfirmDialogFragment) BaseDialogFragment
                .showDialog(this, GlobalTextConfirmDialogFragment.class);
        confirmDialogFragment.setOnCustomDialogText(textViewMap -> textViewMap.get("content")
                .setText(PostActivity.this.getResources().getString(R.string.activity_exit_edit)));
        confirmDialogFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... result) {
                //停止录音toast并退出
                ToastUtil.stopToast(mRecordToast);
                finish();
            }

            @Override
            public void cancel(String... result) {
            }
        });
    }

    @Override
    public void stopPlay(int id, int totalTime) {
        // When playback ends, the label goes back to the clip length, or to the prompt if the clip
        // was deleted meanwhile.
        if (mRecorderText != null) {
            if (mHasRecord) {
                mRecorderText.setText(totalTime + "s");
            } else {
                mRecorderText.setText(getResources().getString(R.string.activity_press_record));
            }

        }
    }

    @Override
    public void startPlay(int id, int totalTime) {

    }

    @Override
    public void countDown(int id, int totalTime, int timeLeft) {
        if (mRecorderText != null) {
            // Shows the seconds left for each tick of the playback countdown.
            mRecorderText.setText(timeLeft + "s");
        }
    }


    /**
     * Receives every CircleModel answer for this screen. A status of 1 means success; any other
     * status shows the server's content text; a null result is ignored except for the voice
     * upload.
     */
    private class MyCircleModelResult extends CircleModelResult {

        @Override
        public void requestUploadPostImageResult(UploadImageResult result) {
            // Each image result closes the loading dialog, so with several parallel uploads the
            // first answer closes it.
            GlobalLoadingDialogFragment.stopLoadingDialog();
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // Successful uploads are appended in the order results arrive, and the handler
                    // refreshes the grid.
                    mFilePaths.add(new ImagePath(result.getThumbfilepath(), result.getFilepath()));
                    mHandler.sendEmptyMessage(HAND_UP_LOAD_IMAGE);
                }
            }
        }

        @Override
        public void requestUploadPostVoiceResult(UploadImageResult result) {
            // A voice upload only produces feedback when it fails; success changes nothing here.
            if (result == null) {
                ToastUtil.showToast(getResources().getString(R.string.activity_server_faults));
            } else if (result.getStatus() != 1) {
                ToastUtil.showToast(result.getContent());
            }
        }

        /**
         * 选择发帖分类，请求响应的回调
         *
         * @param result
         */
        @Override
        public void requestChooseTypeResult(ChooseTypeResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<ChooseTypeResult.ThreadInfo> mythreadinfo = result.getMyThreadInfo();
                    List<ChooseTypeResult.ThreadInfo> hotthreadinfo = result.getHotThreadInfo();
                    List<ChooseTypeResult.ThreadInfo> threadinfo = result.getThreadInfo();

                    // The order here fixes the group indexes that the choose listener uses as
                    // posX: 0 general, 1 mine, 2 hot.
                    mCircleTypes.add(threadinfo);
                    mCircleTypes.add(mythreadinfo);
                    mCircleTypes.add(hotthreadinfo);
                    mHandler.sendEmptyMessage(HAND_CIRCLE_TYPE_COMPLETED);
                }
            }

        }

        @Override
        public void requestCircleCardPostResult(StatusResult result) {
            // Re-enables submit for any result; only status 1 shows the success toast and closes
            // the screen.
            tvSubmit.setClickable(true);
            GlobalLoadingDialogFragment.stopLoadingDialog();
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
            //删除临时图片的结果可以忽略
        }

        /**
         * Last link of the video chain: once the thumbnail is uploaded, the post itself is sent.
         */
        @Override
        public void requestUploadPostVideoImageResult(UploadImageResult result) {
            Log.e("PostVideo", "视频文件图片上传成功。。。。");
            sendPost();
        }

        @Override
        public void requestOssUploadParam(OssModel result) {
            Log.e("PostVideo", "result====" + result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // Builds an OSS client from the temporary key id, secret and security token
                    // returned by the server, then starts an asynchronous upload of videoPath.
                    OSSStsTokenCredentialProvider credentialProvider;

                    //构造OSSClient
                    credentialProvider = new OSSStsTokenCredentialProvider(result.getData().getAccessKeyId(), result.getData().getAccessKeySecret(), result.getData().getSecurityToken());

                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                    conf.setSocketTimeout(15 * 1000); // socket超时15秒
                    conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                    conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
                    OSSLog.enableLog();
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);//获取年份
                    // Calendar.MONTH counts from 0, hence the +1; month and day are not
                    // zero-padded.
                    int month = cal.get(Calendar.MONTH) + 1;//获取月份
                    int day = cal.get(Calendar.DATE);//获取日

                    // Key pattern video/<year>/<month>/<day>/<current millis><random 0-999>.mp4;
                    // the random suffix keeps two uploads in the same millisecond apart. It is
                    // stored for handler case 3.
                    uploadObject = "video/" + year + "/" + month + "/" + day + "/" + System.currentTimeMillis() + (new Random().nextInt(1000)) + ".mp4";
                    OSSClient oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
                    credentialProvider = new OSSStsTokenCredentialProvider(result.getData().getAccessKeyId(), result.getData().getAccessKeySecret(), result.getData().getSecurityToken());
                    oss.updateCredentialProvider(credentialProvider);
                    PutObjectSamples putObjectSamples = new PutObjectSamples(oss, ossPath, uploadObject, videoPath);
                    //文件上传
                    putObjectSamples.asyncPutObjectFromLocalFile(new PutObjectSamples.IVideo() {
                        @Override
                        public void onSuccess() {
                            // Sent through the handler because this callback is not on the UI
                            // thread; code 3 continues with the thumbnail upload.
                            mHandler.sendEmptyMessage(HAND_CIRCLE_TYPE_COMPLETED + 1);

                        }

                        @Override
                        public void onFailure() {
                            // Clears the busy state and goes back to the photo grid, so the user
                            // can submit again.
                            tvSubmit.setClickable(true);
                            GlobalLoadingDialogFragment.stopLoadingDialog();
                            ToastUtil.showToast("视频文件损坏，请重新录制");
                            videoLayout.setVisibility(View.GONE);
                            mPostPhotoList.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProgress(long currentSize, long totalSize) {
                            // Turns bytes into a percentage for the ring: 2,500,000 of 10,000,000
                            // gives 0.25, then 25.
                            float x = (float) currentSize;
                            float y = (float) totalSize;
                            float z = x / y;
                            z = z * 100;

                            Message message = new Message();
                            Bundle b = new Bundle();// 存放数据
                            b.putFloat("progress", z);
                            message.setData(b);
                            progressHandler.sendMessage(message);
                        }
                    });

                }
            }


        }
    }

    /**
     * Created with the activity on the main thread, so the OSS progress callbacks are moved onto
     * the UI thread before they touch the ring.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Bundle b = msg.getData();
            float progress2 = b.getFloat("progress");
            progress.setProgress(progress2);
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });


    /**
     * Receives the MP3 made in stopRecordAnim.
     */
    IConvertCallback callback = new IConvertCallback() {
        @Override
        public void onSuccess(File convertedFile) {
            //上传啊
            mCircleModel.requestUploadPostVoice(convertedFile);
            // deleteOnExit only marks the file to be removed when the VM exits; it is not deleted
            // right after the upload call.
            convertedFile.deleteOnExit();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            Date date = new Date();
            String endTime = sdf.format(date);//new Date()为获取当前系统时间
            System.out.println("DevTrace endTime" + endTime);

        }

        @Override
        public void onFailure(Exception error) {
            videoDuration = "0";
            videoPath = "";
            videoLayout.setVisibility(View.GONE);
            mPostPhotoList.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 弱引用handler，避免activity的强引用导致泄露
     */
    private class MyWeakReferenceHandler extends WeakReferenceHandler<PostActivity> {

        /**
         * Holds the activity through a weak reference; messages are handed to handleMessage
         * together with that activity.
         */
        public MyWeakReferenceHandler(PostActivity activity) {
            super(activity);
        }

        @Override
        protected void handleMessage(PostActivity activity, Message msg) {
            // Dispatches on message code: image grid refresh, category list ready, or video
            // uploaded (3).
            switch (msg.what) {
                case HAND_UP_LOAD_IMAGE:
                    activity.mPostPhotoListAdapter.notifyDataSetChanged();
                    break;
                case HAND_CIRCLE_TYPE_COMPLETED:
                    activity.mPostTypeAdapter.notifyDataSetChanged();
                    activity.mPostTypeList.setAdapter(activity.mPostTypeAdapter);
                    // All category groups are expanded, and the group click listener below
                    // consumes group taps so they can no longer be collapsed.
                    for (int postion = 0; postion < activity.mPostTypeAdapter.getGroupCount(); postion++)
                        activity.mPostTypeList.expandGroup(postion);
                    activity.mPostTypeList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            return true;
                        }
                    });
                    break;
                // Sent after a successful OSS upload. The loading dialog opens and stays up until
                // the post result closes it, while the thumbnail from VedioUtils is uploaded with
                // the object key and duration.
                case 3:
                    tvSubmit.setClickable(true);
                    GlobalLoadingDialogFragment.startLoadingDialog(PostActivity.this);
                    File f = VedioUtils.getFilePath(videoPath);
                    mCircleModel.requestUploadPostVideoImage(f, uploadObject, videoDuration);

                    break;

            }
        }
    }


}
