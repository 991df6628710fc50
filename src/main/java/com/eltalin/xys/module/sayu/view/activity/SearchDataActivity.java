/*
 * Searches users and posts by a keyword and shows them in two lists. A section label is hidden
 * when its list is empty, and a no-data view appears when both are empty. The keyword first comes
 * from the launching intent, then from the input box. Each search sends one request and replaces
 * both lists from the reply. Follow and unfollow taps from either adapter go through CircleModel,
 * and a successful reply runs the same search again, so the follow states shown come from the
 * server.
 */
package com.eltalin.xys.module.sayu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.sayu.view.adapter.SearchPostAdapter;
import com.eltalin.xys.module.sayu.view.adapter.SearchUserAdapter;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.SearchDataResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.XysUtils;

import java.util.ArrayList;
import java.util.List;

import libcore.io.RequestParam;

/**
 * 搜索结果：按关键字搜索的用户和帖子；可关注用户、关注帖子所在的版块
 */
public class SearchDataActivity extends XYSBaseActivity {

    private static final String EXTRA_KEYWORD = "keyword";

    /**
     * The last keyword accepted; search() reads it, so it must be set before each call.
     */
    private String mKeyword;
    private EditText mEtContent;
    private TextView mUserLabel;
    private TextView mPostLabel;
    private TextView mNoData;
    /**
     * These lists are passed to the adapters when they are made, and passed again with the keyword
     * through initData after each reply.
     */
    private final List<SearchDataResult.SearchList> mUserList = new ArrayList<>();
    private final List<SearchDataResult.SearchpostList> mPostList = new ArrayList<>();
    private SearchUserAdapter mUserAdapter;
    private SearchPostAdapter mPostAdapter;
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());

    public static void StartIntent(Context context, String keyword) {
        Intent intent = new Intent(context, SearchDataActivity.class);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_search_data;
    }

    @Override
    public void initData() {
        mKeyword = getIntent().getStringExtra(EXTRA_KEYWORD);
    }

    @Override
    public void initView() {
        mEtContent = (EditText) findViewById(R.id.search_data_input);
        mUserLabel = (TextView) findViewById(R.id.search_data_user_label);
        mPostLabel = (TextView) findViewById(R.id.search_data_post_label);
        mNoData = (TextView) findViewById(R.id.search_data_none);
        ListView userListView = (ListView) findViewById(R.id.search_data_user_list);
        ListView postListView = (ListView) findViewById(R.id.search_data_post_list);
        mUserAdapter = new SearchUserAdapter(mUserList, this);
        mPostAdapter = new SearchPostAdapter(mPostList, this);
        userListView.setAdapter(mUserAdapter);
        postListView.setAdapter(mPostAdapter);
        // The starting keyword fills the input box and is searched at once; with no keyword,
        // search() returns without a request.
        mEtContent.setText(mKeyword);
        search();
    }

    @Override
    public void initClick() {
        findViewById(R.id.search_data_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XysUtils.hindKeyBoard(SearchDataActivity.this);
                finish();
            }
        });
        findViewById(R.id.search_data_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so text of only spaces counts as empty and leaves the last
                // keyword in place.
                String keyword = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast("请输入要搜索的内容");
                } else {
                    mKeyword = keyword;
                    search();
                }
            }
        });
        mUserAdapter.setOnSelectUserGzClick(new SearchUserAdapter.OnSelectUserGzClick() {
            @Override
            public void selectUserGz(int position, int uid, int isFriend) {
                // When confirmLoginStatu reports no login, nothing is sent.
                if (!UserConfigManage.getInstance().confirmLoginStatu(SearchDataActivity.this)) {
                    return;
                }
                // An isFriend of 1 or 2 counts as already followed and sends an unfollow; any
                // other value sends a follow, for example 0 follows the uid.
                if (isFriend == 1 || isFriend == 2) {
                    mCircleModel.requestCircleCancelAttentionUser(uid);
                } else {
                    mCircleModel.requestCircleAttentionUser(uid);
                }
            }
        });
        mPostAdapter.setOnSelectPostGzClick(new SearchPostAdapter.OnSelectPostGzClick() {
            @Override
            public void selectClick(int position, int fid, int isFav) {
                if (!UserConfigManage.getInstance().confirmLoginStatu(SearchDataActivity.this)) {
                    return;
                }
                // Only an isFav of 1 counts as followed; any other value sends a follow for the
                // board fid of that post.
                if (isFav == 1) {
                    mCircleModel.requestCircleCancelAttention(fid);
                } else {
                    mCircleModel.requestCircleAttention(fid);
                }
            }
        });
    }

    /**
     * 搜索用户和帖子
     */
    private void search() {
        // A null or empty keyword sends no request and leaves the current results as they are.
        if (TextUtils.isEmpty(mKeyword)) {
            return;
        }
        RequestParam param = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_search")
                .setParams("keyword", mKeyword);
        HttpManage.getInstance().volleyRequestGsonResult(param, SearchDataResult.class, new HttpManage.RequestResultListener<SearchDataResult>() {
            @Override
            public void result(SearchDataResult result) {
                // Replies that arrive after the screen has begun finishing are dropped, so a
                // closing screen's views are not updated.
                if (result == null || isFinishing()) {
                    return;
                }
                // On a failed status the message is shown and the previous results stay.
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                    return;
                }
                // Both lists are cleared before new items go in, so a missing section in the reply
                // shows as empty, not as the old items.
                mUserList.clear();
                mPostList.clear();
                if (result.getSearchList() != null) {
                    mUserList.addAll(result.getSearchList());
                }
                if (result.getSearchpostList() != null) {
                    mPostList.addAll(result.getSearchpostList());
                }
                mUserAdapter.initData(mUserList, mKeyword);
                mPostAdapter.initData(mPostList, mKeyword);
                // The labels follow each list: for example, 3 users and 0 posts shows only the
                // user label, while 0 and 0 hides both labels and shows the no-data view.
                mUserLabel.setVisibility(mUserList.isEmpty() ? View.GONE : View.VISIBLE);
                mPostLabel.setVisibility(mPostList.isEmpty() ? View.GONE : View.VISIBLE);
                mNoData.setVisibility(mUserList.isEmpty() && mPostList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 关注状态改变后重新搜索以刷新列表
     */
    private class MyCircleModelResult extends CircleModelResult {
        /**
         * Shared by all four follow callbacks: a null reply does nothing, success searches again
         * with mKeyword, and failure shows the server content and leaves the lists unchanged.
         */
        private void onResult(StatusResult result) {
            if (result == null) {
                return;
            }
            if (result.getStatus() == 1) {
                search();
            } else {
                ToastUtil.showToast(result.getContent());
            }
        }

        @Override
        public void requestCircleAttentionResult(StatusResult result) {
            onResult(result);
        }

        @Override
        public void requestCircleCancelAttentionResult(StatusResult result) {
            onResult(result);
        }

        @Override
        public void requestCircleAttentionUserResult(StatusResult result) {
            onResult(result);
        }

        @Override
        public void requestCircleCancelAttentionUserResult(StatusResult result) {
            onResult(result);
        }
    }
}
