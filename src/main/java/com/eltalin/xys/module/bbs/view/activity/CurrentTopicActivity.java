/*
 * Shows the posts of one topic, chosen by the fid int in the launch extras, as a pull-to-refresh
 * list under a header banner. On creation it asks CircleModel for the topic header and for page 1
 * of posts. The results come back through MyCircleModelResult, which fills fields and mPostList
 * and then posts a message to MyWeakReferenceHandler, where the views are updated and the page
 * counter moves on. Row callbacks from PostCardsListAdapter start voice playback, likes, shares,
 * the image viewer and post details. The activity stays registered with CountDownVoicePlayManage
 * from onCreate to onDestroy so it can animate the row that is playing.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.CirclePostCardDialogFragment;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.CirclePostListHeadResult;
import com.eltalin.xys.net.entry.CirclePostListResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.imagedetaillist.ImageDetailsActivity;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.share.ShareActivity;
import com.eltalin.xys.util.widget.CircleVoicerPlayView;
import com.tencent.open.utils.Util;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libcore.io.BitmapCache;

import org.litepal.util.LogUtil;

/**
 * 当前话题页面
 */
public class CurrentTopicActivity extends BaseActivity implements View.OnClickListener,CountDownVoicePlayManage.PlayTriggerListener {

    //每页获取的条数
    private static final int PAGE_SIZE = 10;
    //当前第一条可见的位置
    private int mCurrentFirstVisiblePosition;
    // 当前可见条数
    private int mVisibleItemCount = 1;

    //当前话题
    private int fid;

    //当前播放语音的位置
    private int mCurrentPlayPosition;
    //当前语音播放的动画View
    private CircleVoicerPlayView mPlayIcon;
    //当前加载页数
    private int mCurrentPage;

    /**
     * Message codes that MyWeakReferenceHandler switches on: HAND_IMAGE_HEAD after a successful
     * header response, HAND_CURRENT_TOPIC_LIST after a successful list page.
     */
    private static final int HAND_IMAGE_HEAD = 0x01;
    private static final int HAND_CURRENT_TOPIC_LIST = 0x02;

