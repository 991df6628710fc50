/*
 * Shows one forum section's posts, picked by the "fid" extra: a header with the section's icon,
 * name, follower and post counts, follow buttons, description and five sort tabs sits above a
 * paged list of post cards. onCreate wires the views, registers for voice playback callbacks and
 * sends a header request and a first-page request through a CircleModel. The replies arrive in the
 * inner MyCircleModelResult, which fills the adapter one page at a time and hands the section info
 * to a handler that fills the header. mCurrentPage and mCurrentTypeIndex are shared state: a tab
 * click or pull-to-refresh resets the page to 1 and fetches again, while load-more asks for
 * whatever page the last success moved on to.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.PostCardsListAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.ImageData;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.manage.ShareManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.CirclePostCardDialogFragment;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.CirclePostListHeadResult;
import com.eltalin.xys.net.entry.CirclePostListResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.imagedetaillist.ImageDetailsActivity;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.share.ShareActivity;
import com.eltalin.xys.util.widget.CircleVoicerPlayView;
import com.eltalin.xys.util.widget.StickyLayout;
import com.tencent.open.utils.Util;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import libcore.io.BitmapCache;

/**
 * Listens for clicks on the header, tabs and buttons, answers StickyLayout when it asks whether
 * the list gives up a touch, and receives start and stop callbacks from the shared voice player.
 */
public class PostCardsListActivity extends BaseActivity implements View.OnClickListener, StickyLayout.OnGiveUpTouchEventListener, CountDownVoicePlayManage.PlayTriggerListener {

    /**
     * Sent as the last argument of every post-list request.
     */
    private static final int PAGE_SIZE = 10;
    private ListView mListView;
    private int color_global_25;
    private PostCardsListAdapter mAdapter;
    /**
     * Section id from the intent extras, left at 0 when there are none; used in every request, in
     * the posting screens and in the introduction page address.
     */
    private int fid;
    /**
     * Next page to request, starting at 1; it is incremented only after a successful, non-null
     * list arrives, so a failed load-more asks for the same page again.
     */
    private int mCurrentPage;
    //帖子索引
    private int mCurrentTypeIndex;
    /**
     * Sort tabs in the header; the selected one is drawn in color_global_25 and the rest in
     * color_global_3.
     */
    private TextView mCardlistAll, mCardlistNew, mCardListHot, mCardlistBest, mCardlistVoicer;
    /**
     * Null until the header request succeeds; the plus-menu posting path checks it before use.
     */
    private CirclePostListResult.ThemeInfo mCardsThemeInfo;
    private ImageView mHeadIcon;
    private TextView mCardsThemeNickname;
    private TextView mCardsThemeAttentionCount;
    private TextView mCardsThemeReplyCount;
    private TextView mCardsThemeInattention;
    private TextView mCardsThemeAttention;
    private TextView mTitleName;
    /**
     * Adapter index of the post last shared, read in onEventMainThread to bump that post's share
     * count; being static it is shared by every instance of this activity.
     */
    private static int mSharePosition;
    private String mShareImage;

    private TextView mIntroduction;
    private int color_global_3;
    /**
     * Play view of the item last started, set in startPlay and stopped in stopPlay.
     */
    private CircleVoicerPlayView mPlayIcon;

    /**
     * Created in initView but installed only after the first successful page, together with
     * enabling pull-to-load.
     */
    private CustomGifFooter footerView;
    private com.zyl.wislie.mylibrary.XRefreshView mRefreshableView;


