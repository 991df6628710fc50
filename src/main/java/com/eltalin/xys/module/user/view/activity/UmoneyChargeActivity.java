/*
 * Lists coin recharge packages and starts a payment for the one tapped. Each onResume clears the
 * list and requests it through MineModel; MyMineModelResult appends the rows to mUmoneyCharges,
 * which the adapter shares, and the handler notifies the adapter. Tapping a row opens a
 * payment-choice dialog, then UserModel submits the order behind a loading dialog.
 * MyUserModelResult passes the returned order data to the manager that matches the server's pay
 * id. The UnionPayManage instance is kept in a field because its result comes back through
 * onActivityResult.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.AlipayManage;
import com.eltalin.xys.manage.UnionPayManage;
import com.eltalin.xys.manage.WXpayManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.module.global.view.dialog.PaymentDialogFragment;
import com.eltalin.xys.module.user.view.adapter.UmoneyChargeAdapter;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.OrderPayResult;
import com.eltalin.xys.net.entry.UmoneyChargeListResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class UmoneyChargeActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private List<UmoneyChargeListResult.UmoneyCharge> mUmoneyCharges = new ArrayList<>();
    /**
     * Both models are built with inner result callbacks at field initialisation, before onCreate
     * runs.
     */
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    private Button mContactService;
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    private UmoneyChargeAdapter mUmoneyChargeAdapter;
    /**
     * Stays null until a pay id 5 order returns; onActivityResult forwards results only after
     * that.
     */
    private UnionPayManage mUnionPayManage;
    private XRefreshView mRefreshableView;
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    private static final int HAND_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_COMPLETED = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umoney_charge);
        customCommonActionBar(getResources().getString(R.string.activity_umoney_charge_title));
        initView();
        // The first load is not triggered here; onResume runs after onCreate and calls initData,
        // and it does so again on every return, for example from a payment screen.
        initRefresh();
    }


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UmoneyChargeActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.umoney_charge_listview);
        mUmoneyChargeAdapter = new UmoneyChargeAdapter(this, mUmoneyCharges);
        mListView.setAdapter(mUmoneyChargeAdapter);
        View view = getLayoutInflater().inflate(R.layout.activity_umoney_charge_footer, null);
        // The footer row sits at position mUmoneyCharges.size(), after the last package.
        mListView.addFooterView(view);
        mContactService = (Button) view.findViewById(R.id.umoney_charge_contact_service);
        mContactService.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check skips the footer row; with 3 packages the footer is position 3,
                // and 3 < 3 fails.
                if (position < mUmoneyCharges.size()) {
                    UmoneyChargeListResult.UmoneyCharge umoneyCharge = mUmoneyCharges.get(position);
                    if (umoneyCharge != null) {
                        requestPay(umoneyCharge.getId());
                    }
                }
            }
        });
    }

    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.umoney_charge_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        // Load-more is off because the whole package list comes in one request.
        mRefreshableView.setPullLoadEnable(false);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload goes through the handler, which calls initData.
                mHandler.sendEmptyMessage(HAND_REFRESH_COMPLETED);
                mRefreshableView.stopRefresh(1000);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Clearing before the request keeps a reload from duplicating entries, because the result
        // is appended.
        mUmoneyCharges.clear();
        mUmoneyChargeAdapter.notifyDataSetChanged();
        mMineModel.requestUmoneyChargeList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.umoney_charge_contact_service:
                //客服电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000-0000-00");
                intent.setData(data);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once a pay id 5 order has set mUnionPayManage.
        if (mUnionPayManage != null) {
            mUnionPayManage.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void requestPay(final int payId) {
        PaymentDialogFragment newFragment = (PaymentDialogFragment) PaymentDialogFragment.showDialog(this, PaymentDialogFragment.class);
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... msgs) {
                String payStr = msgs[0];
                // "alipay" maps to 1, "unionpay" to 5 and "wechatpay" to 2; any other string
                // leaves -1, which is still submitted.
                int payType = -1;
                if (payStr.equals("alipay")) {
                    payType = 1;
                } else if (payStr.equals("unionpay")) {
                    payType = 5;
                } else if (payStr.equals("wechatpay")) {
                    payType = 2;
                }

                // The loading dialog is closed either in the error listener or at the start of
                // requestSubmitPayUcoinResult.
                GlobalLoadingDialogFragment.startLoadingDialog(UmoneyChargeActivity.this);
                mUserModel.requestSubmitPayUcoin(payId, payType, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        GlobalLoadingDialogFragment.stopLoadingDialog();
                    }
                });
            }

            @Override
            public void cancel(String... msgs) {

            }
        });
    }

    class MyUserModelResult extends UserModelResult {
        @Override
        public void requestSubmitPayUcoinResult(OrderPayResult payResult) {
            // Closed before the null check, so a null result still dismisses the loading dialog.
            GlobalLoadingDialogFragment.stopLoadingDialog();
            if (payResult != null) {
                if (payResult.getStatus() != 1) {
                    ToastUtil.showToast(payResult.getContent());
                } else {
                    // The server's pay id, using the same codes as payType in requestPay, chooses
                    // the manager; any other value does nothing.
                    if (payResult.getPayId() == 1) {
                        AlipayManage alipay = new AlipayManage();
                        alipay.requestPayUcoin(UmoneyChargeActivity.this, payResult.getAlipaylist());
                    } else if (payResult.getPayId() == 2) {
                        WXpayManage wXpayManage = new WXpayManage(UmoneyChargeActivity.this);
                        wXpayManage.requestPayUcoin(UmoneyChargeActivity.this, payResult.getWxpaylist());
                    } else if (payResult.getPayId() == 5) {
                        // Kept in the field so onActivityResult can pass the payment result to it.
                        mUnionPayManage = new UnionPayManage();
                        mUnionPayManage.requestPayUcoin(UmoneyChargeActivity.this, payResult.getTn());
                    }
                }
            }
        }


    }

    class MyMineModelResult extends MineModelResult {

        @Override
        public void requestUmoneyChargeListResult(UmoneyChargeListResult umoneyChargeListResult) {
            if (umoneyChargeListResult != null) {
                if (umoneyChargeListResult.getStatus() != 1) {
                    ToastUtil.showToast(umoneyChargeListResult.getContent());
                } else {
                    List<UmoneyChargeListResult.UmoneyCharge> umoneyCharge = umoneyChargeListResult.getData();
                    if(umoneyCharge!=null){
                        mUmoneyCharges.addAll(umoneyCharge);
                    }
                    // Posted on every success, even when data is null, so the adapter is still
                    // notified after the clear in initData.
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }
    }

    static class MyWeakReferenceHandler extends WeakReferenceHandler<UmoneyChargeActivity> {

        public MyWeakReferenceHandler(UmoneyChargeActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(UmoneyChargeActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_DATA_COMPLETED:
                    ref.mUmoneyChargeAdapter.notifyDataSetChanged();
                    break;
                case HAND_REFRESH_COMPLETED:
                    // A refresh reruns initData, which clears the list and requests it again.
                    ref.initData();
                    break;
            }
        }
    }

}
