/*
 * Shows a list of event notice posts under a banner header, with voice playback and likes on each
 * post. Requests go through a CircleModel, whose MyCircleModelResult callback stores the data and
 * posts a message to MyWeakReferenceHandler. The handler then loads the banner or refreshes the
 * adapter. initEventBulletList resets to page 1 and clears the list, later pages are requested as
 * ScrollPageManage reports scrolling, and each reply is appended to mPostList, which the adapter
 * shares. The activity registers with CountDownVoicePlayManage in onCreate, unregisters in
 * onDestroy, and animates the matching row's play icon on start and stop.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.EventBulletinAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.CirclePostListHeadResult;
import com.eltalin.xys.net.entry.CirclePostListResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.widget.CircleVoicerPlayView;
import com.tencent.open.utils.Util;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import libcore.io.BitmapCache;

public class EventBulletinActivity extends BaseActivity implements View.OnClickListener, CountDownVoicePlayManage.PlayTriggerListener {

    private ListView mListView;
    private XRefreshView mRefreshableView;
    private EventBulletinAdapter mAdapter;
    /**
     * Shared with the adapter by reference. It is cleared and appended in place and never
     * replaced, so the adapter keeps seeing the current data.
     */
    private List<CirclePostListResult.PostList> mPostList = new ArrayList<>();

    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());

    private BitmapCache mBitmapCache = BitmapCache.getInstance();

    private CirclePostListResult.ThemeInfo mThemeInfo;
    private ImageView mHeadBanner;

    private static final int HAND_EVENT_BULLET_HEAD = 1;
    private static final int HAND_EVENT_BULLET_LIST = 2;

    private WeakReferenceHandler<EventBulletinActivity> mHandler = new MyWeakReferenceHandler(this);

    private static final int PAGE_SIZE = 10;
    /**
     * Page number sent with the next list request. initEventBulletList sets it to 1, and it takes
     * the value ScrollPageManage passes on scrolling.
     */
    private int mCurrentPage;
    private ScrollPageManage mScrollPageManage;
    private CircleVoicerPlayView mPlayIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_bulletin);
        initView();
        initData();
        // Registered here and removed in onDestroy, so play events reach this activity only while
        // it exists.
        CountDownVoicePlayManage.getInstance().registPlayTriggerListener(this);
    }

    private void initView() {
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_common_name)).setText(getResources().getString(R.string.activity_event_notice));
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_event_bulletin, null);
        mListView = (ListView) findViewById(R.id.event_bulletin_listview);
        // The header takes list position 0, so list positions are one ahead of mPostList indexes.
        mListView.addHeaderView(headerView);
        mAdapter = new EventBulletinAdapter(this, mPostList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the banner header, and the upper bound skips any row past the
                // posts. Position 3, for example, opens mPostList.get(2).
                if (position > 0 && position - 1 < mPostList.size()) {
                    CirclePostListResult.PostList postList = mPostList.get(position - 1);
                    if (postList != null)
                        PostDetailsActivity.startActivity(EventBulletinActivity.this, postList.getTid(), postList.getFid());
                }
            }
        });
        mHeadBanner = (ImageView) headerView.findViewById(R.id.head_event_bulletin_icon);

        // Pages of PAGE_SIZE items are requested as the list scrolls; changeToNextPage stores the
        // new page and sends the request.
        mScrollPageManage = new ScrollPageManage(mAdapter, mListView, PAGE_SIZE, true, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                mCurrentPage = currentPage;
                requestEventBulletList();
            }
        });

        mRefreshableView = (XRefreshView) findViewById(R.id.event_bulletin_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setPullLoadEnable(false);//不能上拉加载
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // A refresh discards all loaded posts and reloads from page 1; the banner is not
                // requested again.
                initEventBulletList();
                mRefreshableView.stopRefresh(1000);
            }
        });

        mAdapter.setEventBulletListener(new EventBulletinAdapter.OnEventBulletListener() {
            @Override
            public void onPlay(int index) {
                // index goes straight into mPostList with no header offset, so it must be the
                // adapter's own item index.
                CirclePostListResult.PostList postList = mPostList.get(index);
                if (postList != null) {
                    String url = postList.getAttachmentV();
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.showToast(getResources().getString(R.string.activity_voice_unchecked));
                    } else {
                        CountDownVoicePlayManage.getInstance().playTrigger(EventBulletinActivity.this, index, url, postList.getSoundLength());
                    }
                }
            }

            @Override
            public boolean onClickLiked(int tid, TextView praiseText) {
                if (UserConfigManage.getInstance().confirmLoginStatu(EventBulletinActivity.this)) {
                    String praiseStr = praiseText.getText().toString();
                    // A count that is not numeric leaves the text alone, sends no request and
                    // returns false.
                    if (Util.isNumeric(praiseStr)) {
                        // The count and icon change at once, before the server answers; for
                        // example, the text "12" becomes "13".
                        praiseText.setText(String.valueOf((Integer.parseInt(praiseStr) + 1)));
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_details_good_click, 0, 0, 0);
                        mCircleModel.requestRecommend(tid);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initData() {
        // The first argument, 95, is the same value the list request sends.
        mCircleModel.requestEventBulletinHead(95, 0);
        initEventBulletList();
    }


    private static class MyWeakReferenceHandler extends WeakReferenceHandler<EventBulletinActivity> {

        public MyWeakReferenceHandler(EventBulletinActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(EventBulletinActivity ref, Message msg) {
            // Runs the UI work that the network callbacks hand over: message 1 loads the banner
            // image and message 2 redraws the list from mPostList.
            switch (msg.what) {
                case HAND_EVENT_BULLET_HEAD:
                    ref.initEventBulletinHeadInfo();
                    break;

                case HAND_EVENT_BULLET_LIST:
                    ref.mAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    }

    private class MyCircleModelResult extends CircleModelResult {
        @Override
        public void requestCirclePostListResult(CirclePostListResult result) {
            if (result != null) {
                // Any status other than 1 shows the server's content text as a toast and leaves
                // the list unchanged.
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<CirclePostListResult.PostList> postLists = result.getThreadLists();
                    if (postLists != null) {
                        // Appends rather than replaces, because each reply holds one page. A
                        // refresh empties the list first in initEventBulletList.
                        mPostList.addAll(postLists);
                    }
                    // Sent even when the reply holds no posts, so the list is redrawn either way.
                    mHandler.sendEmptyMessage(HAND_EVENT_BULLET_LIST);
                }
            }
        }

        @Override
        public void requestCirclePostListHeadResult(CirclePostListHeadResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // Stored before the message is sent, so initEventBulletinHeadInfo finds it
                    // when the handler runs.
                    mThemeInfo = result.getThreadInfo();
                    mHandler.sendEmptyMessage(HAND_EVENT_BULLET_HEAD);
                }
            }
        }
    }

    /**
     * 初始化头部信息
     */
    private void initEventBulletinHeadInfo() {
        mBitmapCache.loadBitmaps(mHeadBanner, mThemeInfo.getIcon());
    }

    /**
     * 初始化列表资源信息
     */
    private void initEventBulletList() {
        mCurrentPage = 1;
        mPostList.clear();
        // The adapter is told at once that the list is empty, so old rows disappear before the new
        // page arrives.
        mAdapter.notifyDataSetChanged();
        if (mScrollPageManage != null)
            mScrollPageManage.clearPages();
        requestEventBulletList();
    }

    /**
     * 请求论坛公示列表
     */
    private void requestEventBulletList() {
        String filter = "lastpost";
        // Sends the screen width and 300 dp in pixels along with the page and PAGE_SIZE; filter is
        // always "lastpost".
        mCircleModel.requestEventBulletList(95, filter, mCurrentPage, DimenUtil.getScreenWidth(this), DimenUtil.dp2px(300.0F), PAGE_SIZE);
    }

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, EventBulletinActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_back:
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    public void stopPlay(int playId, int totalTime) {
        // Stops the icon saved by the last startPlay, whatever play id is given.
        if (mPlayIcon != null) {
            mPlayIcon.stopPlay();
        }
    }

    @Override
    public void startPlay(int playId, int totalTime) {
        // Rows are found by the tag "playicon_" plus the play id. A row that is not currently
        // shown gives null, and then nothing animates. The view is kept so that stopPlay can stop
        // the same icon.
        mPlayIcon = (CircleVoicerPlayView) mListView.findViewWithTag("playicon_" + playId);
        if (mPlayIcon != null) {
            mPlayIcon.startPlay(playId);
        }
    }

    @Override
    public void countDown(int playId, int totalTime, int remainTime) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CountDownVoicePlayManage.getInstance().unregistPlayTriggerListener(this);
    }
}
