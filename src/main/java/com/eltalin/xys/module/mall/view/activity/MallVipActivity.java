/*
 * Requests the user's VIP rank when the screen is created. When a successful result with data
 * arrives, it stores the rank in mVipRank and has the handler write the rank name, the total spent
 * and the discount into three text views. A failed status only shows the server's message and
 * leaves the views as the layout set them; the request is not repeated.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.MyMallVipRankResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;

/**
 * 商城VIP: the user's mall member rank, what the user has spent in the mall and the rank's discount.
 * Opened from MyMallMenuActivity with a plain Intent.
 */
public class MallVipActivity extends BaseActivity {

    /**
     * The only message sent, so handleMessage does not check msg.what.
     */
    private static final int HAND_VIP_RANK_COMPLETED = 1;

    private TextView mRankName;
    private TextView mConsume;
    private TextView mDiscount;
    /**
     * Null until the first successful result; updateVipRank runs only after it is set.
     */
    private MyMallVipRankResult.VipRank mVipRank;

    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    private WeakReferenceHandler<MallVipActivity> mHandler = new MyWeakReferenceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_vip);
        customCommonActionBar("商城VIP");
        mRankName = (TextView) findViewById(R.id.mall_vip_rank_name);
        mConsume = (TextView) findViewById(R.id.mall_vip_consume);
        mDiscount = (TextView) findViewById(R.id.mall_vip_discount);
        mMallModel.requestMyVipRank();
    }

    private void updateVipRank() {
        mRankName.setText(mVipRank.getRankName());
        // The amounts are joined into the text as returned, with no number formatting.
        mConsume.setText("累计消费: ¥" + mVipRank.getConsume());
        mDiscount.setText("会员折扣: " + mVipRank.getDiscount());
    }

    private class MyMallModelResult extends MallModelResult {
        @Override
        public void requestMyVipRankResult(MyMallVipRankResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else if (result.getData() != null) {
                    mVipRank = result.getData();
                    // The views are written in handleMessage, not in this callback.
                    mHandler.sendEmptyMessage(HAND_VIP_RANK_COMPLETED);
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<MallVipActivity> {
        public MyWeakReferenceHandler(MallVipActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(MallVipActivity ref, Message msg) {
            // Every message redraws, because only one kind of message is ever sent.
            ref.updateVipRank();
        }
    }
}
