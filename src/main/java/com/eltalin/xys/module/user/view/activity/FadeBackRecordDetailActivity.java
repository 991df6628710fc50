/*
 * Shows one feedback thread page by page and lets the user reply to it. onCreate reads the thread
 * id and builds the list, the pull-to-refresh view and the reply box; initData then resets to page
 * 1 and asks MineModel for it. Later pages come from either the pull-up footer or
 * ScrollPageManage's page listener, and both go through requestFeadbackHistoryListDetail with
 * mCurrentPage. MyMineModelResult receives the responses, appends rows to the shared list and
 * posts a message to MyWeakReferenceHandler. That handler redraws the adapter or, after a refresh
 * or a successful reply, runs initData again.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.FadeBackRecordDetailListAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.FeadbackHistoryDetailResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈历史记录
 */
public class FadeBackRecordDetailActivity extends BaseActivity {
    /**
     * Backing list shared by reference with the adapter; rows are appended in response order and
     * cleared only by initData.
     */
    private List<FeadbackHistoryDetailResult.FeadbackHistoryDetail> mFeadbackHistoryDetail = new ArrayList<>();
    private FadeBackRecordDetailListAdapter mFadeBackListAdapter;
    private ListView mFadeBackListView;
    private EditText mFeadbackEdit;
    private Button mFeadbackSendButton;
    private XRefreshView mRefreshableView;
    /**
     * Message codes handled by MyWeakReferenceHandler; the callbacks post one of these instead of
     * touching the views directly.
     */
    private static final int HAND_FEADBACK_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 2;
    private static final int HAND_FEADBACK_SUCCESS = 3;
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    /**
     * 加载下一页
     */
    private ScrollPageManage mScrollPageManage;
    /**
     * 1-based index of the last requested page; it is raised before each request and stepped back
     * when a later page fails.
     */
    private int mCurrentPage;
    private static final int PAGE_SIZE = 15;
    /**
     * Thread id taken from the intent and sent with every page request and every reply; it is -1
     * when the extra is absent.
     */
    private int mFeadbackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fadeback_record_detail);
        customCommonActionBar("反馈记录");
        // The key must match the one written by startActivity below.
        mFeadbackId = getIntent().getIntExtra("feadbackId", -1);
        // initView must run before initRefresh and initData, because initData uses the edit text,
        // the page manager and the adapter that initView creates.
        initView();
        initRefresh();
        initData();
    }

    public static void startActivity(Context context, int feadbackId) {
        Intent intent = new Intent(context, FadeBackRecordDetailActivity.class);
        intent.putExtra("feadbackId", feadbackId);
        context.startActivity(intent);
    }

    private void initView() {
        mFadeBackListView = (ListView) findViewById(R.id.fadeback_record_detail_listview);
        mFadeBackListAdapter = new FadeBackRecordDetailListAdapter(this,mFeadbackHistoryDetail);
        mFadeBackListView.setAdapter(mFadeBackListAdapter);
        // The page manager works on the same adapter and list view with PAGE_SIZE rows per page,
        // and reports new pages through the listener below.
        mScrollPageManage = new ScrollPageManage(mFadeBackListAdapter, mFadeBackListView, PAGE_SIZE, false, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // A page that the pull-up already asked for is not asked for again.
                if (currentPage > mCurrentPage) {
                    mCurrentPage = currentPage;
                    requestFeadbackHistoryListDetail();
                }
            }
        });
        mFeadbackEdit = (EditText)findViewById(R.id.feadback_edittext);
        // The watcher reads mFeadbackSendButton, which is assigned further down. It only fires
        // after initView has returned (first through initData's setText), so the button is set by
        // then.
        mFeadbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button's background follows whether any text is present; an empty box
                // gets the gray drawable.
                if(s.length() > 0) {
                    mFeadbackSendButton.setBackgroundResource(R.drawable.community_circle_attention_intro_rule);
                }else {
                    mFeadbackSendButton.setBackgroundResource(R.drawable.community_original_poster_icon_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mFeadbackSendButton = (Button)findViewById(R.id.feadback_send_button);
        mFeadbackSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty text is sent, and whitespace counts as text. The box is cleared
                // by initData only after the server confirms the reply.
                if(mFeadbackEdit.getText().length() >= 1) {
                    mMineModel.requestFeadBack(mFeadbackEdit.getText().toString(),mFeadbackId);
                }
            }
        });
    }

    private void initRefresh() {
        mRefreshableView = (XRefreshView)findViewById(R.id.feadback__detail_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Reloads from page 1 through the handler. The header is stopped after a fixed
                // delay, not when the response arrives.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is advanced before the request, and the result callback decrements it
                // again if that page fails. The footer is stopped at once, not when data arrives.
                mCurrentPage++;
                requestFeadbackHistoryListDetail();
                mRefreshableView.stopLoadMore(true);
            }
        });

    }

    /**
     * Resets all paging state together: the page goes back to 1, and ScrollPageManage's pages, the
     * row list and the adapter are cleared. Without this, the first response would be appended to
     * the old rows.
     */
    private void initData() {
        mCurrentPage = 1;
        mFeadbackEdit.setText("");
        mScrollPageManage.clearPages();
        mFeadbackHistoryDetail.clear();
        mFadeBackListAdapter.notifyDataSetChanged();
        requestFeadbackHistoryListDetail();
    }
    private void requestFeadbackHistoryListDetail(){
        mMineModel.requestFeadbackHistoryListDetail(mFeadbackId, mCurrentPage, PAGE_SIZE);
    }

    class MyMineModelResult extends MineModelResult {

        @Override
        public void requestFeadbackHistoryListDetail(FeadbackHistoryDetailResult result) {
            // A later page that fails (null or a status other than 1) steps the page back, so the
            // next load-more asks for it again. A null result is otherwise ignored. A status other
            // than 1 shows the server's content text and leaves the list unchanged.
            if ((result == null || result.getStatus() != 1) && mCurrentPage > 1) {
                mCurrentPage--;
            }
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    if (result.getData() != null) {
                        mFeadbackHistoryDetail.addAll(result.getData());
                    }
                    // Posted even when data is null, which just redraws the unchanged list.
                    mHandler.sendEmptyMessage(HAND_FEADBACK_DATA_COMPLETED);
                }
            }
        }

        @Override
        public void requestFeadBackResult(StatusResult result) {
            // A null result is dropped silently. A status other than 1 shows the server text and
            // keeps the typed reply.
            if (result!=null){
                if (result.getStatus() !=1){
                    ToastUtil.showToast(result.getContent());
                }else{
                    mHandler.sendEmptyMessage(HAND_FEADBACK_SUCCESS);
                }
            }
        }
    }
    /**
     * Static, so it holds no implicit reference to the activity; it reaches the activity only
     * through the ref that WeakReferenceHandler passes to handleMessage.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<FadeBackRecordDetailActivity> {

        public MyWeakReferenceHandler(FadeBackRecordDetailActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(FadeBackRecordDetailActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_FEADBACK_DATA_COMPLETED:
                    ref.mFadeBackListAdapter.notifyDataSetChanged();
                    break;
                // A refresh and a successful reply both reload the thread from page 1, which also
                // empties the reply box.
                case HAND_REFRESH_DATA:
                    ref.initData();
                    break;
                case HAND_FEADBACK_SUCCESS:
                    ref.initData();
                    break;
                default:
                    break;
            }
        }
    }
}
