/*
 * Shows a header image for purchase success or failure above a paged grid of recommended goods.
 * startActivity opens the page only for mall payments and only while no instance is showing, using
 * a static flag that onDestroy clears; for umoney payments it shows a text dialog instead.
 * onCreate reads the result type, sets the action bar title, builds the grid and requests the
 * first page. ScrollPageManage asks for further pages. The recommend callback converts each good
 * into a SearchData row for the adapter and posts a handler message to refresh the grid. Its two
 * buttons open the main page or the order list and finish this page.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.SearchResultAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.BasePayManage;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextNotifyDialogFragment;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.GoodsListResult;
import com.eltalin.xys.net.entry.SearchResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.HeaderGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品购买支付成功界面:1、显示跳转选项 2、显示猜你喜欢
 */
public class PaySuccessActivity extends BaseActivity
implements View.OnClickListener {

	/** 数据填充完成 */
	private static final int HAND_HOT_SALE_DATA = 1;
	/**
	 * Shared by all instances: set only on the mallpay launch path and reset in onDestroy, so the
	 * umoney dialog path does not set it.
	 */
	private static boolean mCurrentIsTop = false;

	private HeaderGridView defineGridView;
	private TextView backHomePage,scanOrder;

	private SearchResultAdapter mAdapter;
	/**
	 * Starts at 1 and is replaced by the page number from ScrollPageManage before each later
	 * request.
	 */
	private int mCurrentPage = 1;
	/**
	 * Page size passed both to the request and to ScrollPageManage.
	 */
	private static final int size = 10;
	private List<SearchResult.SearchData> mSearchDatas = new ArrayList<SearchResult.SearchData>();
	private MallModel mMallModel = new MallModel(new MyMallModelResult());
	private WeakReferenceHandler<PaySuccessActivity> mHandler = new MyWeakReferenceHandler(
			this);
	private ScrollPageManage mScrollPageManage;
	/**
	 * Static and written twice: onCreate sets buy-result strings and uses them for the title, then
	 * initView overwrites both with charge strings, so the title keeps the buy text.
	 */
	private static String mChargeFail;
	private static String mChargeSuccess;

	/** 类型 1:提示的支付成功页面，2：提示的支付失败页面 **/
	private int mPayResultType;

	/** 类型 1:提示的支付成功页面，2：提示的支付失败页面 **/
	public static final int PAY_RESULT_SUCCESS = 1;
	/** 类型 1:提示的支付成功页面，2：提示的支付失败页面 **/
	public static final int PAY_RESULT_FAIL = 2;

	public static void startActivity(Context context,int payResultType) {
		// The flag is set only when this activity is launched.
		if(!mCurrentIsTop) {
			if(BasePayManage.getInstance().getPayType() == BasePayManage.PayType.mallpay) {
				mCurrentIsTop = true;
				Intent intent = new Intent(context, PaySuccessActivity.class);
				intent.putExtra("payResultType", payResultType);
				context.startActivity(intent);
				OrderConfirmActivity.destroyActivity();
			}else if(BasePayManage.getInstance().getPayType() == BasePayManage.PayType.umoneypay){
				String showMsg;
				if (payResultType == PAY_RESULT_SUCCESS) {
					showMsg = context.getString(R.string.activity_pay_result_charge_success);
				} else {
					showMsg = context.getString(R.string.activity_pay_result_charge_fail);
				}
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
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCurrentIsTop = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras the type stays 0, which is not PAY_RESULT_FAIL, so the success title and
		// image are shown.
		if(bundle!=null){
			mPayResultType = bundle.getInt("payResultType");
		}
		mChargeFail = getResources().getString(R.string.activity_buy_fail);
		mChargeSuccess = getResources().getString(R.string.activity_buy_success);
		if (mPayResultType == PAY_RESULT_FAIL) {
			customCommonActionBar(mChargeFail);
		} else {
			customCommonActionBar(mChargeSuccess);
		}
		initView();
		requestRecommend();
	}

	private void initView() {
		mChargeSuccess = getResources().getString(R.string.activity_pay_result_charge_success);
		mChargeFail = getResources().getString(R.string.activity_pay_result_charge_fail);
		backHomePage = (TextView) findViewById(R.id.back_homepage);
		scanOrder = (TextView) findViewById(R.id.scan_order);
		View headView = LayoutInflater.from(this).inflate(R.layout.pay_success_head_view, null);
		ImageView paySuccessImg = (ImageView) headView.findViewById(R.id.pay_success_img);
		// 2 is the PAY_RESULT_FAIL value.
		if(mPayResultType==2) {
			paySuccessImg.setImageResource(R.drawable.mall_mall_buy_defeated);
		}else{
			paySuccessImg.setImageResource(R.drawable.mall_mall_buy_success);
		}
		defineGridView = (HeaderGridView) findViewById(R.id.pay_define_gridview);
		defineGridView.addHeaderView(headView);
		mAdapter = new SearchResultAdapter(PaySuccessActivity.this,mSearchDatas);
		defineGridView.setAdapter(mAdapter);
		defineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
									int position, long id) {
				// Positions below 2 are ignored and the rest are shifted down by 2, so position 2
				// opens the goods at mSearchDatas index 0.
				if (position >= 2) {
					MallDetailsActivity.startActivity(PaySuccessActivity.this,
							mSearchDatas.get(position-2).getGoodsId());
				}
			}
		});

		mScrollPageManage = new ScrollPageManage(mAdapter,
				defineGridView, size, true, false);
		mScrollPageManage
				.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {

					@Override
					public void changeToNextPage(int currentPage) {
						// The page number comes from the scroll manager; the next response is
						// appended to the existing rows.
						mCurrentPage = currentPage;
						requestRecommend();
					}
				});
		backHomePage.setOnClickListener(this);
		scanOrder.setOnClickListener(this);
	}

	private void requestRecommend() {
		DimenUtil.getScreenWidth(PaySuccessActivity.this);//开始请求推荐商品列表
		// Requests the page held in mCurrentPage, size items per page.
		mMallModel.requestRecommendGood(
				mCurrentPage,
				size);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_homepage:
				startActivity(new Intent(this,MainActivity.class));
				// Finishing after navigating removes this page from the back stack.
				finish();
				break;
			case R.id.scan_order:
				OrderListActivity.startActivity(PaySuccessActivity.this);
				finish();
				break;
			default:
				break;
		}
	}
	class MyMallModelResult extends MallModelResult {
		@Override
		public void requestRecommendGoodResult(GoodsListResult result) {
			// The base handler runs before the grid rows are built.
			super.requestRecommendGoodResult(result);
			if (result != null) {
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				} else if (result.getData() != null) {
					// Only a status of 1 fills the grid; other statuses show the server message.
					// Each good is appended as a row of the grid's adapter.
					for (GoodsListResult.Goods goods : result.getData()) {
						// Only id, image, name and price are copied from each good into the row
						// type the adapter expects.
						SearchResult.SearchData data = new SearchResult.SearchData();
						data.setGoodsId(goods.getGoodsId());
						data.setGoodsImg(goods.getGoodsImg());
						data.setGoodsName(goods.getGoodsName());
						data.setPrice(goods.getPrice());
						mSearchDatas.add(data);
					}
					// The handler message triggers notifyDataSetChanged on the adapter that owns
					// mSearchDatas.
					mHandler.sendEmptyMessage(HAND_HOT_SALE_DATA);
				}
			}
		}
	}
	/**
	 * Static, so queued messages reach the activity only through the weak reference.
	 */
	static class MyWeakReferenceHandler extends WeakReferenceHandler<PaySuccessActivity> {

		public MyWeakReferenceHandler(PaySuccessActivity ref) {
			super(ref);
		}

		@Override
		protected void handleMessage(PaySuccessActivity ref, Message msg) {
			switch (msg.what) {
				case HAND_HOT_SALE_DATA:
					ref.mAdapter.notifyDataSetChanged();
					break;
			}
		}
	}
}
