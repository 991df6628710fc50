/*
 * Collects a buyer's review of one order. On creation it asks MallModel for the order's goods,
 * using the orderId extra, and appends them to mOrderDatas; a handler message then refreshes the
 * list adapter built over that same list. On submit it reads each row's text and rating into a
 * JSON array, checks the logistics and service ratings, and sends everything with the anonymous
 * flag. A success reply opens ConfirmReciveActivity and closes this screen, while any other status
 * shows the server's message. Back, by key or by the action bar, asks for confirmation before
 * leaving.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.EvaluateOrderAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.GoodOrderResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The message sent from the goods callback to mHandler, so that the adapter refresh happens
     * inside handleMessage.
     */
    private static final int HAND_EVALUATE_ORDER_LIST_COMPLETED = 1;
    // 评价列表
    private ListView mEvaluateList;
    // 订单数据
    private List<GoodOrderResult.GoodOrder> mOrderDatas = new ArrayList<>();
    // 适配器
    private EvaluateOrderAdapter mEvaluateAdapter;
    // 匿名复选框
    private CheckBox mAnonymous;
    // 提交评论
    private Button mEvaluateSubmit;
    // 物流
    private RatingBar mLogistics;
    // 服务
    private RatingBar mService;
    // 发表评价
    private String mPublishEvaluation;
    // 请写入评价
    private String mLeaveEvaluation;
    // 请评价商品
    private String mEvaluateGoods;
    // 请评价物流
    private String mEvaluateInvoice;
    // 请评价服务
    private String mEvaluateService;
    // 数据请求Model
    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    // 数据请求回调
    class MyMallModelResult extends MallModelResult {
        /**
         * Status 1 appends the goods and posts the refresh. A null goods list still posts the
         * refresh and leaves the list as it was. Any other status only shows the content as a
         * toast, and a null result does nothing.
         */
        @Override
        public void requestCommentGoodResult(GoodOrderResult rst) {
            if (rst != null) {
                if (rst.getStatus() != 1) {
                    ToastUtil.showToast(rst.getContent());
                } else {
                    List<GoodOrderResult.GoodOrder> orderDatas = rst.getGoods();
                    if (orderDatas != null)
                        mOrderDatas.addAll(orderDatas);
                    // The adapter is not notified here but through mHandler, so
                    // notifyDataSetChanged runs in handleMessage on the activity passed back as
                    // ref.
                    mHandler.sendEmptyMessage(HAND_EVALUATE_ORDER_LIST_COMPLETED);
                }
            }
        }

        /**
         * Reply to the submit in onClick. On status 1 it passes mOrderId and 2 to
         * ConfirmReciveActivity and then finishes, so this review screen closes behind it.
         */
        @Override
        public void requestOrderCommentsResult(StatusResult rst) {
            if (rst != null) {
                if (rst.getStatus() != 1) {
                    ToastUtil.showToast(rst.getContent());
                } else {
                    ConfirmReciveActivity.startActivity(EvaluateOrderActivity.this, mOrderId, 2);
                    finish();
                }
            }
        }
    }
    /**
     * Read from the "orderId" extra in onCreate, with -1 when the extra is absent. It keys both
     * requests and is passed on to ConfirmReciveActivity.
     */
    private int mOrderId;
    /**
     * Built at field initialisation with this activity; handleMessage receives the activity back
     * as ref, which is how it reaches the adapter.
     */
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(EvaluateOrderActivity.this);

    static class MyWeakReferenceHandler extends WeakReferenceHandler<EvaluateOrderActivity> {
        public MyWeakReferenceHandler(EvaluateOrderActivity ref) {
            super(ref);
        }
        @Override
        protected void handleMessage(EvaluateOrderActivity ref, Message message) {
            switch (message.what) {
                case HAND_EVALUATE_ORDER_LIST_COMPLETED:
                    // Needs mEvaluateAdapter to be set, which onCreate ensures by calling initView
                    // before initData sends the request.
                    ref.mEvaluateAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
    /**
     * Order matters here: initView builds the adapter over mOrderDatas before initData fires the
     * request whose callback fills that list and notifies the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_order);
        mPublishEvaluation = getResources().getString(R.string.activity_evaluate_order_publish_evaluation);;
        customCommonActionBar(mPublishEvaluation, this);
        Intent intent = getIntent();
        mOrderId = intent.getIntExtra("orderId", -1);
        initView();
        initData();
    }

    private void initView() {
        mLeaveEvaluation = this.getResources().getString(R.string.activity_evaluate_order_leave_evaluation);
        mEvaluateGoods = this.getResources().getString(R.string.activity_evaluate_order_evaluate_all_goods);
        mEvaluateInvoice = this.getResources().getString(R.string.activity_evaluate_order_evaluate_invoice);
        mEvaluateService = this.getResources().getString(R.string.activity_evaluate_order_evaluate_service);
        mEvaluateList = (ListView) findViewById(R.id.evaluate_order_list);
        mEvaluateAdapter = new EvaluateOrderAdapter(EvaluateOrderActivity.this, mOrderDatas);
        mEvaluateList.setAdapter(mEvaluateAdapter);
        mEvaluateSubmit = (Button) findViewById(R.id.evaluate_order_submit);
        mAnonymous = (CheckBox) findViewById(R.id.evaluate_order_anonymous);
        mLogistics = (RatingBar) findViewById(R.id.evaluate_order_logistics);
        mService = (RatingBar) findViewById(R.id.evaluate_order_service);
        mEvaluateSubmit.setOnClickListener(this);
    }

    private void initData() {
        mMallModel.requestCommentGood(mOrderId);
    }

    /**
     * Puts the id under "orderId", the same key onCreate reads back with -1 as the default.
     */
    public static void startActivity(Context context, int orderId) {
        Intent intent = new Intent(context, EvaluateOrderActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * The back key is consumed by returning true, so the activity does not close at once. doBack
     * shows a confirmation, and only its confirm button finishes. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 返回提示弹框
     */
    private void doBack() {
        // The dialog is shown first and configured afterwards. Its "content" text view gets
        // mLeaveEvaluation, confirm finishes the activity, and cancel does nothing, so the user
        // stays on this screen.
        GlobalTextConfirmDialogFragment toBackDialog = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(EvaluateOrderActivity.this, GlobalTextConfirmDialogFragment.class);
        toBackDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textMap) {
                textMap.get("content").setText(mLeaveEvaluation);
            }
        });
        toBackDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... params) {
                finish();
            }

            @Override
            public void cancel(String... params) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_common_back:
                doBack();
                break;
            // Validation stops at the first problem, shows a toast and sends nothing. Each good
            // needs a rating above 0 and non-empty text, then logistics is checked, then service.
            // Example with two goods where the second is unrated: the first good is added to the
            // array, the loop returns at i = 1, and no request is made.
            case R.id.evaluate_order_submit:
                JSONArray commentDetail = new JSONArray();
                // The adapter must tag each row's views "evalu_text_" + i and "evalu_rating_" + i,
                // or these lookups will not find them. The row comes from the adapter, which keeps
                // one per good, so goods scrolled out of the list are found too.
                for (int i = 0; i < mEvaluateList.getCount(); i++) {
                    View row = mEvaluateAdapter.getView(i, null, mEvaluateList);
                    EditText evaluateText = (EditText) row.findViewWithTag("evalu_text_" + i);
                    RatingBar evaluateRating = (RatingBar) row.findViewWithTag("evalu_rating_" + i);
                    GoodOrderResult.GoodOrder orderData = mOrderDatas.get(i);
                    // A null entry ends the submit with no toast and no request.
                    if (null == orderData) {
                        return;
                    }
                    if (evaluateRating.getRating() <= 0 || evaluateText.getText().toString().isEmpty()) {
                        ToastUtil.showToast(mEvaluateGoods);
                        return;
                    }
                    try {
                        JSONObject detail = new JSONObject();
                        detail.put("goodsId", orderData.getGoodsId());
                        detail.put("content", evaluateText.getText().toString());
                        // The rating is truncated to an int, so a bar showing 3.5 stars sends
                        // goodsRank 3.
                        detail.put("goodsRank", (int) evaluateRating.getRating());
                        // hasPic is always 0 here, because this screen gathers no pictures.
                        detail.put("hasPic", 0);
                        commentDetail.put(detail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mLogistics.getRating() <= 0) {
                    ToastUtil.showToast(mEvaluateInvoice);
                    return;
                }
                if (mService.getRating() <= 0) {
                    ToastUtil.showToast(mEvaluateService);
                    return;
                }
                // The goods are sent as the string form of the JSON array. The logistics and
                // service ratings are truncated the same way as goodsRank, and anonymity is sent
                // as 1 when the box is checked and 0 otherwise.
                mMallModel.requestOrderComments(mOrderId, commentDetail.toString(),
                        (int) mLogistics.getRating(), (int) mService.getRating(), mAnonymous.isChecked() ? 1 : 0);
                break;
        }
    }
    public static class EvaluateResult {
        private String evaluate;
        private int rank;
        public String getEvaluate() {
            return evaluate;
        }
        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }
        public int getRank() {
            return rank;
        }
        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
