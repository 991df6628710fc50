/*
 * Shows the user's collected goods in a pull-to-refresh list and loads them page by page from
 * MallModel. Each item can open its detail page, or be removed after the user confirms in a
 * dialog. Results arrive in MyMallModelResult, which appends them to mCollectionGoods and then
 * posts messages to MyWeakReferenceHandler; the handler toggles the empty area, refreshes the
 * adapter or hides the load-more footer. onCreate, pull-to-refresh and a successful delete all go
 * through initData to restart at page 1 with an empty list. onCreate must build the views and
 * adapter before calling initData, because initData notifies the adapter.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.mall.view.adapter.GoodsCollectionListAdapter;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.CollectionList;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.reciver.MessageConst;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * - 描述：商品收藏列表页面
 */
public class GoodsCollectionActivity extends BaseActivity {

    private ListView mCollectionList;

    /**
     * Shown in place of the list when a load finishes and no collected goods have been
     * accumulated.
     */
    private View mCollectionEmptyArea;

    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    /**
     * Goods accumulated across all loaded pages and passed to the adapter; initData clears it and
     * each successful page result appends to it.
     */
    private List<CollectionList.CollectionGoods> mCollectionGoods = new ArrayList<>();

    private GoodsCollectionListAdapter mCollectionListAdapter;


    private static class MyWeakReferenceHandler extends WeakReferenceHandler<GoodsCollectionActivity> {

        public MyWeakReferenceHandler(GoodsCollectionActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(GoodsCollectionActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_COLLECTION_DATA_COMPLETED:
                    // Visibility follows the whole accumulated list, not the last page, so an
                    // empty later page still leaves the earlier items shown.
                    if (ref.mCollectionGoods.isEmpty()) {
                        ref.mCollectionEmptyArea.setVisibility(View.VISIBLE);
                    } else {
                        ref.mCollectionEmptyArea.setVisibility(View.GONE);
                    }
                    ref.mCollectionListAdapter.notifyDataSetChanged();
                    break;
                case HAND_DATA_REFRESH:
                    ref.initData();
                    break;
                // Any other message, in practice HAND_REMOVE_FOOTER, lands here and hides the
                // load-more footer.
                default:
                    //手动剔除尚未加载出来的正在加载的footerView,
                    ref.mRefreshableView.hideFooter();
                    break;
            }
        }
    }

    private class MyMallModelResult extends MallModelResult {

        @Override
        public void requestCollectionListResult(CollectionList result) {
            super.requestCollectionListResult(result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<CollectionList.CollectionGoods>  collectionGoods = result.getData();
                    if (collectionGoods != null) {
                        mCollectionGoods.addAll(collectionGoods);
                    }
                    // A page shorter than PAGE_SIZE marks the end of the data. For example, 7
                    // items sends HAND_REMOVE_FOOTER before the completion message, while exactly
                    // 10 keeps load-more available; null data counts as an empty page.
                    if (collectionGoods == null || collectionGoods.size() < PAGE_SIZE) {
                        mHandler.sendEmptyMessage(HAND_REMOVE_FOOTER);
                    }
                    mHandler.sendEmptyMessage(HAND_COLLECTION_DATA_COMPLETED);
                }
            }
        }

        @Override
        public void requestDelCollectionGoodResult(StatusResult result) {
            super.requestDelCollectionGoodResult(result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    ToastUtil.showToast(result.getContent());
                    initData();
                }
            }
        }
    }

    private XRefreshView mRefreshableView;

    /**
     * 1-based page of the latest request; initData resets it to 1 and onLoadMore increments it
     * before each further request.
     */
    private int mCurrentPage;

    /**
     * Items requested per page, and also the threshold used to decide whether more pages remain.
     */
    private static final int PAGE_SIZE = 10;

    private static final int HAND_COLLECTION_DATA_COMPLETED = 1;

    private static final int HAND_DATA_REFRESH = 2;

    private static final int HAND_REMOVE_FOOTER = 3;

    private String mGoodCollection;
    private String mGoodCollectionIsDeleted;
    private WeakReferenceHandler<GoodsCollectionActivity> mHandler =
            new MyWeakReferenceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_collection);
        mGoodCollection = getResources().getString(R.string.activity_goods_collection);
        customCommonActionBar(mGoodCollection);
        initView();
        initRefreshList();
        initData();
    }

    private void initView() {
        mGoodCollectionIsDeleted = getResources().getString(R.string.activity_goods_collection_delete);
        mCollectionList = (ListView) findViewById(R.id.goods_collection_list);
        //去逛一逛
        findViewById(R.id.mall_collection_empty_turnto)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts a JUMP_MALL message on the default EventBus for its subscribers,
                        // then closes this page.
                        Message msg = Message.obtain();
                        msg.what = MessageConst.JUMP_MALL;
                        EventBus.getDefault().post(msg);
                        finish();
                    }
                });

        mCollectionEmptyArea = findViewById(R.id.mall_collection_empty_message);
        mCollectionListAdapter = new GoodsCollectionListAdapter(this, mCollectionGoods);
        mCollectionList.setAdapter(mCollectionListAdapter);
        mCollectionListAdapter
                .setOnGoodsCollectionListener(new GoodsCollectionListAdapter.OnGoodsCollectionListener() {

                    @Override
                    public void toDetailPage(int goodsId) {
                        MallDetailsActivity.startActivity(GoodsCollectionActivity.this, goodsId);
                    }

                    @Override
                    public void deleteCollection(final int goodsId) {
                        final GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment)
                                GlobalTextConfirmDialogFragment.showDialog(GoodsCollectionActivity.this,
                                        GlobalTextConfirmDialogFragment.class);
                        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                            @Override
                            public void customDialogText(HashMap<String, TextView> textViewMap) {
                                // Fills the dialog's "content" text view with the delete prompt
                                // loaded in initView.
                                textViewMap.get("content").setText(mGoodCollectionIsDeleted);
                            }
                        });
                        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                            @Override
                            public void confirm(String... strings) {
                                mMallModel.requestDelCollectionGood(goodsId);
                            }

                            @Override
                            public void cancel(String... strings) {

                            }
                        });

                    }
                });
    }

    public void initRefreshList() {
        mRefreshableView = (XRefreshView)
                findViewById(R.id.goodscollection_list_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                super.onRefresh();

                // Refresh goes through the handler, which calls initData to clear the list and
                // request page 1. stopRefresh is called right away, not when the response arrives.
                mHandler.sendEmptyMessage(HAND_DATA_REFRESH);
                mRefreshableView.stopRefresh(1000);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page advances before the request, so page 1 from initData is followed by 2,
                // 3 and so on. stopLoadMore is called immediately; the footer is hidden separately
                // once a short page comes back.
                mCurrentPage++;
                requestGoodsCollectionList();
                mRefreshableView.stopLoadMore(true);
            }
        });

    }


    /**
     * Paging is reset and the shown list cleared before page 1 is requested, so the new response
     * is appended to an empty list.
     */
    private void initData() {
        mCurrentPage = 1;
        mCollectionGoods.clear();
        mCollectionListAdapter.notifyDataSetChanged();
        requestGoodsCollectionList();
    }

    private void requestGoodsCollectionList() {
        mMallModel.requestGoodCollectionList(mCurrentPage, PAGE_SIZE);
    }


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, GoodsCollectionActivity.class);
        context.startActivity(intent);
    }
}
