/*
 * Shows the user comments for one good page by page, below a header with the comment count, and a
 * cart button whose icon tells whether the cart holds anything. The good id and comment count come
 * from the launch extras. initData requests page 1 and the cart item count. Each pull-up
 * increments mCurrentPage and requests the next page, whose comments are appended to mComments,
 * the list the adapter displays. Replies reach MyMallModelResult, which updates the shared fields
 * and posts a message so that MyWeakReferenceHandler refreshes the views.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.MallGoodEvaluationAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.CartItemResult;
import com.eltalin.xys.net.entry.GoodCommentResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MallGoodEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private TextView mEvaluationCount;
    private ImageView mCartCountImageView;
    private ListView mListView;
    private XRefreshView mRefreshableView;
    private MallGoodEvaluationAdapter mAdapter;

    /**
     * Page numbers start at 1; every request asks for PAGE_SIZE (10) comments.
     */
    private int mCurrentPage = 1;
    private int PAGE_SIZE = 10;
    private int mGoodId;
    private int mCommentCount;
    private int mCartCount;

    private List<GoodCommentResult.GoodComment> mComments = new ArrayList<>();
    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    private WeakReferenceHandler<MallGoodEvaluationActivity> mHandler = new MyWeakReferenceHandler(this);

    private static final int HAND_MALL_GOOD_EVALUATION = 1;
    private static final int HAND_REFRESH_INIT = 2;
    private static final int HAND_CART_COUNT_DATA = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_evaluation);
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if (data != null) {
            // A missing key reads as 0; with no extras at all, both values stay 0.
            mGoodId = data.getInt("goodId");
            mCommentCount = data.getInt("commentCount");
        }
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_evaluate_back:
                finish();
                break;
            case R.id.mall_evaluate_cart:
                MallCartActivity.startActivity(this);
                break;
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.good_evaluation_list);
        mAdapter = new MallGoodEvaluationAdapter(this, mComments);
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_good_evaluation, null);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);

        mEvaluationCount = (TextView) headerView.findViewById(R.id.mall_evaluation_count);
        // The header count is taken once from the launch extras and is not updated from comment
        // replies.
        mEvaluationCount.setText(getResources().getString(R.string.user_evaluation) + "(" + String.valueOf(mCommentCount) + ")");
        findViewById(R.id.mall_evaluate_back).setOnClickListener(this);
        mCartCountImageView = (ImageView) findViewById(R.id.mall_evaluate_cart);
        mCartCountImageView.setOnClickListener(this);
        mRefreshableView = (XRefreshView) findViewById(R.id.good_evaluation_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Pull-down posts HAND_REFRESH_INIT and hides the header after 1000 ms; the page
                // number and the loaded comments stay as they are.
                mHandler.sendEmptyMessage(HAND_REFRESH_INIT);
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page is incremented before the request, so the first pull-up asks for page
                // 2. The footer is closed at once, not when the reply arrives.
                mCurrentPage++;
                requestGoodComment();
                mRefreshableView.stopLoadMore(true);
            }
        });
    }

    private void initData() {
        // Resets paging and empties the list before fetching page 1, so its comments are not
        // appended to old ones. It also asks for the cart count that sets the icon.
        mCurrentPage = 1;
        mComments.clear();
        requestGoodComment();
        mMallModel.requestCartItem();
    }

    private void requestGoodComment() {
        mMallModel.requestGoodComment(mGoodId, mCurrentPage, PAGE_SIZE);
    }

    private void updateCartCountView() {
        // Zero or negative counts show the empty-cart icon; any positive count shows the other
        // drawable.
        if (mCartCount <= 0) {
            mCartCountImageView.setImageResource(R.drawable.mall_goods_shopping_cart);
        } else {
            mCartCountImageView.setImageResource(R.drawable.mall_goods_shopping_cart1);
        }
    }

    public static void startActivity(Activity context, int goodId, int commentCount) {
        Intent intent = new Intent(context, MallGoodEvaluationActivity.class);
        intent.putExtra("goodId", goodId);
        intent.putExtra("commentCount", commentCount);
        context.startActivity(intent);
    }

    private class MyMallModelResult extends MallModelResult {

        @Override
        public void requestGoodCommentResult(GoodCommentResult result) {
            super.requestGoodCommentResult(result);
            // Only status 1 is used, and other replies are dropped without a message. Null data
            // still notifies the adapter, which leaves the list as it was.
            if (result != null && result.getStatus() == 1) {
                List<GoodCommentResult.GoodComment> data = result.getData();
                if (data != null) {
                    mComments.addAll(data);
                }
                mHandler.sendEmptyMessage(HAND_MALL_GOOD_EVALUATION);
            }
        }


        @Override
        public void requestCartItemResult(CartItemResult result) {
            if (result != null && result.getStatus() == 1) {
                // The count is stored first, so the handler reads the new value when it updates
                // the icon.
                mCartCount = result.getNumber();
                mHandler.sendEmptyMessage(HAND_CART_COUNT_DATA);
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<MallGoodEvaluationActivity> {
        public MyWeakReferenceHandler(MallGoodEvaluationActivity ref) {
            super(ref);
        }

        @SuppressLint("NewApi")
        @Override
        protected void handleMessage(MallGoodEvaluationActivity ref, Message msg) {
            // Appended comments are shown by notifying the adapter, and the cart icon is redrawn
            // from mCartCount; HAND_REFRESH_INIT has no action here.
            switch (msg.what) {
                case HAND_MALL_GOOD_EVALUATION:
                    ref.mAdapter.notifyDataSetChanged();
                    break;
                case HAND_REFRESH_INIT:
                    break;
                case HAND_CART_COUNT_DATA:
                    ref.updateCartCountView();
                    break;

            }
        }
    }

}
