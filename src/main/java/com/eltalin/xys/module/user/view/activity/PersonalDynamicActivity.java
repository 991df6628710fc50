/*
 * Shows a paged list of one user's posts, with pull-to-refresh, load-more, opening a post and
 * deleting one after a confirmation. onCreate reads the target uid, initView builds the list,
 * adapter, delete dialog and refresh control, and initData resets paging and asks for the VIP flag
 * and the first page. Page results come back through MyMineModelResult, which toggles load-more
 * and either replaces or appends adapter data before advancing mCurrentPage. A pull-to-refresh, a
 * successful delete and the adapter's onDelete callback all end in initData, the first two through
 * handler messages. The request path and the result path share mCurrentPage.
 */
package com.eltalin.xys.module.user.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.DynamicListAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.bbs.view.activity.PostDetailsActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.user.bean.IsVipBean;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.MinePostResult;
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

/**
 * 个人动态界面
 */

public class PersonalDynamicActivity extends BaseActivity implements View.OnClickListener, DynamicListAdapter.OptionCallback {
    /**
     * Adapter callback after a delete; it reloads the list from page one.
     */
    @Override
    public void onDelete() {
        initData();
    }
    /**
     * Page size sent with each request; the result handler checks the same value as a literal 10.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based page for the next request: initData sets it to 1, and only a successful result with
     * a non-null list advances it, giving 1, 2, 3.
     */
    private int mCurrentPage = 1;
    /***
     * 刷新控件
     */
    private XRefreshView mRefreshableView;
    /**
     * Single footer instance, attached when a full page arrives and removed when a short one does.
     */
    private CustomGifFooter footerView;
    /**
     * Posted by pull-to-refresh.
     */
    private static final int HAND_TO_REFRESH_DATA = 2;
    /**
     * Posted after the server confirms a delete.
     */
    private static final int HAND_PERSONAL_DYNAMIC_DELETE = 3;
    /**
     * 是否是VIP
     */
    public static int isVip ;

    /**
     * 数据处理
     */
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    /**
     * Owner of the listed posts; without a "uid" extra it is the logged-in user.
     */
    private int mUid;
    private DynamicListAdapter mDynamicListAdapter;
    private ListView mDynamicList;
    /**
     * Routes the message codes to handleMessage, which receives this activity as ref.
     */
    private WeakReferenceHandler<PersonalDynamicActivity> mHandler = new MyWeakReferenceHandler(this);
    static class MyWeakReferenceHandler extends WeakReferenceHandler<PersonalDynamicActivity> {
        public MyWeakReferenceHandler(PersonalDynamicActivity ref){
            super(ref);
        }
        @SuppressLint("ValidFragment")
        @Override
        protected void handleMessage(final PersonalDynamicActivity ref, Message msg) {
            // Both message codes do the same reload from the first page.
            switch (msg.what) {
                case HAND_TO_REFRESH_DATA:
                    //加载发表的主题
                    ref.initData();
                    break;
                case HAND_PERSONAL_DYNAMIC_DELETE:
                    ref.initData();
                    break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_dynamic);

        Intent intent = getIntent();
        // When the extra is missing, this falls back to the logged-in user's id.
        this.mUid = intent.getIntExtra("uid", UserConfigManage.getInstance().getUserId());
        // initView must run first, because initData uses the adapter that initView creates.
        initView();

        initData();
    }

    /**
     * Puts uid under the "uid" key that onCreate reads.
     */
    public static void startActivity(Context context ,int uid){
        Intent intent = new Intent(context ,PersonalDynamicActivity.class);
        intent.putExtra("uid" ,uid);
        context.startActivity(intent);
    }


