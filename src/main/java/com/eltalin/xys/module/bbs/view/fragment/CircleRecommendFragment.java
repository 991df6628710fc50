/*
 * Shows a paged list of recommended circle posts with pull-to-refresh and pull-to-load-more. Each
 * page request goes through mCircleModel, and its answer comes back in MyCircleModelResult. That
 * callback updates mPostList, the same list the adapter draws from, and posts HAND_POST_LIST so
 * the handler swaps the loading view for the list and refreshes the adapter. mCurrentPage is
 * shared by the refresh, load-more and result code: page 1 may replace the list, later pages
 * append. The adapter's row callbacks start voice playback, likes, sharing and image viewing.
 * Playback events come back through the PlayTriggerListener methods.
 */
package com.eltalin.xys.module.bbs.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.PostCardsListAdapter;
import com.eltalin.xys.base.BaseMainFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.ImageData;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.manage.ShareManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.bbs.view.activity.PostCardsListActivity;
import com.eltalin.xys.module.bbs.view.activity.PostDetailsActivity;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.CirclePostListResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.NetworkUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.imagedetaillist.ImageDetailsActivity;
import com.eltalin.xys.util.share.ShareActivity;
import com.eltalin.xys.util.widget.CircleVoicerPlayView;
import com.eltalin.xys.util.widget.LoadingView;
import com.eltalin.xys.util.widget.PullToRefreshListView;
import com.eltalin.xys.util.widget.StickyLayout;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.List;

import libcore.io.BitmapCache;

