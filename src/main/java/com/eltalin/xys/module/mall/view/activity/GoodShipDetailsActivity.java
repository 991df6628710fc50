/*
 * Shows an order's shipping details: order time, carrier, tracking number, official phone and a
 * list of logistics steps. onCreate reads the order id, builds the list adapter over mShipInfoList
 * and asks MallModel for the logistics. The callback stores the returned data in mShipInfoResult
 * and posts a message, and the handler then copies that data into the text views and refills the
 * list. The back button finishes the screen, and the service button opens customer service after a
 * login check.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.mall.view.adapter.GoodShipListAdapter;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.ShipInformationResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.AppUtil;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodShipDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that startActivity passes to startActivityForResult.
     */
    public static final int GOOD_SHIP_DETAILS = 0x01;       // 物流详情

    /**
     * Its handler case opens the order list and finishes this screen.
     */
    private static final int HAND_ORDER_CONFIRM = 0x03;     // 确认
    private static final int HAND_SHIP_INFO = 0x02;         // 物流信息
    private ListView mListView;                             // 物流信息列表
    private TextView mBookTimeText;                         // 订单时间
    private TextView mTransportWayText;                     // 物流公司
    private TextView mTransportItemText;                    // 物流单号
    private TextView mOfficalPhone;                         // 官方电话
    /**
     * The list the adapter was built on. refreshGoodShipDetails clears and refills it in place, so
     * the same adapter shows the new steps.
     */
    private List<ShipInformationResult.LogisticInfo> mShipInfoList = new ArrayList<>(); // 物流信息列表
    private GoodShipListAdapter mAdapter;                   // 物流信息列表适配器
    private int mOrderId;                                   // 订单ID
    /**
     * Written by the request callback and read by refreshGoodShipDetails when the handler runs; it
     * is null until the first reply arrives.
     */
    private ShipInformationResult.ShipInformation mShipInfoResult;
    // 数据请求Model
    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    // 数据请求回调
    private class MyMallModelResult extends MallModelResult {
        /**
         * A non-1 status shows the message as a toast but still stores getData and posts the
         * refresh. refreshGoodShipDetails skips the update whenever that data is null.
         */
        @Override
        public void requestShipInformationResult(ShipInformationResult rst) {
            if (null != rst) {
                if (rst.getStatus() != 1) {
                    ToastUtil.showToast(rst.getContent());
                }
                mShipInfoResult = rst.getData();
                mHandler.sendEmptyMessage(HAND_SHIP_INFO);
            }
        }
    }

    private WeakReferenceHandler<GoodShipDetailsActivity> mHandler = new MyWeakReferenceHandler(GoodShipDetailsActivity.this);

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<GoodShipDetailsActivity> {
        public MyWeakReferenceHandler(GoodShipDetailsActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(GoodShipDetailsActivity ref, Message message) {
            switch (message.what) {
                case HAND_SHIP_INFO:
                    ref.refreshGoodShipDetails();
                    break;
                case HAND_ORDER_CONFIRM:
                    OrderListActivity.startActivity(ref);
                    ref.finish();
                    break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_ship_details);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras mOrderId stays 0, and 0 is then the id that gets requested.
        if (bundle != null) {
            mOrderId = bundle.getInt("orderId");
        }
        // initView must run first, because the callback started by initData ends up notifying
        // mAdapter.
        initView();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.ship_listview);
        mAdapter = new GoodShipListAdapter(GoodShipDetailsActivity.this, mShipInfoList);
        mListView.setAdapter(mAdapter);
        mBookTimeText = (TextView) findViewById(R.id.good_book_time);
        mTransportWayText = (TextView) findViewById(R.id.good_transport_way);
        mTransportItemText = (TextView) findViewById(R.id.good_transport_item);
        mOfficalPhone = (TextView) findViewById(R.id.good_offical_phone);
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        findViewById(R.id.ship_details_service).setOnClickListener(this);
    }

    private void initData() {
        requestDeliverInfo();
    }

    private void requestDeliverInfo() {
        mMallModel.requestLogisticsInformation(mOrderId);
    }

    /**
     * Each reply overwrites the header texts and replaces the steps. Example: a reply with three
     * logistic entries leaves exactly those three in the list, whatever it held before, and then
     * notifies the adapter.
     */
    private void refreshGoodShipDetails() {
        if (null != mShipInfoResult) {
            mBookTimeText.setText(mShipInfoResult.getTime());
            mTransportWayText.setText(mShipInfoResult.getShip());
            mTransportItemText.setText(mShipInfoResult.getNu());
            mOfficalPhone.setText(mShipInfoResult.getTel());
            mShipInfoList.clear();
            mShipInfoList.addAll(mShipInfoResult.getLogistic());
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Takes an Activity because it starts this screen for a result with GOOD_SHIP_DETAILS. The id
     * goes under the "orderId" key that onCreate reads.
     */
    public static void startActivity(Activity context, int orderId) {
        Intent intent = new Intent( context, GoodShipDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivityForResult(intent, GOOD_SHIP_DETAILS);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_common_back:
                finish();
                break;
            case R.id.ship_details_service:
                // 判断登录情况
                if (UserConfigManage.getInstance().confirmLoginStatu(GoodShipDetailsActivity.this)) {
                    // Reached only when confirmLoginStatu returns true. It passes the fixed text
                    // 物流详情 together with this activity.
                    AppUtil.showQiyuService("物流详情", GoodShipDetailsActivity.this);
                }
                break;
        }
    }
}
