/*
 * Loads the refund record of one order and shows its amount, state and time. An apply button is
 * offered only while no refund exists. onCreate sends the first request, and the reply is stored
 * in mRefundInfo before a handler message runs updateRefundInfo. The apply button sends
 * requestCancelOrder for the order. A successful reply requests the refund info again, so the
 * screen refreshes along the same path and the button hides once the state changes.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.RefundInfoResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;

/**
 * 退款进度 of a paid order that is not sent yet: the amount and where the refund stands; an order
 * with no refund yet can apply for one here.
 */
public class ReFundProgressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * handleMessage ignores msg.what, so any message redraws the screen.
     */
    private static final int HAND_REFUND_INFO_COMPLETED = 1;

    /** refundStatus: not applied, in progress, refunded */
    private static final int REFUND_NONE = 0;
    /**
     * Any value other than these two falls to the default branch and shows as a finished refund.
     */
    private static final int REFUND_APPLIED = 1;

    private TextView mAmount;
    private TextView mStatus;
    private TextView mTime;
    /**
     * Hidden until a reply shows that no refund has been applied for.
     */
    private View mApply;

    /**
     * Read from the "orderId" extra, and 0 when the extra is missing.
     */
    private int mOrderId;
    /**
     * Null until the first successful reply. updateRefundInfo runs only after it is set.
     */
    private RefundInfoResult.RefundInfo mRefundInfo;

    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    private WeakReferenceHandler<ReFundProgressActivity> mHandler = new MyWeakReferenceHandler(this);

    public static void startActivity(Context context, int orderId) {
        Intent intent = new Intent(context, ReFundProgressActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_progress);
        customCommonActionBar("退款进度");
        mOrderId = getIntent().getIntExtra("orderId", 0);
        mAmount = (TextView) findViewById(R.id.refund_progress_amount);
        mStatus = (TextView) findViewById(R.id.refund_progress_status);
        mTime = (TextView) findViewById(R.id.refund_progress_time);
        mApply = findViewById(R.id.refund_progress_apply);
        mApply.setOnClickListener(this);
        // Hidden before the request goes out, so it cannot be tapped before the state is known.
        mApply.setVisibility(View.GONE);
        mMallModel.requestRefundInfo(mOrderId);
    }

    private void updateRefundInfo() {
        mAmount.setText("退款金额: ¥" + mRefundInfo.getRefundAmount());
        switch (mRefundInfo.getRefundStatus()) {
            case REFUND_NONE:
                mStatus.setText("未申请退款");
                break;
            case REFUND_APPLIED:
                mStatus.setText("退款处理中");
                break;
            default:
                mStatus.setText("退款成功");
                break;
        }
        mTime.setText(mRefundInfo.getDateline());
        // Example: refundStatus 0 shows the button, while 1 or any other value hides it.
        mApply.setVisibility(mRefundInfo.getRefundStatus() == REFUND_NONE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refund_progress_apply) {
            // Applying is sent as requestCancelOrder. The reply handler reloads the refund info on
            // success.
            mMallModel.requestCancelOrder(mOrderId);
        }
    }

    private class MyMallModelResult extends MallModelResult {
        @Override
        public void requestRefundInfoResult(RefundInfoResult result) {
            // Status 1 is success. Otherwise the server's message is shown and the old info stays.
            // A null reply or null data changes nothing.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else if (result.getData() != null) {
                    mRefundInfo = result.getData();
                    mHandler.sendEmptyMessage(HAND_REFUND_INFO_COMPLETED);
                }
            }
        }

        @Override
        public void requestCancelOrderResult(StatusResult result) {
            if (result != null) {
                // The message is shown for both outcomes. Only status 1 triggers the reload.
                ToastUtil.showToast(result.getContent());
                if (result.getStatus() == 1) {
                    mMallModel.requestRefundInfo(mOrderId);
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<ReFundProgressActivity> {
        public MyWeakReferenceHandler(ReFundProgressActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(ReFundProgressActivity ref, Message msg) {
            ref.updateRefundInfo();
        }
    }
}