public class CircleRecommendFragment extends BaseMainFragment implements View.OnClickListener, StickyLayout.OnGiveUpTouchEventListener,
        CountDownVoicePlayManage.PlayTriggerListener{

    /**
     * Message codes for MyWeakReferenceHandler.
     */
    private static final int HAND_THEME_INFO = 1;
    private static final int HAND_POST_LIST = 2;

    /**
     * Number of posts asked for per page request.
     */
    private static final int PAGE_SIZE = 10;
    private int fid;
    private LinearLayout noPost;
    private View mPlusMenuBt;

    private TextView mTitleName, mCardsThemeInattention, mCardsThemeAttention, mCardlistAll, mCardlistNew, mCardlistBest, mCardlistVoicer, mCardListHot, mIntroduction;
    private TextView mCardsThemeNickname, mCardsThemeAttentionCount, mCardsThemeReplyCount;
    private ImageView mHeadIcon;

    /**
     * Static, so it is shared by every instance; onShare sets it and onEventMainThread reads it to
     * bump that post's share count.
     */
    private static int mSharePosition;

    private PullToRefreshListView mListView;
    private LoadingView loadingView;
    // 帖子列表
    private PostCardsListAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so every change here must be followed by a
     * notify call on mAdapter to show up.
     */
    private List<CirclePostListResult.PostList> mPostList = new ArrayList<>();

    // 帖子主题信息
    private CirclePostListResult.ThemeInfo mCardsThemeInfo;
    // 分页
    private int mCurrentPage;
    private int mCurrentTypeIndex;// 当前显示的类型

    private int color_global_3;
    private int color_global_25;

    private CircleVoicerPlayView mPlayIcon;

    /**
     * View states passed to show(), which forwards them to loadingView.setView.
     */
    private final int LOADING = 1;
    private final int FAILURE = 2;
    private final int NONET = 3;


    /**
     * Page and like responses from this model arrive in MyCircleModelResult.
     */
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());
    /**
     * Holds the fragment weakly, so queued messages do not keep it alive.
     */
    private WeakReferenceHandler<CircleRecommendFragment> mHandler = new MyWeakReferenceHandler(this);

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<CircleRecommendFragment> {
        public MyWeakReferenceHandler(CircleRecommendFragment circlePostListActivity) {
            super(circlePostListActivity);
        }

        @Override
        protected void handleMessage(CircleRecommendFragment circlePostListActivity, Message msg) {
            switch(msg.what) {
                case HAND_THEME_INFO:
                    circlePostListActivity.initCardsThemeInfo();
                    break;
                // Sent by the page result and by the share-count update; it reveals the list and
                // redraws rows from mPostList.
                case HAND_POST_LIST:
                    circlePostListActivity.loadingView.setVisibility(View.GONE);
                    circlePostListActivity.mListView.setVisibility(View.VISIBLE);
                    circlePostListActivity.noPost.setVisibility(View.GONE);
                    circlePostListActivity.mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_recommend,container, false);
        // initView must run before initData, because initData calls show(), which uses
        // loadingView, and the request callback uses mAdapter and mListView.
        initView(view);
        initData();
        // Without a network the NONET state replaces the LOADING state set by initData, although
        // the page request has already been sent.
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            show(NONET);
        }
        return view;
    }

    private void initView(View view) {
        mListView = (PullToRefreshListView)view.findViewById(R.id.circle_recommend_list);
        noPost = (LinearLayout)view.findViewById(R.id.no_circle_recommend);
        mAdapter = new PostCardsListAdapter(getActivity(), mPostList);
        mListView.setAdapter(mAdapter);
        loadingView = (LoadingView)view.findViewById(R.id.load_recommend);
        mHeadIcon = (ImageView) view.findViewById(R.id.post_list_theme_head);
        mCardsThemeNickname = (TextView) view.findViewById(R.id.post_list_theme_name);
        mCardsThemeAttentionCount = (TextView) view.findViewById(R.id.post_list_attention_count);
        mCardsThemeReplyCount = (TextView) view.findViewById(R.id.post_list_cards_count);
        mCardsThemeInattention = (TextView) view.findViewById(R.id.post_list_noattention_button);
        mCardsThemeAttention = (TextView) view.findViewById(R.id.post_list_attentioned_button);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第0项为下拉刷新头部
                if (position >= 1 && position - 1 < mPostList.size()) {
                    // Row positions are offset by one for the header, so position 3 maps to
                    // mPostList index 2.
                    CirclePostListResult.PostList postList = mPostList.get(position - 1);
                    if (postList != null ) {
                        PostDetailsActivity.startActivity(getActivity(), postList.getTid(), postList.getFid());
                    }
                }
            }
        });
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(){
                // Playback is started with a list index, so it is stopped before the page 1 result
                // can change which post sits at each index.
                CountDownVoicePlayManage.getInstance().stopPlay();
                // Back to page 1 and load-more on again, since an empty page turns it off; a page
                // 1 result with new posts replaces the list.
                mCurrentPage = 1;
                mListView.setPullLoadEnable(true);
                requestCirclePostList();
                // 下拉刷新
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        // The refresh header is hidden after one second whether or not the
                        // response has arrived.
                        mListView.stopRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(){
                // The page number is raised before the request and is not lowered if the request
                // fails.
                mCurrentPage++;
                requestCirclePostList();
                // 上拉加载
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        mListView.stopLoadMore();
                    }
                }, 1000);

            }
        });
        mAdapter.setCardsListener(new PostCardsListAdapter.OnCardsListener() {
            @Override
            public void onClickHead(int lzuid) {
                LordPersonalInformationActivity.startActivity(getActivity(), lzuid);
            }

            @Override
            public void onPlay(int index) {
                // Here the index is already an mPostList index, with no header offset as in
                // onItemClick.
                CirclePostListResult.PostList postList = mPostList.get(index);
                if (postList != null) {
                    String url = postList.getAttachmentV();
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.showToast(getResources().getString(R.string.activity_voice_unchecked));
                    } else {
                        CountDownVoicePlayManage.getInstance().playTrigger(getActivity(), index, url, postList.getSoundLength());
                    }
                }
            }

            @Override
            public boolean onClickLiked(int tid, TextView praiseText) {
                // Returns false without counting a like when the login check fails or the shown
                // count is not numeric.
                if (UserConfigManage.getInstance().confirmLoginStatu(getActivity())) {
                    String praiseStr = praiseText.getText().toString();
                    if (Util.isNumeric(praiseStr)) {
                        // The count rises on screen before the server answers, for example "12"
                        // becomes "13"; requestRecommendResult only shows a toast on failure and
                        // does not undo it.
                        praiseText.setText(String.valueOf(Integer.parseInt(praiseStr) + 1));
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_details_good_click, 0, 0, 0);
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_click_likes);
                        praiseText.startAnimation(animation);
                        mCircleModel.requestRecommend(tid);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onShare(int position, String title, String content, String shareUrl, int fid, int tid) {
                // Kept so onEventMainThread can raise this post's share count once the share
                // completes.
                mSharePosition = position;
                CirclePostListResult.PostList postList = mPostList.get(position);
                // The share screen reads these static fields, so they must all be set before
                // shareView is called.
                ShareActivity.content = content;
                ShareActivity.title = title;
                ShareActivity.imageUrl = mAdapter.getItem(position).getAvatar() + "@100w_1wh";
                ShareActivity.url = shareUrl;
                ShareActivity.fid = fid;
                ShareActivity.pid = tid;
                ShareManage.shareView(getActivity(),4);
                return false;
            }

            @Override
            public boolean onClickImageItem(int groupPosition, int childPosition) {
                // Only the upper bound of groupPosition is checked before indexing mPostList.
                if (mPostList.size() > groupPosition) {
                    CirclePostListResult.PostList postList = mPostList.get(groupPosition);
                    List<ImageData> imageDatas = postList.getAttachmentL();
                    if (imageDatas != null) {
                        // Gathers every image URL of the post so the viewer can page through them,
                        // opening at childPosition.
                        ArrayList<String> albumLists = new ArrayList<>();
                        for (int i = 0; i < imageDatas.size(); i++) {
                            albumLists.add(imageDatas.get(i).getUrl());
                        }
                        ImageDetailsActivity.startActivity(getActivity(), albumLists, childPosition);
                    }
                }
                return false;
            }
        });
    }

    private void initData() {
        show(LOADING);
        initRequestCirclePostList();
    }

    /**
     * Resets to page 1 and empties the list, invalidating the adapter so no stale rows remain
     * before the first page arrives.
     */
    private void initRequestCirclePostList() {
        mCurrentPage = 1;
        mPostList.clear();
        mAdapter.notifyDataSetInvalidated();
        requestCirclePostList();
    }

    public void requestCirclePostList() {
        // Thumbnail width is 30% of the screen width, truncated by the cast: 1080 px gives 324.
        mCircleModel.requestCircleRecommend(mCurrentPage,(int)(DimenUtil.getScreenWidth(getActivity())*0.3), 0, PAGE_SIZE);
    }

    /**
     * Receives CircleModel responses; page results drive mPostList and the view state.
     */
    private class MyCircleModelResult extends CircleModelResult {

        @Override
        public void requestCircleRecommendResult(CirclePostListResult circlePostListResult) {
            // A null result shows the failure view while no posts are held. Any status other than
            // 1 shows the server's message.
            if (circlePostListResult != null) {
                int status = circlePostListResult.getStatus();
                // Status 1 is success; on failure the FAILURE view only appears when nothing is
                // loaded, so a failed load-more keeps the posts already shown.
                if (status != 1) {
                    // 请求失败
                    ToastUtil.showToast(circlePostListResult.getContent());
                    if (mPostList.isEmpty()) {
                        show(FAILURE);
                    }
                } else {
                    List<CirclePostListResult.PostList> postLists = circlePostListResult.getThreadLists();
                    if (postLists != null && !postLists.isEmpty()) {
                        // If the page holds any post not already in the list, a page 1 result
                        // replaces the list, for example after a refresh; later pages append. If
                        // every post is already held, the page is appended without clearing.
                        if (!mPostList.containsAll(postLists)) {
                            if (mCurrentPage == 1) {
                                mPostList.clear();
                            }
                            mPostList.addAll(postLists);
                        } else {
                            mPostList.addAll(postLists);
                        }
                        // The view update runs through the handler rather than directly in this
                        // callback.
                        mHandler.sendEmptyMessage(HAND_POST_LIST);
                    } else {
                        // An empty page turns pull-to-load off until the next refresh. Only an empty first page
                        // swaps the list for the no-post placeholder.
                        mListView.setPullLoadEnable(false);
                        if (mCurrentPage == 1) {
                            loadingView.setVisibility(View.GONE);
                            mListView.setVisibility(View.GONE);
                            noPost.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (mPostList.isEmpty()) {
                show(FAILURE);
            }
        }

        @Override
        public void requestRecommendResult(StatusResult statusResult){
            // Like results only surface a server message on failure; success changes nothing,
            // since the count was already raised.
            if(statusResult != null){
                int status = statusResult.getStatus();
                if(status != 1){
                    ToastUtil.showToast(statusResult.getContent());
                }
            }
        }
    }

    /**
     * Fills the header views from mCardsThemeInfo, which must be set before this runs; it is
     * reached through HAND_THEME_INFO.
     */
    private void initCardsThemeInfo() {
        mHeadIcon.setImageResource(0);
        BitmapCache.getInstance().loadBitmaps(mHeadIcon, mCardsThemeInfo.getIcon());
        mCardsThemeNickname.setText(mCardsThemeInfo.getName());
        mTitleName.setText(mCardsThemeInfo.getName());
        mCardsThemeAttentionCount.setText(String.valueOf(mCardsThemeInfo.getFavtimes()));
        mCardsThemeReplyCount.setText(String.valueOf(mCardsThemeInfo.getPosts()));
        // A positive favid shows the followed button and hides the follow button; zero or less
        // does the opposite.
        if (mCardsThemeInfo.getFavid() > 0) {
            mCardsThemeAttention.setVisibility(View.VISIBLE);
            mCardsThemeInattention.setVisibility(View.GONE);
        } else {
            mCardsThemeInattention.setVisibility(View.VISIBLE);
            mCardsThemeAttention.setVisibility(View.GONE);
        }
        mIntroduction.setText(mCardsThemeInfo.getDescription());
    }

    /**
     * 打开帖子列表Activity
     * @param fid 板块Id
     */
    public static void startActivity(Activity context, int fid) {
        // Opens PostCardsListActivity, not this fragment, passing the board id under the "fid"
        // extra.
        Intent intent = new Intent(context, PostCardsListActivity.class);
        intent.putExtra("fid", fid);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        // Returns true only when the list is scrolled fully to the top: first visible position 0
        // and its first child's top not above the list. With no child laid out it returns false.
        if (mListView.getFirstVisiblePosition() == 0) {
            View view = mListView.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void stopPlay(int playId, int totalTime) {
        // Stops the icon saved by startPlay and calls the adapter's clealay; either step is
        // skipped when its object is null.
        if (mPlayIcon != null) {
            mPlayIcon.stopPlay();
        }
        if (mAdapter != null) {
            mAdapter.clealay();
        }
    }

    @Override
    public void startPlay(int playId, int totalTime) {
        // Finds the row icon by tag, so playId 3 looks for "playIcon_3"; if that row is not on
        // screen, nothing animates. The icon is kept for stopPlay.
        mPlayIcon = (CircleVoicerPlayView)mListView.findViewWithTag("playIcon_"+playId);
        if (mPlayIcon != null) {
            mPlayIcon.startPlay(playId);
        }
    }

    @Override
    public void countDown(int playId, int totalTime, int remainTime) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the fragment leaves the screen.
        CountDownVoicePlayManage.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment as play listener so the manager stops calling into a destroyed
        // view.
        CountDownVoicePlayManage.getInstance().unregistPlayTriggerListener(this);
    }

    @Override
    public void onEventMainThread(Message message) {
        // Any event message counts as a finished share for the post at mSharePosition, for example
        // raising its count from 5 to 6, then redraws the list; the size check skips positions
        // beyond the current list.
        if (mPostList.size() > mSharePosition) {
            CirclePostListResult.PostList postList = mPostList.get(mSharePosition);
            postList.setShareNumber(postList.getShareNumber() + 1);
            mHandler.sendEmptyMessage(HAND_POST_LIST);
        }
    }

    private void show(int id) {
        // Shows the loading view in the given state and hides the list; the HAND_POST_LIST message
        // or an empty first page reverses this.
        loadingView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        loadingView.setView(id);
    }
}
