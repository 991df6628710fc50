/*
 * Shows a paged list of the users that a given user follows, and lets the viewer drop a follow
 * after a confirm dialog. Rows live in mWeiboInfoList, which is handed to the adapter at
 * construction. Each fetch goes through MineModel, and MyMineModelResult either replaces or
 * appends the adapter data, advances the page counter and sets load-more on the XRefreshView.
 * Loading starts in onResume rather than onCreate. Every reload path (resume, pull-to-refresh, a
 * successful unfollow) ends in initData, which restarts from page 1, and the handler toggles the
 * empty-state text after each applied page.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.FollowListAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.MyFansResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFollowActivity extends BaseActivity {
    private TextView mActionBarTitle;
    private ListView followListview;
    private FollowListAdapter mFollowAdapter;
    private int mCurrentPage = 1;
    /**
     * A full page of 10 rows keeps load-more on, and any shorter page turns it off.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Message codes for mHandler: an applied page, a successful unfollow that triggers a reload,
     * and a pull-to-refresh that also reloads.
     */
    private static final int HAND_MINE_FOLLOWS_SUCCEED = 0x01;
    private static final int HAND_CANCEL_ATTENTION_SUCCESS = 0x02;
    private static final int HAND_REFRESH_DATA = 0x03;

    /**
     * This is the list given to the adapter. The confirm callbacks read it by position and the
     * empty check tests it.
     */
    private List<MyFansResult.WeiboInfo> mWeiboInfoList = new ArrayList<>();
    private XRefreshView mRefreshableView;
    private MineModel mineModel = new MineModel(new MyMineModelResult());
    private CustomGifFooter footerView;

    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    private String mIsCancelFollow;
    private String mMyFollow;
    private int mUid;
    /**
     * True when the shown uid is the signed-in user's. It controls the title and is passed to the
     * adapter.
     */
    private boolean mIsMine;
    private String mIsCancelFriendFollow;
    private String mCancelFollowSuccess;
    private TextView myfollowtv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfollow);
        // Runs before initView, and well before onResume starts loading, so mRefreshableView and
        // footerView are set before any result handler uses them.
        initRefresh();
        Intent intent = getIntent();
        mUid = intent.getIntExtra("uid", UserConfigManage.getInstance().getUserId());
        mIsMine = mUid == UserConfigManage.getInstance().getUserId();
        initView();
    }

    public static void startActivity(Context context, int uid) {
        Intent intent = new Intent(context, MyFollowActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    private void initView() {
        mMyFollow = getResources().getString(R.string.activity_my_follow);
        mIsCancelFollow = getResources().getString(R.string.activity_lord_personal_infomation_is_cancel_follow);
        mIsCancelFriendFollow = getResources().getString(R.string.activity_my_fans_is_cancel_follow);
        mCancelFollowSuccess = getResources().getString(R.string.activity_lord_personal_infomation_cancel_success);
        mActionBarTitle = ((TextView) findViewById(R.id.actionbar_common_name));
        // The title is only replaced when the list belongs to another user.
        if (!mIsMine){
            mActionBarTitle.setText(mMyFollow);
        }
        findViewById(R.id.my_follow_actionbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myfollowtv = ((TextView)findViewById(R.id.my_follow_tv));
        followListview = ((ListView) findViewById(R.id.my_follow_list));
        mFollowAdapter = new FollowListAdapter(this, mWeiboInfoList, mIsMine);
        followListview.setAdapter(mFollowAdapter);
        mFollowAdapter.setOnFollowAdapterListener(new FollowListAdapter.FollowAdapterListener() {
            @Override
            public void cancelAttention(final int position) {
                //取消关注
                GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(MyFollowActivity.this, GlobalTextConfirmDialogFragment.class);
                newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        textViewMap.get("content").setText(mIsCancelFollow);
                    }
                });
                newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... args) {
                        // The row is read from mWeiboInfoList at confirm time, using the position
                        // the adapter reported.
                        MyFansResult.WeiboInfo weiboInfo = mWeiboInfoList.get(position);
                        mineModel.requestCancelAttentionUser(weiboInfo.getUidRel());
                    }

                    @Override
                    public void cancel(String... args) {

                    }
                });

            }

            @Override
            public void cacelFriend(final int position) {
                // Sends the same unfollow request as cancelAttention. Only the dialog text
                // differs.
                GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(MyFollowActivity.this, GlobalTextConfirmDialogFragment.class);
                newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        textViewMap.get("content").setText(mIsCancelFriendFollow);
                    }
                });
                newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... args) {
                        MyFansResult.WeiboInfo weiboInfo = mWeiboInfoList.get(position);
                        mineModel.requestCancelAttentionUser(weiboInfo.getUidRel());
                    }

                    @Override
                    public void cancel(String... args) {

                    }
                });
            }

            @Override
            public void clickHead(int position) {
            }
        });
    }

    private void initRefresh() {
        mRefreshableView = ((XRefreshView) findViewById(R.id.my_follow_refresh_view));
        footerView = new CustomGifFooter(this);
        CustomGifHeader header = new CustomGifHeader(this);
        mRefreshableView.setCustomHeaderView(header);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Queued to the handler, whose HAND_REFRESH_DATA case calls initData.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                // The header closes after a fixed second, whenever the reload answers.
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
                // Asks for mCurrentPage, which the last successful page already advanced.
                requestMyFollowData();
            }
        });
    }

    private void initData() {
        mCurrentPage = 1;
        requestMyFollowData();
    }

    private void requestMyFollowData() {
        // Same request as the fans list, except the fourth argument is 1 here. The last argument
        // is 60dp in pixels.
        mineModel.requestMyFansOrFollow(mCurrentPage, PAGE_SIZE, mUid, 1, DimenUtil.dp2px(60));
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private class MyMineModelResult extends MineModelResult {
        @Override
        public void requestMyFansOrFollowResult(MyFansResult result) {
            if (result != null) {
                // A status other than 1 only shows the server message. The list, the page counter
                // and the load-more state stay as they were.
                if (result.getStatus() != 1){
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<MyFansResult.WeiboInfo> weiboInfo = result.getWeiboInfo();
                    if (weiboInfo != null) {
                        // Example: 10 rows enable pull-to-load and attach the footer, while 3 rows
                        // disable it. A null list leaves everything unchanged.
                        if (weiboInfo.size() == PAGE_SIZE) {
                            mRefreshableView.setPullLoadEnable(true);
                            mRefreshableView.setCustomFooterView(footerView);
                        } else {
                            mRefreshableView.setPullLoadEnable(false);
                            mRefreshableView.removeView(footerView);
                        }
                        if (mCurrentPage == 1) {
                            mFollowAdapter.addRefreshData(weiboInfo);
                        } else {
                            mFollowAdapter.addData(weiboInfo);
                        }
                        // Advanced after either branch, so a page-1 result moves the counter to 2
                        // whether it replaced or appended rows.
                        mCurrentPage++;
                        // Posted after the adapter update, so the empty check follows the new
                        // data.
                        mHandler.sendEmptyMessage(HAND_MINE_FOLLOWS_SUCCEED);
                    }
                }
            }
        }

        @Override
        public void requestCancelAttentionUserResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1){
                    ToastUtil.showToast(result.getContent());
                } else {
                    //取消关注
                    ToastUtil.showToast(mCancelFollowSuccess);
                    // The list is cleared before the reload posted next, so it stays empty until
                    // the page-1 result arrives.
                    mWeiboInfoList.clear();
                    mHandler.sendEmptyMessage(HAND_CANCEL_ATTENTION_SUCCESS);
                }
            }
        }
    }

    /**
     * An inner class, so it reads mWeiboInfoList and myfollowtv on the enclosing activity directly
     * rather than through ref.
     */
    private class MyWeakReferenceHandler extends WeakReferenceHandler<MyFollowActivity> {
        public MyWeakReferenceHandler(MyFollowActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(MyFollowActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_MINE_FOLLOWS_SUCCEED:
                    // Checks mWeiboInfoList rather than the adapter count. An empty first page
                    // shows the empty-state text.
                    if (mWeiboInfoList.isEmpty()){
                        myfollowtv.setVisibility(View.VISIBLE);
                    } else {
                        myfollowtv.setVisibility(View.GONE);
                    }
                    break;
                // Both reload cases end in initData, which restarts from page 1.
                case HAND_CANCEL_ATTENTION_SUCCESS:
                    initData();
                    break;
                case HAND_REFRESH_DATA:
                    initData();
                    break;
            }
        }
    }

}
