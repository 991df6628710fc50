/*
 * Shows one forum post, identified by the tid extra, as a header (author, badges, voice clip,
 * images, video, vote, tipper avatars and the threadats text) above a paged list of replies, with
 * a bottom bar for replying with text and emoji. Network results come back through
 * MyCircleModelResult and MyUserModelResult, which store data in fields and post message codes to
 * mHandler; MyWeakReferenceHandler then redraws the header, vote or list, or triggers a reload.
 * Reply paging shares mCurrentPage, mPostType, mSortType and mIsLorder: initCircleDetailReplies
 * restarts at page 1 and each successful list result advances the page. Most header actions read
 * mCircleDetailHead, which stays null until the header request succeeds.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.gift.EmojiGridViewAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.base.bean.CommonResultBean;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.entry.ImageData;
import com.eltalin.xys.entry.ReportParams;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.ShareManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.bbs.view.adapter.PopupPostAdapter;
import com.eltalin.xys.module.bbs.view.adapter.PostDetailsAdapter;
import com.eltalin.xys.module.bbs.view.widget.PopWinPost;
import com.eltalin.xys.module.global.view.activity.VoipActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalImageNotifyDialogFragment;
import com.eltalin.xys.module.global.view.dialog.UmoneyAwardDialogFragment;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.module.user.view.activity.ReportActivity;
import com.eltalin.xys.module.user.view.activity.TipHistoryActivity;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.CallingUserInfoResult;
import com.eltalin.xys.net.entry.CircleDetailHeadResult;
import com.eltalin.xys.net.entry.CircleDetailListResult;
import com.eltalin.xys.net.entry.DetailVoteResult;
import com.eltalin.xys.net.entry.EmojiListResult;
import com.eltalin.xys.net.entry.MyBill;
import com.eltalin.xys.net.entry.NomalCallResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.GeneralUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.ViewUtils;
import com.eltalin.xys.util.imagedetaillist.ImageDetailsActivity;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.share.ShareActivity;
import com.eltalin.xys.util.video.VideoPlayActivity;
import com.eltalin.xys.util.video.videoRecord.ToolUtils;
import com.eltalin.xys.util.widget.CircleVoicerPlayView;
import com.eltalin.xys.util.widget.EmojiEditText;
import com.eltalin.xys.util.widget.LGNineGrideView;
import com.eltalin.xys.util.widget.RoundedCornerImage;
import com.eltalin.xys.util.widget.StickyLayout;
import com.eltalin.xys.util.widget.VoteLayout;
import com.umeng.socialize.utils.Log;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import libcore.io.BitmapCache;

/**
 * function:帖子详情
 */
public class PostDetailsActivity extends BaseActivity implements View.OnClickListener, CountDownVoicePlayManage.PlayTriggerListener, StickyLayout.OnGiveUpTouchEventListener {

    /**
     * Replies asked for per request. A page that comes back with exactly this many items turns
     * pull-to-load-more on; a shorter page turns it off.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 展示帖子详情头部
     */
    private static final int HAND_DETAILS_HEAD = 1;
    /**
     * 展示评选结果
     */
    private static final int HAND_DETAIL_VOTE = 2;

    /**
     * 展示回帖列表
     */
    private static final int HAND_DETAIL_REPLIES = 3;
    /**
     * 刷新显示打赏信息
     */
    private static final int HAND_DETAIL_AWARD = 4;
    /**
     * 刷新回帖列表
     */
    private static final int HAND_REPLIES_POST_COMPLETED = 5;

    /**
     * Posted by onEventMainThread; the handler adds one to mShareNumber and shows it without
     * asking the server again.
     */
    private static final int HAND_REFRESH_SHARE_NUMBER = 6;

    /**
     * Values passed as the post type to requestCircleDetailList. ClickMenuListener picks one from
     * the id of the tapped tab, and onCreate starts with POST_DETAIL_TYPE_NOMAL.
     */
    private static final String POST_DETAIL_TYPE_NOMAL = "position";
    private static final String POST_DETAIL_TYPE_HOT = "recommends";
    private static final String POST_DETAIL_TYPE_NEW = "dateline";

    private int mTid;
    private int mFid;

    private String mPostType;
    /**
     * Sent with every reply list request; nothing in this class changes it.
     */
    private String mSortType = "desc";
    /**
     * Next reply page to request. initCircleDetailReplies sets it to 1, and each successful list
     * result increments it, so a result that arrives while it is 1 replaces the adapter data and
     * later results append.
     */
    private int mCurrentPage;
    private XRefreshView mRefreshableView;
    private CustomGifFooter footerView;
    private ListView mListView;
    private PostDetailsAdapter mAdapter;

    private ImageButton ivMore;
    /**
     * Filled from the header result and then raised by one for each HAND_REFRESH_SHARE_NUMBER
     * message.
     */
    private int mShareNumber;

    /***************
     * 头部信息
     ***********/

    private LinearLayout mHeadIconContainer;
    private SimpleDraweeView mHeadIcon;
    private TextView mNickName;
    private TextView mAge;
    private LinearLayout layout_bill;
    private ImageView iv_type;
    private TextView tv_type;
    private ImageView ivVip;
    private ImageView officialIcon;
    private TextView mStartTime;
    private TextView mContent;
    private VoteLayout mVoteLayout;
    private LGNineGrideView mShowImageLayout;
    private TextView mTakeVote;
    /**
     * Receives the spanned text that showAlphaResult builds from the header's threadats string.
     */
    private TextView mAlpha;
    private ImageView mPraise;
    /**
     * Holds the text view of the reply last praised through the adapter callback, so
     * requestPraiseCommentResult can animate it; a second praise before the first result arrives
     * replaces it.
     */
    private TextView mPraiseText;
    private TextView mPraiseNum;
    private TextView mShareNum;
    private ImageView iv_call;
    private RelativeLayout videoLayout;
    private SimpleDraweeView videoImage;
    private ImageView playVideo;
    private TextView duration;

    /**
     * Five badge slots whose meaning depends on the author's gender; setBadge fills them.
     */
    private ImageView mIcon1;
    private ImageView mIcon2;
    private ImageView mIcon3;
    private ImageView mIcon4;
    private ImageView mIcon5;

    private CircleVoicerPlayView mPlayIcon;

    /**
     * Voice clip URL and duration from the header; an empty URL hides the player and makes
     * playVoice show a toast instead of playing.
     */
    private String mVoiceUrl;
    private int mVoiceDuration;

    /**
     * Image offered to the share screen by share(): the first post image if there is one,
     * otherwise the author's avatar.
     */
    private String mShareImage;
    /***************
     * 底部输入
     ***********/

    private RelativeLayout rlytInputBar;
    /**
     * Inflated in initView but attached to the list only by updatePostDetails, when the post has
     * no replies.
     */
    private View mFooterView;
    private EmojiEditText mPostContent;
    private EmojiGridViewAdapter mEmojiGridViewAdapter;
    private View mEmojiListPanelView;
    private ImageView mMenuFace;
    private LinearLayout llytState;

