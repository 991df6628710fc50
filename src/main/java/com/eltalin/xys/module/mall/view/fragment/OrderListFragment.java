/*
 * Lists the user's mall orders, filtered by the "orderType" argument, in pages of 10, and acts on
 * single orders. The list reloads from page 1 on every onStart, on pull-to-refresh (routed through
 * the handler) and after a successful delete or receipt confirmation. Pull-up requests the next
 * page and appends it. Adapter callbacks open order screens or show confirm dialogs, and most
 * check login first. Payment runs from the payment dialog to a loading dialog and the submit
 * request. The result then picks Alipay, WeChat Pay or UnionPay by its pay id, and activity
 * results are forwarded to the UnionPay manager.
 */
package com.eltalin.xys.module.mall.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.OrderListAdapter;
import com.eltalin.xys.base.BaseFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.AlipayManage;
import com.eltalin.xys.manage.BasePayManage;
import com.eltalin.xys.manage.UnionPayManage;
import com.eltalin.xys.manage.WXpayManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GetCouponDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.global.view.dialog.PaymentDialogFragment;
import com.eltalin.xys.module.mall.view.activity.EvaluateOrderActivity;
import com.eltalin.xys.module.mall.view.activity.GoodShipDetailsActivity;
import com.eltalin.xys.module.mall.view.activity.OrderDetailActivity;
import com.eltalin.xys.module.mall.view.activity.ReFundProgressActivity;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.CouponConfirmResult;
import com.eltalin.xys.net.entry.CouponResult;
import com.eltalin.xys.net.entry.GoodOrderListResult;
import com.eltalin.xys.net.entry.OrderPayResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.reciver.MessageConst;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功    能:订单列表Fragment
 */
