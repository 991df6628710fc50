/*
 * Shows one order, fetched by id, and offers the two actions that fit its status. Each onResume
 * asks MallModel for the detail. The reply callback stores it in mOrderDetail and posts a message
 * to the weak-reference handler, which calls updateOrderDetail to fill the views and relabel the
 * two buttons. onClick reads the same stored status to decide what each button does, so labels and
 * actions match only while both branch on the same status values. Payment runs from a pay-choice
 * dialog to a submit request, then to one of three pay managers picked by the pay id in the reply.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.AlipayManage;
import com.eltalin.xys.manage.BasePayManage;
import com.eltalin.xys.manage.UnionPayManage;
import com.eltalin.xys.manage.WXpayManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.global.view.dialog.PaymentDialogFragment;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.CouponConfirmResult;
import com.eltalin.xys.net.entry.OrderDetailResult;
import com.eltalin.xys.net.entry.OrderPayResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;

/**
 * 订单详情: status, consignee, goods and total of one order, with the same actions by status as the
 * order list (pay and delete, refund, confirm receipt and logistics, evaluate and logistics, delete).
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * handleMessage never checks msg.what, so any message posted to the handler triggers a redraw.
     */
    private static final int HAND_ORDER_DETAIL_COMPLETED = 1;

    /**
     * Order status codes of the detail reply. Any other value, 0 included, counts as completed in
     * both updateOrderDetail and onClick.
     */
    private static final int STATUS_NO_PAY = 1;
    private static final int STATUS_NO_SEND = 2;
    private static final int STATUS_NO_RECEIVE = 3;
    private static final int STATUS_NOT_EVALUE = 4;

    /**
     * Pay way ids sent with the submit request. The pay id of its reply is compared with them to
     * pick the pay manager.
     */
    private static final int PAY_WAY_ALIPAY = 4;
    private static final int PAY_WAY_UNIONPAY = 5;
    private static final int PAY_WAY_WXPAY = 35;

    private TextView mStatus;
    private TextView mConsignee;
    private TextView mAddress;
    private LinearLayout mGoodsLayout;
    private TextView mTotal;
    private TextView mTime;
    private TextView mBtnFirst;
    private TextView mBtnSecond;

    /**
     * Read from the "orderId" extra. It is 0 when the extra is missing and is still sent as is
     * with every request.
     */
    private int mOrderId;
    /**
     * Null until the first successful detail reply, and onClick ignores taps until then.
     */
    private OrderDetailResult.OrderDetail mOrderDetail;
    /**
     * Set only when a pay reply asks for UnionPay. It is kept so onActivityResult can pass the pay
     * app's result back to it.
     */
    public UnionPayManage mUnionPayManage;

    /**
     * Every request made below reports back through MyMallModelResult.
     */
    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    /**
     * Detail replies become view updates through this handler, which holds the activity weakly.
     */
    private WeakReferenceHandler<OrderDetailActivity> mHandler = new MyWeakReferenceHandler(this);

    /**
     * The order id travels as the "orderId" int extra that onCreate reads back.
     */
    public static void startActivity(Context context, int orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        customCommonActionBar("订单详情");
        mOrderId = getIntent().getIntExtra("orderId", 0);
        mStatus = (TextView) findViewById(R.id.order_detail_status);
        mConsignee = (TextView) findViewById(R.id.order_detail_consignee);
        mAddress = (TextView) findViewById(R.id.order_detail_address);
        mGoodsLayout = (LinearLayout) findViewById(R.id.order_detail_goods);
        mTotal = (TextView) findViewById(R.id.order_detail_total);
        mTime = (TextView) findViewById(R.id.order_detail_time);
        mBtnFirst = (TextView) findViewById(R.id.order_detail_btn_first);
        mBtnSecond = (TextView) findViewById(R.id.order_detail_btn_second);
        // Both buttons share one listener, and onClick tells them apart by view id.
        mBtnFirst.setOnClickListener(this);
        mBtnSecond.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reloaded on return, as refund, evaluation and payment change the order's status
        mMallModel.requestOrderDetailData(mOrderId);
    }

    /**
     * Needs mOrderDetail to be set. It is called only from the handler after a successful detail
     * reply.
     */
    private void updateOrderDetail() {
        mConsignee.setText(mOrderDetail.getConsignee() + "  " + mOrderDetail.getTel());
        mAddress.setText(mOrderDetail.getAddress());
        mTotal.setText("合计: ¥" + mOrderDetail.getTotalPrice());
        mTime.setText("下单时间: " + mOrderDetail.getDateline());
        // Rows are rebuilt from scratch. Every onResume reloads the order, so appending would
        // duplicate the goods.
        mGoodsLayout.removeAllViews();
        if (mOrderDetail.getGoods() != null) {
            for (final OrderDetailResult.OrderGoods goods : mOrderDetail.getGoods()) {
                TextView row = new TextView(this);
                row.setPadding(16, 16, 16, 16);
                // Example: name Tea, num 2 and price 9.9 give the row text "Tea  x2  ¥9.9".
                row.setText(goods.getGoodsName() + "  x" + goods.getNum() + "  ¥" + goods.getPrice());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // goods is final, so each row's listener opens the detail page of that
                        // row's own goods id.
                        MallDetailsActivity.startActivity(OrderDetailActivity.this, goods.getGoodsId());
                    }
                });
                mGoodsLayout.addView(row);
            }
        }
        // Reset before the switch because the no-send and default cases hide this button. A later
        // reload with another status must show it again.
        mBtnSecond.setVisibility(View.VISIBLE);
        switch (mOrderDetail.getOrderStatus()) {
            case STATUS_NO_PAY:
                mStatus.setText("待付款");
                mBtnFirst.setText("付款");
                mBtnSecond.setText("删除订单");
                break;
            case STATUS_NO_SEND:
                mStatus.setText("待发货");
                mBtnFirst.setText("退款");
                mBtnSecond.setVisibility(View.GONE);
                break;
            case STATUS_NO_RECEIVE:
                mStatus.setText("待收货");
                mBtnFirst.setText("确认收货");
                mBtnSecond.setText("查看物流");
                break;
            case STATUS_NOT_EVALUE:
                mStatus.setText("待评价");
                mBtnFirst.setText("评价");
                mBtnSecond.setText("查看物流");
                break;
            default:
                mStatus.setText("已完成");
                mBtnFirst.setText("删除订单");
                mBtnSecond.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come before the first detail reply do nothing.
        if (mOrderDetail == null) {
            return;
        }
        int status = mOrderDetail.getOrderStatus();
        // Any view other than the first button is taken as the second.
        boolean first = v.getId() == R.id.order_detail_btn_first;
        if (status == STATUS_NO_PAY) {
            if (first) {
                quickPayOrder();
            } else {
                deleteOrder();
            }
        } else if (status == STATUS_NO_SEND) {
            // Either button leads here, though only the first is visible for this status.
            ReFundProgressActivity.startActivity(this, mOrderId);
        } else if (status == STATUS_NO_RECEIVE || status == STATUS_NOT_EVALUE) {
            // Statuses 3 and 4 share the logistics button. The first button confirms receipt for 3
            // and opens evaluation for 4.
            if (!first) {
                GoodShipDetailsActivity.startActivity(this, mOrderId);
            } else if (status == STATUS_NO_RECEIVE) {
                // A successful reply opens the received screen and closes this one.
                mMallModel.requestConfirmOrder(mOrderId);
            } else {
                EvaluateOrderActivity.startActivity(this, mOrderId);
            }
        } else {
            // For a completed or unknown status, the only visible button deletes the order.
            deleteOrder();
        }
    }

    /**
     * Nothing is deleted until the user confirms in the dialog. A successful delete reply then
     * closes the screen.
     */
    private void deleteOrder() {
        GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment
                .showDialog(this, GlobalTextConfirmDialogFragment.class);
        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                // The dialog hands over its text views by key, and "content" is the body text.
                textViewMap.get("content").setText("确定删除该订单吗?");
            }
        });
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... strings) {
                mMallModel.requestDeleteOrder(mOrderId);
            }

            @Override
            public void cancel(String... strings) {
            }
        });
    }

    /**
     * As the order list's pay button: the order id is kept for the pay result screen.
     */
    private void quickPayOrder() {
        PaymentDialogFragment newFragment = (PaymentDialogFragment) PaymentDialogFragment
                .showDialog(this, PaymentDialogFragment.class);
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... msg) {
                // msg[0] names the chosen way. A name outside the three leaves type at -1.
                String content = msg[0];
                int type = -1;
                if (content.equals("alipay")) {
                    type = PAY_WAY_ALIPAY;
                } else if (content.equals("unionpay")) {
                    type = PAY_WAY_UNIONPAY;
                } else if (content.equals("wechatpay")) {
                    type = PAY_WAY_WXPAY;
                }
                // The loading dialog is closed either by the error listener below or by
                // requestSubimtOrderByIdResult, whichever reply comes.
                GlobalLoadingDialogFragment.startLoadingDialog(OrderDetailActivity.this);
                // Set before the request is sent, so it is in place whichever pay app answers
                // later.
                BasePayManage.getInstance().setPayOrderId(mOrderId);
                mMallModel.requestSubimtOrderById(mOrderId, type, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        GlobalLoadingDialogFragment.stopLoadingDialog();
                    }
                });
            }

            @Override
            public void cancel(String... msg) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a UnionPay payment creates the manager, so other results stop at the superclass.
        if (mUnionPayManage != null) {
            mUnionPayManage.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private class MyMallModelResult extends MallModelResult {
        @Override
        public void requestOrderDetailDataResult(OrderDetailResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else if (result.getData() != null) {
                    mOrderDetail = result.getData();
                    // The views are not touched here. The handler runs updateOrderDetail instead.
                    mHandler.sendEmptyMessage(HAND_ORDER_DETAIL_COMPLETED);
                }
            }
        }

        @Override
        public void requestSubimtOrderByIdResult(OrderPayResult result) {
            // Closed first, so a failed or null reply also ends the loading state.
            GlobalLoadingDialogFragment.stopLoadingDialog();
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else if (result.getPayId() == PAY_WAY_ALIPAY) {
                    new AlipayManage().requestMallPay(OrderDetailActivity.this, result.getAlipaylist());
                } else if (result.getPayId() == PAY_WAY_WXPAY) {
                    new WXpayManage(OrderDetailActivity.this).requestMallPay(OrderDetailActivity.this, result.getWxpaylist());
                } else if (result.getPayId() == PAY_WAY_UNIONPAY) {
                    // A new manager is made for each payment, and the field keeps only the latest
                    // one for onActivityResult.
                    mUnionPayManage = new UnionPayManage();
                    mUnionPayManage.requestMallPay(OrderDetailActivity.this, result.getTn());
                }
            }
        }

        @Override
        public void requestDeleteOrderResult(StatusResult result) {
            // The server's message is shown whether or not the delete worked. Only status 1 closes
            // the screen.
            if (result != null) {
                ToastUtil.showToast(result.getContent());
                if (result.getStatus() == 1) {
                    finish();
                }
            }
        }

        @Override
        public void requestConfirmOrderResult(CouponConfirmResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // Passes the order id to the confirmation screen and closes this one, so going
                    // back does not show the old status.
                    ConfirmReciveActivity.startActivity(OrderDetailActivity.this, mOrderId, ConfirmReciveActivity.TYPE_RECEIVED);
                    finish();
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<OrderDetailActivity> {
        public MyWeakReferenceHandler(OrderDetailActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(OrderDetailActivity ref, Message msg) {
            ref.updateOrderDetail();
        }
    }
}
