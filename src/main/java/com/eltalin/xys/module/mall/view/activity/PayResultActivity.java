/*
 * Shows the result of a mall purchase and, on failure, lets the user pay again. startActivity
 * either opens this page for mall payments or only shows a notify dialog for umoney payments. A
 * static flag, cleared in onDestroy, stops a second page from opening while one is showing.
 * onCreate picks the success or fail area from the result-type extra, then initData sends two
 * MallModel requests for the order id held by BasePayManage: recommended goods and the order's pay
 * result. Their callbacks in MyMallModelResult store the data and post messages to a
 * weak-reference handler, which refreshes the grid or fills the fields. The fail page's pay button
 * resubmits the order and hands the server's answer to the Alipay, WeChat or UnionPay manager.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextNotifyDialogFragment;
import com.eltalin.xys.module.global.view.dialog.PaymentDialogFragment;
import com.eltalin.xys.module.mall.view.adapter.GoodsListAdapter;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.GoodsListResult;
import com.eltalin.xys.net.entry.MallPayResultResult;
import com.eltalin.xys.net.entry.OrderPayResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.util.LogUtil;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Values sent as the payResultType extra; initView shows the fail area only for 2, so any
	 * other value, such as 3, shows the success area but updatePayResultPage fills no fields for
	 * it.
	 */
	public static final int PAY_RESULT_SUCCESS = 1;
	public static final int PAY_RESULT_FAIL = 2;

	/** 热卖数据填充完成 */
	private static final int HAND_HOT_SALE_DATA_COMPLETED = 1;

	/** 支付结果数据获取完成 */
	private static final int HAND_EVALUATE_MSG_COMPLETED = 2;

	/** 购买支付结果Activity是否处于展示状态 **/
	private static boolean mCurrentIsTop = false;

	private TextView mNeedPayTitle;

	private TextView mNeedPayContent;

	private TextView mNeedPayDescript;

	private Button mPayFailOrderDetail;

	private Button mPayFailToPay;

	private TextView mPaySuccessReciver;

	private TextView mPaySuccessPhonenum;

	private TextView mPaySuccessAddress;

	private Button mPaySuccessOrderDetail;

	private Button mPaySuccessToBack;

	private TextView mTitleText;

	/** 支付失败信息提示区域 */
	private View mPayFailArea;

	/** 支付成功信息提示区域 */
	private View mPaySuccessArea;

	/** 猜你喜欢 **/
	private GridView mGuessLickGridView;

	private GoodsListAdapter mGuessYouLikeGridAdapter;

	/**
	 * Backing list shared with the grid adapter; the recommend callback appends to it and the
	 * handler then calls notifyDataSetChanged.
	 */
	private List<GoodsListResult.Goods> mGoodsLists = new ArrayList<>();

	/**
	 * Every network response from this model arrives in MyMallModelResult, which writes into this
	 * activity's fields.
	 */
	private MallModel mMallModel = new MallModel(new MyMallModelResult());

	/**
	 * The handler reaches the activity only through a weak reference.
	 */
	private WeakReferenceHandler<PayResultActivity> mHandler = new MyWeakReferenceHandler(
			this);

	/**
	 * Set to 1 in initData and not changed anywhere else here, so only the first page is
	 * requested.
	 */
	private int mCurrentPage;

	private static final int PAGE_SIZE = 10;

	/**
	 * Codes sent as the pay way in requestSubimtOrderById; the same codes are matched against
	 * result.getPayId() to choose the payment manager.
	 */
	private static final int PAY_WAY_ALIPAY = 4;
	private static final int PAY_WAY_UNIONPAY = 5;
	private static final int PAY_WAY_WXPAY = 35;

	private String mWaitCharge;

	private String mWaitReceive;

	/**
	 * Stays null until a UnionPay order response arrives; kept as a field so onActivityResult can
	 * forward to it.
	 */
	public UnionPayManage mUnionPayManage;

	/**
	 * Null until a pay-result response with status 1 arrives; updatePayResultPage does nothing
	 * while it is null.
	 */
	private MallPayResultResult.PayResult mPayResult;

	private String mBuyResult;
	/** 类型 1:提示的支付成功页面，2：提示的支付失败页面 **/
	private int mPayResultType;


	/**
	 * 启动当前Activity的静态方法
	 *
	 * @param context
	 *            当前Activity的上下文
	 *
	 * @param payResultType
	 * 支付结果  1:提示的支付成功页面，2：提示的支付失败页面
	 */
	public static void startActivity(Context context, int payResultType) {
		// Only the mallpay and umoneypay types are handled; for any other pay type this method
		// does nothing.
		if (BasePayManage.getInstance().getPayType() == BasePayManage.PayType.mallpay) {
			// A second call before onDestroy is ignored, so two quick result callbacks open one
			// page, not two.
			if (!mCurrentIsTop) {
				mCurrentIsTop = true;
				Intent intent = new Intent(context, PayResultActivity.class);
				intent.putExtra("payResultType", payResultType);
				context.startActivity(intent);
				// The order confirm page is closed once the result page has been started.
				OrderConfirmActivity.destroyActivity();
			}
		}else if(BasePayManage.getInstance().getPayType() == BasePayManage.PayType.umoneypay){
			String showMsg;
			if (payResultType == PAY_RESULT_SUCCESS) {
				showMsg = context.getResources().getString(R.string.activity_pay_result_charge_success);
			} else {
				showMsg = context.getResources().getString(R.string.activity_pay_result_charge_fail);
			}
			// The context is cast to Activity here, so callers on the umoney path must pass an
			// Activity.
			GlobalTextNotifyDialogFragment newFragment = (GlobalTextNotifyDialogFragment) GlobalTextNotifyDialogFragment
					.showDialog((Activity)context,
							GlobalTextNotifyDialogFragment.class);
			newFragment
					.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
						@Override
						public void customDialogText(
								HashMap<String, TextView> textViewMap) {
							textViewMap.get("notify_message").setText(
                                    showMsg);
						}
					});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		// A missing extra falls back to the fail page.
		mPayResultType = getIntent().getIntExtra("payResultType", PAY_RESULT_FAIL);
		mBuyResult = getResources().getString(R.string.activity_pay_result_buy_result);
		customCommonActionBar(mBuyResult);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the guard so the next payment can open this page again.
		mCurrentIsTop = false;
	}
	private void initView() {

		mWaitCharge = getResources().getString(R.string.activity_pay_result_wait_charge);
		mWaitReceive = getResources().getString(R.string.activity_pay_result_wait_receive);
		mGuessLickGridView = (GridView) findViewById(R.id.pay_result_guess_youlick);
		mGuessYouLikeGridAdapter = new GoodsListAdapter(this, mGoodsLists);
		mGuessLickGridView.setAdapter(mGuessYouLikeGridAdapter);
		mGuessLickGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards against a click position past the current list size.
				if (mGoodsLists.size() > position) {
					GoodsListResult.Goods goods = mGoodsLists.get(position);
					if (goods != null) {
						MallDetailsActivity.startActivity(
								PayResultActivity.this, goods.getGoodsId());
					}
				}
			}
		});

		mTitleText = (TextView) findViewById(R.id.pay_result_title_text);

		mPayFailArea = findViewById(R.id.pay_result_fail_msg_area);

		mNeedPayTitle = (TextView) findViewById(R.id.pay_result_needpay_title);

		mNeedPayContent = (TextView) findViewById(R.id.pay_result_needpay_content);

		mNeedPayDescript = (TextView) findViewById(R.id.pay_result_needpay_descript);

		mPayFailOrderDetail = (Button) findViewById(R.id.pay_result_needpay_orderdetail);

		mPayFailToPay = (Button) findViewById(R.id.pay_result_needpay_topay);

		mPaySuccessArea = findViewById(R.id.pay_result_successs_msg_area);

		mPaySuccessReciver = (TextView) findViewById(R.id.pay_result_reciever);

		mPaySuccessPhonenum = (TextView) findViewById(R.id.pay_result_phonenum);

		mPaySuccessAddress = (TextView) findViewById(R.id.pay_result_address);

		mPaySuccessOrderDetail = (Button) findViewById(R.id.pay_result_openorder);

		mPaySuccessToBack = (Button) findViewById(R.id.pay_result_to_mainpage);

		// Only the visible area's buttons get click listeners; the hidden area's buttons stay
		// inert.
		if (mPayResultType == PAY_RESULT_FAIL) {
			mTitleText.setText(mWaitCharge);
			mTitleText.setTextColor(getResources().getColor(R.color.color_global_14));
			mTitleText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.mall_payment_is_not_successful, 0, 0, 0);
			mPayFailArea.setVisibility(View.VISIBLE);
			mPaySuccessArea.setVisibility(View.GONE);
			mPayFailOrderDetail.setOnClickListener(this);
			mPayFailToPay.setOnClickListener(this);
		} else {
			mTitleText.setText(mWaitReceive);
			mTitleText.setTextColor(getResources().getColor(R.color.color_global_9));
			mTitleText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.mall_pay_for_success, 0, 0, 0);
			mPayFailArea.setVisibility(View.GONE);
			mPaySuccessArea.setVisibility(View.VISIBLE);
			mPaySuccessOrderDetail.setOnClickListener(this);
			mPaySuccessToBack.setOnClickListener(this);
		}
	}

	private void updatePayResultPage() {
		if (mPayResult != null) {
			if (mPayResultType == PAY_RESULT_FAIL) {
				// The fail page shows only the amount still due, prefixed with the yuan sign, for
				// example ¥12.50.
				mNeedPayContent
						.setText("¥" + mPayResult.getOrderAmount());
			} else if (mPayResultType == PAY_RESULT_SUCCESS) {
				mPaySuccessReciver.setText(mPayResult.getConsignee());
				mPaySuccessPhonenum.setText(mPayResult.getTel());
				mPaySuccessAddress.setText(mPayResult.getAddress());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_result_needpay_orderdetail:
				OrderDetailActivity.startActivity(this,
						BasePayManage.getInstance().getPayOrderId());
				break;
			case R.id.pay_result_needpay_topay:
				// Retries payment for the same order id that BasePayManage holds.
				quickPayOrder(BasePayManage.getInstance().getPayOrderId());
				break;
			case R.id.pay_result_openorder:
				OrderDetailActivity.startActivity(this,
						BasePayManage.getInstance().getPayOrderId());
				break;
			case R.id.pay_result_to_mainpage:
				// Opens the main page without finishing this activity.
				startActivity(new Intent(this, MainActivity.class));
				break;
			default:
				break;
		}
	}

	private void initData() {
		mCurrentPage = 1;
		mMallModel.requestRecommendGood(mCurrentPage, PAGE_SIZE);
		LogUtil.d("PayResultActivity_orderId == " + BasePayManage.getInstance().getPayOrderId());
		mMallModel.requestMallPayResult(BasePayManage.getInstance()
				.getPayOrderId(), 0);
	}

	private void quickPayOrder(final int orderId) {
		PaymentDialogFragment newFragment = (PaymentDialogFragment) PaymentDialogFragment
				.showDialog(PayResultActivity.this,
						PaymentDialogFragment.class);
		newFragment
				.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
					@Override
					public void confirm(String... msg) {
						// msg[0] is the way chosen in the dialog; an unrecognised string leaves
						// type at -1, and that value is still sent to the server.
						String content = msg[0];
						int type = -1;
						if (content.equals("alipay")) {
							type = PAY_WAY_ALIPAY;
						} else if (content.equals("unionpay")) {
							type = PAY_WAY_UNIONPAY;
						} else if (content.equals("wechatpay")) {
							type = PAY_WAY_WXPAY;
						}
						// The loading dialog is stopped either by the error listener below or at
						// the start of requestSubimtOrderByIdResult.
						GlobalLoadingDialogFragment
								.startLoadingDialog(PayResultActivity.this);
						mMallModel.requestSubimtOrderById(orderId, type,
								new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError arg0) {
										GlobalLoadingDialogFragment
												.stopLoadingDialog();
									}
								});
					}

					@Override
					public void cancel(String... msg) {
					}
				});
	}

	class MyMallModelResult extends MallModelResult {
		@Override
		public void requestRecommendGoodResult(GoodsListResult result) {
			if (result != null) {
				// Status 1 is treated as success; any other status only shows the server's content
				// as a toast, and a null result is ignored.
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				} else {
					List<GoodsListResult.Goods> goodsLists = result.getData();
					if (goodsLists != null) {
						// Results are appended rather than replacing the list.
						mGoodsLists.addAll(goodsLists);
					}
					mHandler.sendEmptyMessage(HAND_HOT_SALE_DATA_COMPLETED);
				}
			}
		}

		@Override
		public void requestMallPayResultResult(MallPayResultResult result) {
			if (result != null) {
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				} else {
					mPayResult = result.getData();
					mHandler.sendEmptyMessage(HAND_EVALUATE_MSG_COMPLETED);
				}
			}
		}

		@Override
		public void requestSubimtOrderByIdResult(OrderPayResult result) {
			// Stopped first so that the dialog closes for every outcome, including a null or
			// failed result.
			GlobalLoadingDialogFragment.stopLoadingDialog();
			if (result != null) {
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				} else {
					// The manager is chosen from the payId returned by the server, not from the
					// type sent in the request; an unmatched payId starts no payment.
					if (result.getPayId() == PAY_WAY_ALIPAY) {
						new AlipayManage().requestMallPay(PayResultActivity.this,
								result.getAlipaylist());
					} else if (result.getPayId() == PAY_WAY_WXPAY) {
						new WXpayManage(PayResultActivity.this).requestMallPay(PayResultActivity.this,
								result.getWxpaylist());
					}  else if (result.getPayId() == PAY_WAY_UNIONPAY) {
						// Stored so the UnionPay result delivered to onActivityResult can be
						// passed back to this manager.
						mUnionPayManage = new UnionPayManage();
						mUnionPayManage.requestMallPay(PayResultActivity.this,
								result.getTn());
					}
				}
			}
		}
	}

	/**
	 * A static nested class holds no implicit reference to the activity, so pending messages do
	 * not keep it alive.
	 */
	static class MyWeakReferenceHandler extends
			WeakReferenceHandler<PayResultActivity> {

		public MyWeakReferenceHandler(PayResultActivity ref) {
			super(ref);
		}

		@Override
		protected void handleMessage(PayResultActivity ref, Message msg) {
			switch (msg.what) {
			case HAND_HOT_SALE_DATA_COMPLETED:
				ref.mGuessYouLikeGridAdapter.notifyDataSetChanged();
				break;
			case HAND_EVALUATE_MSG_COMPLETED:
				ref.updatePayResultPage();
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards only when a UnionPay payment was started from this page.
		if (mUnionPayManage != null) {
			mUnionPayManage.onActivityResult(this, requestCode, resultCode, data);
		}
	}
}
