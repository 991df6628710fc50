/*
 * Lets a user compose a vote post for a circle board: text with emoji, up to five vote options, a
 * multi-choice flag, @-mentions picked on another screen, and a voice clip recorded by holding a
 * button. onCreate reads fid, fname and post type from the intent, builds the views in initView,
 * and for normal posts asks CircleModel for the board list. That list returns through
 * MyCircleModelResult and is bound to the expandable list through mHandler. Recording is driven by
 * touch events on the recorder area, VoicerRecorderManage callbacks and a countdown toast. A clip
 * of at least five seconds is converted to MP3 and uploaded; submitting collects the text, options
 * and mention ids and posts them, finishing the screen on success.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.PostChooseTypeListAdapter;
import com.eltalin.xys.adapter.gift.EmojiGridViewAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.manage.VoicerRecorderManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.CirclePostReadingDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.ChooseTypeResult;
import com.eltalin.xys.net.entry.EmojiListResult;
import com.eltalin.xys.net.entry.MyFansResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.GeneralUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.AnimatedExpandableListView;
import com.eltalin.xys.util.widget.EmojiEditText;
import com.eltalin.xys.util.widget.PostVoteItemGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.litepal.util.LogUtil;

/**
 * 圈子-卡片-发帖
 */
public class PostVoteActivity extends BaseActivity implements View.OnClickListener, CountDownVoicePlayManage.PlayTriggerListener {

