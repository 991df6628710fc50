/*
 * On create it requests the address list and the price of mIds together; each result is stored in
 * a field and drawn through the handler, in whichever order they arrive. The address and coupon
 * screens report back through onActivityResult, which fetches the addresses again or stores the
 * coupon and redraws the goods and the total. Submit needs both an address and a price. The
 * payment dialog then picks a pay type, the order is sent either by cart or as a single goods, and
 * startPay gives the returned pay data to the manager that payId names. The static mInstance lets
 * destroyActivity close this screen from elsewhere.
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
import com.eltalin.xys.module.global.view.dialog.PaymentDialogFragment;
import com.eltalin.xys.module.user.view.activity.MyCouponActivity;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.AddressQueryResult;
import com.eltalin.xys.net.entry.CalculateTotalPriceResult;
import com.eltalin.xys.net.entry.CouponResult;
import com.eltalin.xys.net.entry.NewOrderPayResult;
import com.eltalin.xys.net.entry.OrderDetailResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 确认订单: the receiving address, the goods and the total of the cart items (or of one goods bought
 * now) less the chosen coupon, then the order is submitted with the coupon and the chosen pay channel
 * and handed on to the pay managers.
 * The pay result screens close it with destroyActivity().
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handled as separate messages so the address and the price can be drawn in either order.
     */
    private static final int HAND_ADDRESS_COMPLETED = 1;
    private static final int HAND_GOODS_COMPLETED = 2;

    /**
     * Pay type codes: they are sent with the order and compared with payId in the result, and
     * chooseToPay maps the dialog's names onto them.
     */
    private static final int PAY_WAY_ALIPAY = 4;
    private static final int PAY_WAY_UNIONPAY = 5;
    private static final int PAY_WAY_WXPAY = 35;

    /** the checkout being shown, for destroyActivity */
    private static OrderConfirmActivity mInstance;

    private TextView mAddressText;
    private LinearLayout mGoodsLayout;
    private TextView mTotalText;
    private TextView mCouponText;

    /** cart item ids joined with commas, or the goods id when buying now */
    private String mIds;
    /**
     * Decides both the flag sent with the price request (1 or 0) and which submit request is used.
     */
    private boolean mFromCart;
    private AddressQueryResult.AddressQuery mAddress;
    /**
     * Null until a price result succeeds; the coupon choice and submit both wait for it.
     */
    private CalculateTotalPriceResult mPrice;
    /**
     * Null means no coupon: the total is shown as returned and bonus id 0 is sent.
     */
    private CouponResult.Coupon mCoupon;

    /**
     * Set only when a union payment starts; onActivityResult forwards results it does not handle
     * itself to this manager.
     */
    public UnionPayManage mUnionPayManage;

    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    private WeakReferenceHandler<OrderConfirmActivity> mHandler = new MyWeakReferenceHandler(this);

    /**
     * @param ids      cart item ids joined with commas (fromCart), or the id of the goods bought now
     * @param fromCart true for the cart's selected items
     */
    public static void startActivity(Context context, String ids, boolean fromCart) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("ids", ids);
        intent.putExtra("fromCart", fromCart);
        context.startActivity(intent);
    }

    /**
     * Closes the checkout once a pay result screen is shown.
     */
    public static void destroyActivity() {
        if (mInstance != null) {
            mInstance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        customCommonActionBar("确认订单");
        // Set before any request so destroyActivity can reach this instance; a later checkout
        // replaces it.
        mInstance = this;
        mIds = getIntent().getStringExtra("ids");
        mFromCart = getIntent().getBooleanExtra("fromCart", false);

        mAddressText = (TextView) findViewById(R.id.order_confirm_address);
        mGoodsLayout = (LinearLayout) findViewById(R.id.order_confirm_goods);
        mTotalText = (TextView) findViewById(R.id.order_confirm_total);
        mCouponText = (TextView) findViewById(R.id.order_confirm_coupon);
        mAddressText.setOnClickListener(this);
        mCouponText.setOnClickListener(this);
        findViewById(R.id.order_confirm_submit).setOnClickListener(this);

        mUserModel.requestAddressQuery();
        // The flag is 1 when mIds holds cart item ids and 0 for a single goods.
        mMallModel.requestCalculateTotalPrice(mIds, mFromCart ? 1 : 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points here, so a newer checkout that was created before
        // this one's onDestroy keeps its reference.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_confirm_address:
                AddressReceiveManageActivity.startActivity(this);
                break;
            case R.id.order_confirm_coupon:
                if (mPrice != null) {
                    // The coupon screen receives the total before any coupon, parsed as a float
                    // from the price string.
                    MyCouponActivity.startActivity(this, Float.parseFloat(mPrice.getTotalPrice()));
                }
                break;
            case R.id.order_confirm_submit:
                // The address is checked first, so the prompt shows even before the price loads;
                // with an address but no price yet, the click does nothing.
                if (mAddress == null) {
                    ToastUtil.showToast("请添加收货地址");
                } else if (mPrice != null) {
                    chooseToPay();
                }
                break;
            default:
                break;
        }
    }

    private void updateAddress() {
        if (mAddress == null) {
            mAddressText.setText("请添加收货地址");
        } else {
            // Name and phone go on the first line and the address on the second.
            mAddressText.setText(mAddress.getName() + "  " + mAddress.getTel() + "\n" + mAddress.getAddress());
        }
    }

    private void updateGoods() {
        // Rows are rebuilt from scratch, because updateGoods also runs again after a coupon is
        // chosen.
        mGoodsLayout.removeAllViews();
        List<OrderDetailResult.OrderGoods> goodsList = mPrice.getGoods();
        if (goodsList != null) {
            for (OrderDetailResult.OrderGoods goods : goodsList) {
                TextView row = new TextView(this);
                // Padding on a view created in code is given in pixels.
                row.setPadding(16, 16, 16, 16);
                row.setText(goods.getGoodsName() + "  x" + goods.getNum() + "  ¥" + goods.getPrice());
                mGoodsLayout.addView(row);
            }
        }
        // The coupon label is set only when a coupon exists; otherwise it keeps its earlier text.
        if (mCoupon == null) {
            mTotalText.setText("合计: ¥" + mPrice.getTotalPrice());
        } else {
            mCouponText.setText(mCoupon.getCouponName() + "  -¥" + mCoupon.getMoney());
            // Example: a total of "100.00" with coupon money "10" gives 90.0, shown as "合计:
            // ¥90.00"; Locale.US keeps the decimal point a dot.
            double total = Double.parseDouble(mPrice.getTotalPrice()) - Double.parseDouble(mCoupon.getMoney());
            mTotalText.setText("合计: ¥" + String.format(Locale.US, "%.2f", total));
        }
    }

    /**
     * Same channel choice as the order list's pay button: the dialog names the channel, the order
     * is submitted with its pay type.
     */
    private void chooseToPay() {
        PaymentDialogFragment newFragment = (PaymentDialogFragment) PaymentDialogFragment
                .showDialog(this, PaymentDialogFragment.class);
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... msg) {
                // Only the first string from the dialog is read, and it is mapped onto the pay
                // type codes.
                String content = msg[0];
                int type = -1;
                if (content.equals("alipay")) {
                    type = PAY_WAY_ALIPAY;
                } else if (content.equals("unionpay")) {
                    type = PAY_WAY_UNIONPAY;
                } else if (content.equals("wechatpay")) {
                    type = PAY_WAY_WXPAY;
                }
                // The loading dialog stays up until startPay or the error listener stops it.
                GlobalLoadingDialogFragment.startLoadingDialog(OrderConfirmActivity.this);
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        GlobalLoadingDialogFragment.stopLoadingDialog();
                    }
                };
                // 0 stands for no coupon.
                int bonusId = mCoupon == null ? 0 : mCoupon.getBonusId();
                if (mFromCart) {
                    // The cart path sends the comma-joined ids as they came in.
                    mMallModel.requestSubmitOrderByCart(mIds, mAddress.getAddressId(), type, bonusId, errorListener);
                } else {
                    // Buy now parses mIds as the single goods id, so it must be an integer string.
                    mMallModel.requestSubmitOrderNow(Integer.parseInt(mIds), mAddress.getAddressId(), type, bonusId, errorListener);
                }
            }

            @Override
            public void cancel(String... msg) {
            }
        });
    }

    /**
     * The new order's id is kept for the pay result screen, then payId picks the pay manager.
     */
    private void startPay(NewOrderPayResult result) {
        // Stopped first, so the loading dialog also closes for failed and null results.
        GlobalLoadingDialogFragment.stopLoadingDialog();
        if (result != null) {
            if (result.getStatus() != 1) {
                ToastUtil.showToast(result.getContent());
            } else {
                // Stored before any pay manager is called, so it is set whichever channel follows.
                BasePayManage.getInstance().setPayOrderId(result.getOrderId());
                if (result.getPayId() == PAY_WAY_ALIPAY) {
                    new AlipayManage().requestMallPay(this, result.getAlipaylist());
                } else if (result.getPayId() == PAY_WAY_WXPAY) {
                    new WXpayManage(this).requestMallPay(this, result.getWxpaylist());
                } else if (result.getPayId() == PAY_WAY_UNIONPAY) {
                    // The union pay instance is kept in a field for the forwarding in
                    // onActivityResult.
                    mUnionPayManage = new UnionPayManage();
                    mUnionPayManage.requestMallPay(this, result.getTn());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code fetches the addresses again, and a cancelled return does too.
        if (requestCode == AddressReceiveManageActivity.ADDRESS_RECEIVE_MANAGE) {
            // addresses may have been added, edited or deleted there
            mUserModel.requestAddressQuery();
        } else if (requestCode == MyCouponActivity.MY_COUPON) {
            // A cancelled coupon choice keeps the earlier coupon.
            if (resultCode == RESULT_OK) {
                mCoupon = (CouponResult.Coupon) data.getSerializableExtra("coupon");
                updateGoods();
            }
        } else if (mUnionPayManage != null) {
            mUnionPayManage.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestAddressQueryResult(AddressQueryResult result) {
            // A failed or null result leaves mAddress as it was.
            if (result != null && result.getStatus() == 1) {
                List<AddressQueryResult.AddressQuery> addressList = result.getData();
                if (addressList == null) {
                    addressList = new ArrayList<>();
                }
                // the default address, else the first one
                mAddress = addressList.isEmpty() ? null : addressList.get(0);
                for (AddressQueryResult.AddressQuery address : addressList) {
                    if (address.getDefault1() == 1) {
                        mAddress = address;
                    }
                }
                mHandler.sendEmptyMessage(HAND_ADDRESS_COMPLETED);
            }
        }
    }

    private class MyMallModelResult extends MallModelResult {
        @Override
        public void requestCalculateTotalPriceResult(CalculateTotalPriceResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // The whole result is kept, and both the goods rows and the total are read
                    // from it.
                    mPrice = result;
                    mHandler.sendEmptyMessage(HAND_GOODS_COMPLETED);
                }
            }
        }

        @Override
        public void requestSubmitOrderByCartResult(NewOrderPayResult result) {
            // Both submit paths end in startPay, so they are handled the same way.
            startPay(result);
        }

        @Override
        public void requestSubmitOrderNowResult(NewOrderPayResult result) {
            startPay(result);
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<OrderConfirmActivity> {
        public MyWeakReferenceHandler(OrderConfirmActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(OrderConfirmActivity ref, Message msg) {
            // Dispatches on msg.what; unknown codes are ignored.
            switch (msg.what) {
                case HAND_ADDRESS_COMPLETED:
                    ref.updateAddress();
                    break;
                case HAND_GOODS_COMPLETED:
                    ref.updateGoods();
                    break;
                default:
                    break;
            }
        }
    }
}