    /**
     * Built with the callback object at field initialisation; MyCircleModelResult is an inner
     * class, so its callbacks reach this activity's views and fields directly.
     */
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());
    private LinearLayout noPost;
    private View mPlusMenuBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postcards_list);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras fid stays 0 and every request is sent for section 0.
        if (bundle != null) {
            fid = bundle.getInt("fid");
        }

        initView();
        // Paired with the unregister call in onDestroy, so the player can call startPlay and
        // stopPlay here for the activity's lifetime.
        CountDownVoicePlayManage.getInstance().registPlayTriggerListener(this);
        initData();
    }

    private void initView() {
        // Inflated with no parent and attached below as a list header, so its views must be found
        // through head, not through the activity.
        View head = getLayoutInflater().inflate(R.layout.postcards_list_head, null);

        //如果没有帖子
        noPost = (LinearLayout) findViewById(R.id.no_post);

        mListView = (ListView) findViewById(R.id.postcards_list);

        // The header takes list position 0, which shifts every post's list position up by one; the
        // item click listener undoes that offset.
        mListView.addHeaderView(head);

        noPost = (LinearLayout) findViewById(R.id.no_post);


        // Starts empty and is filled only from requestCirclePostListResult.
        mAdapter = new PostCardsListAdapter(this, new ArrayList<CirclePostListResult.PostList>());
        mListView.setAdapter(mAdapter);

        //版块简介
        head.findViewById(R.id.circle_brief_intruduction).setOnClickListener(this);

        //标题
        mTitleName = (TextView) findViewById(R.id.actionbar_common_name);
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);

        //head

        mHeadIcon = (ImageView) head.findViewById(R.id.post_list_theme_head);
        mCardsThemeNickname = (TextView) head.findViewById(R.id.post_list_theme_name);
        mCardsThemeAttentionCount = (TextView) head.findViewById(R.id.post_list_attention_count);
        mCardsThemeReplyCount = (TextView) head.findViewById(R.id.post_list_cards_count);
        mCardsThemeInattention = (TextView) head.findViewById(R.id.post_list_noattention_button);
        mCardsThemeAttention = (TextView) head.findViewById(R.id.post_list_attentioned_button);
        mCardsThemeInattention.setOnClickListener(this);
        mCardsThemeAttention.setOnClickListener(this);

        //list选择部分
        mCardlistAll = (TextView) head.findViewById(R.id.actionbar_cardlist_all);
        mCardlistAll.setOnClickListener(this);
        mCardlistNew = (TextView) head.findViewById(R.id.actionbar_cardlist_new);
        mCardlistNew.setOnClickListener(this);
        mCardListHot = (TextView) head.findViewById(R.id.actionbar_cardlist_hot);
        mCardListHot.setOnClickListener(this);
        mCardlistBest = (TextView) head.findViewById(R.id.actionbar_cardlist_best);
        mCardlistBest.setOnClickListener(this);
        mCardlistVoicer = (TextView) head.findViewById(R.id.actionbar_cardlist_voicer);
        mCardlistVoicer.setOnClickListener(this);
        // Both colours are resolved once; the "all" tab starts highlighted, matching the default
        // mCurrentTypeIndex of 0.
        color_global_3 = getResources().getColor(R.color.color_global_3);
        color_global_25 = getResources().getColor(R.color.color_global_25);
        mCardlistAll.setTextColor(color_global_25);
        mCardlistNew.setTextColor(color_global_3);
        mCardlistBest.setTextColor(color_global_3);
        mCardlistVoicer.setTextColor(color_global_3);

        //简介
        mIntroduction = (TextView) head.findViewById(R.id.postlist_head_introduction);
        head.findViewById(R.id.circle_brief_intruduction).setOnClickListener(this);


        //新增贴子卡片布局
        mPlusMenuBt = findViewById(R.id.post_card_button);
        mPlusMenuBt.setOnClickListener(this);


        footerView = new CustomGifFooter(this);

        mRefreshableView = (XRefreshView) findViewById(R.id.my_follow_refresh_view);
        CustomGifHeader header = new CustomGifHeader(this);
        mRefreshableView.setCustomHeaderView(header);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refresh restarts at page 1 so the reply replaces the list; stopRefresh also runs
                // after one second whether or not the reply has come.
                initRequestCirclePostList();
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
                // The spinner is stopped after one second no matter what; the request uses
                // mCurrentPage, already advanced by the last successful load.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshableView.stopLoadMore();
                    }
                }, 1000);
                requestCirclePostList();
            }
        });


        //帖子详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid post rows run from 1 to the adapter count because of the header; with 10
                // posts, positions 1 to 10 map to items 0 to 9, and position 0 or anything past
                // the posts is ignored.
                if (position >= 1 && position < mAdapter.getCount() + 1) {
                    CirclePostListResult.PostList postList = mAdapter.getItem(position - 1);
                    if (postList != null) {
                        PostDetailsActivity.startActivity(PostCardsListActivity.this, postList.getTid(), postList.getFid());
                    }
                }
            }
        });

        mAdapter.setCardsListener(new PostCardsListAdapter.OnCardsListener() {
            @Override
            public void onClickHead(int lzuid) {
                LordPersonalInformationActivity.startActivity(PostCardsListActivity.this, lzuid);
            }

            @Override
            public void onPlay(int index) {
                // The index here is already an adapter index, with no header offset.
                CirclePostListResult.PostList postList = mAdapter.getItem(index);
                if (postList != null) {
                    String url = postList.getAttachmentV();
                    // A post without a voice URL shows a toast instead of starting playback.
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.showToast(getResources().getString(R.string.activity_voice_unchecked));
                    } else {
                        CountDownVoicePlayManage.getInstance().playTrigger(PostCardsListActivity.this, index, url, postList.getSoundLength());
                    }
                }
            }

            //赞
            @Override
            public boolean onClickLiked(int tid, TextView praiseText) {
                boolean conf = false;
                // The like is applied only when the login check passes and the shown count parses
                // as a number.
                if (UserConfigManage.getInstance().confirmLoginStatu(PostCardsListActivity.this)) {
                    String praiseStr = praiseText.getText().toString();
                    if (Util.isNumeric(praiseStr)) {
                        // The count is raised on screen before the server answers, for example
                        // "12" becomes "13"; requestRecommendResult only toasts on failure and
                        // leaves the text as it is.
                        int i = Integer.parseInt(praiseStr);
                        praiseText.setText(String.valueOf(i + 1));
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_details_good_click, 0, 0, 0);
                        Animation animation = AnimationUtils.loadAnimation(PostCardsListActivity.this, R.anim.anim_click_likes);
                        praiseText.startAnimation(animation);
                        mCircleModel.requestRecommend(tid);
                        conf = true;
                    }
                }
                // True only when the like was applied on screen and sent.
                return conf;
            }

            @Override
            public boolean onShare(int position, String title, String content, String shareUrl, int fid, int pid) {
                // Kept so onEventMainThread can later find the shared post.
                mSharePosition = position;

                CirclePostListResult.PostList postList = mAdapter.getItem(position);
                if (postList != null) {
                    List<ImageData> imageDatas = postList.getAttachmentL();
                    if (imageDatas != null && imageDatas.size() > 0) {
                        ImageData imageData = imageDatas.get(0);
                        mShareImage = imageData.getUrl();
                    } else {
                        mShareImage = postList.getAvatar();
                    }
                }
                // Share parameters are handed over through static fields of ShareActivity, so they
                // must be set before ShareManage.shareView is called.
                ShareActivity.content = content;
                ShareActivity.title = title;
                ShareActivity.url = shareUrl;
                ShareActivity.fid = fid;
                ShareActivity.pid = pid;
                ShareManage.shareView(PostCardsListActivity.this);
                return false;
            }

            @Override
            public boolean onClickImageItem(int groupPosition, int childPosition) {
                // groupPosition is an adapter index; positions past the end are ignored.
                if (mAdapter.getCount() > groupPosition) {
                    CirclePostListResult.PostList postList = mAdapter.getItem(groupPosition);
                    List<ImageData> imageDatas = postList.getAttachmentL();
                    if (imageDatas != null) {
                        // Every attachment URL is collected in order, so childPosition indexes the
                        // same list the viewer receives.
                        ArrayList<String> albumLists = new ArrayList<>();
                        for (int i = 0; i < imageDatas.size(); i++) {
                            albumLists.add(imageDatas.get(i).getUrl());
                        }
                        ImageDetailsActivity.startActivity(PostCardsListActivity.this, albumLists, childPosition);
                    }
                }
                return false;
            }
        });

    }

    private void initData() {
        // The header and first-page requests are independent and their replies may arrive in
        // either order.
        mCircleModel.requestCirclePostListHead(fid);
        initRequestCirclePostList();
    }

    /**
     * Each callback ignores a null result, treats status 1 as success and otherwise shows the
     * result's content as a toast.
     */
    private class MyCircleModelResult extends CircleModelResult {
        @Override
        public void requestCirclePostListResult(CirclePostListResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // A null thread list leaves the list, the refresh view and the page counter
                    // untouched.
                    List<CirclePostListResult.PostList> postLists = result.getThreadLists();
                    if (postLists != null) {
                        mRefreshableView.stopRefresh();
                        mRefreshableView.stopLoadMore();
                        // Page 1 replaces the adapter's data and later pages are appended; after a
                        // tab click the page is 1, so the new sort replaces the old posts, that
                        // success moves the page to 2, and the next load-more fetches page 2.
                        if (mCurrentPage == 1) {
                            mAdapter.addRefreshData(postLists);
                        } else {
                            mAdapter.addData(postLists);
                        }
                        mRefreshableView.setPullLoadEnable(true);
                        mRefreshableView.setCustomFooterView(footerView);
                        mCurrentPage++;
                        // An empty adapter keeps the list (and its header with the sort tabs)
                        // visible and shows the no-post view.
                        if (mAdapter.getCount() == 0) {
                            mListView.setVisibility(View.VISIBLE);
                            noPost.setVisibility(View.VISIBLE);
                        } else {
                            mListView.setVisibility(View.VISIBLE);
                            noPost.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        @Override
        public void requestCirclePostListHeadResult(CirclePostListHeadResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    CirclePostListResult.ThemeInfo themeinfo = result.getThreadInfo();
                    if (themeinfo != null) {
                        mCardsThemeInfo = themeinfo;
                        // The info is stored before the message is sent, because
                        // initCardsThemeInfo reads it from the field when the handler runs.
                        mHandler.sendEmptyMessage(HAND_THEME_INFO);
                    }
                }
            }
        }

        @Override
        public void requestCircleAttentionResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.activity_follow_success));
                    // On success the pair of buttons swaps to show the followed state; the cancel
                    // callback below swaps them back.
                    mCardsThemeAttention.setVisibility(View.VISIBLE);
                    mCardsThemeInattention.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void requestCircleCancelAttentionResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.activity_follow_cancel));
                    mCardsThemeInattention.setVisibility(View.VISIBLE);
                    mCardsThemeAttention.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void requestRecommendResult(StatusResult result) {
            // A successful like needs no work here, since onClickLiked already updated the count.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }
    }

    private void initRequestCirclePostList() {//请求帖子
        // Resetting to 1 makes the next successful result replace the adapter's contents instead
        // of appending.
        mCurrentPage = 1;
        requestCirclePostList();
    }

    /**
     * Turns mCurrentTypeIndex into the server's sort key; onClick sets 0 for all, 1 for newest, 2
     * for best, 3 for voice and 4 for hot, and any other value falls back to "heats".
     */
    public void requestCirclePostList() {//请求帖子
        String type;
        //默认热度
        type = "heats";
        switch (mCurrentTypeIndex) {
            case 0://全部
                type = "lastpost";
                break;
            case 1://最新
                type = "dateline";
                break;
            case 2://精华
                type = "digest";
                break;
            case 3://语音
                type = "sayu";
                break;
            case 4://热度
                type = "heats";
                break;
            default:
                break;
        }
        // The image width argument is 40% of the screen width, cast down to int; a 1080-pixel-wide
        // screen sends 432.
        mCircleModel.requestCirclePostList(fid, type, mCurrentPage, (int) (DimenUtil.getScreenWidth(this) * 0.4), 0, PAGE_SIZE);
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        boolean conf = false;
        if (mListView.getFirstVisiblePosition() == 0) {
            View view = mListView.getChildAt(0);
            if (view != null) {
                int top = view.getTop();
                if (top >= 0) {
                    conf = true;
                }
            }
        }
        return conf;
    }

    /**
     * Message code that makes the handler fill the header from mCardsThemeInfo.
     */
    private static final int HAND_THEME_INFO = 1;
    /**
     * The handler is built from this activity and gets it back as ref in handleMessage.
     */
    private WeakReferenceHandler<PostCardsListActivity> mHandler = new MyWeakReferenceHandler(this);

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<PostCardsListActivity> {

        public MyWeakReferenceHandler(PostCardsListActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(PostCardsListActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_THEME_INFO:
                    ref.initCardsThemeInfo();
                    break;
                default:
                    break;
            }
        }
    }

    private void initCardsThemeInfo() {
        // The old image is cleared first, then BitmapCache loads the section icon URL into the
        // view.
        mHeadIcon.setImageResource(0);
        BitmapCache.getInstance().loadBitmaps(mHeadIcon, mCardsThemeInfo.getIcon());
        mCardsThemeNickname.setText(mCardsThemeInfo.getName());
        mTitleName.setText(mCardsThemeInfo.getName());
        mCardsThemeAttentionCount.setText(String.valueOf(mCardsThemeInfo.getFavtimes()));
        mCardsThemeReplyCount.setText(String.valueOf(mCardsThemeInfo.getPosts()));
        // A positive favid shows the followed button and any other value shows the follow button;
        // the follow callbacks later swap the same two views.
        if (mCardsThemeInfo.getFavid() > 0) {
            mCardsThemeAttention.setVisibility(View.VISIBLE);
            mCardsThemeInattention.setVisibility(View.GONE);
        } else {
            mCardsThemeInattention.setVisibility(View.VISIBLE);
            mCardsThemeAttention.setVisibility(View.GONE);
        }

        //介绍
        mIntroduction.setText(mCardsThemeInfo.getDescription());
    }

    /**
     * Stores fid under "fid", the key onCreate reads back.
     */
    public static void startActivity(Context context, int fid) {
        Intent intent = new Intent(context, PostCardsListActivity.class);
        intent.putExtra("fid", fid);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets the sort index, highlights only its own tab and refetches from page
        // 1.
        switch (v.getId()) {
            case R.id.actionbar_cardlist_all://全部
                mCurrentTypeIndex = 0;
                mCardlistAll.setTextColor(color_global_25);
                mCardlistNew.setTextColor(color_global_3);
                mCardListHot.setTextColor(color_global_3);
                mCardlistBest.setTextColor(color_global_3);
                mCardlistVoicer.setTextColor(color_global_3);
                initRequestCirclePostList();
                break;
            case R.id.actionbar_cardlist_new://最新
                mCurrentTypeIndex = 1;
                mCardlistAll.setTextColor(color_global_3);
                mCardlistNew.setTextColor(color_global_25);
                mCardListHot.setTextColor(color_global_3);
                mCardlistBest.setTextColor(color_global_3);
                mCardlistVoicer.setTextColor(color_global_3);
                initRequestCirclePostList();
                break;

            case R.id.actionbar_cardlist_hot://热度
                mCurrentTypeIndex = 4;
                mCardlistAll.setTextColor(color_global_3);
                mCardlistNew.setTextColor(color_global_3);
                mCardListHot.setTextColor(color_global_25);
                mCardlistBest.setTextColor(color_global_3);
                mCardlistVoicer.setTextColor(color_global_3);
                initRequestCirclePostList();
                break;
            case R.id.actionbar_cardlist_best://精品
                mCurrentTypeIndex = 2;
                mCardlistAll.setTextColor(color_global_3);
                mCardlistNew.setTextColor(color_global_3);
                mCardListHot.setTextColor(color_global_3);
                mCardlistBest.setTextColor(color_global_25);
                mCardlistVoicer.setTextColor(color_global_3);
                initRequestCirclePostList();
                break;
            case R.id.actionbar_cardlist_voicer://语音
                mCurrentTypeIndex = 3;
                mCardlistAll.setTextColor(color_global_3);
                mCardlistNew.setTextColor(color_global_3);
                mCardlistBest.setTextColor(color_global_3);
                mCardListHot.setTextColor(color_global_3);
                mCardlistVoicer.setTextColor(color_global_25);
                initRequestCirclePostList();
                break;
            case R.id.actionbar_common_back://后退
                finish();
                break;
            case R.id.post_card_button://发帖按钮
                // showDialog returns the base dialog type, so the result is cast to reach the
                // listener setter.
                CirclePostCardDialogFragment circlePostCardDialogFragment = (CirclePostCardDialogFragment) BaseDialogFragment.
                        showDialog(this, CirclePostCardDialogFragment.class);

                circlePostCardDialogFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... params) {
                        int index;
                        // The first param picks the action; both actions need a logged-in user and
                        // a loaded section name, and any other value does nothing.
                        if (params.length >= 1) {
                            if (UserConfigManage.getInstance().confirmLoginStatu(PostCardsListActivity.this) && mCardsThemeInfo != null && mCardsThemeInfo.getName() != null) {
                                if ("event_post".equals(params[0])) {//新发帖
                                    index = 1;
                                    PostActivity.startActivity(PostCardsListActivity.this, fid, mCardsThemeInfo.getName(), index);
                                } else if ("event_vote".equals(params[0])) {//发投票
                                    index = 1;
                                    PostVoteActivity.startActivity(PostCardsListActivity.this, fid, mCardsThemeInfo.getName(), index);
                                }

                            }

                        }
                    }

                    @Override
                    public void cancel(String... params) {

                    }
                });


                break;
            // Following first checks login; the button swap happens only in
            // requestCircleAttentionResult.
            case R.id.post_list_noattention_button://关注
                if (UserConfigManage.getInstance().confirmLoginStatu(this)) {
                    mCircleModel.requestCircleAttention(fid);
                }
                break;
            case R.id.post_list_attentioned_button://取消关注
                mCircleModel.requestCircleCancelAttention(fid);
                break;
            case R.id.circle_brief_intruduction://跳转到板块简介
                // Opens the section's introduction page in the web activity, with fid appended as
                // the id query parameter.
                BaseWebActivity.startActivity(PostCardsListActivity.this, "http://api.forum.example/html/20160424/html/template.html?id=" + fid);
                break;
        }
    }


    @Override
    public void stopPlay(int playId, int totalTime) {
        if (mPlayIcon != null) {
            mPlayIcon.stopPlay();
        }
        if (mAdapter != null) {
            mAdapter.clealay();
        }
    }

    @Override
    public void startPlay(int playId, int totalTime) {
        // Finds the row's play view by the tag "playIcon_" plus playId, e.g. index 3 gives
        // "playIcon_3"; the result is null when that row is not among the list's current views.
        mPlayIcon = (CircleVoicerPlayView) mListView.findViewWithTag("playIcon_" + playId);
        if (mPlayIcon != null) {
            mPlayIcon.startPlay(playId);
        }
    }

    @Override
    public void countDown(int playId, int totalTime, int remainTime) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the activity leaves the screen.
        CountDownVoicePlayManage.getInstance().stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate.
        CountDownVoicePlayManage.getInstance().unregistPlayTriggerListener(this);
    }

    @Override
    public void onEventMainThread(Message message) {
        if (mAdapter.getCount() > mSharePosition) {
            CirclePostListResult.PostList postList = (CirclePostListResult.PostList) mAdapter.getItem(mSharePosition);
            postList.setShareNumber(postList.getShareNumber() + 1);
        }
    }
}