    private BitmapCache mBitmapCache = BitmapCache.getInstance();
    /**
     * Both models are built with this activity's inner result classes, so every response to their
     * requests lands in the overridden methods below.
     */
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());

    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    /**
     * Call details of the post author, filled by requestUserDataByVoipAccount and handed to the
     * outgoing call screen.
     */
    private CallingUserInfo userLoginInfo;
    /**
     * The two lists are parallel: index i of the menu text views matches index i of the tab
     * markers, and ClickMenuListener relies on that order.
     */
    private List<TextView> mPostDetailMenu = new ArrayList<>();
    private List<View> mPostDetailMenuTab = new ArrayList<>();

    /**
     * Toggled by the card_details_lorder button and passed to every reply list request.
     */
    private boolean mIsLorder = false;
    private ImageView mLorder;

    /**
     * Every message code used in this class is handled by MyWeakReferenceHandler, which is given
     * this activity as ref.
     */
    private WeakReferenceHandler<PostDetailsActivity> mHandler = new MyWeakReferenceHandler(this);

    /**
     * Null until the first header result with status 1; updateCircleHead and the click handlers
     * read it.
     */
    private CircleDetailHeadResult mCircleDetailHead;
    /**
     * Poll data from the vote response, kept apart from the poll data inside mCircleDetailHead and
     * drawn by updateVoteResult.
     */
    private CircleDetailHeadResult.PollData mPollData;

    /**
     * Read when an image is tapped, so the image viewer gets the list from the latest header
     * update.
     */
    private List<ImageData> mImagePaths;

    private TextView tvState;
    private TextView tvStateDescribe;

    private GoogleApiClient client;
    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;

    /**
     * Builds a fresh view action on each call; onStart and onStop each build one and pass it to
     * start and end.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("PostDetails Page") // TODO: Define a title for the content shown.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // client is built in onCreate, which runs before onStart, so it is set by this point.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }


    /**
     * The list count includes the header view, so an empty adapter together with a list count of 1
     * means only the header is shown. The footer is then added once; on a later call the count is
     * 2 and nothing is added again.
     */
    private void updatePostDetails() {
        if (mAdapter.getCount() == 0 && mListView.getCount() == 1) {
            mListView.addFooterView(mFooterView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initData so the first reply request already has a sort key.
        mPostType = POST_DETAIL_TYPE_NOMAL;
        setContentView(R.layout.activity_card_details);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras tid and fid stay 0. The one-argument startActivity puts only tid, so fid
        // stays 0 in that case as well.
        if (bundle != null) {
            mTid = bundle.getInt("tid");
            mFid = bundle.getInt("fid");
        }
        // initView must run before initData, because the result callbacks write into mAdapter and
        // the header views that initView creates.
        initRefreshView();
        initView();
        initData();

        // Lets startPlay and stopPlay drive the header player; onDestroy removes the registration.
        CountDownVoicePlayManage.getInstance().registPlayTriggerListener(this);


        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initView() {


        tvState = (TextView) findViewById(R.id.tv_content);
        tvStateDescribe = (TextView) findViewById(R.id.tv_describe);
        rlytInputBar = (RelativeLayout) findViewById(R.id.card_details_bottom);
        llytState = (LinearLayout) findViewById(R.id.llyt_state);
        // Inflated without a parent; it goes into the list as its header further down, and its
        // child views are looked up from it in initHeaderView.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_card_details, null);

        playVideo = (ImageView) headerView.findViewById(R.id.item_cardlist_show_video_play);
        videoImage = (SimpleDraweeView) headerView.findViewById(R.id.item_cardlist_show_video_image);
        duration = (TextView) headerView.findViewById(R.id.item_cardlist_show_video_duration);
        videoLayout = (RelativeLayout) headerView.findViewById(R.id.item_cardlist_show_video_image_layout);


        mListView = (ListView) findViewById(R.id.card_details_list);

        mFooterView = LayoutInflater.from(this).inflate(R.layout.footer_card_detail_item, null);
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);

        mLorder = (ImageView) findViewById(R.id.card_details_lorder);
        mLorder.setOnClickListener(this);

        ivMore = (ImageButton) findViewById(R.id.card_details_more);
        ivMore.setOnClickListener(this);

        initHeaderView(headerView);

        mAdapter = new PostDetailsAdapter(this, new ArrayList<>());
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header, so replies start at position 1. For example position 3
                // opens reply index 2; a position past the last reply, such as the footer, is
                // ignored.
                int index = position - 1;
                if (index < 0 || index >= mAdapter.getCount()) {
                    return;
                }
                CircleCommentDetailsActivity.startActivity(PostDetailsActivity.this, mAdapter.getItem(index).getLcnumber(), mAdapter.getItem(index).getPid(), mAdapter.getItem(index).getAuthorid());
            }
        });
        // Any touch on the list closes the emoji panel and the keyboard; returning false lets the
        // list still scroll and take clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEmojiListPanelView.setVisibility(View.GONE);
                GeneralUtil.hideKeyBord(PostDetailsActivity.this, mPostContent);
                return false;
            }
        });

        mPostDetailMenu.add((TextView) findViewById(R.id.post_detail_menu_nomal));
        mPostDetailMenu.add((TextView) findViewById(R.id.post_detail_menu_hot));
        mPostDetailMenu.add((TextView) findViewById(R.id.post_detail_menu_new));

        mPostDetailMenuTab.add(findViewById(R.id.post_detail_menu_nomal_lab));
        mPostDetailMenuTab.add(findViewById(R.id.post_detail_menu_hot_lab));
        mPostDetailMenuTab.add(findViewById(R.id.post_detail_menu_new_lab));
        ClickMenuListener clickMenuListener = new ClickMenuListener();
        for (int i = 0; i < mPostDetailMenu.size(); i++) {
            // The tag is the tab's index, which ClickMenuListener reads back to highlight the
            // matching tab.
            mPostDetailMenu.get(i).setTag(Integer.valueOf(i));
            mPostDetailMenu.get(i).setOnClickListener(clickMenuListener);
        }
        mAdapter.setDetailsListener(new PostDetailsAdapter.OnPostDetailsListener() {
            @Override
            public void onPraise(int pid, TextView praiseText) {
                // The reply's text view is stored and the request sent only when the login check
                // passes.
                if (UserConfigManage.getInstance().confirmLoginStatu(PostDetailsActivity.this)) {
                    mPraiseText = praiseText;
                    mCircleModel.requestPraiseComment(pid);
                }
            }

            @Override
            public void onClickHead(int authorid) {
                LordPersonalInformationActivity.startActivity(PostDetailsActivity.this, authorid);
            }
        });


        mEmojiListPanelView = findViewById(R.id.chat_emoji_panel);

        mEmojiGridViewAdapter = new EmojiGridViewAdapter(mEmojiListPanelView);
        mEmojiGridViewAdapter.setOnEmojiSendListener(new EmojiGridViewAdapter.EmojiSendListener() {
            @Override
            public void sendEmoji(EmojiListResult.EmojiData emojiData) {

                mPostContent.appendEmoji(emojiData.getName());

            }

            @Override
            public void clickEmoji(int count, int position, EmojiListResult.EmojiData data) {

                String content = mPostContent.getText().toString();
                // A cell whose position plus one is a multiple of 21, or the last cell, acts as
                // delete; any other cell appends that emoji's name. For example position 20 gives
                // 21 % 21 == 0 and deletes, while position 5 of 30 appends.
                if (position != count - 1 && (position + 1) % 21 != 0) {

                    mPostContent.setText(content + data.getName());
                    mPostContent.setSelection(mPostContent.getText().length());
                } else {
                    // 正则匹配替换
                    String contents = deleteTextContent(content);
                    mPostContent.setText(contents);
                    // Keeps the cursor at the end after the text is replaced.
                    mPostContent.setSelection(mPostContent.getText().length());
                }
            }
        });

        mMenuFace = (ImageView) findViewById(R.id.card_details_emoji_bt);
        mMenuFace.setOnClickListener(this);
        mPostContent = (EmojiEditText) findViewById(R.id.card_details_comment_text);
        mPostContent.setOnClickListener(this);

        findViewById(R.id.card_details_submit_bt).setOnClickListener(this);

        // This listener replaces the activity listener set a few lines above, so tapping the input
        // only hides the emoji panel.
        mPostContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmojiListPanelView.setVisibility(View.GONE);
            }
        });

        // Focus entering the input closes the emoji panel so it and the keyboard are not both on
        // screen.
        mPostContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEmojiListPanelView.setVisibility(View.GONE);
                }
            }
        });

        // Opens the player only under the same test updateCircleHead uses to show the video block:
        // both picture and path are non-empty.
        playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCircleDetailHead != null) {
                    CircleDetailHeadResult.ThreadInfo.Video video = mCircleDetailHead.getThreadInfo().getVideo();
                    if (video != null && !TextUtils.isEmpty(video.getPic()) && !TextUtils.isEmpty(video.getPath())) {
                        Intent mIntent = new Intent(PostDetailsActivity.this, VideoPlayActivity.class);
                        mIntent.putExtra("statues", "2");
                        mIntent.putExtra("path", video.getPath());
                        mIntent.putExtra("imagePath", video.getPic());
                        startActivity(mIntent);
                    }
                }
            }
        });
    }

    /**
     * Pull-down restarts the reply list at page 1, and pull-up asks for page mCurrentPage. Each
     * also stops its indicator after one second, and the list result stops both when it arrives.
     */
    private void initRefreshView() {
        mRefreshableView = (XRefreshView) findViewById(R.id.card_details_refresh_view);
        footerView = new CustomGifFooter(this);
        CustomGifHeader header = new CustomGifHeader(this);
        mRefreshableView.setCustomHeaderView(header);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                initCircleDetailReplies();
                // Ends the refresh indicator after one second even if no list result comes back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshableView.stopRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshableView.stopLoadMore();
                    }
                }, 1000);
                // mCurrentPage was already raised by the previous successful result, so this asks
                // for the next page.
                requestCircleDetailReplies();
            }
        });
    }

    /**
     * Removes the last visible unit of the input: a two-char pair, a trailing bracketed emoji
     * token, or one char. Empty input returns null. For example "hi[smile]" gives st 2 and en 8,
     * the token matches, and "hi" is returned; "ab" returns "a".
     */
    private String deleteTextContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else if (content.length() >= 2) {
            char end = content.charAt(content.length() - 1);
            char start = content.charAt(content.length() - 2);
            // Both of the last two chars lying between 0xD000 and 0xDFFF are removed together as
            // one unit.
            if (start >= 0xD000 && start <= 0xDFFF && end >= 0xD000
                    && end <= 0xDFFF) {
                content = content.substring(0, content.length() - 2);
                return content;
            }
            int st = content.lastIndexOf("[");
            int en = content.lastIndexOf("]");
            // Needs a '[' with at least two chars between it and a ']' that is the last char;
            // "[ab]" qualifies, "[a]" does not.
            if (st >= 0 && en >= st + 3 && en + 1 == content.length()) {
                String regex = "\\[\\w+\\]";
                Pattern pattern = Pattern.compile(regex);
                String charStr = content.substring(st, en + 1);
                Matcher matcher = pattern.matcher(charStr);
                if (matcher.find()) {
                    content = content.substring(0, st);
                } else {
                    // Bracket text with a non-word char, such as "[a b]", loses only its closing
                    // ']'.
                    content = content.substring(0, content.length() - 1);
                }
            } else {
                content = content.substring(0, content.length() - 1);
            }
            return content;
        }

        // Reached only for one-char input, which becomes the empty string.
        content = content.substring(0, content.length() - 1);
        return content;
    }

    /**
     * Looks up views in the inflated header rather than the activity layout, and sets this
     * activity as click listener on the clickable ones.
     */
    private void initHeaderView(View headerView) {
        mHeadIcon = (SimpleDraweeView) headerView.findViewById(R.id.head_card_details_head_icon);
        mHeadIcon.setOnClickListener(this);
        mNickName = (TextView) headerView.findViewById(R.id.head_card_details_nickname);
        ivVip = (ImageView) headerView.findViewById(R.id.head_card_details_vip_icon);
        mAge = (TextView) headerView.findViewById(R.id.head_card_details_age);

        mHeadIconContainer = (LinearLayout) headerView.findViewById(R.id.head_card_details_head_icons);
        mHeadIconContainer.setOnClickListener(this);


        mPlayIcon = (CircleVoicerPlayView) headerView.findViewById(R.id.head_card_details_player);
        mPlayIcon.setOnClickListener(this);

        mIcon1 = (ImageView) headerView.findViewById(R.id.head_card_details_rich_icon1);
        mIcon2 = (ImageView) headerView.findViewById(R.id.head_card_details_rich_icon2);
        mIcon3 = (ImageView) headerView.findViewById(R.id.head_card_details_rich_icon3);
        mIcon4 = (ImageView) headerView.findViewById(R.id.head_card_details_rich_icon4);
        mIcon5 = (ImageView) headerView.findViewById(R.id.head_card_details_rich_icon5);

        layout_bill = (LinearLayout) headerView.findViewById(R.id.layout_bill);
        iv_type = (ImageView) headerView.findViewById(R.id.iv_type);
        tv_type = (TextView) headerView.findViewById(R.id.tv_type);

        officialIcon = (ImageView) headerView.findViewById(R.id.head_card_details_rich_official);

        mStartTime = (TextView) headerView.findViewById(R.id.head_card_details_starttime);

        iv_call = (ImageView) headerView.findViewById(R.id.head_card_details_call_phone);
        iv_call.setOnClickListener(this);

        mContent = (TextView) headerView.findViewById(R.id.head_card_details_content);
        mVoteLayout = (VoteLayout) headerView.findViewById(R.id.card_details_vote_layout);
        mShowImageLayout = (LGNineGrideView) headerView.findViewById(R.id.card_details_image_layout);
        mTakeVote = (TextView) headerView.findViewById(R.id.head_card_details_take_vote);
        mTakeVote.setOnClickListener(this);
        mAlpha = (TextView) headerView.findViewById(R.id.head_card_details_alpha);
        mPraise = (ImageView) headerView.findViewById(R.id.head_card_details_praise_icon);

        headerView.findViewById(R.id.head_card_details_award).setOnClickListener(this);
        headerView.findViewById(R.id.head_card_details_share).setOnClickListener(this);
        headerView.findViewById(R.id.head_card_details_praise).setOnClickListener(this);

        mPraiseNum = (TextView) headerView.findViewById(R.id.head_card_details_praise_text);
        mShareNum = (TextView) headerView.findViewById(R.id.head_card_details_share_text);


    }

    /**
     * Requests the header and the first reply page one after the other; each result is handled on
     * its own, in whatever order it arrives.
     */
    private void initData() {
        mCircleModel.requestCircleDetailHead(mTid);
        initCircleDetailReplies();
    }

    /**
     * Runs on HAND_DETAILS_HEAD, after MyCircleModelResult has stored mCircleDetailHead, and again
     * after each reward reload. Gender 1 and 2 pick the age background; any other value keeps the
     * current one.
     */
    private void updateCircleHead() {
        CircleDetailHeadResult.ThreadInfo threadInfo = mCircleDetailHead.getThreadInfo();
        if (threadInfo != null) {
            mHeadIcon.setImageURI(Uri.parse(threadInfo.getAvatar()));
            mNickName.setText(threadInfo.getAuthor());
            mAge.setText(String.valueOf(threadInfo.getAge()));

            if (threadInfo.getGender() == 1) {
                mAge.setBackgroundResource(R.drawable.community_reply_list_man24_24);
            } else if (threadInfo.getGender() == 2) {
                mAge.setBackgroundResource(R.drawable.community_reply_list_woman24_24);
            }
            mStartTime.setText(threadInfo.getDateline());
            mContent.setText(threadInfo.getMessage());

            CircleDetailHeadResult.BadgeList badge = mCircleDetailHead.getBadgeList();
            if (badge != null) {
                setBadge(badge, threadInfo);
            }

            // The player is visible only when the post has a voice URL.
            mVoiceUrl = threadInfo.getThreadVoice();
            mVoiceDuration = threadInfo.getThreadVoiceDuration();
            if (!TextUtils.isEmpty(mVoiceUrl)) {
                mPlayIcon.setVisibility(View.VISIBLE);
            } else {
                mPlayIcon.setVisibility(View.GONE);
            }
            // A null or empty image list hides the nine-grid; otherwise tapping image n opens the
            // viewer on all image URLs at index n.
            mImagePaths = threadInfo.getThreadImg();
            if (mImagePaths != null && mImagePaths.size() > 0) {
                mShowImageLayout.setVisibility(View.VISIBLE);
                mShowImageLayout.setUrls(mImagePaths);
                mShowImageLayout.setOnItemClickListener(new LGNineGrideView.OnItemClickListener() {
                    @Override
                    public void onClickItem(int position, View parentView, View clickView) {
                        ArrayList<String> albumLists = new ArrayList<>();
                        for (int i = 0; i < mImagePaths.size(); i++) {
                            albumLists.add(mImagePaths.get(i).getUrl());
                        }
                        ImageDetailsActivity.startActivity(
                                PostDetailsActivity.this, albumLists, position);
                    }
                });
            } else {
                mShowImageLayout.setVisibility(View.GONE);
            }
            if (mImagePaths != null && mImagePaths.size() > 0) {
                ImageData imageData = mImagePaths.get(0);
                mShareImage = imageData.getUrl();
            } else {
                mShareImage = threadInfo.getAvatar();
            }
            MyBill myBill = threadInfo.getMybill();
            if (myBill != null) {
                ViewUtils.setBillShow(layout_bill, iv_type, tv_type, myBill.getBillGedser(), myBill.getBillStars(), myBill.getIsShowbill());
            }
            // isRecommend 0 shows the plain praise icon and 1 the pressed one; other values leave
            // the icon as it is.
            if (threadInfo.getIsRecommend() == 0) {
                mPraise.setImageResource(R.drawable.post_details_good);
            } else if (threadInfo.getIsRecommend() == 1) {
                mPraise.setImageResource(R.drawable.post_details_good_click);
            }
            mPraiseNum.setText(String.valueOf(threadInfo.getFavCount()));
            mShareNum.setText(String.valueOf(mShareNumber));
            // A closed post disables the input and shows the no-comment hint; nothing in this
            // class enables it again.
            if (threadInfo.getClosed() == 1)//1为禁评
            {
                mPostContent.setEnabled(false);
                mPostContent.setHint(getResources().getString(R.string.activity_ban_evaluate));
            }
        }
        CircleDetailHeadResult.ThreadInfo.Video video = mCircleDetailHead.getThreadInfo().getVideo();
        Log.e("AGENG", "video-======" + video);
        // The video block is shown only when both picture and path are non-empty; the duration
        // text comes from ToolUtils.getTimeString.
        if (video != null && !TextUtils.isEmpty(video.getPic()) && !TextUtils.isEmpty(video.getPath())) {
            videoLayout.setVisibility(View.VISIBLE);
            videoImage.setImageURI(video.getPic());
            duration.setText(ToolUtils.getTimeString(Long.valueOf(video.getDuration())));
        } else {
            videoLayout.setVisibility(View.GONE);
        }
        // These three read mCircleDetailHead directly, so they run only after it has been set.
        showAwardResult();
        showVoteResult();
        showAlphaResult();
    }

    /**
     * Badge flags equal to 1 show a slot with its icon. Gender 2 uses five female flags and gender
     * 1 five male flags, both in the same slots mIcon1 to mIcon5. Nothing here hides a slot, so a
     * slot shown once stays shown when the header is redrawn.
     */
    private void setBadge(CircleDetailHeadResult.BadgeList badge, CircleDetailHeadResult.ThreadInfo threadInfo) {
        //vip图标
        if (badge.getMembership() > 0) {
            mNickName.setTextColor(getResources().getColor(R.color.vip_name));
            ivVip.setVisibility(View.VISIBLE);
            //TODO  对vip图标做处理
            ImageLoader.getInstance().displayImage(badge.getVipicon(), ivVip);

        }
//        官方图标
        if (badge.getOfficial() == 0) {
            officialIcon.setVisibility(View.GONE);
        } else {
            officialIcon.setVisibility(View.VISIBLE);
        }

        if (threadInfo.getGender() == 2) {// 2为女
            if (badge.getIs_goodseiyuu() == 1) {
                mIcon1.setVisibility(View.VISIBLE);
                mIcon1.setImageResource(R.drawable.my_profile_famous);
            }
            // 等级图标
            if (badge.getGrade() == 1) {
                mIcon2.setVisibility(View.VISIBLE);
                mIcon2.setImageResource(R.drawable.my_profile_level);
            }
            if (badge.getVoiceLv() == 1) {
                mIcon3.setVisibility(View.VISIBLE);
                mIcon3.setImageResource(R.drawable.my_profile_stars);
            }
            if (badge.getHaoLv() == 1) {
                mIcon4.setVisibility(View.VISIBLE);
                mIcon4.setImageResource(R.drawable.my_profile_diamond);
            }
            if (badge.getNewuser() == 1) {
                mIcon5.setVisibility(View.VISIBLE);
                mIcon5.setImageResource(R.drawable.my_profile_new_type);
            }

        } else if (threadInfo.getGender() == 1) {// 1为男
//            图标显示
            if (badge.getTotaltime() == 1) {
                mIcon1.setVisibility(View.VISIBLE);
                mIcon1.setImageResource(R.drawable.my_profile_buddha);
            }
            if (badge.getMoney() == 1) {
                mIcon2.setVisibility(View.VISIBLE);
                mIcon2.setImageResource(R.drawable.my_profile_local_tyrants);
            }
            if (badge.getCallsayutotal1() == 1) {
                mIcon3.setVisibility(View.VISIBLE);
                mIcon3.setImageResource(R.drawable.my_profile_best);
            }
            if (badge.getCallsayutotal2() == 1) {
                mIcon4.setVisibility(View.VISIBLE);
                mIcon4.setImageResource(R.drawable.my_profile_thousand);
            }
            if (badge.getCallsayutotal3() == 1) {
                mIcon5.setVisibility(View.VISIBLE);
                mIcon5.setImageResource(R.drawable.my_profile_ten_thousand);
            }
        }
    }

    /**
     * maxNum is how many 45dp cells fit across the screen after 24dp of padding. If dp2px(24) is
     * 72 and dp2px(45) is 135 on a 1080-pixel screen, maxNum is (1080-72)/135 = 7. With six or
     * more tippers, six avatars show plus the "more" icon; with fewer, all show plus the icon.
     */
    private void showAwardResult() {
        List<CircleDetailHeadResult.ThreadPeople> tps = mCircleDetailHead.getThreadPeople();
        if (tps != null && tps.size() > 0) {
            mHeadIconContainer.setVisibility(View.VISIBLE);
            int maxNum = (DimenUtil.getScreenWidth(this) - DimenUtil.dp2px(24)) / DimenUtil.dp2px(45);
            if (maxNum <= tps.size() + 1) {
                addImageViews(maxNum - 1, tps);
            } else {
                addImageViews(tps.size(), tps);
            }
        } else
            mHeadIconContainer.setVisibility(View.GONE);
    }

    /**
     * Clears the row first so repeated header updates do not stack avatars. It then adds num 30dp
     * avatars with 15dp right margins and ends with the "more" icon; num must not exceed the list
     * size.
     */
    private void addImageViews(int num, List<CircleDetailHeadResult.ThreadPeople> peopleList) {
        mHeadIconContainer.removeAllViews();
        for (int i = 0; i < num; i++) {
            String peopleUrl = peopleList.get(i).getAvatar();
            RoundedCornerImage imageview = new RoundedCornerImage(this);
            imageview.setImageCornerRadius(6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtil.dp2px(30), DimenUtil.dp2px(30));
            params.rightMargin = DimenUtil.dp2px(15);
            params.gravity = Gravity.CENTER_VERTICAL;

            imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageview.setLayoutParams(params);
            mBitmapCache.loadBitmaps(imageview, peopleUrl);
            mHeadIconContainer.addView(imageview);
        }
        RoundedCornerImage imageview = new RoundedCornerImage(this);
        imageview.setImageCornerRadius(6);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtil.dp2px(30), DimenUtil.dp2px(30));
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        imageview.setLayoutParams(params);
        imageview.setImageResource(R.drawable.community_more_users);
        mHeadIconContainer.addView(imageview);
    }

    /**
     * Shown only for a non-empty poll list. isPoll 0 gives the join label and 1 the voted label,
     * and takeVote later tests that label to see whether a vote has been cast.
     */
    private void showVoteResult() {
        CircleDetailHeadResult.PollData pollData = mCircleDetailHead.getPollData();
        if (pollData != null) {
            List<CircleDetailHeadResult.PollData.PollList> pollList = pollData.getPollList();
            if (pollList != null && pollList.size() > 0) {
                List<String> options = new ArrayList<>();
                for (int i = 0; i < pollList.size(); i++) {
                    CircleDetailHeadResult.PollData.PollList option = pollList.get(i);
                    options.add(option.getPolloption());
                }
                mVoteLayout.setVisibility(View.VISIBLE);
                mVoteLayout.updateLayout(pollData);
                mTakeVote.setVisibility(View.VISIBLE);
                if (pollData.getIsPoll() == 0) {
                    mTakeVote.setText(getResources().getString(R.string.activity_join_vote));
                    mTakeVote.setBackgroundResource(R.drawable.border_color25_10_radius_5);
                } else if (pollData.getIsPoll() == 1) {
                    mTakeVote.setText(getResources().getString(R.string.activity_have_voted));
                    mTakeVote.setBackgroundResource(R.drawable.border_color24_radius_5);
                }
            }
        }
    }

    private void showAlphaResult() {
        String alphas = mCircleDetailHead.getThreadats().trim();
        if (!TextUtils.isEmpty(alphas)) {
            int temp = 0;
            List<Integer> lens = new ArrayList<>();

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < alphas.length(); i++) {
                if (i > 0 && alphas.charAt(i) == '@') {
                    String st = alphas.substring(temp, i);
                    lens.add(st.length());
                    builder.append(st).append(" ");
                    temp = i;
                }
            }
            // Adds the final token, from the last '@' found to the end.
            if (temp < alphas.length()) {
                String st = alphas.substring(temp, alphas.length());
                lens.add(st.length());
                builder.append(st).append(" ");
            }
            int color_25 = getResources().getColor(R.color.color_global_25);
            int size_24 = getResources().getDimensionPixelSize(R.dimen.dimen_global_24);
            SpannableString spanString = new SpannableString(builder.toString());
            int lastLen = 0;
            for (int i = 0; i < lens.size(); i++) {
                spanString.setSpan(new AbsoluteSizeSpan(size_24), lastLen, lastLen + lens.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(color_25), lastLen, lastLen + lens.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Drawable drawable = new ShapeDrawable();
                // Width 20 and height 0 give a blank gap with nothing drawn.
                drawable.setBounds(0, 0, 20, 0);
                ImageSpan span = new ImageSpan(drawable);
                // The limit is the length of alphas and builder together; in the "@ann@bob"
                // example it is 18, so both trailing spaces get the gap image.
                if (lastLen + lens.get(i) + 1 < (alphas + builder.toString()).length()) {
                    spanString.setSpan(span, lastLen + lens.get(i), lastLen + lens.get(i) + 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                lastLen += lens.get(i) + 1;
            }
            mAlpha.setText(spanString);
        }
    }

    /**
     * Restarts at page 1; the next successful list result replaces the adapter data instead of
     * appending.
     */
    private void initCircleDetailReplies() {
        mCurrentPage = 1;
        requestCircleDetailReplies();
    }

    /**
     * Uses the current filter, sort key, order and page, so changing any of them first and then
     * calling this reloads with the new values.
     */
    private void requestCircleDetailReplies() {
        mCircleModel.requestCircleDetailList(mTid, mIsLorder, mPostType, mSortType, mCurrentPage, PAGE_SIZE);
    }

    /**
     * Redraws the vote bars from the vote response; takeVote has already changed the button label.
     */
    private void updateVoteResult() {
        if (mPollData != null) {
            mVoteLayout.setVisibility(View.VISIBLE);
            mVoteLayout.updateLayout(mPollData);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_common_back:
                finish();
                break;
            case R.id.card_details_more:
                if (UserConfigManage.getInstance().confirmLoginStatu(this)) {
                    showMenuPane();
                }
                break;
            case R.id.card_details_lorder:
                // Toggles the filter, shows which mode is now on, swaps the icon, and reloads from
                // page 1.
                mIsLorder = !mIsLorder;

                if (mIsLorder) {
                    ToastUtil.showToast(getResources().getString(R.string.activity_switch_lorder));
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.activity_switch_all));
                }

                mLorder.setImageResource(mIsLorder ? R.drawable.community_original_poster_2 : R.drawable.community_original_poster);
                initCircleDetailReplies();
                break;
            case R.id.card_details_emoji_bt:
                // The button's tag holds the panel state: "close" means the next tap opens the
                // panel (unless the post is closed), and "opened" means it closes it.
                if ("close".equals(view.getTag())) {


                    if (mCircleDetailHead != null) {
                        CircleDetailHeadResult.ThreadInfo threadInfo = mCircleDetailHead
                                .getThreadInfo();
                        if (threadInfo != null) {
                            if (threadInfo.getClosed() == 1)//1为禁评
                            {
                                mPostContent.setEnabled(false);
                                ToastUtil.showToast(getResources().getString(R.string.activity_ban_evaluate));
                                return;
                            }
                        }
                    }
                    mEmojiListPanelView.setVisibility(View.VISIBLE);
                    // Opening the panel hides the keyboard and shows the keyboard icon in its
                    // place.
                    GeneralUtil.hideKeyBord(this, mPostContent);
                    mMenuFace.setImageResource(R.drawable.community_post_keyboard);
                    view.setTag("opened");
                } else {
                    mEmojiListPanelView.setVisibility(View.GONE);
                    mMenuFace.setImageResource(R.drawable.community_post_face);
                    view.setTag("close");
                }
                break;
            case R.id.card_details_comment_text:

                mEmojiListPanelView.setVisibility(View.VISIBLE);
                mMenuFace.setImageResource(R.drawable.community_post_face);
                mMenuFace.setTag("close");
                break;
            case R.id.card_details_submit_bt:
                // Needs a login and a loaded header, and is refused for closed posts and empty
                // text. The reply uses the fid from the thread info rather than mFid.
                if (UserConfigManage.getInstance().confirmLoginStatu(this)) {
                    mEmojiListPanelView.setVisibility(View.GONE);
                    if (mCircleDetailHead != null) {
                        CircleDetailHeadResult.ThreadInfo threadInfo = mCircleDetailHead
                                .getThreadInfo();
                        if (threadInfo.getClosed() == 1)//1为禁评
                        {
                            mPostContent.setEnabled(false);
                            ToastUtil.showToast(getResources().getString(R.string.activity_ban_evaluate));
                            return;
                        }
                        String replyText = mPostContent.getText().toString();
                        if (TextUtils.isEmpty(replyText)) {
                            ToastUtil.showToast(getResources().getString(R.string.input_empty));
                            return;
                        }
                        if(replyText.length()<1){
                            ToastUtil.showToast(getResources().getString(R.string.activity_reply_minimum_one_word));
                            return;
                        }
                        // On success, requestReplyPostResult posts HAND_REPLIES_POST_COMPLETED,
                        // which clears the input and reloads page 1.
                        ToastUtil.showToast(getResources().getString(R.string.activity_is_submitting));
                        mCircleModel.requestReplyPost(threadInfo.getFid(), mTid, threadInfo.getPids(),
                                threadInfo.getSpid(), replyText);
                    }
                }
                break;
            case R.id.head_card_details_head_icon:
                if (mCircleDetailHead != null) {
                    CircleDetailHeadResult.ThreadInfo threadInfo = mCircleDetailHead
                            .getThreadInfo();
                    if (threadInfo != null) {
                        LordPersonalInformationActivity.startActivity(this, threadInfo.getAuthorid());
                    }
                }
                break;
            case R.id.head_card_details_call_phone:
                callPhone();
                break;
            case R.id.head_card_details_player:
                playVoice();
                break;
            case R.id.head_card_details_take_vote:
                takeVote();
                break;
            case R.id.head_card_details_head_icons:
                if (UserConfigManage.getInstance().confirmLoginStatu(this)) {
                    CircleDetailHeadResult.ThreadInfo threadInfo = mCircleDetailHead
                            .getThreadInfo();
                    if (threadInfo != null) {
                        TipHistoryActivity
                                .startActivity(this, mTid, threadInfo.getAuthorid(), threadInfo.getUserU());
                    }
                }
                break;
            case R.id.head_card_details_award:
                if (UserConfigManage.getInstance().confirmLoginStatu(this)) {
                    award();
                }
                break;
            case R.id.head_card_details_share:
                // Writes the shared share fields on ShareActivity. Unlike share(), it sets no
                // imageUrl and puts the tid on ShareActivity rather than ShareManage.
                ShareActivity.mShareTid = mTid;
                ShareActivity.content = mShareContent;
                ShareActivity.title = mShareTitle;
                ShareActivity.url = mShareUrl;
                ShareActivity.fid = mFid;
                ShareActivity.pid = mTid;
                ShareManage.shareView(PostDetailsActivity.this);
                break;
            case R.id.head_card_details_praise:
                if (UserConfigManage.getInstance().confirmLoginStatu(this)) {
                    if (mCircleDetailHead != null) {
                        CircleDetailHeadResult.ThreadInfo tInfo = mCircleDetailHead.getThreadInfo();
                        if (tInfo != null) {
                            // Marks the post as praised locally and shows favCount + 1 before the
                            // server answers; favCount itself is not changed, so the next header
                            // update shows the server's count.
                            if (tInfo.getIsRecommend() == 1) {
                                ToastUtil.showToast(getResources().getString(R.string.praise_already));
                            } else {
                                Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_click_likes);
                                mPraiseNum.startAnimation(animation);
                                mCircleModel.requestRecommend(mTid);
                                tInfo.setIsRecommend(1);

                                mPraiseNum.setText(String.valueOf(tInfo.getFavCount() + 1));
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the author's call account by author id; the answer goes to
     * MyUserModelResult.requestUserDataByVoipAccount.
     */
    private void callPhone() {
        if (UserConfigManage.getInstance().confirmLoginStatu(this)) {
            if (mCircleDetailHead == null)
                return;
            String voipAccount = String.valueOf(mCircleDetailHead.getThreadInfo().getAuthorid());
            mUserModel.requestUserDataByVoipAccount(voipAccount);
        }
    }

    /**
     * Turns the account lookup into a call. Status 1 with user info asks for a normal call. A call
     * status of -6 shows a not-online dialog whose image depends on whether gender is "1"; any
     * other non-null call result opens the outgoing call screen, and a null one does nothing.
     */
    class MyUserModelResult extends UserModelResult {
        @Override
        public void requestUserDataByVoipAccount(CallingUserInfoResult result) {
            super.requestUserDataByVoipAccount(result);
            if (result == null) {
                ToastUtil.showToast(getResources().getString(R.string.activity_acquire_account_fail));
            } else {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    userLoginInfo = result.getUserInfo();
                    if (userLoginInfo == null) {
                        ToastUtil.showToast(getResources().getString(R.string.activity_acquire_account_fail));
                    } else {
                        VoicerModel model = new VoicerModel();
                        int uid = userLoginInfo.getUid();
                        model.requestNomalCall(uid, response -> {
                            NomalCallResult callResult = (NomalCallResult) response;
                            if (callResult != null) {
                                if (callResult.getStatus() == -6) {
                                    GlobalImageNotifyDialogFragment dialog = (GlobalImageNotifyDialogFragment) BaseDialogFragment.showDialog(PostDetailsActivity.this, GlobalImageNotifyDialogFragment.class);
                                    dialog.setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {
                                        @Override
                                        public void customDialogImage(HashMap<String, ImageView> dialogImage) {
                                            if (result.getUserInfo().getGender().equals("1")) {
                                                dialogImage.get("image_notify_image").setImageResource(R.drawable.making_not_online2);
                                            } else {
                                                dialogImage.get("image_notify_image").setImageResource(R.drawable.making_not_online);
                                            }
                                        }
                                    });
                                } else {
                                    VoipActivity.startActivityCallOut(PostDetailsActivity.this, userLoginInfo);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * CountDownVoicePlayManage drives playback and reports back through startPlay and stopPlay.
     */
    private void playVoice() {
        if (TextUtils.isEmpty(mVoiceUrl)) {
            ToastUtil.showToast(getResources().getString(R.string.activity_voicer_unchecked));
        } else {
            CountDownVoicePlayManage.getInstance().playTrigger(this, mTid, mVoiceUrl, mVoiceDuration);
        }
    }

    /**
     * Does nothing once the label ends with the voted text. Otherwise the selected positions index
     * into the poll list. For example [0, 2] sends the ids of the first and third options, and the
     * label switches to voted before the request goes out.
     */
    private void takeVote() {

        if (!mTakeVote.getText().toString().endsWith(getResources().getString(R.string.activity_have_voted))) {
            List<Integer> ps = mVoteLayout.getPositionList();
            if (ps.size() == 0) {
                ToastUtil.showToast(getResources().getString(R.string.activity_choose_vote_option));
            } else {
                mTakeVote.setText(getResources().getString(R.string.activity_have_voted));
                mTakeVote.setBackgroundResource(R.drawable.border_color24_radius_5);

                CircleDetailHeadResult.PollData pollData = mCircleDetailHead.getPollData();
                if (pollData != null) {
                    List<CircleDetailHeadResult.PollData.PollList> pollList = pollData.getPollList();
                    List<Integer> optionIds = new ArrayList<>();
                    for (int i = 0; i < ps.size(); i++) {
                        CircleDetailHeadResult.PollData.PollList pl = pollList.get(ps.get(i));
                        optionIds.add(pl.getId());
                    }
                    mCircleModel.requestDetailVote(optionIds, mTid);
                }
            }
        }
    }

    /**
     * Opens the reward dialog, whose total line shows the thread's U amount. The first confirm
     * string must be all digits and parse to a positive int. "50" sends a reward of 50 and "0"
     * shows a toast; an empty string or one too large for int fails parseInt and returns without
     * sending.
     */
    private void award() {

        UmoneyAwardDialogFragment newFragment = (UmoneyAwardDialogFragment) BaseDialogFragment.showDialog(this, UmoneyAwardDialogFragment.class);
        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> dialogText) {
                TextView totalView = dialogText.get("total");
                if (mCircleDetailHead != null) {
                    CircleDetailHeadResult.ThreadInfo info = mCircleDetailHead.getThreadInfo();
                    if (info != null) {
                        totalView.setText(getResources().getString(R.string.activity_umoney_own) + info.getUserU() + getResources().getString(R.string.activity_umoney_amount));
                    }
                }
            }
        });
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void cancel(String... strings) {

            }

            @Override
            public void confirm(String... strings) {
                String string = strings[0];
                Pattern pattern = Pattern.compile("[0-9]*");
                boolean isNumber = pattern.matcher(string).matches();
                if (isNumber) {
                    int number;
                    try {
                        number = Integer.parseInt(string);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (number <= 0) {
                        ToastUtil.showToast(getResources().getString(R.string.activity_umoney_choose));
                    } else {
                        if (mCircleDetailHead != null) {
                            CircleDetailHeadResult.ThreadInfo threadInfo = mCircleDetailHead
                                    .getThreadInfo();
                            mCircleModel.requestRewardCard(threadInfo.getAuthorid(), mTid, number);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each callback ignores a null result and shows the server's content when status is not 1.
     */
    private class MyCircleModelResult extends CircleModelResult {
        @Override
        public void requestCircleDetailHeadResult(CircleDetailHeadResult result) {
            super.requestCircleDetailHeadResult(result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    android.util.Log.e("AGENG", "result==========" + result);
                    mShareTitle = result.getShareTitle();
                    mShareContent = result.getShareContent();
                    mShareUrl = result.getShareUrl();
                    mShareNumber = result.getShareNumber();
                    // mCircleDetailHead is set before the message is posted, so updateCircleHead
                    // reads the new data.
                    mCircleDetailHead = result;
                    mHandler.sendEmptyMessage(HAND_DETAILS_HEAD);
                    // On the user's own post the call button is hidden together with its parent
                    // container.
                    if (result.getThreadInfo().getAuthorid() == UserConfigManage.getInstance().getUserId()) {
                        iv_call.setVisibility(View.GONE);
                        ((View) iv_call.getParent()).setVisibility(View.GONE); // the control's word goes with it
                    }
                    // For the user's own post with a negative displayorder, a state banner
                    // replaces the input bar: -3 shows the rejection reason, -2 the pending
                    // notice, -1 the deletion reason, and any other negative value blank text.
                    if (mCircleDetailHead.getThreadInfo().getAuthorid() == UserConfigManage.getInstance().getUserId() && mCircleDetailHead.getThreadInfo().getDisplayorder() < 0) {
                        llytState.setVisibility(View.VISIBLE);
                        rlytInputBar.setVisibility(View.GONE);
                        String state = "";
                        String stateDescribe = "";
                        switch (mCircleDetailHead.getThreadInfo().getDisplayorder()) {
                            case -3:
                                state = "您的帖子审核未通过";
                                stateDescribe = mCircleDetailHead.getThreadInfo().getDelreson();
                                break;
                            case -2:
                                state = "您的帖子正在审核中";
                                stateDescribe = "请耐心等待...";
                                break;
                            case -1:
                                state = "您的帖子已被删除";
                                stateDescribe = mCircleDetailHead.getThreadInfo().getDelreson();
                                break;

                            default:
                                break;
                        }
                        tvState.setText(state);
                        tvStateDescribe.setText(stateDescribe);
                    }
                }
            }
        }

        @Override
        public void requestDetailVoteResult(DetailVoteResult result) {
            super.requestDetailVoteResult(result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mPollData = result.getPollData();
                    mHandler.sendEmptyMessage(HAND_DETAIL_VOTE);
                }
            }
        }

        /**
         * Stops both indicators first so they end whatever the outcome. The page advances only on
         * status 1 with a non-null list.
         */
        @Override
        public void requestCircleDetailListResult(CircleDetailListResult result) {
            mRefreshableView.stopRefresh();
            mRefreshableView.stopLoadMore();
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {

                    List<CircleDetailListResult.FthreadInfo> fthreadInfos = result.getFthreadInfo();
                    if (fthreadInfos != null) {
                        if (fthreadInfos.size() == PAGE_SIZE) {
                            mRefreshableView.setPullLoadEnable(true);
                            mRefreshableView.setCustomFooterView(footerView);
                        } else {
                            mRefreshableView.setPullLoadEnable(false);
                            mRefreshableView.removeView(footerView);
                        }
                        if (mCurrentPage == 1) {
                            mAdapter.addRefreshData(fthreadInfos);
                        } else {
                            mAdapter.addData(fthreadInfos);
                        }
                        mCurrentPage++;
                        mHandler.sendEmptyMessage(HAND_DETAIL_REPLIES);
                    }
                }
            }
        }

        /**
         * Success only switches the icon; the count was already raised in onClick.
         */
        @Override
        public void requestRecommendResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mPraise.setImageResource(R.drawable.post_details_good_click);
                }
            }
        }

        /**
         * Success reloads the header through HAND_DETAIL_AWARD so the tipper row and amount
         * refresh.
         */
        @Override
        public void requestRewardCardResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mHandler.sendEmptyMessage(HAND_DETAIL_AWARD);
                    ToastUtil.showToast(getResources().getString(R.string.activity_reward_success));
                }
            }
        }

        /**
         * Animates the reply text view stored by the adapter's onPraise callback.
         */
        @Override
        public void requestPraiseCommentResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    Animation animation = AnimationUtils.loadAnimation(PostDetailsActivity.this, R.anim.anim_click_likes);
                    mAdapter.notifyAnimation(animation, mPraiseText);
                }
            }
        }

        /**
         * Success clears the input and reloads replies through the handler, then toggles the soft
         * keyboard with HIDE_NOT_ALWAYS.
         */
        @Override
        public void requestReplyPostResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mHandler.sendEmptyMessage(HAND_REPLIES_POST_COMPLETED);
                    ToastUtil.showToast(getResources().getString(R.string.activity_reply_success));

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

        /**
         * Shows the server's content whatever the status is.
         */
        @Override
        public void requestAccusationResult(StatusResult result) {
            super.requestAccusationResult(result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }
    }

    private void showMenuPane() {
        showPopupWindows();
    }

    /**
     * Called after the delete request from the popup; status 1 closes the screen, anything else
     * shows a toast.
     */
    HttpManage.RequestResultListener submitDeleteCallback = new HttpManage.RequestResultListener<CommonResultBean>() {
        @Override
        public void result(CommonResultBean result) {
            if (result != null && ((CommonResultBean) result).getStatus() == 1) {
                finish();
            } else {
                ToastUtil.showToast("删除失败");
            }
        }

    };

    /**
     * Writes the share data into static fields on ShareActivity and ShareManage, so each call
     * replaces whatever an earlier share left there.
     */
    private void share() {
        ShareManage.mShareTid = mTid;
        ShareActivity.imageUrl = mShareImage;
        ShareActivity.content = mShareContent;
        ShareActivity.title = mShareTitle;
        ShareActivity.url = mShareUrl;
        ShareActivity.fid = mFid;
        ShareActivity.pid = mTid;
        ShareManage.shareView(PostDetailsActivity.this);
    }

    private void showPopupWindows() {
        if (mCircleDetailHead != null) {

            // A new popup is built on each open, only once the header has loaded; every item's
            // action dismisses it.
            final PopWinPost popWinShare = new PopWinPost(this);
            List<PopupPostAdapter.Item> items = new ArrayList<>();
            // Delete and edit are offered only to the author. Share and report are offered only when
            // displayorder is 0 or more, and report only on other people's posts.
            if (mCircleDetailHead.getThreadInfo().getAuthorid() == UserConfigManage.getInstance().getUserId()) {
                PopupPostAdapter.Item itemDelete = getPopupItem(R.drawable.community_delete, "删除", v -> {
                    // The result goes to submitDeleteCallback, which closes this screen on
                    // success.
                    new MineModel().requestDeleteDynamicCircle(mTid, submitDeleteCallback);
                    popWinShare.dismiss();
                });
                items.add(itemDelete);
                items.add(getPopupItem(0, "编辑", v -> {
                    onPostEdit();
                    popWinShare.dismiss();
                }));
            }
            if (mCircleDetailHead.getThreadInfo().getDisplayorder() >= 0) {
                PopupPostAdapter.Item itemEdit = getPopupItem(R.drawable.community_share, "分享", v -> {
                    share();
                    popWinShare.dismiss();
                });
                items.add(itemEdit);
            }
            if (mCircleDetailHead.getThreadInfo().getDisplayorder() >= 0 && mCircleDetailHead.getThreadInfo().getAuthorid() != UserConfigManage.getInstance().getUserId()) {
                PopupPostAdapter.Item itemEdit = getPopupItem(R.drawable.community_report, "举报", v -> {
                    CircleDetailHeadResult.ThreadInfo threadInfo = mCircleDetailHead.getThreadInfo();
                    // Reports use type 3 with the thread's pid and fid.
                    ReportParams params = new ReportParams();
                    params.setType(3);
                    params.setPid(threadInfo.getPid());
                    params.setFid(threadInfo.getFid());
                    ReportActivity.startActivity(this, params);
                    popWinShare.dismiss();
                });
                items.add(itemEdit);
            }
            PopupPostAdapter adapter = new PopupPostAdapter(this);
            adapter.setDatas(items);
            popWinShare.setAdapter(adapter);
            popWinShare.setFocusable(true);
            popWinShare.showAsDropDown(ivMore, 0, 0);
            popWinShare.update();
        }

    }

    private void onPostEdit() {
        PostEditActivity.startActivity(this, mTid);
    }

    /**
     * Bundles icon, label and click action for PopupPostAdapter; the edit item passes 0 as its
     * icon.
     */
    private PopupPostAdapter.Item getPopupItem(int imgId, String name, View.OnClickListener clickListener) {
        PopupPostAdapter.Item item = new PopupPostAdapter.Item();
        item.setImgId(imgId);
        item.setName(name);
        item.setOnClickListener(clickListener);
        return item;
    }

    /**
     * 评论变色 分别是默认色 热点色 以及最新色
     */
    class ClickMenuListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag is the tab index set in initView. The loop highlights that tab and its
            // marker and dims the others, then the view id picks the sort key and the list reloads
            // from page 1.
            int position = (Integer) view.getTag();
            for (int i = 0; i < mPostDetailMenu.size(); i++) {
                if (i == position) {
                    mPostDetailMenu.get(i).setTextColor(getResources().getColor(R.color.color_global_9));
                    mPostDetailMenuTab.get(i).setVisibility(View.VISIBLE);
                } else {
                    mPostDetailMenu.get(i).setTextColor(getResources().getColor(R.color.color_global_3));
                    mPostDetailMenuTab.get(i).setVisibility(View.INVISIBLE);
                }
            }
            switch (view.getId()) {
                case R.id.post_detail_menu_nomal:
                    mPostType = POST_DETAIL_TYPE_NOMAL;
                    break;
                case R.id.post_detail_menu_hot:
                    mPostType = POST_DETAIL_TYPE_HOT;
                    break;
                case R.id.post_detail_menu_new:
                    mPostType = POST_DETAIL_TYPE_NEW;
                    break;
            }
            initCircleDetailReplies();
        }
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {

        // Returns true only when the list is at the top and its first child is not scrolled above
        // the edge, so StickyLayout can take the gesture; with no child it returns false.
        if (mListView.getFirstVisiblePosition() == 0) {
            View view = mListView.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * A tid of -1 means the post was deleted, so a toast is shown and nothing is launched;
     * otherwise only tid is passed and fid stays 0.
     */
    public static void startActivity(Context context, int tid) {
        if (tid == -1) {
            ToastUtil.showToast(context.getResources().getString(R.string.activity_card_deleted_already));
        } else {
            Intent intent = new Intent(context, PostDetailsActivity.class);
            intent.putExtra("tid", tid);
            context.startActivity(intent);
        }
    }


    /**
     * Passes both ids and has no -1 check.
     */
    public static void startActivity(Context context, int tid, int fid) {
        Intent intent = new Intent(context, PostDetailsActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("fid", fid);
        context.startActivity(intent);
    }

    /**
     * No countdown is drawn; only start and stop change the player view.
     */
    @Override
    public void countDown(int threadId, int totalTime, int playingTime) {

    }

    @Override
    public void stopPlay(int threadId, int totalTime) {
        // The threadId is not checked, so any stop report stops this header's player.
        if (mPlayIcon != null) {
            mPlayIcon.stopPlay();
        }
    }

    @Override
    public void startPlay(int threadId, int totalTime) {
        if (mPlayIcon != null) {
            mPlayIcon.startPlay(threadId);
        }

    }

    @Override
    protected void onStop() {
        // Ends the indexing action and disconnects, mirroring onStart.
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice clip when the screen leaves the foreground.
        CountDownVoicePlayManage.getInstance().stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        CountDownVoicePlayManage.getInstance().unregistPlayTriggerListener(this);
    }
    /**
     * A static nested class, so it holds no implicit reference to the activity; handleMessage
     * receives the activity as ref and calls into it.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<PostDetailsActivity> {

        public MyWeakReferenceHandler(PostDetailsActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(PostDetailsActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_DETAILS_HEAD:
                    ref.updateCircleHead();
                    break;
                case HAND_DETAIL_VOTE:
                    ref.updateVoteResult();
                    break;
                case HAND_DETAIL_REPLIES:
                    // The footer check must use the adapter count before the list is redrawn.
                    ref.updatePostDetails();
                    ref.mAdapter.notifyDataSetChanged();
                    break;
                case HAND_DETAIL_AWARD:
                    // Reloads the whole header so the reward results show.
                    ref.mCircleModel.requestCircleDetailHead(ref.mTid);
                    break;
                case HAND_REPLIES_POST_COMPLETED:
                    ref.mPostContent.setText("");
                    ref.initCircleDetailReplies();
                    break;
                case HAND_REFRESH_SHARE_NUMBER:
                    ref.mShareNumber = ref.mShareNumber + 1;
                    ref.mShareNum.setText(String.valueOf(ref.mShareNumber));
                    break;
            }
        }
    }

    @Override
    public void onEventMainThread(Message message) {
        // Each call adds one to the share count, whatever the message holds.
        mHandler.sendEmptyMessage(HAND_REFRESH_SHARE_NUMBER);

    }
}