public class OrderListFragment extends BaseFragment {
	/**
	 * Message codes for the handler; they are separate from the PAY_WAY values below.
	 */
	private static final int HAND_ORDER_LIST_DATA_COMPLETED = 1;
	private static final int HAND_REFRESH_DATA = 2;
	private static final int HAND_COUPON_DATA = 3;
	/**
	 * Pay channel codes, sent as the pay type in the submit request and compared with the pay id
	 * in its result.
	 */
	private static final int PAY_WAY_ALIPAY = 4;
	private static final int PAY_WAY_UNIONPAY = 5;
	private static final int PAY_WAY_WXPAY = 35;
	private static final int PAGE_SIZE = 10;
	public static final int ORDER_TYPE_ALL = 0; // 全部订单
	public static final int ORDER_TYPE_NO_PAY = 1; // 待付款
	public static final int ORDER_TYPE_NO_SEND = 2; // 待发货
	public static final int ORDER_TYPE_NO_RECEIVE = 3; // 待收货
	public static final int ORDER_TYPE_NOT_EVALUE = 4; // 待评价
	private ListView mOrderList;
	private View mOrderListEmptyBg;
	private XRefreshView mRefreshableView;
	private OrderListAdapter mOrderListAdapter;
	/**
	 * 1-based page number: reset to 1 by initData and incremented by load-more.
	 */
	private int mCurrentPage;
	private int mEvaluateOrderId;
	private int mCurrrentOrderType;
	private String mIsReceived;
	private String mUnReceived;
	private String mHaveReceived;
	private String mDeleteOrder;
	/**
	 * Kept in a field, unlike the Alipay and WeChat managers, because onActivityResult must
	 * forward to the same UnionPay instance that started the payment.
	 */
	public UnionPayManage mUnionPayManage;
	/**
	 * Shared with the adapter, so clearing or appending here changes what the list shows once the
	 * adapter is notified.
	 */
	private List<GoodOrderListResult.GoodsOrder> mGoodsOrderData = new ArrayList<GoodOrderListResult.GoodsOrder>();
	private MallModel mMallModel = new MallModel(new MyMallModleResult());
	private MineModel mMineModel = new MineModel(new MyMineModelResult());
	private List<CouponResult.Coupon> mCouponList= new ArrayList<CouponResult.Coupon>();
	private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Requires arguments to be set on the fragment; a missing key yields 0, which is
		// ORDER_TYPE_ALL.
		mCurrrentOrderType = getArguments().getInt("orderType");
		View view = inflater.inflate(R.layout.fragment_order_list, container, false);
		initView(view);
		initRefreshList();
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reloading here means the list refreshes whenever the fragment becomes visible again, for
		// example after returning from the evaluate or refund screen.
		initData();
	}
	
	private void initView(View view) {
		mDeleteOrder = getActivity().getResources().getString(R.string.fragment_main_mall_brands);
		mIsReceived = getActivity().getResources().getString(R.string.fragment_orderlist_is_received);
		mUnReceived = getActivity().getResources().getString(R.string.fragment_orderlist_unReceived);
		mHaveReceived = getActivity().getResources().getString(R.string.fragment_orderlist_have_received);
		mOrderListEmptyBg = view.findViewById(R.id.order_list_empty_message);
		Button turnToButton = (Button) view.findViewById(R.id.order_list_empty_turnto);
		turnToButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Posts a JUMP_MALL message on the default EventBus, then finishes the hosting
				// activity.
				Message msg = Message.obtain();
				msg.what = MessageConst.JUMP_MALL;
				EventBus.getDefault().post(msg);
				getActivity().finish();
			}
		});

		mRefreshableView = (XRefreshView) view.findViewById(R.id.order_list_refresh_view);
		mOrderList = (ListView) view.findViewById(R.id.order_listview);
		mOrderListAdapter = new OrderListAdapter(getActivity(), mGoodsOrderData);
		mOrderList.setAdapter(mOrderListAdapter);
		mOrderListAdapter.setOnOrderListListener(new OrderListAdapter.OnOrderListListener() {

			@Override
			public void clickToPay(int orderId) {
				// Paying, evaluating, refunding, deleting and confirming receipt are gated by the
				// login check; opening the detail and logistics screens is not.
				if (UserConfigManage.getInstance().confirmLoginStatu(getActivity())) {
					quickPayOrder(orderId);
				}
			}

			@Override
			public void clickToEvaluate(int orderId) {
				if (UserConfigManage.getInstance().confirmLoginStatu(getActivity())) {
					EvaluateOrderActivity.startActivity(getActivity(), orderId);
				}
			}

			@Override
			public void clickRefund(int orderId) {
				if (UserConfigManage.getInstance().confirmLoginStatu(getActivity())) {
					ReFundProgressActivity.startActivity(getActivity(), orderId);
				}
			}

			@Override
			public void clickOrderItem(int orderId) {
				OrderDetailActivity.startActivity(getActivity(), orderId);
			}

			@Override
			public void clickLogistical(int orderId) {
				GoodShipDetailsActivity.startActivity(getActivity(), orderId);
			}

			@Override
			public void clickDeleteOrder(final int orderId) {
				GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment
						.showDialog(getActivity(), GlobalTextConfirmDialogFragment.class);

				newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {

					@Override
					public void customDialogText(HashMap<String, TextView> textViewMap) {
						// The dialog's text views are looked up by the keys "content", "cancel"
						// and "confirm".
						textViewMap.get("content").setText(mDeleteOrder);
					}
				});

				newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {

					@Override
					public void confirm(String... strings) {
						if (UserConfigManage.getInstance().confirmLoginStatu(getActivity())) {
							// Login is checked only when the user confirms; the outcome arrives in
							// requestDeleteOrderResult, which reloads the list on success.
							mMallModel.requestDeleteOrder(orderId);
						}
					}

					@Override
					public void cancel(String... strings) {

					}
				});
			}

			@Override
			public void clickConfirmRecive(final int orderId) {
				GlobalTextConfirmDialogFragment confirmReciveDialog = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment
						.showDialog(getActivity(), GlobalTextConfirmDialogFragment.class);
				confirmReciveDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
					@Override
					public void customDialogText(HashMap<String, TextView> textViewMap) {
						textViewMap.get("content").setText(mIsReceived);
						textViewMap.get("cancel").setText(mUnReceived);
						textViewMap.get("confirm").setText(mHaveReceived);
					}
				});

				confirmReciveDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {

					@Override
					public void confirm(String... strings) {
						if (UserConfigManage.getInstance().confirmLoginStatu(getActivity())) {
							// The order id is stored before the request; the outcome arrives in
							// requestConfirmOrderResult.
							mEvaluateOrderId = orderId;
							mMallModel.requestConfirmOrder(orderId);
						}
					}

					@Override
					public void cancel(String... strings) {
					}
				});
			}

		});
	}

	private void initData() {

		mCurrentPage = 1;
		mGoodsOrderData.clear();
		// Notifying right after clearing removes the old rows at once, instead of leaving them on
		// screen until the response arrives.
		mOrderListAdapter.notifyDataSetChanged();
		requestOrderList();
	}

	private void requestOrderList() {
		mMallModel.requestOrderList(mCurrentPage, PAGE_SIZE, mCurrrentOrderType);
	}

	/**
	 * Must run after initView, which assigns mRefreshableView.
	 */
	public void initRefreshList() {
		mRefreshableView.setCustomHeaderView(new CustomGifHeader(getParentActivity()));
		mRefreshableView.setCustomFooterView(new CustomGifFooter(getParentActivity()));
		mRefreshableView.setPullLoadEnable(true);
		mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				super.onRefresh();
				// The reload goes through the handler, so initData runs from the handler's message
				// queue. The refresh indicator is stopped on a fixed call, independent of when the
				// response arrives.
				mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
				mRefreshableView.stopRefresh(1000);
			};

			@Override
			public void onLoadMore(boolean isSilence) {
				super.onLoadMore(isSilence);
				// Example: with page 1 shown, pulling up requests page 2 of 10 rows, and
				// requestOrderListResult appends them after the existing ones.
				mCurrentPage++;
				requestOrderList();
				// The load-more footer is closed after a fixed 1000 ms, whether or not the page
				// has arrived yet.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mRefreshableView.stopLoadMore();
					}
				}, 1000);
			};
		});
	}
	
	private void showGetCouponDialog(List<CouponConfirmResult.Coupon> coupons){
		GetCouponDialogFragment newFragment = (GetCouponDialogFragment) GetCouponDialogFragment.showDialog(getActivity(), GetCouponDialogFragment.class);
		Bundle data = new Bundle();
		// The cast requires the coupon list to be Serializable; the arguments are set after
		// showDialog has returned.
		data.putSerializable("coupons", (Serializable)coupons);
	    newFragment.setArguments(data);
	}
	
	
	private void quickPayOrder(final int orderId) {
		PaymentDialogFragment newFragment = (PaymentDialogFragment) PaymentDialogFragment.showDialog(getActivity(),
				PaymentDialogFragment.class);
		newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {

			@Override
			public void confirm(String... strings) {
				// The first string is the chosen channel name. For example, "wechatpay" maps to
				// 35, and an unknown name leaves the type at -1, which is still sent.
				String content = strings[0];
				int type = -1;
				if (content.equals("alipay")) {
					type = PAY_WAY_ALIPAY;
				} else if (content.equals("unionpay")) {
					type = PAY_WAY_UNIONPAY;
				} else if (content.equals("wechatpay")) {
					type = PAY_WAY_WXPAY;
				}
				// The loading dialog is closed either by the error listener or at the start of
				// requestSubimtOrderByIdResult.
				GlobalLoadingDialogFragment.startLoadingDialog(getActivity());
				BasePayManage.getInstance().setPayOrderId(orderId);
				mMallModel.requestSubimtOrderById(orderId, type, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						GlobalLoadingDialogFragment.stopLoadingDialog();
					}
				});
			}

			@Override
			public void cancel(String... strings) {
			}
		});
	}
	
	/**
	 * Appends coupons from a successful response to mCouponList and signals HAND_COUPON_DATA.
	 */
	private class MyMineModelResult extends MineModelResult{

		@Override
		public void requestCouponResult(CouponResult result) {
			super.requestCouponResult(result);
			if(null != result){
				if(result.getStatus() == 1){
					List<CouponResult.Coupon> couponList = result.getData();
					if(null != couponList){
						mCouponList.addAll(couponList);
						mHandler.sendEmptyMessage(HAND_COUPON_DATA);
					}
				}
			}
		}
		
	}

	private class MyMallModleResult extends MallModelResult {
		/**
		 * On status 1 the page is appended and the handler then toggles the empty view; otherwise
		 * the content is shown as a toast and nothing is appended.
		 */
		public void requestOrderListResult(GoodOrderListResult result) {
			if (null != result) {
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				} else {
					List<GoodOrderListResult.GoodsOrder> goodsOrder = result.getData();
					if (null != goodsOrder) {
						mGoodsOrderData.addAll(goodsOrder);
					}
					mHandler.sendEmptyMessage(HAND_ORDER_LIST_DATA_COMPLETED);
				}
			}
		};

		public void requestSubimtOrderByIdResult(OrderPayResult result) {
			// Closed first, so the dialog goes away on every response, including null and failed
			// ones.
			GlobalLoadingDialogFragment.stopLoadingDialog();
			if (null != result) {
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				} else {
					// The channel is chosen by the pay id in the result, not by the type sent. A
					// pay id matching none of the three starts no payment.
					if (result.getPayId() == PAY_WAY_ALIPAY) {
						AlipayManage manage = new AlipayManage();
						manage.requestMallPay(getActivity(), result.getAlipaylist());
					} else if (result.getPayId() == PAY_WAY_WXPAY) {
						WXpayManage manage = new WXpayManage(getActivity());
						manage.requestMallPay(getActivity(), result.getWxpaylist());
					} else if(result.getPayId() == PAY_WAY_UNIONPAY){
						mUnionPayManage = new UnionPayManage();
						mUnionPayManage.requestMallPay(getActivity(), result.getTn());
					}
				}
			}
		};
		
		@Override
		public void requestConfirmOrderResult(CouponConfirmResult result) {
			super.requestConfirmOrderResult(result);
			if(null != result){
				if(result.getStatus() != 1){
					ToastUtil.showToast(result.getContent());
				}else{
					if (result.getStatus() == 1) {
						ToastUtil.showToast(result.getContent());
					List<CouponConfirmResult.Coupon> coupons = result.getBonusList();
					if (result.getBonusList() != null && !result.getBonusList().isEmpty()) {
						showGetCouponDialog(coupons);
					}
					initData();
				}
				}
			}
		}
		
		@Override
		public void requestDeleteOrderResult(StatusResult result) {
			super.requestDeleteOrderResult(result);
			if(null != result){
				if(result.getStatus() != 1){
					ToastUtil.showToast(result.getContent());
				}else{
					initData();
				}
			}
		}

	}

	/**
	 * All UI updates triggered by network callbacks and pull-to-refresh run here, against the
	 * fragment reference the handler passes in.
	 */
	static class MyWeakReferenceHandler extends WeakReferenceHandler<OrderListFragment> {

		public MyWeakReferenceHandler(OrderListFragment ref) {
			super(ref);
		}

		@Override
		protected void handleMessage(OrderListFragment ref, Message msg) {
			switch (msg.what) {
			case HAND_COUPON_DATA:
				
				break;
			case HAND_ORDER_LIST_DATA_COMPLETED:
				// An empty list after a response swaps the refresh view for the empty-state view,
				// and a non-empty one swaps back.
				if (ref.mGoodsOrderData.isEmpty()) {
					ref.mOrderListEmptyBg.setVisibility(View.VISIBLE);
					ref.mRefreshableView.setVisibility(View.GONE);
				} else {
					ref.mOrderListEmptyBg.setVisibility(View.GONE);
					ref.mRefreshableView.setVisibility(View.VISIBLE);
				}
				ref.mOrderListAdapter.notifyDataSetChanged();
				break;
			case HAND_REFRESH_DATA:
				ref.initData();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing is forwarded unless a UnionPay payment has created the manager; after that, the
		// latest instance receives every activity result.
		if(mUnionPayManage != null){
			mUnionPayManage.onActivityResult(getActivity(), requestCode, resultCode, data);
		}
	}
}
