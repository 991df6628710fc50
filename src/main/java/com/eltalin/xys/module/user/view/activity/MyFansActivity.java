/*
 * Shows a paged list of the users following a given user, either the signed-in user or one passed
 * in by uid, and lets the viewer follow or unfollow a row after a confirm dialog. Pages of 10 are
 * fetched through MineModel, and its callbacks in MyMineModelResult fill the adapter, advance the
 * page counter and switch load-more on or off in the XRefreshView. Pull-to-refresh and a
 * successful follow change both lead to initData, which resets the counter to page 1 so that the
 * next result replaces the list instead of appending to it. After each applied page, a message to
 * the handler shows or hides the empty-state text.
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
import com.eltalin.xys.adapter.FansListAdapter;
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

import org.litepal.util.LogUtil;

public class MyFansActivity extends BaseActivity {
    /**
     * Message codes for mHandler. The first is sent after each applied page of results, and the
     * second asks for a reload from page 1.
     */
    private static final int HAND_MINE_FANS_SUCCEED = 0x01;
    private static final int HAND_REFRESH_DATA = 0x02;
    /**
     * A result holding exactly this many rows means more may follow, so load-more stays on. Any
     * shorter page turns it off.
     */
    private static final int PAGE_SIZE = 10;

    private TextView mActionBarName;
    private ListView fansListview;
    private FansListAdapter mFansAdapter;
    /**
     * Next page to request. A value of 1 means the next result replaces the list, and higher
     * values append to it. The counter only advances after a successful non-null page.
     */
    private int mCurrentPage = 1;
    private XRefreshView mRefreshableView;
    private CustomGifFooter footerView;
    private int mUid;
    /**
     * Field initializers run before onCreate, so the model and its callback object exist before
     * any request is sent.
     */
    private MineModel mineModel = new MineModel(new MyMineModelResult());
    private String mIsCancelFollow;
    private String mIsAddFriend;
    private String mFans;
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    private TextView myFanstv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        Intent intent = getIntent();
        // Falls back to the signed-in user's id when the intent carries no uid, so opening the
        // screen without extras shows the viewer's own fans.
        mUid = intent.getIntExtra("uid", UserConfigManage.getInstance().getUserId());
        initView();
        initData();
        initRefresh();
    }

    public static void startActivity(Context context, int uid) {
        Intent intent = new Intent(context, MyFansActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    private void initView() {
        mFans = getResources().getString(R.string.activity_my_fans);
        mIsCancelFollow = getResources().getString(R.string.activity_my_fans_is_cancel_follow);
        mIsAddFriend = getResources().getString(R.string.activity_my_fans_is_add_friend);
        mActionBarName = ((TextView)findViewById(R.id.actionbar_common_name));
        // The title string is only set when viewing someone else's list. For the viewer's own list
        // the layout's text is left in place.
        if (mUid != UserConfigManage.getInstance().getUserId()){
            mActionBarName.setText(mFans);
        }
        findViewById(R.id.my_fans_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myFanstv = ((TextView)findViewById(R.id.my_fans_tv));
        fansListview = ((ListView) findViewById(R.id.my_fans_list));
        // The adapter starts empty. The last flag tells it whether this is the viewer's own list.
        mFansAdapter = new FansListAdapter(this, new ArrayList<>(), mUid == UserConfigManage.getInstance().getUserId());
        fansListview.setAdapter(mFansAdapter);
        mFansAdapter.setOnFollowAdapterListener(new FansListAdapter.FollowAdapterListener() {
            @Override
            public void cancelAttention(final int position) {
                //取消关注
                GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(MyFansActivity.this, GlobalTextConfirmDialogFragment.class);
                newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        textViewMap.get("content").setText(mIsCancelFollow);
                    }
                });
                newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... args) {
                        // The row is looked up when the user confirms, not when the dialog opens,
                        // so it is whatever the adapter holds at that position at that moment.
                        MyFansResult.WeiboInfo weiboInfo = mFansAdapter.getItem(position);
                        mineModel.requestCancelAttentionUser(weiboInfo.getUidRel());
                    }

                    @Override
                    public void cancel(String... args) {

                    }
                });
            }

            @Override
            public void addFriend(final int position) {
                //加关注
                GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(MyFansActivity.this, GlobalTextConfirmDialogFragment.class);
                newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        textViewMap.get("content").setText(mIsAddFriend);
                    }
                });
                newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... args) {
                        MyFansResult.WeiboInfo weiboInfo = mFansAdapter.getItem(position);
                        // On success, requestAttentionPersonResult reloads from page 1, so the row
                        // picks up the new state.
                        mineModel.requestAttentionPerson(weiboInfo.getUidRel());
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
        mRefreshableView = ((XRefreshView) findViewById(R.id.my_fans_refresh_view));
        footerView = new CustomGifFooter(this);
        CustomGifHeader header = new CustomGifHeader(this);
        mRefreshableView.setCustomHeaderView(header);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload is queued through mHandler, whose HAND_REFRESH_DATA case calls
                // initData and so restarts at page 1.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                // The header spinner stops after a fixed 1000 ms, not when the reload answers, so
                // the result can arrive before or after the header closes.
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
                // Uses the current mCurrentPage, which the last successful result already
                // advanced. For example, after page 1 returned 10 rows, this asks for page 2.
                requestMyFansOrFollow();
            }
        });
    }

    private void initData() {
        // Resetting to 1 sends the next result through addRefreshData, which replaces rows instead
        // of appending them.
        mCurrentPage = 1;
        requestMyFansOrFollow();
    }

    public void requestMyFansOrFollow() {
        // The follow list makes the same model call and passes 1 as the fourth argument where this
        // screen passes 2. The last argument is 60dp converted to pixels.
        mineModel.requestMyFansOrFollow(mCurrentPage, PAGE_SIZE, mUid, 2, DimenUtil.dp2px(60));
    }

    private class MyMineModelResult extends MineModelResult {

        @Override
        public void requestMyFansOrFollowResult(MyFansResult result) {
            LogUtil.e("result" + result);
            if (result != null) {
                // A status other than 1 only shows the server's message and leaves the list, the
                // page counter and the load-more state unchanged.
                if (result.getStatus() != 1){
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<MyFansResult.WeiboInfo> weiboInfo = result.getWeiboInfo();
                    if (weiboInfo != null) {
                        // Example: a page of 10 rows enables pull-to-load and attaches the footer,
                        // while a page of 4 disables it and removes the footer. A null list
                        // changes nothing at all.
                        if (weiboInfo.size() == PAGE_SIZE) {
                            mRefreshableView.setPullLoadEnable(true);
                            mRefreshableView.setCustomFooterView(footerView);
                        } else {
                            mRefreshableView.setPullLoadEnable(false);
                            mRefreshableView.removeView(footerView);
                        }
                        // Page 1 replaces the adapter data and later pages append to it. Both
                        // branches advance mCurrentPage, so the next load-more asks for the
                        // following page.
                        if (mCurrentPage == 1) {
                            mFansAdapter.addRefreshData(weiboInfo);
                            // Sent after the adapter is updated, so the empty check sees the new
                            // count.
                            mHandler.sendEmptyMessage(HAND_MINE_FANS_SUCCEED);
                            mCurrentPage++;
                        } else {
                            mFansAdapter.addData(weiboInfo);
                            mCurrentPage++;
                            mHandler.sendEmptyMessage(HAND_MINE_FANS_SUCCEED);
                        }
                    }
                }
            }
        }

        @Override
        public void requestAttentionPersonResult(StatusResult result) {
            super.requestAttentionPersonResult(result);
            if (result != null) {
                if (result.getStatus() != 1){
                    ToastUtil.showToast(result.getContent());
                } else {
                    ToastUtil.showToast(result.getContent());
                    // A successful follow reloads from page 1 rather than updating the single row.
                    initData();
                }
            }
        }

        @Override
        public void requestCancelAttentionUserResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1){
                    ToastUtil.showToast(result.getContent());
                } else {
                    ToastUtil.showToast(result.getContent());
                    // A successful unfollow takes the same reload path as a follow, so the list is
                    // fetched again from page 1.
                    initData();
                }
            }
        }
    }

    /**
     * Declared static, so it holds no implicit reference to the activity. It reaches the activity
     * only through the ref handed to handleMessage.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<MyFansActivity> {
        public MyWeakReferenceHandler(MyFansActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(MyFansActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_MINE_FANS_SUCCEED:
                    // The empty-state text shows only when the adapter has no rows after the
                    // latest result, for example a first page of 0 rows.
                    if (ref.mFansAdapter.getCount() == 0) {
                        ref.myFanstv.setVisibility(View.VISIBLE);
                    } else {
                        ref.myFanstv.setVisibility(View.GONE);
                    }

                    break;
                case HAND_REFRESH_DATA:
                    ref.initData();
                    break;
            }
        }
    }

}
