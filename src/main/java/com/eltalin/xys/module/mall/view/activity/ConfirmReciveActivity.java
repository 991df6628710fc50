/*
 * Reads an order id and a type from the intent. TYPE_EVALUATED hides the evaluate button and sets
 * the evaluated titles; any other type shows the received texts and wires the evaluate button.
 * Both buttons start another screen for mOrderId and then finish this one. Separately it requests
 * the first page of recommended goods into mGoodsLists, the list the grid adapter holds; the
 * handler refreshes the grid, and tapping a cell opens that goods' detail.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.module.mall.view.adapter.GoodsListAdapter;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.GoodsListResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown after an order is received (type 1, with a way on to evaluate it) or evaluated (type 2,
 * opened by EvaluateOrderActivity), with a link to the order and a "guess you like" grid.
 */
public class ConfirmReciveActivity extends BaseActivity implements View.OnClickListener {

    public static final int TYPE_RECEIVED = 1;
    public static final int TYPE_EVALUATED = 2;

    private static final int HAND_GUESS_DATA_COMPLETED = 1;
    /**
     * Only one page is ever requested: page 1 with 10 goods.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * 0 when the intent has no orderId; it is passed on to the next screens as it is.
     */
    private int mOrderId;
    private List<GoodsListResult.Goods> mGoodsLists = new ArrayList<>();
    private GoodsListAdapter mGuessAdapter;

    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    private WeakReferenceHandler<ConfirmReciveActivity> mHandler = new MyWeakReferenceHandler(this);

    /**
     * @param type TYPE_RECEIVED or TYPE_EVALUATED
     */
    public static void startActivity(Context context, int orderId, int type) {
        Intent intent = new Intent(context, ConfirmReciveActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_recive);
        mOrderId = getIntent().getIntExtra("orderId", 0);
        // A missing type defaults to TYPE_RECEIVED, and any value other than TYPE_EVALUATED takes
        // the received branch.
        int type = getIntent().getIntExtra("type", TYPE_RECEIVED);
        TextView title = (TextView) findViewById(R.id.confirm_recive_title);
        View evaluate = findViewById(R.id.confirm_recive_evaluate);
        if (type == TYPE_EVALUATED) {
            customCommonActionBar("评价成功");
            title.setText("评价成功，感谢您的评价");
            // Evaluated orders get neither the button nor a listener, so onClick reaches its
            // evaluate case only for the received type.
            evaluate.setVisibility(View.GONE);
        } else {
            customCommonActionBar("确认收货");
            title.setText("确认收货成功");
            evaluate.setOnClickListener(this);
        }
        // The order link is wired in both modes.
        findViewById(R.id.confirm_recive_order).setOnClickListener(this);

        GridView guessGrid = (GridView) findViewById(R.id.confirm_recive_guess_grid);
        mGuessAdapter = new GoodsListAdapter(this, mGoodsLists);
        guessGrid.setAdapter(mGuessAdapter);
        guessGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mGoodsLists, which is the adapter's own list, so cells and
                // goods line up.
                MallDetailsActivity.startActivity(ConfirmReciveActivity.this, mGoodsLists.get(position).getGoodsId());
            }
        });
        mMallModel.requestRecommendGood(1, PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_recive_evaluate:
                EvaluateOrderActivity.startActivity(this, mOrderId);
                // Finishing after the next screen starts means Back from the evaluation or order
                // screen does not return to this confirmation.
                finish();
                break;
            case R.id.confirm_recive_order:
                OrderDetailActivity.startActivity(this, mOrderId);
                finish();
                break;
            default:
                break;
        }
    }

    private class MyMallModelResult extends MallModelResult {
        @Override
        public void requestRecommendGoodResult(GoodsListResult result) {
            if (result != null) {
                // A failed status only shows the server's message, and the grid keeps whatever it
                // had.
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else if (result.getData() != null) {
                    // The list is replaced in place because the adapter holds this list object.
                    mGoodsLists.clear();
                    mGoodsLists.addAll(result.getData());
                    mHandler.sendEmptyMessage(HAND_GUESS_DATA_COMPLETED);
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<ConfirmReciveActivity> {
        public MyWeakReferenceHandler(ConfirmReciveActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(ConfirmReciveActivity ref, Message msg) {
            // Only notifies the adapter, since the callback has already put the goods into the
            // shared list.
            ref.mGuessAdapter.notifyDataSetChanged();
        }
    }
}
