/*
 * Lets the user pick people from a paged fans-or-follow list fetched through MineModel, and
 * returns the chosen set to the caller. initData calls initPostCarder, which resets paging and
 * requests page 1. MyMineModelResult marks entries already in mChoosedSet as selected and appends
 * them, then posts HAND_FOLLOWS so the handler refreshes the counters and the adapter. Scrolling
 * requests later pages, and the adapter's choose callback rebuilds mChoosedSet. Confirm returns
 * the set under "ats"; back cancels.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.PostCarderAdapter;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.MyFansResult;
import com.eltalin.xys.net.entry.MyFansResult.WeiboInfo;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.litepal.util.LogUtil;

/**
 *  发贴@某人
 */

public class PostCarderActivity extends XYSBaseActivity implements View.OnClickListener {

    /**
     * Passed to startActivityForResult by startActivity, so the caller can match this result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 9029;
    /**
     * Used both as the request's page size and as ScrollPageManage's page size, so the two agree
     * on page boundaries.
     */
    private static final int PAGE_SIZE = 10;
    private static final int HAND_FOLLOWS = 0x1;
    @BindView(R.id.actionbar_common_percent)
    TextView mPercent;
    /**
     * Not bound by ButterKnife: initView takes it from the inflated list header, and the handler
     * dereferences it, so initView must run before the first result arrives.
     */
    TextView mAttentionCount;
    @BindView(R.id.postcarder_listview)
    ListView mListView;
    @BindView(R.id.actionbar_common_back)
    TextView tvBack;
    @BindView(R.id.actionbar_common_confirm)
    TextView tvComfirm;
    private PostCarderAdapter mAdapter;
    /**
     * 1-based page to request next; moved forward after each non-null page and overwritten by the
     * scroll listener.
     */
    private int mCurrentPage = 1;
    private SwipeRefreshLayout mRefreshableView;
    //选中的
    private HashSet<WeiboInfo> mChoosedSet = new HashSet<>();
    private List<WeiboInfo> mWeiboInfoList = new ArrayList<>();
    //网络请求
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    private ScrollPageManage mScrollPageManage;
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    /**
     * Server-reported total, shown in the header as "(n)".
     */
    private int mTotalCount;

    private class MyMineModelResult extends MineModelResult {

