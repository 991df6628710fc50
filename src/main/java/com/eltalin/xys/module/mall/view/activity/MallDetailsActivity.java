/*
 * Requests the detail for the goods id in the intent and, once it arrives, stores it in
 * mGoodDetail and fills the views through the handler. Until then mGoodDetail is null, so clicks
 * on evaluation and collect do nothing, while the cart, add-to-cart and buy-now actions work from
 * the id alone. Collecting toggles on the stored isCollect flag: on success the add or delete
 * callback sets the flag to 1 or 0 and asks the handler to redraw only the collect text. Actions
 * that need a user go through confirmLoginStatu first.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.GoodDetailResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;

import libcore.io.BitmapCache;

/**
 * 商品详情: the goods' picture, name, price, sales and description, with collect, add to cart,
 * buy now (checkout of one piece) and links to its evaluations and to the cart.
 */
public class MallDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes: HAND_GOOD_DETAIL_COMPLETED triggers a full redraw, and HAND_COLLECT_CHANGED
     * redraws only the collect label.
     */
    private static final int HAND_GOOD_DETAIL_COMPLETED = 1;
    private static final int HAND_COLLECT_CHANGED = 2;

    private ImageView mImage;
    private TextView mName;
    private TextView mPrice;
    private TextView mSales;
    private TextView mDesc;
    private TextView mEvaluation;
    private TextView mCollect;

    /**
     * 0 if the intent has no goodsId; it is still used for the detail request and for every
     * action.
     */
    private int mGoodsId;
    /**
     * Null until the first successful detail result. The click handlers check for null; the redraw
     * methods and collectChanged run only after it is set, because their requests are sent only
     * then.
     */
    private GoodDetailResult.GoodDetail mGoodDetail;

    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    private WeakReferenceHandler<MallDetailsActivity> mHandler = new MyWeakReferenceHandler(this);

    public static void startActivity(Context context, int goodsId) {
        Intent intent = new Intent(context, MallDetailsActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_details);
        customCommonActionBar("商品详情");
        mGoodsId = getIntent().getIntExtra("goodsId", 0);

        mImage = (ImageView) findViewById(R.id.mall_details_image);
        mName = (TextView) findViewById(R.id.mall_details_name);
        mPrice = (TextView) findViewById(R.id.mall_details_price);
        mSales = (TextView) findViewById(R.id.mall_details_sales);
        mDesc = (TextView) findViewById(R.id.mall_details_desc);
        mEvaluation = (TextView) findViewById(R.id.mall_details_evaluation);
        mCollect = (TextView) findViewById(R.id.mall_details_collect);
        mEvaluation.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        findViewById(R.id.mall_details_cart).setOnClickListener(this);
        findViewById(R.id.mall_details_add_cart).setOnClickListener(this);
        findViewById(R.id.mall_details_buy_now).setOnClickListener(this);

        mMallModel.requestGoodDetail(mGoodsId);
    }

    private void updateGoodDetail() {
        BitmapCache.getInstance().loadBitmaps(mImage, mGoodDetail.getGoodsImg());
        mName.setText(mGoodDetail.getGoodsName());
        // The price and sales values are joined into the text as returned, with no number
        // formatting.
        mPrice.setText("¥" + mGoodDetail.getPrice());
        mSales.setText("已售" + mGoodDetail.getSales() + "件");
        mDesc.setText(mGoodDetail.getGoodsDesc());
        mEvaluation.setText("查看评价(" + mGoodDetail.getCommentCount() + ")");
        // Shared with the collect-changed path, so both places show the collect label the same
        // way.
        updateCollect();
    }

    private void updateCollect() {
        // Only 1 counts as collected; any other value shows the uncollected label.
        mCollect.setText(mGoodDetail.getIsCollect() == 1 ? "已收藏" : "收藏");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_details_cart:
                MallCartActivity.startActivity(this);
                break;
            case R.id.mall_details_evaluation:
                if (mGoodDetail != null) {
                    // Passes the comment count that is already loaded along with the id.
                    MallGoodEvaluationActivity.startActivity(this, mGoodsId, mGoodDetail.getCommentCount());
                }
                break;
            case R.id.mall_details_collect:
                // Because && stops at a null mGoodDetail, the login check runs only after the
                // detail has loaded.
                if (mGoodDetail != null && UserConfigManage.getInstance().confirmLoginStatu(this)) {
                    // The request follows the flag as last stored: isCollect 1 sends a delete, and
                    // anything else sends an add.
                    if (mGoodDetail.getIsCollect() == 1) {
                        mMallModel.requestDelCollectionGood(mGoodsId);
                    } else {
                        mMallModel.requestAddCollectionGood(mGoodsId);
                    }
                }
                break;
            case R.id.mall_details_add_cart:
                if (UserConfigManage.getInstance().confirmLoginStatu(this)) {
                    // Adds one piece of this goods to the cart.
                    mMallModel.requestMallCartOperateAdd(mGoodsId, 1);
                }
                break;
            case R.id.mall_details_buy_now:
                if (UserConfigManage.getInstance().confirmLoginStatu(this)) {
                    // Buy now passes the id as a string with fromCart false, so the checkout
                    // treats it as a single goods id.
                    OrderConfirmActivity.startActivity(this, String.valueOf(mGoodsId), false);
                }
                break;
            default:
                break;
        }
    }

    private class MyMallModelResult extends MallModelResult {
        @Override
        public void requestGoodDetailResult(GoodDetailResult result) {
            if (result != null) {
                // A failed status shows the server's message and leaves mGoodDetail unchanged.
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else if (result.getData() != null) {
                    mGoodDetail = result.getData();
                    mHandler.sendEmptyMessage(HAND_GOOD_DETAIL_COMPLETED);
                }
            }
        }

        @Override
        public void requestAddCollectionGoodResult(StatusResult result) {
            // A successful add means the goods is now collected, so the flag becomes 1.
            collectChanged(result, 1);
        }

        @Override
        public void requestDelCollectionGoodResult(StatusResult result) {
            // A successful delete means the goods is no longer collected, so the flag becomes 0.
            collectChanged(result, 0);
        }

        private void collectChanged(StatusResult result, int isCollect) {
            if (result != null) {
                // The message is shown for success and failure alike, but the flag changes only on
                // status 1.
                ToastUtil.showToast(result.getContent());
                if (result.getStatus() == 1) {
                    mGoodDetail.setIsCollect(isCollect);
                    mHandler.sendEmptyMessage(HAND_COLLECT_CHANGED);
                }
            }
        }

        @Override
        public void requestMallCartOperateAddResult(StatusResult result) {
            if (result != null) {
                // Nothing on this screen depends on the cart contents, so only the server's
                // message is shown.
                ToastUtil.showToast(result.getContent());
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<MallDetailsActivity> {
        public MyWeakReferenceHandler(MallDetailsActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(MallDetailsActivity ref, Message msg) {
            // Dispatches on msg.what; unknown codes are ignored.
            switch (msg.what) {
                case HAND_GOOD_DETAIL_COMPLETED:
                    ref.updateGoodDetail();
                    break;
                case HAND_COLLECT_CHANGED:
                    ref.updateCollect();
                    break;
                default:
                    break;
            }
        }
    }
}