    /**
     * Every network result for this screen comes back through the MyCircleModelResult callbacks.
     * The field initializer runs before onCreate, so the model exists before initData sends its
     * first request.
     */
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());
    private TextView mPostTitle;
    private View mPostTypeButton;
    private ImageView mExpandMenuArrow;
    private TextView mExpandMenuText;
    private Animation mInAnimation;
    private Animation mOutAnimation;
    private Animation mAlphaAnimation;
    /**
     * Shown and hidden by expandMenuAction, and filled once the board list arrives through the
     * handler.
     */
    private AnimatedExpandableListView mPostTypeList;

    //当前发帖页面的Fid
    private int mFid;
    /**
     * Board name shown in mPostTitle; it is replaced when the user picks a board in onChooseTheme.
     */
    private String mFname;

    private View mAddVoteBt;

    private CheckBox mVoteCanMultiCheckBox;
    private TextView mAtsNumber;
    /**
     * These values arrive as the "postType" extra. Only POST_TYPE_NOMAL triggers the board request
     * in initData, and POST_TYPE_TIPIC hides the expand text and arrow in initView.
     */
    public static final int POST_TYPE_NOMAL = 1;
    public static final int POST_TYPE_TIPIC = 2;

    //普通贴：1  话题贴：2
    private int mPostType;

    private TextView mRecorderText;
    /**
     * Set in startRecordAnim when recording starts; stopRecordAnim subtracts it from the end time
     * to get mRecordMillis.
     */
    private long mStartRecordTime = 0L;
    private long mRecordMillis = 0L;
    /**
     * True only after a clip of at least 5000 ms is kept. While it is true, touching the recorder
     * area plays or stops the clip instead of recording.
     */
    private boolean mHasRecord = false;
    private boolean mIsPlaying = false;
    /**
     * True from finger down to finger up on the recorder area. The recorder callbacks check it to
     * stop a recording whose press has already ended.
     */
    private boolean mIsRecordDown = false;
    private EmojiEditText mPostContent;
    private PostVoteItemGroup mPostVoteItemGroup;
    private EmojiGridViewAdapter mEmojiGridViewAdapter;
    private View mEmojiListPanelView;

    /**
     * Outer index is the group: 0 for threadInfo, 1 for myThreadInfo, 2 for hotThreadInfo,
     * following the add order in requestChooseTypeResult. The adapter gets this same list, so
     * onChooseTheme can index it directly.
     */
    private List<List<ChooseTypeResult.ThreadInfo>> mCircleTypes = new ArrayList<>();
    private PostChooseTypeListAdapter mPostTypeAdapter;
    private Toast mShortVoiceToast;
    private CountDownTimer mPlayCountDownTimer;
    private Toast mRecordToast;
    /**
     * Stays null until PostCarderActivity returns a selection; the submit branch turns it into the
     * comma-separated mention ids.
     */
    private HashSet<MyFansResult.WeiboInfo> mWeiboInfoList;
    private View mVoicerRecorderView;
    private View mRecorderDelete;
    private ImageView mMenuAt;
    private ImageView mMenuFace;

    /**
     * PostVoteItemGroup reports its child count; at 5 or more the add-option button is hidden.
     */
    private static final int MAX_VOTE_ITEM = 5;

    /**
     * The message code that makes the handler bind the board list after the request completes.
     */
    private static final int HAND_CIRCLE_TYPE_COMPLETED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_vote);

        // The activity is passed as the click listener, and onClick handles the actionbar_back and
        // actionbar_submit_button ids.
        customSubmitActionBar(getResources().getString(R.string.activity_start_vote), this, this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();


        // Without extras, mFid stays 0, mFname null and mPostType 0. Zero matches neither type
        // constant, so no board request is made and the menu hints stay visible.
        if (bundle != null){
            //这里的Fid是跳转到发帖也时默认加载的Fid,之后Fid会随着用户选择板块而改变
            mFid = bundle.getInt("fid");
            mFname = bundle.getString("fname");
            mPostType = bundle.getInt("postType");
        }
        // initView must run first: the board result handled through mHandler touches
        // mPostTypeAdapter and mPostTypeList, which initView creates.
        initView();
        initData();


        // The reading dialog is shown on every creation of this screen.
        BaseDialogFragment.showDialog(this, CirclePostReadingDialogFragment.class);
        // Paired with the unregister in onDestroy; while registered, playback progress reaches
        // countDown and stopPlay.
        CountDownVoicePlayManage.getInstance().registPlayTriggerListener(this);
    }

    /**
     * The extra keys must match the ones onCreate reads. postType should be POST_TYPE_NOMAL or
     * POST_TYPE_TIPIC.
     */
    public static void startActivity(Context context, int fid, String fname, int postType){
        Intent intent = new Intent(context, PostVoteActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("fname",fname);
        intent.putExtra("postType",postType);
        context.startActivity(intent);
    }


    private void initView() {
        mPostTypeAdapter = new PostChooseTypeListAdapter(this, mCircleTypes);
        mPostTypeAdapter.setOnChooseListener(new PostChooseTypeListAdapter.OnChooseListener() {
            @Override
            public void onChooseTheme(int type, int position) {
                // type is the group index into mCircleTypes and position is the child in that
                // group; the chosen board's fid and name replace the current ones.
                ChooseTypeResult.ThreadInfo model = mCircleTypes.get(type).get(position);
                mFid = model.getFid();
                mFname = model.getName();
                mPostTitle.setText(mFname);
                // The list is open at this point, so the button's tag is "expand" and this call
                // closes the menu.
                expandMenuAction(mPostTypeButton);
            }
        });
        mPostTypeList = (AnimatedExpandableListView) findViewById(R.id.post_type_expand_list);
        mPostTypeList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, final int groupPosition, int childPosition, long id) {

                // Returning true marks the click as handled. The board itself is taken from the
                // adapter's onChooseTheme callback, not from here.
                expandMenuAction(mPostTypeButton);
                return true;
            }
        });
        mVoteCanMultiCheckBox = (CheckBox) findViewById(R.id.post_vote_can_choose_multiple);
        mAtsNumber = (TextView) findViewById(R.id.post_at_notread_number_redpoint);
        mAtsNumber.setVisibility(View.GONE);
        mExpandMenuText = (TextView) findViewById(R.id.expand_menu_text);
        mExpandMenuArrow = (ImageView) findViewById(R.id.expand_menu_arrow);
        mPostTitle = (TextView) findViewById(R.id.post_title);
        mPostTitle.setText(mFname);

        //=========上面板块選擇按钮==========
        mPostTypeButton = findViewById(R.id.post_choose_type_button);
        // expandMenuAction opens the list only when the button's tag is "unexpand"; any other tag,
        // including none, closes it.
        mPostTypeButton.setOnClickListener(this);

        // On topic posts the expand text and arrow are hidden and the title is recoloured, since
        // initData loads no board list for them.
        if (mPostType == POST_TYPE_TIPIC){
            mExpandMenuText.setVisibility(View.GONE);
            mExpandMenuArrow.setVisibility(View.GONE);
            mPostTitle.setTextColor(getResources().getColor(R.color.color_global_25));
        }

        mAlphaAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_voice_alpha);
        mInAnimation = AnimationUtils.loadAnimation(this, R.anim.expand_menu_in_anim);
        mOutAnimation = AnimationUtils.loadAnimation(this, R.anim.expand_menu_out_anim);

        mPostVoteItemGroup = (PostVoteItemGroup)findViewById(R.id.activity_post_vote_item_group);

        mAddVoteBt = findViewById(R.id.activity_post_add_choose_item);
        mAddVoteBt.setOnClickListener(this);

        mPostVoteItemGroup.setOnPostVoteItemChangeListener(new PostVoteItemGroup.PostVoteItemChangeListener() {
            @Override
            public void childChanged(int childSize) {
                // For example, a fourth option keeps the add button visible, and a fifth hides it
                // until an option is removed.
                if (childSize >= MAX_VOTE_ITEM){
                    mAddVoteBt.setVisibility(View.GONE);
                }else{
                    mAddVoteBt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void childClicked(View v) {
                // Tapping a vote option closes the emoji panel so it does not cover the editor.
                closeFacePlan();
            }
        });

        mVoicerRecorderView = findViewById(R.id.post_voice_recorder_area);
        mVoicerRecorderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN goes to recoderViewUp(), which presses or starts recording; UP and
                // CANCEL go to recorderViewUp(event), which finishes it. Returning true claims the
                // gesture, so the MOVE and UP events keep arriving here.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recoderViewUp();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        recorderViewUp(event);
                        break;
                    case MotionEvent.ACTION_MOVE://从违停区域回到录音的区域
                        recoderViewMove(event);
                        break;
                }
                return true;
            }
        });
        mRecorderText = (TextView) findViewById(R.id.post_voice_recorder_text);
        mRecorderDelete = findViewById(R.id.post_voice_delete_recorde);
        mRecorderDelete.setOnClickListener(this);

        mMenuFace = (ImageView) findViewById(R.id.post_bottom_menu_face);
        mMenuAt = (ImageView) findViewById(R.id.post_bottom_menu_at);
        mMenuFace.setOnClickListener(this);
        mMenuAt.setOnClickListener(this);

        mEmojiListPanelView = findViewById(R.id.chat_emoji_panel);

        mEmojiGridViewAdapter = new EmojiGridViewAdapter(mEmojiListPanelView);
        mEmojiGridViewAdapter.setOnEmojiSendListener(new EmojiGridViewAdapter.EmojiSendListener() {
            @Override
            public void sendEmoji(EmojiListResult.EmojiData emojiData) {
                // sendEmoji appends the emoji name through EmojiEditText.
                mPostContent.appendEmoji(emojiData.getName());
            }

            @Override
            public void clickEmoji(int visibleChildSize, int position, EmojiListResult.EmojiData emojiData) {

                String sendContent = mPostContent.getText().toString();
                // The delete cell is the last visible cell or every 21st cell. Position 20 gives
                // 21 % 21 == 0 and deletes; position 19 inserts its emoji.
                if (position == visibleChildSize - 1 || (position + 1) % 21 == 0) {//删除操作
                    String newPlainText = deleteTextContent(sendContent);
                    mPostContent.setText(newPlainText);
                    // setText resets the caret, so it is moved back to the end.
                    mPostContent.setSelection(mPostContent.getText().length());
                } else {
                    // The emoji name is always added at the end of the text, whatever the cursor
                    // position.
                    mPostContent.setText(sendContent + emojiData.getName());
                    mPostContent.setSelection(mPostContent.getText().length());
                }
            }
        });

        // Assigned after the emoji callbacks are built; they only run on taps, after initView has
        // returned.
        mPostContent = (EmojiEditText) findViewById(R.id.post_content);
        mPostContent.setOnClickListener(this);
        // The recorder is a shared instance, and this replaces whatever listener it held before.
        VoicerRecorderManage.getInstance(this).setOnRecorderListener(new MyRecorderListener());
    }
    /**
     * Receives start, stop and cancel events from VoicerRecorderManage and keeps the toast, the
     * timing and mHasRecord in step with them.
     */
    class MyRecorderListener implements VoicerRecorderManage.RecorderListener {
        @Override
        public void stopRecordAnim() {
            ToastUtil.stopToast(mRecordToast);
            mRecordToast = null;
            long myEndTime = System.currentTimeMillis();
            mRecordMillis = myEndTime - mStartRecordTime;
            // Clips under 5000 ms are dropped and mHasRecord stays false. For example, 4200 ms
            // only shows the short-clip notice, while 12800 ms is kept and labelled "12s".
            if (mRecordMillis < 5000L){
                //如果录音时间过短，将无法发送出去，增加提示
                ToastUtil.showRecordVoiceShortNotifyToast();
            }else {
                mHasRecord = true;
                // Integer division truncates, so 12800 ms shows as 12s.
                mRecorderText.setText(mRecordMillis / 1000L + "s");
                mRecorderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_audio, 0, 0, 0);
                mRecorderDelete.setVisibility(View.VISIBLE);
                LogUtil.d(getResources().getString(R.string.activity_load_record));
                // The recorder's file is converted to MP3, and the callback field uploads the
                // result.
                AndroidAudioConverter.with(PostVoteActivity.this)
                        .setFile(VoicerRecorderManage.getInstance(PostVoteActivity.this).getMp3Recorder())
                        .setFormat(AudioFormat.MP3)
                        .setCallback(callback)
                        .convert();
            }
        }

        @Override
        public void startRecordAnim() {
            // If the finger was lifted before this callback, the recorder is stopped at once
            // instead of showing the toast.
            if (mIsRecordDown) {
                mStartRecordTime = System.currentTimeMillis();
                int duration;
                // fid 为 127 的板块录音时间限制加长
                if (mFid == 127){
                    duration = 200;
                }else {
                    duration = 60;
                }

                // The toast counts down from duration. When it ends, the recorder is stopped, and
                // each tick closes the toast once the press has ended.
                mRecordToast = ToastUtil.showVoiceRecordToast(new ToastUtil.OnToastStatus() {
                    @Override
                    public void toastStop() {
                        VoicerRecorderManage.getInstance(PostVoteActivity.this).stopRecorder();
                    }

                    @Override
                    public void toastTick(long changeToastMill) {
                        if (!mIsRecordDown) {
                            ToastUtil.stopToast(mRecordToast);
                        }
                    }
                }, duration);
                // The pulsing alpha animation marks the in-progress state; recoderViewMove
                // replaces it when the finger leaves the area.
                ImageView imageView = (ImageView) mRecordToast.getView().findViewById(R.id.dialog_voice_record_image);
                imageView.startAnimation(mAlphaAnimation);
                // A new recording clears any previous clip, so it must pass the 5000 ms check
                // again.
                mHasRecord = false;
            } else {
                VoicerRecorderManage.getInstance(PostVoteActivity.this).stopRecorder();
            }
        }

        @Override
        public void cancelRecordAnim() {
            // A cancelled recording only drops the toast, and mHasRecord keeps its current value.
            ToastUtil.stopToast(mRecordToast);
            mRecordToast = null;
        }
    }

    /**
     * Upload runs only on a successful conversion. deleteOnExit removes the converted file only
     * when the VM exits, and a failed conversion uploads nothing and shows no message.
     */
    IConvertCallback callback = new IConvertCallback() {
        @Override
        public void onSuccess(File convertedFile) {

            requestUploadFile(convertedFile);
            convertedFile.deleteOnExit();
        }
        @Override
        public void onFailure(Exception error) {
        }
    };

    private String deleteTextContent(String sendContent) {
        String newPlainText;
        if (TextUtils.isEmpty(sendContent)) {
            newPlainText = null;
        } else {
            //长度大于两个
            if (sendContent.length() >= 2) {
                char newChar = sendContent.charAt(sendContent.length() - 1);
                char oldChar = sendContent.charAt(sendContent.length() - 2);
                //表情范围
                if ((oldChar >= '\uD000' && oldChar <= '\uDFFF') &&
                        (newChar >= '\uD000' && newChar <= '\uDFFF')) {//处理emoji表情的范围
                    newPlainText = sendContent.substring(0,
                            sendContent.length() - 2);
                    return newPlainText;
                }
            }

            int startIndex = sendContent.lastIndexOf("[");
            int endIndex = sendContent.lastIndexOf("]");
            if (startIndex >= 0 && endIndex >= startIndex + 3 && endIndex + 1 == sendContent.length()) {
                String regex = "\\[\\w+\\]";
                Pattern patten = Pattern.compile(regex);
                String emojiText = sendContent.substring(startIndex, endIndex + 1);
                Matcher matcher = patten.matcher(emojiText);
                if (matcher.find()) {
                    newPlainText = sendContent.substring(0, startIndex);
                } else {
                    newPlainText = sendContent.substring(0, sendContent.length() - 1);
                }
            } else {
                newPlainText = sendContent.substring(0, sendContent.length() - 1);
            }
        }
        return newPlainText;
    }


    /**
     * Handles finger up or cancel. With a kept clip, it stops playback if playing, or else starts
     * it. Without one, it ends a recording that is still showing its toast.
     */
    private void recorderViewUp(MotionEvent event) {
        mIsRecordDown = false;
        ToastUtil.stopToast(mRecordToast);
        mVoicerRecorderView.setBackgroundResource(R.drawable.post_recorde_voice_bt_nomal);

        if (mHasRecord) {
            if (mIsPlaying) {
                CountDownVoicePlayManage.getInstance().stopPlay();
                mIsPlaying = false;
                // Restores the full length label, because countDown had been overwriting it with
                // the remaining seconds.
                mRecorderText.setText(mRecordMillis / 1000L + "s");

                if (mPlayCountDownTimer != null) {
                    mPlayCountDownTimer.cancel();
                }
            } else {
                // The length is passed in whole seconds, so 12800 ms plays as a 12-second
                // countdown.
                CountDownVoicePlayManage.getInstance().playTrigger(this, 0x8888,
                        VoicerRecorderManage.getInstance(this).getMp3Recorder().getAbsolutePath(), (int) (mRecordMillis / 1000L));
            }
        } else {
            if (mRecordToast != null) {//Y轴抬起
                // getY is relative to the view, so a negative value means the finger was released
                // above its top edge, and the recording is discarded.
                if (event.getY() < 0){
                    VoicerRecorderManage.getInstance(this).cancelRecorder();
                }else{
                    VoicerRecorderManage.getInstance(this).stopRecorder();
                }

            }
        }
    }

    /**
     * Starting playback changes nothing here; progress arrives through countDown.
     */
    @Override
    public void startPlay(int tag, int time) {

    }

    @Override
    public void countDown(int tag, int maxTime, int remainTime) {
        LogUtil.d("PostVoteActivity_remainTime == "+remainTime);
        if (mRecorderText != null) {
            mRecorderText.setText(remainTime + "s");
        }
    }

    @Override
    public void stopPlay(int tag, int remainTime) {
        if (mRecorderText != null) {
            if (mHasRecord) {
                mRecorderText.setText(remainTime + "s");
            } else {
                mRecorderText.setText(getResources().getString(R.string.activity_press_record));
            }
        }
    }

    /**
     * The toast view's tag remembers which side of the top edge the finger was on. Image and text
     * are then swapped only when the finger crosses the edge, not on every move event.
     */
    private void recoderViewMove(MotionEvent event) {
        if (mRecordToast != null) {
            View view = mRecordToast.getView();
            if (event.getY() < 0) {
                if (!"outside".equals(view.getTag())) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.dialog_voice_record_image);
                    TextView textView = (TextView) view.findViewById(R.id.dialog_voice_record_text);
                    imageView.setImageResource(R.drawable.community_recording_cancel);
                    imageView.clearAnimation();
                    textView.setText(getResources().getString(R.string.activity_loose_record_cancel));
                    view.setTag("outside");
                }
            } else {
                if (!"inside".equals(view.getTag())) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.dialog_voice_record_image);
                    TextView textView = (TextView) view.findViewById(R.id.dialog_voice_record_text);
                    imageView.setImageResource(R.drawable.community_recording);
                    imageView.startAnimation(mAlphaAnimation);
                    textView.setText(getResources().getString(R.string.activity_slip_record_cancel));
                    view.setTag("inside");
                }
            }
        }
    }

    /**
     * Handles finger down. With a clip already kept, it only shows the pressed state, and the up
     * handler plays the clip. Otherwise recording starts after the permission check.
     */
    private void recoderViewUp() {
        mIsRecordDown = true;
        mVoicerRecorderView.setBackgroundResource(R.drawable.post_recorde_voice_bt_press);
        if (mHasRecord) return;
        checkPermission();
    }
    private void checkPermission() {
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.RECORD_AUDIO
                )
                .request();
    }
    /**
     * Forwards the result to PermissionGen, which calls the annotated method for request code 100.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //use permissionGen lib
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Recording starts only after the permission is granted. startRecordAnim checks mIsRecordDown,
     * so a press already released by then is stopped there.
     */
    @PermissionSuccess(requestCode = 100)
    public void onSuccess() {
        //录音
        VoicerRecorderManage.getInstance(this).startRecorder(this);
    }

    @PermissionFail(requestCode = 100)
    public void onFail() {
        ToastUtil.showToast("未获得相关权限，请在权限管理中授权");
    }
    /**
     * Only normal posts load boards to choose from; topic posts keep the fid passed in.
     */
    private void initData() {
        if (mPostType == POST_TYPE_NOMAL){
            mCircleModel.requestChooseType(mFid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                doBack();
                break;
            case R.id.actionbar_submit_button:
                String content = mPostContent.getText().toString();

                //不允许少于十个字
                if (content.length() < 10){
                    ToastUtil.showToast(getResources().getString(R.string.activity_minimum_characters));
                    break;
                }

                List<String> votesList = new ArrayList<String>();
                // Empty option fields are skipped, so the posted list can be shorter than the
                // number of option rows.
                for (int i = 0; i < mPostVoteItemGroup.getChildCount(); i++) {
                    View childView = mPostVoteItemGroup.getChildAt(i);
                    EditText editText = (EditText)childView.findViewById(R.id.post_vote_choose_item_text);
                    String voteText = editText.getText().toString();
                    if (!voteText.isEmpty()){
                        votesList.add(voteText);
                    }
                }

                String atIds = "";
                // The ids are joined with commas in HashSet iteration order and the trailing comma
                // is cut, so two mentions give "12,34" or "34,12". With no mentions the result
                // stays "".
                if (mWeiboInfoList != null){
                    for (MyFansResult.WeiboInfo weiboInfo : mWeiboInfoList){
                        atIds += weiboInfo.getUidRel() + ",";
                    }
                    if (!atIds.isEmpty()) {
                        atIds = atIds.substring(0, atIds.length() - 1);
                    }
                }
                mCircleModel.requestCircleCardPost(mFid, true, mVoteCanMultiCheckBox.isChecked(), votesList, atIds, content, 0);
                break;
            case R.id.post_choose_type_button:
                expandMenuAction(v);
                break;
            case R.id.post_content:
                closeFacePlan();
                break;
            case R.id.post_bottom_menu_face:
                // closeFacePlan sets the tag "close" and openFacePlan sets "opened"; any tag other
                // than "close", including none, closes the panel.
                if ("close".equals(v.getTag())) {
                    openFacePlan();
                } else {
                    closeFacePlan();
                }
                break;
            case R.id.post_bottom_menu_at:
                // The current selection is passed along, and the chosen set comes back through
                // onActivityResult under PostCarderActivity.REQUEST_CODE.
                PostCarderActivity.startActivity(PostVoteActivity.this, mWeiboInfoList);
                break;
            case R.id.activity_post_add_choose_item:
                // Adding triggers childChanged, which hides the add button at MAX_VOTE_ITEM.
                mPostVoteItemGroup.add();
                break;
            case R.id.post_voice_delete_recorde:
                // Resets playback and the label so the next press records again. The recorder file
                // itself is left untouched here.
                mHasRecord = false;
                CountDownVoicePlayManage.getInstance().stopPlay();
                mRecorderDelete.setVisibility(View.GONE);
                mRecorderText.setText(getResources().getString(R.string.activity_press_record));
                mRecorderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_microphone, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the board list by the button's tag: "unexpand" opens it with the in-animation, and
     * any other value closes it with the out-animation.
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

    /**
     * Hides the soft keyboard so the emoji panel takes its place, and shows a keyboard icon for
     * switching back.
     */
    private void openFacePlan() {
        mEmojiListPanelView.setVisibility(View.VISIBLE);
        GeneralUtil.hideKeyBord(this, mPostContent);
        mMenuFace.setImageResource(R.drawable.community_post_keyboard);
        mMenuFace.setTag("opened");
    }

    /**
     * Hides the panel and resets the tag that onClick checks to decide the next toggle.
     */
    private void closeFacePlan() {
        mEmojiListPanelView.setVisibility(View.GONE);
        mMenuFace.setImageResource(R.drawable.community_post_face);
        mMenuFace.setTag("close");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. A returned set replaces the old one completely, and the
        // red dot shows its size, or hides at zero.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case PostCarderActivity.REQUEST_CODE:
                    mWeiboInfoList = (HashSet<MyFansResult.WeiboInfo>) data.getSerializableExtra("ats");
                    if (mWeiboInfoList.size() > 0){
                        mAtsNumber.setVisibility(View.VISIBLE);
                        mAtsNumber.setText(String.valueOf(mWeiboInfoList.size()));
                    }else{
                        mAtsNumber.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes through the confirm dialog in doBack instead of finishing at once; other keys
        // keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes any recording toast and unregisters from the playback manager, matching the
        // registration in onCreate.
        super.onDestroy();
        ToastUtil.stopToast(mRecordToast);
        CountDownVoicePlayManage.getInstance().unregistPlayTriggerListener(PostVoteActivity.this);
    }

    /**
     * Holds the activity through WeakReferenceHandler and receives it as reference in
     * handleMessage, so the board list is bound through that reference.
     */
    private static final class MyWeakReferenceHandler extends WeakReferenceHandler<PostVoteActivity> {

        public MyWeakReferenceHandler(PostVoteActivity referencedObject) {
            super(referencedObject);
        }

        @Override
        protected void handleMessage(PostVoteActivity reference, Message msg) {
            switch (msg.what) {
                case HAND_CIRCLE_TYPE_COMPLETED:
                    // Rebinds the adapter and expands every group. The group-click listener
                    // returns true, so tapping a header cannot collapse its group.
                    reference.mPostTypeAdapter.notifyDataSetChanged();
                    reference.mPostTypeList.setAdapter(reference.mPostTypeAdapter);
                    for (int i = 0; i < reference.mPostTypeAdapter.getGroupCount(); i++) {
                        reference.mPostTypeList.expandGroup(i);
                    }
                    reference.mPostTypeList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                            return true;
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Applies the board-list, post and voice-upload results. Status 1 is success; any other status
     * shows the server's content text.
     */
    private class MyCircleModelResult extends CircleModelResult {
        @Override
        public void requestChooseTypeResult(ChooseTypeResult result) {
            // A null result is ignored with no message.
            if (result == null) return;
            if (result.getStatus() != 1) {
                ToastUtil.showToast(result.getContent());
            } else {
                List<ChooseTypeResult.ThreadInfo> myThreadInfo = result.getMyThreadInfo();
                List<ChooseTypeResult.ThreadInfo> hotThreadInfo = result.getHotThreadInfo();
                List<ChooseTypeResult.ThreadInfo> threadInfo = result.getThreadInfo();
                // The add order fixes the group indexes that onChooseTheme relies on. A second
                // successful result would append three more groups.
                mCircleTypes.add(threadInfo);
                mCircleTypes.add(myThreadInfo);
                mCircleTypes.add(hotThreadInfo);
                // The list is bound by the handler instead of directly in this callback.
                mHandler.sendEmptyMessage(HAND_CIRCLE_TYPE_COMPLETED);
            }
        }

        /**
         * 卡片发帖结果
         */
        @Override
        public void requestCircleCardPostResult(StatusResult result) {
            // On success the screen closes; on failure the user stays to edit and resubmit.
            if (result == null) return;
            if (result.getStatus() != 1) {
                ToastUtil.showToast(result.getContent());
            } else {
                ToastUtil.showToast(getResources().getString(R.string.activity_post_success));
                finish();
            }
        }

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
    }

    /**
     * Built with this activity, and used by requestChooseTypeResult to trigger the board-list
     * binding.
     */
    private WeakReferenceHandler<PostVoteActivity> mHandler = new MyWeakReferenceHandler(this);


    /**
     * Asks before leaving. Confirm closes any recording toast and finishes; cancel keeps the user
     * editing.
     */
    private void doBack() {
        GlobalTextConfirmDialogFragment dialogFragment = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog
                (this, GlobalTextConfirmDialogFragment.class);
        dialogFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> viewHashMap) {
                viewHashMap.get("content").setText(getResources().getString(R.string.activity_exit_edit));
            }
        });

        dialogFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... values) {
                ToastUtil.stopToast(mRecordToast);
                finish();
            }

            @Override
            public void cancel(String... values) {

            }
        });
    }

    /**
     * 上传音频文件
     */
    private void requestUploadFile(File file) {
        // Called only from the conversion callback, and the outcome arrives in
        // requestUploadPostVoiceResult.
        mCircleModel.requestUploadPostVoice(file);
    }
}