    private void initView() {
        // These strings are cached here for the delete dialog's texts.
        mFastDelete = getResources().getString(R.string.activity_personal_daynamic_fast_delete);
        mNotPass = getResources().getString(R.string.activity_personal_daynamic_not_pass);
        mNotDeal = getResources().getString(R.string.activity_charge_cancel);
        findViewById(R.id.personal_dynamic_back).setOnClickListener(this);

        mDynamicList = (ListView) findViewById(R.id.personal_dynamic_list);
        // The third argument is true only when the viewer owns the listed posts.
        mDynamicListAdapter = new DynamicListAdapter(this, new ArrayList<>(), mUid == UserConfigManage.getInstance().getUserId(), this);
        // One 14dp spacer view serves as both header and footer, so every adapter position is
        // shifted by one.
        View listHead = new View(this);
        listHead.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(14.0F)));
        mDynamicList.addHeaderView(listHead);
        mDynamicList.addFooterView(listHead);
        mDynamicList.setAdapter(mDynamicListAdapter);
        mDynamicListAdapter.setListener(new DynamicListAdapter.OnCircleDeleteListener() {
            @Override
            public void onCircleDelete(final int tid) {
                // Asks for confirmation before deleting post tid.
                final GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(PersonalDynamicActivity.this,
                        GlobalTextConfirmDialogFragment.class);
                //弹框文字
                newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        textViewMap.get("content").setText(mNotPass);
                        textViewMap.get("confirm").setText(mFastDelete);
                        textViewMap.get("cancel").setText(mNotDeal);
                    }
                });
                //弹框点击事件
                newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... message) {
                        //快速删除
                        mMineModel.requestDeleteDynamicCircle(tid);
                    }

                    @Override
                    public void cancel(String... message) {
                        //暂不处理

                    }
                });
            }
        });
        mDynamicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the spacer header, so tapping list row 3 opens adapter item 2.
                if(position == 0 ) {
                    return ;
                }
                position = position - 1 ;
                MinePostResult.MinePost minePost = mDynamicListAdapter.getItem(position);
                if (minePost != null) {
                    // tid and fid are strings; Integer.parseInt throws NumberFormatException if
                    // either is not numeric.
                    PostDetailsActivity.startActivity(PersonalDynamicActivity.this, Integer.parseInt(minePost.getTid()), Integer.parseInt(minePost.getFid()));
                }
            }
        });
        initRefresh();
    }

    private void initRefresh() {
        mRefreshableView =  (XRefreshView) findViewById(R.id.personal_dynamic_refresh_view);
        footerView = new CustomGifFooter(this);
        CustomGifHeader header = new CustomGifHeader(this);
        mRefreshableView.setCustomHeaderView(header);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener (){
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Reloads through the handler, and the spinner stops after 1000 ms whether or not
                // the response has arrived.
                mHandler.sendEmptyMessage(HAND_TO_REFRESH_DATA);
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
                        // The spinner stops after 1000 ms, independent of the request below.
                        mRefreshableView.stopLoadMore();
                    }
                }, 1000);
                // Requests mCurrentPage, which the last successful result already moved to the
                // next page.
                requestMinePost();
            }
        });
    }

    private void initData() {
        // With the page back at 1, the next result replaces the list instead of appending.
        mCurrentPage = 1;
        mDynamicListAdapter.notifyDataSetChanged();
        // The VIP check runs alongside the post request; its callback writes the static isVip only
        // on status 1.
        new UserModel().requestIsVip(getIsVipCallback);
        requestMinePost();
    }
    HttpManage.RequestResultListener<IsVipBean> getIsVipCallback = new HttpManage.RequestResultListener<IsVipBean>() {
        @Override
        public void result(IsVipBean result) {
            if (result != null){
                // A null result or any status other than 1 leaves isVip unchanged.
                if (result.getStatus() == 1 ){
                    isVip = result.getIsvip();
                }
            }
        }
    };


    private void requestMinePost() {
        Log.e("page" , mCurrentPage+ "");
        // Passes uid 0 when the viewer owns the posts and the target uid otherwise, together with
        // the screen width.
        mMineModel.requestMinePost(mCurrentPage, PAGE_SIZE,
                mUid == UserConfigManage.getInstance().getUserId() ? 0 : mUid, DimenUtil.getScreenWidth(this));
    }

    private String mFastDelete;
    private String mNotPass;
    private String mNotDeal;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_dynamic_back:
                finish();
                break;
        }
    }

    class MyMineModelResult extends MineModelResult {


        @Override
        public void requestDeleteDynamicCircle(StatusResult result) {
            super.requestDeleteDynamicCircle(result);
            // A null result is ignored, and a status other than 1 shows the server's content as a
            // toast.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // On success the list is reloaded through the handler.
                    mHandler.sendEmptyMessage(HAND_PERSONAL_DYNAMIC_DELETE);
                }
            }
        }

        @Override
        public void requestMinePostResult(MinePostResult result) {
            // A null result or a status other than 1 leaves the list and page unchanged.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<MinePostResult.MinePost> minePosts = result.getMythreadInfo();
                    if (minePosts != null) {
                        // A full page of 10 means more may follow; for example, 7 items disable
                        // pull-load and drop the footer.
                        if (minePosts.size() == 10) {
                            mRefreshableView.setPullLoadEnable(true);
                            mRefreshableView.setCustomFooterView(footerView);
                        } else {
                            mRefreshableView.setPullLoadEnable(false);
                            mRefreshableView.removeView(footerView);
                        }
                        // Page 1 replaces the adapter's data, and later pages append to it.
                        if (mCurrentPage == 1) {
                            mDynamicListAdapter.addRefreshData(minePosts);
                        } else {
                            mDynamicListAdapter.addData(minePosts);
                        }
                        // The page advances only here, so a failed or null response makes the next
                        // load-more retry the same page.
                        mCurrentPage++;
                    }
                }
            }
        }
    }
}