    private ListView mListView;
    /**
     * Built over mPostList; the code calls notifyDataSetChanged after each change to that list so
     * the rows match it.
     */
    private PostCardsListAdapter mAdapter;
    //加号按钮
    private View mPlusButton;
    //滚动刷新控件
    private XRefreshView mRefreshableView;
    //请求头部的图片
    private ImageView mHeaderImage;
    //请求头部的话题名字
    private TextView mHeaderTopicName;
    //请求头部的话题发布日期
    private TextView mHeaderTopicDate;
    //缓存图片工具来加载图片uri
    private BitmapCache mBitmapCache = BitmapCache.getInstance();
    //帖子实体类
    private List<CirclePostListResult.PostList> mPostList = new ArrayList<>();
    //话题首页返回的当前话题实体类
    private CirclePostListResult.ThemeInfo mThemeInfo;
    /**
     * One model instance serves the header request, the post pages and the like request, and its
     * results all arrive in MyCircleModelResult.
     */
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());
    /**
     * Carries work from the result callbacks to view updates; its handleMessage receives this
     * activity as ref.
     */
    private WeakReferenceHandler<CurrentTopicActivity> mHandler = new MyWeakReferenceHandler(this);
    //分享标题
    private String mShareTitle;
    //分享内容
    private String mShareContent;
    //分享URL
    private String mShareUrl;
    //现在要分享的图片
    private String mShareImage;
    //上次分享到第几个
    private static int mSharePosition;
    //已分享的次数
    private int mShareNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_topic);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras bundle fid stays 0, and with a bundle that lacks the key getInt also
        // returns 0, so the requests are then made for fid 0.
        if (bundle != null) {
            fid = bundle.getInt("fid");
        }

        // initView must run before initData, because initCurrentTopicList calls
        // mAdapter.notifyDataSetChanged and mAdapter is created in initView.
        initView();
        initData();
        //注册CountDownVoicePlayManage
        CountDownVoicePlayManage.getInstance().registPlayTriggerListener(this);
    }

    /**
     * 初始化View
     */
    private void initView() {

        //返回按钮
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        //加号按钮
        mPlusButton = findViewById(R.id.current_topic_plus_button);
        mPlusButton.setOnClickListener(this);

        //标题
        TextView titleText = (TextView) findViewById(R.id.actionbar_common_name);
        titleText.setText(getResources().getString(R.string.activity_topic));

        //ListView的头部Banner
        View listViewHead = getLayoutInflater().inflate(R.layout.head_daily_top,null);
        //daily_top中的话题图片
        mHeaderImage = (ImageView) listViewHead.findViewById(R.id.daily_top_topic_image);
        //daily_top中的话题名字
        mHeaderTopicName = (TextView) listViewHead.findViewById(R.id.daily_top_topic_name);
        //daily_top中的话题日期
        mHeaderTopicDate = (TextView) listViewHead.findViewById(R.id.daily_top_topic_date);

        mListView = (ListView) findViewById(R.id.current_topic_list);
        mAdapter = new PostCardsListAdapter(this, mPostList);
        //添加Head
        mListView.addHeaderView(listViewHead);
        // The banner is added as a list header, so list position 0 is the banner and each post
        // sits one position after its index in mPostList.
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //防止首条数据越界
                if (position > 0 && position - 1 < mPostList.size()) {
                    // Example: a tap on list position 3 opens mPostList.get(2), passing that
                    // post's tid and fid.
                    CirclePostListResult.PostList postList = mPostList.get(position - 1);
                    if (postList != null) {
                        PostDetailsActivity.startActivity(CurrentTopicActivity.this, postList.getTid(), postList.getFid());
                    }
                }
            }
        });
        // 自定义刷新控件
        mRefreshableView = (XRefreshView) findViewById(R.id.current_topic_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        //开启加载更多
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh empties mPostList and restarts from page 1; the new rows are appended
                // only when that page's response arrives.
                super.onRefresh();
                //重新开始加载数据第一页
                initCurrentTopicList();
                //通知下拉刷新控件，已经完成下拉刷新
                mRefreshableView.stopRefresh(1000);//这里每次只显示1秒
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // mCurrentPage already points at the next page here, because the handler raises it
                // after each successful page; a response with a status other than 1 leaves it
                // unchanged, so the same page is asked for again.
                super.onLoadMore(isSilence);
                //请求更新下一页的数据
                requestCurrentTopicList();
            }
        });

        mAdapter.setCardsListener(new PostCardsListAdapter.OnCardsListener() {
            @Override
            public void onPlay(int index) {
                // index is used directly as a position in mPostList, with no header offset, and is
                // also passed on as the playId that startPlay later uses to find the row's icon.
                CirclePostListResult.PostList postList = mPostList.get(index);
                if (postList != null) {
                    String url = postList.getAttachmentV();

                    LogUtil.d(getResources().getString(R.string.activity_voice_length) + postList.getSoundLength());
                    // A post with no voice URL gets a toast instead of playback.
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.showToast(getResources().getString(R.string.activity_voice_unapprove));
                    } else {
                        CountDownVoicePlayManage.getInstance().playTrigger(CurrentTopicActivity.this, index, url, postList.getSoundLength());
                    }
                }
            }

            @Override
            public void onClickHead(int lzuid) {
                LordPersonalInformationActivity.startActivity(CurrentTopicActivity.this,lzuid);
            }

            @Override
            public boolean onClickLiked(int tid, TextView praiseText) {
                // Returns true only when confirmLoginStatu passes and the shown count is numeric;
                // the count is then raised on screen at once, before the request is sent, e.g.
                // "12" becomes "13".
                boolean isClickSuccess = false;
                if (UserConfigManage.getInstance().confirmLoginStatu(CurrentTopicActivity.this)) {
                    String praiseStr = praiseText.getText().toString();
                    if (Util.isNumeric(praiseStr)) {
                        praiseText.setText(String.valueOf(Integer.parseInt(praiseStr) + 1));
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_details_good_click, 0, 0, 0);
                        Animation animation = AnimationUtils.loadAnimation(CurrentTopicActivity.this, R.anim.anim_click_likes);
                        praiseText.startAnimation(animation);
                        isClickSuccess = true;
                        //执行网络请求
                        mCircleModel.requestRecommend(tid);
                    }
                }
                return isClickSuccess;
            }

            /**
             * 分享
             * @param position 当前分享返回的位置
             * @param title 分享标题
             * @param content 分享内容
             * @param shareUrl 分享链接
             * @param fid 话题的fid
             * @param pid 话题的pid
             */
            @Override
            public boolean onShare(int position, String title, String content, String shareUrl, int fid, int pid) {
                // The position is kept in mSharePosition, which onEventMainThread reads when a
                // share succeeds.
                mSharePosition = position;
                CirclePostListResult.PostList postList = mPostList.get(position);
                if (postList != null) {
                    List<ImageData> imageDatas = postList.getAttachmentL();
                    // The share image is the post's first attached image, or the poster's avatar
                    // when the post has no images.
                    if (imageDatas != null && imageDatas.size() > 0) {
                        ImageData imageData = imageDatas.get(0);
                        mShareImage = imageData.getUrl();
                    } else {
                        mShareImage = postList.getAvatar();
                    }
                }
                // The share data is handed over through static fields of ShareActivity, which are
                // set before ShareManage.shareView is called.
                ShareActivity.content = content;
                ShareActivity.title = title;
                ShareActivity.url = shareUrl;
                ShareActivity.fid = fid;
                ShareActivity.pid = pid;
                ShareManage.shareView(CurrentTopicActivity.this);
                return false;
            }

            @Override
            public boolean onClickImageItem(int groupPosition, int childPosition) {
                // groupPosition selects the post and childPosition the image inside it; the viewer
                // receives every image URL of that post and starts at childPosition.
                if (mPostList.size() > groupPosition) {
                    CirclePostListResult.PostList postList = mPostList.get(groupPosition);
                    List<ImageData> imageDatas = postList.getAttachmentL();
                    if (imageDatas != null) {
                        ArrayList<String> albumLists = new ArrayList<>();
                        for (int i = 0; i < imageDatas.size(); i ++) {
                            albumLists.add(imageDatas.get(i).getUrl());
                        }
                        ImageDetailsActivity.startActivity(CurrentTopicActivity.this, albumLists, childPosition);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The header and page 1 are requested one after the other, and their responses are handled
        // independently in whatever order they arrive.
        mCircleModel.requestCurrentTopicHead(fid, 0);
        initCurrentTopicList();
    }


    /**
     * 初始化话题的头部信息
     */
    private void initCurrentTopicHeadInfo() {
        // Does nothing until a successful header response has set mThemeInfo.
        if (mThemeInfo != null) {
            mHeaderTopicName.setText("#" + mThemeInfo.getName() + "#");
            mBitmapCache.loadBitmaps(mHeaderImage, mThemeInfo.getIcon());
            // The plus button is shown only when the topic's status is 1; any other value hides
            // it.
            if (mThemeInfo.getStatus() == 1) {
                //显示+号按钮
                mPlusButton.setVisibility(View.VISIBLE);
            } else {
                //不显示+号按钮
                mPlusButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 当前话题列表
     */
    private void initCurrentTopicList() {
        // The list is emptied and the adapter told at once, so the old rows disappear before the
        // new page arrives.
        mCurrentPage = 1;
        mPostList.clear();
        mAdapter.notifyDataSetChanged();
        requestCurrentTopicList();
    }

    /**
     * 请求获取当前话题列表
     */
    private void requestCurrentTopicList() {
        String filter = "lastpost";
        // Asks for page mCurrentPage of PAGE_SIZE posts with the "lastpost" filter, passing a
        // third of the screen width twice, e.g. 360 for a screen 1080 pixels wide.
        mCircleModel.requestCurrentTopicList(fid, filter, mCurrentPage,
                DimenUtil.getScreenWidth(this) / 3,
                DimenUtil.getScreenWidth(this) / 3, PAGE_SIZE);
    }

    public static void startActivity(Activity context, int fid) {
        Intent intent = new Intent(context, CurrentTopicActivity.class);
        // The fid extra set here is what onCreate reads back.
        intent.putExtra("fid", fid);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_back:
                //返回
                finish();
                break;
            case R.id.current_topic_plus_button:
                //加号
                CirclePostCardDialogFragment circlePostCardDialogFragment = (CirclePostCardDialogFragment)
                        BaseDialogFragment.showDialog(this, CirclePostCardDialogFragment.class);
                // Relabels the dialog's "event_post" entry with the join-topic text and icon, if
                // the dialog supplies that entry.
                circlePostCardDialogFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        TextView postTextView = textViewMap.get("event_post");
                        if (postTextView != null) {
                            postTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.community_post_send_topic, 0, 0);
                            postTextView.setText(getResources().getString(R.string.activity_join_topic));
                        }
                    }
                });
                circlePostCardDialogFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... strings) {
                        // Opens the post or vote editor for this topic only when the user is
                        // logged in and the header has delivered a topic name; any other first
                        // value does nothing.
                        if (strings.length >= 1) {
                            if (UserConfigManage.getInstance().confirmLoginStatu(CurrentTopicActivity.this)) {
                                if (mThemeInfo != null && mThemeInfo.getName() != null) {
                                    if ("event_post".equals(strings[0])) {
                                        PostActivity.startActivity(CurrentTopicActivity.this, fid, mThemeInfo.getName(), 2);
                                    } else if ("event_vote".equals(strings[0])) {
                                        PostVoteActivity.startActivity(CurrentTopicActivity.this, fid, mThemeInfo.getName(), 2);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void cancel(String... strings) {

                    }
                });
                break;
        }
    }

    @Override
    protected void onStop() {
        // Playback stops whenever the screen stops, while the listener registration is kept until
        // onDestroy.
        super.onStop();
        //停止语音播放
        CountDownVoicePlayManage.getInstance().stopPlay();
    }

    /**
     * 停止播放语音
     * @param playId
     */
    @Override
    public void stopPlay(int playId, int totalTime) {
        // Stops the icon saved by the last startPlay, whatever playId is given.
        if (mPlayIcon != null) {
            mPlayIcon.stopPlay();
        }
    }

    /**
     * 开始播放语音
     * @param playId
     */
    @Override
    public void startPlay(int playId, int totalTime) {
        // The icon is looked up by the tag "playIcon_" plus the playId; findViewWithTag only finds
        // rows currently in the list's view tree, so when that row is not there mPlayIcon is null
        // and no animation runs.
        mCurrentPlayPosition = playId;
        //通过tag找到当前播放的Image
        mPlayIcon = (CircleVoicerPlayView) mListView.findViewWithTag("playIcon_" + playId);

        if (mPlayIcon != null) {
            mPlayIcon.startPlay(playId);
        }
    }

    /**
     * 倒计时
     * @param playId
     * @param totalTime
     * @param remainTime
     */
    @Override
    public void countDown(int playId, int totalTime, int remainTime) {

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        super.onDestroy();
        //注销CountDownVoicePlayManage
        CountDownVoicePlayManage.getInstance().unregistPlayTriggerListener(this);
    }

    /**
     * 分享成功回调
     * @param message
     */
    @Override
    public void onEventMainThread(Message message) {
        // This raises the share count of the post saved by the last onShare and redraws the list.
        // The page stays as it is.
        CirclePostListResult.PostList postList = mPostList.get(mSharePosition);
        postList.setShareNumber(postList.getShareNumber() + 1);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 处理网络请求结果
     */
    private class MyCircleModelResult extends CircleModelResult {
        @Override
        public void requestCirclePostListResult(CirclePostListResult result) {
            // A null result is ignored; a status other than 1 shows the server's content text and
            // posts no message, so the page counter does not move.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<CirclePostListResult.PostList> postLists = result.getThreadLists();
                    if (postLists != null) {
                        // Posts are appended, so pages build up until initCurrentTopicList clears
                        // the list.
                        mPostList.addAll(postLists);
                    }
                    mHandler.sendEmptyMessage(HAND_CURRENT_TOPIC_LIST);
                }
            }
        }

        @Override
        public void requestCirclePostListHeadResult(CirclePostListHeadResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // The topic's share title, content, URL and count are kept in fields, and
                    // mThemeInfo is shown in the header once HAND_IMAGE_HEAD is handled.
                    mShareTitle = result.getShareTitle();
                    mShareContent = result.getShareContent();
                    mShareUrl = result.getShareUrl();
                    mShareNumber = result.getShareNumber();
                    mThemeInfo = result.getThreadInfo();
                    mHandler.sendEmptyMessage(HAND_IMAGE_HEAD);
                }
            }
        }
    }

    private class MyWeakReferenceHandler extends WeakReferenceHandler<CurrentTopicActivity> {
        public MyWeakReferenceHandler(CurrentTopicActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(CurrentTopicActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_IMAGE_HEAD:
                    ref.initCurrentTopicHeadInfo();
                    break;
                case HAND_CURRENT_TOPIC_LIST:
                    ref.mAdapter.notifyDataSetChanged();
                    // Example: the first successful page moves mCurrentPage from 1 to 2, so the
                    // next pull-up requests page 2.
                    mCurrentPage ++;
                    mRefreshableView.stopLoadMore(true);
                    break;
            }
        }
    }
}