        @Override
        public void requestMyFansOrFollowResult(MyFansResult result) {
            // A null result is ignored; a non-1 status only shows the server's message and changes
            // no state.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<WeiboInfo> weiboInfo = result.getWeiboInfo();
                    mTotalCount = result.getCount();
                    // Each new entry is compared by getUidRel against every chosen entry, so
                    // people chosen earlier (or passed in by the caller) show as selected.
                    // Example: chosen uid 5, page with uids 5 and 7 → only 5 is marked.
                    for (int i = 0; weiboInfo != null && i < weiboInfo.size(); i++) {
                        for (WeiboInfo info : mChoosedSet) {
                            if (weiboInfo.get(i).getUidRel() == info.getUidRel()) {
                                weiboInfo.get(i).setSelected(true);
                            }
                        }
                    }

                    if (weiboInfo != null) {
                        mWeiboInfoList.addAll(weiboInfo);
                        // Advances only when the server sent a list, so a page without one is
                        // requested again next time.
                        mCurrentPage ++;
                    }

                    // The UI update is posted to the handler instead of being done here.
                    mHandler.sendEmptyMessage(HAND_FOLLOWS);
                }
            }
        }

    }

    private class MyWeakReferenceHandler extends WeakReferenceHandler<PostCarderActivity> {

        public MyWeakReferenceHandler(PostCarderActivity reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(PostCarderActivity reference, Message msg) {
            switch (msg.what) {
                case HAND_FOLLOWS:

                    reference.mAttentionCount.setText("(" + reference.mTotalCount + ")");

                    // The denominator is capped at 10: 25 loaded with 3 chosen shows "(3/10)",
                    // while 4 loaded shows "(3/4)".
                    if(reference.mWeiboInfoList.size() > 10) {
                        reference.mPercent.setText("(" + reference.mChoosedSet.size() + "/10)");
                    } else {
                        reference.mPercent.setText("(" + reference.mChoosedSet.size() + "/" + reference.mWeiboInfoList.size() + ")");
                    }
                    reference.mAdapter.notifyDataSetChanged();

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the HashSet that startActivity puts under "choosedLists"; with no extra, the
        // chosen set starts empty.
        HashSet<WeiboInfo> lists = (HashSet<WeiboInfo>) getIntent()
                .getSerializableExtra("choosedLists");

        if (lists != null) {
            mChoosedSet.addAll(lists);
            LogUtil.d("mChoosedSet.size == " + mChoosedSet.size());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_postcarder;
    }

    @Override
    public void initView() {

        View inflate = LayoutInflater.from(this).inflate(R.layout.head_postcarder, null);
        mAttentionCount = (TextView) inflate.findViewById(R.id.postcarder_attention_count);

        mAdapter = new PostCarderAdapter(this, mWeiboInfoList);
        // The header is added before setAdapter, so it sits above the list rows.
        mListView.addHeaderView(inflate);
        mListView.setAdapter(mAdapter);

        mScrollPageManage = new ScrollPageManage(mAdapter, mListView, PAGE_SIZE, true, false);

        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {

            @Override
            public void changeToNextPage(int pageNumber) {
                // The manager's page number replaces mCurrentPage before the request, so the
                // request uses the manager's count.
                mCurrentPage = pageNumber;
                requestPostCarder();
            }
        });

        mRefreshableView = (SwipeRefreshLayout) findViewById(R.id.postcarder_refresh_view);
        // Refresh reloads from page 1; the spinner is hidden after a fixed 1 s whether or not the
        // response has arrived.
        mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initPostCarder();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshableView.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        mRefreshableView.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mAdapter.setListener(new PostCarderAdapter.ChooseListener() {

            @Override
            public void choose() {
                // Rebuilt only for loaded entries, so chosen users on pages not yet loaded stay
                // in the set.
                for (WeiboInfo loaded : mWeiboInfoList) {
                    // Removes every chosen entry whose uid matches a loaded entry, then the next
                    // loop adds back the loaded entries now selected. Example: chosen {5, 9},
                    // loaded 5 (unselected) and 7 (selected) → {9} → {9, 7}.
                    Iterator<WeiboInfo> it = mChoosedSet.iterator();
                    while (it.hasNext()) {
                        if (it.next().getUidRel() == loaded.getUidRel()) {
                            it.remove();
                        }
                    }
                }

                for (WeiboInfo weiboInfo : mWeiboInfoList) {
                    if (weiboInfo.isSelected()) {
                        mChoosedSet.add(weiboInfo);
                    }
                }

                // Same cap of 10 as the handler, so both places show the same denominator.
                int size = mWeiboInfoList.size() > 10 ? 10 : mWeiboInfoList.size();

                mPercent.setText("(" + mChoosedSet.size() +"/"+ size + ")");
            }
        });

    }

    @Override
    public void initData() {
        initPostCarder();
    }

    @Override
    public void initClick() {
        tvBack.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
    }

    private void initPostCarder() {
        // Resets paging and empties the list but keeps mChoosedSet, so choices survive a reload.
        mCurrentPage = 1;
        mWeiboInfoList.clear();
        // Guarded because these are only created in initView.
        if(mScrollPageManage != null) {
            mScrollPageManage.clearPages();
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        requestPostCarder();
    }

    private void requestPostCarder() {

        int userId = UserConfigManage.getInstance().getUserId();
        mMineModel.requestMyFansOrFollow(mCurrentPage, PAGE_SIZE, userId, 1, DimenUtil.dp2px(60));
    }

    /**
     * Sends the current choices so they show as preselected when the list loads.
     */
    public static void startActivity(Activity mActivity, HashSet<WeiboInfo> choosedSet) {
        Intent intent = new Intent(mActivity, PostCarderActivity.class);
        intent.putExtra("choosedLists", choosedSet);
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_back:
                // Leaves without an intent, so changes made here are not returned.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.actionbar_common_confirm:

                Intent intent = getIntent();
                // Reuses the starting intent, so the result carries "choosedLists" as well as the
                // updated "ats" set.
                intent.putExtra("ats", mChoosedSet);
                setResult(RESULT_OK, intent);
                finish();

                break;
            default:
                break;
        }

    }

}
