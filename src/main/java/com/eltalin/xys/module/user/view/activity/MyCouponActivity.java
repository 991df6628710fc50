/*
 * Paged list of the user's coupons, opened either to browse all coupons or, for a result, to pick
 * one coupon for an order total. Each onResume resets paging and asks MineModel for page 1, and
 * ScrollPageManage asks for later pages as the list scrolls. The network callback appends each
 * page to the shared list and posts HAND_COUPON. The handler then toggles the empty-list hint and
 * refreshes the adapter. Tapping a row returns that coupon with RESULT_OK.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.CouponListAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.mall.view.activity.InputCouponCodeActivity;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.CouponResult;
import com.eltalin.xys.net.result.MineModelResult;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView mListview;

	/**
	 * Backs the adapter. It is appended to by the network callback and cleared by initData.
	 */
	private List<CouponResult.Coupon> mCouponList = new ArrayList<CouponResult.Coupon>();

	private CouponListAdapter mCouponAdapter;

	private ScrollPageManage mScrollPageManage;

	private String mCouponTitle;

	/**
	 * Request code used by startActivity, so callers can match the returned coupon in
	 * onActivityResult.
	 */
	public static final int MY_COUPON = 2;
	private static final int HAND_COUPON = 1;

	/**
	 * PAGE_SIZE of 10 goes both to ScrollPageManage and to every requestCoupon call, so both agree
	 * on how many rows make a page.
	 */
	private int mCurrentPage = 1, PAGE_SIZE = 10;

	private ImageView couponBack;
	
	private float mTotalPrice;
	
	private int mType;

	private TextView couponCode;
	private TextView myBonus;

	/**
	 * The network callback never touches views itself. It posts HAND_COUPON here, and the view
	 * updates happen in handleMessage.
	 */
	private WeakReferenceHandler<MyCouponActivity> mHandler = new MyWeakReferenceHandler(
			this);

	private MineModel mineModel = new MineModel(new MyMineModelResult());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		mCouponTitle = getResources().getString(R.string.activity_coupon_title);
		customCommonActionBar(mCouponTitle);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, mTotalPrice and mType stay 0 and are sent as 0 in every coupon request.
		if(bundle != null){
			mTotalPrice = bundle.getFloat("totalPrice");
			mType = bundle.getInt("type");
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 every time the screen comes to the foreground, for example after
		// returning from the coupon-code screen.
		initData();
	}

	private void initView() {
		couponBack = (ImageView) findViewById(R.id.actionbar_common_back);
		couponCode = (TextView) findViewById(R.id.actionbar_coupon_code);
		myBonus = (TextView) findViewById(R.id.my_bonus);
		
		mListview = (ListView) findViewById(R.id.coupon_list);
		mCouponAdapter = new CouponListAdapter(this, mCouponList);
		mListview.setAdapter(mCouponAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes mCouponList directly, so the list and the adapter
				// must hold the same rows in the same order.
				CouponResult.Coupon coupon =  mCouponList.get(position);
				if(coupon != null){
					Intent intent = new Intent();
					intent.putExtra("coupon", coupon);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		couponBack.setOnClickListener(this);
		couponCode.setOnClickListener(this);
	 
		mScrollPageManage = new ScrollPageManage(mCouponAdapter, mListview,
				PAGE_SIZE, false, false);
		mScrollPageManage
				.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {

					@Override
					public void changeToNextPage(int pageIndex) {
						// Stores the page index asked for by the scroll manager so that
						// requestCouponList sends it.
						mCurrentPage = pageIndex;
						requestCouponList();
					}
				});
	}

	private void initData() {
		// Pages, page number and list are all reset, and the adapter refreshed, before the
		// request. Otherwise the new results would be appended after the stale rows and show them
		// twice.
		mScrollPageManage.clearPages();
		mCurrentPage = 1;
		mCouponList.clear();
		mCouponAdapter.notifyDataSetChanged();
		requestCouponList();
	}

	private void requestCouponList() {
		// Both entry points pass their type and total unchanged. The all-coupon entry sends 0 and
		// 0, and the picker sends 1 and the order total.
		mineModel.requestCoupon(mCurrentPage, PAGE_SIZE, mType, mTotalPrice, null);
	}
	
	public static void startActivityAllCoupon(Context context) {
		Intent intent = new Intent(context, MyCouponActivity.class);
		intent.putExtra("totalPrice", 0);
		intent.putExtra("type", 0);
		context.startActivity(intent);
	}

	public static void startActivity(Activity context,float totalPrice) {
		Intent intent = new Intent(context, MyCouponActivity.class);
		intent.putExtra("totalPrice", totalPrice);
		intent.putExtra("type", 1);
		context.startActivityForResult(intent, MY_COUPON);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_common_back:
			finish();
			break;
		case R.id.actionbar_coupon_code:
			InputCouponCodeActivity.startActivity(this);
			break;
		default:
			break;
		}
	}

	private class MyMineModelResult extends MineModelResult {

		@Override
		public void requestCouponResult(CouponResult result) {
			super.requestCouponResult(result);
			// Only status 1 with non-null data appends rows and posts a message. Any other outcome
			// leaves the list and the empty hint as they were.
			if (result != null && result.getStatus() == 1) {
				List<CouponResult.Coupon> couponList = result.getData();
				if (couponList != null) {
					mCouponList.addAll(couponList);
					mHandler.sendEmptyMessage(HAND_COUPON);
				}
			}
		}
	}

	private static class MyWeakReferenceHandler extends
			WeakReferenceHandler<MyCouponActivity> {

		public MyWeakReferenceHandler(MyCouponActivity ref) {
			super(ref);
		}

		@Override
		protected void handleMessage(MyCouponActivity ref, Message msg) {
			switch (msg.what) {
			case HAND_COUPON:
				// Checks the whole accumulated list, not the last page. For example, if page 1
				// returns zero coupons the hint shows, and once any page adds rows it hides.
				if (ref.mCouponList.size() == 0) {
					ref.myBonus.setVisibility(View.VISIBLE);
				} else {
					ref.myBonus.setVisibility(View.GONE);
				}
				ref.mCouponAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
}
