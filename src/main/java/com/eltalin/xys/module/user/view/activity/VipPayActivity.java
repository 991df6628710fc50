/*
 * Lets the user pick a VIP product and a payment method, submits the order and hands the returned
 * payment data to the Alipay, WeChat or UnionPay SDK. initData requests the product list, and its
 * callback fills the list adapter. The adapter reports product taps through vipItemSelectCallback,
 * which sets moneyId, while the three payment rows set payMethod. onSubmit sends the order only
 * when neither value is still -1, and sendVipSubmitCallback picks the SDK by the payId the server
 * returns. Alipay results are read on a worker thread; UnionPay results arrive in
 * onActivityResult.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.base.widget.ScrollViewWithListView;
import com.eltalin.xys.entry.WeixinPrePay;
import com.eltalin.xys.manage.BasePayManage;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.global.bean.Keys;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.user.bean.VipProductBean;
import com.eltalin.xys.module.user.view.adapter.VipProductAdapter;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.NewOrderPayResult;
import com.eltalin.xys.util.AppUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.pay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.Log;
import com.unionpay.UPPayAssistEx;

import java.util.List;

public class VipPayActivity extends XYSBaseActivity implements VipProductAdapter.OnItemClickCallback {

	@BindView(R.id.user_vip_pay_activity_lv_product)
	ScrollViewWithListView lvVipProduct;

	@BindView(R.id.user_vip_pay_activity_llyt_alipay)
	LinearLayout llytAlipay;
	@BindView(R.id.user_vip_pay_activity_llyt_wechat)
	LinearLayout llytWechat;
	@BindView(R.id.user_vip_pay_activity_llyt_bankcard)
	LinearLayout llytBankcard;

	@BindView(R.id.user_vip_pay_activity_chk_wechat)
	CheckBox chkWechat;
	@BindView(R.id.user_vip_pay_activity_chk_bankcard)
	CheckBox chkBankcard;
	@BindView(R.id.user_vip_pay_activity_chk_alipay)
	CheckBox chkAlipay;


	@BindView(R.id.actionbar_common_name)
	TextView tvTitle;

	@BindView(R.id.actionbar_common_back)
	ImageView imgBack;
	@BindView(R.id.user_vip_pay_activity_tv_total)
	TextView tvTotal;
	@BindView(R.id.user_vip_pay_activity_tv_agreement_warning)
	TextView tvAgreement;

	@BindView(R.id.user_vip_pay_activity_tv_submit)
	TextView tvSubmit;

	/**
	 * Built fresh by each WXPay call and filled from the server's prepay data before being sent.
	 */
	private PayReq req;
	private IWXAPI payApi;
	private WeixinPrePay mWeixinPrePay;
	/**
	 * Latest product list from the server; it is replaced on every product response, even when the
	 * adapter already exists.
	 */
	private List<VipProductBean.Data> datas;



	private VipProductAdapter adapter;
	private String title = "成为VIP";
	/**
	 * Server id of the chosen product; -1 means none is chosen yet, which onSubmit rejects.
	 */
	private int moneyId = -1;
	/**
	 * Payment code sent to the server: 1 for Alipay, 2 for WeChat, 5 for bank card; -1 means none
	 * is chosen yet.
	 */
	private int payMethod = -1;

	@Override
	public int getContentViewId() {
		return R.layout.activity_vip_pay;
	}

	@Override
	public void initView() {
		tvTitle.setText(title);
		tvAgreement.setText(Html.fromHtml("成为会员即表示同意<font color=#ff2874>性用社会员协议</font> "));
		hideView();
	}

	/**
	 * The net effect of both checks is that the WeChat row stays visible only under the
	 * com.eltalin.momo package name.
	 */
	private  void hideView(){

		String packageName = SystemConfigManage.getInstance().getPackageName();
		if(!(packageName.equals("com.eltalin.xys")||packageName.equals("com.xys.xys")||packageName.equals("com.eltalin.momo")||packageName.equals("com.xys.wolfkill"))){
			llytWechat.setVisibility(View.GONE);
		}

		if(!packageName.equals("com.eltalin.momo")){
			llytWechat.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		// The request is asynchronous, so the list stays empty until vipProductCallback runs.
		new UserModel().requestVipProduct(vipProductCallback);
	}

	HttpManage.RequestResultListener<NewOrderPayResult> sendVipSubmitCallback = new HttpManage.RequestResultListener<NewOrderPayResult>() {
		@Override
		public void result(NewOrderPayResult result) {
			// A null result, or any status other than 1, is dropped without any message to the
			// user.
			if (result != null && result.getStatus() == 1) {
				// payId selects the SDK: 1 is Alipay with an order string, 2 is WeChat with prepay
				// fields and 5 is UnionPay with a transaction number. Any other id does nothing.
				if (result.getPayId() == 1) {// 支付宝
					aliPay(result.getAlipaylist());
				} else if (result.getPayId() == 2) {
					WXPay(result.getWxpaylist());
				} else if (result.getPayId() == 5) {

					requestPay(result.getTn());

				}
			}
		}
	};

	@Override
	public void initClick() {
		llytAlipay.setOnClickListener(v -> onPayMethodSelect(1));
		llytWechat.setOnClickListener(v -> onPayMethodSelect(2));
		llytBankcard.setOnClickListener(v -> onPayMethodSelect(3));

		imgBack.setOnClickListener(v -> finish());
		tvAgreement.setOnClickListener(v -> onAgreement());
		tvSubmit.setOnClickListener(v -> onSubmit());
	}

	private void onAgreement() {
		BaseWebActivity.startActivity(this,"http://api.example/html/member/memberclause/");
	}

	private void onSubmit() {
		// The product is checked before the payment method, so with neither set only the product
		// prompt is shown.
		if (moneyId == -1) {
			ToastUtil.showToast("请勾选所要购买的套餐");
		} else if (payMethod == -1) {
			ToastUtil.showToast("请选择支付方式");
		} else {
			new UserModel().SubmitVipPay(moneyId, payMethod, sendVipSubmitCallback);
		}
	}

	HttpManage.RequestResultListener<VipProductBean> vipProductCallback = new HttpManage.RequestResultListener<VipProductBean>() {
		@Override
		public void result(VipProductBean result) {
			datas = result.getData();
			// The adapter is made once, from the first non-null list. Later responses only replace
			// datas, and the new list is not passed to the existing adapter.
			if(adapter==null){
				if(datas!=null){
					adapter = new VipProductAdapter(VipPayActivity.this,datas,VipPayActivity.this);
					lvVipProduct.setAdapter(adapter);
				}
			}
		}
	};

	private void aliPay(String alipayList) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread rather than
		// the UI thread.
		Runnable payRunnable = () -> {
			PayTask alipay = new PayTask(this);
			String result = alipay.pay(alipayList);

			PayResult payResult = new PayResult(result);
			// Status 9000 shows the success toast and closes the screen. Status 8000 shows the
			// event_pay_confirm text and keeps the screen open. Any other status shows
			// event_pay_fail.
			if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
				ToastUtil.showToast("支付成功");
				finish();
			} else if (TextUtils.equals(payResult.getResultStatus(), "8000")) {
				ToastUtil.showToast(getResources().getString(R.string.event_pay_confirm));
			} else {
				ToastUtil.showToast(getResources().getString(R.string.event_pay_fail));
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}


	private void WXPay(WeixinPrePay weinxinPrePay) {
		req = new PayReq();
		// The app id is registered before the install check, so registration happens even when
		// WeChat is missing.
		payApi = WXAPIFactory.createWXAPI(this, null);
		payApi.registerApp(Keys.getValueByKeys(Keys.KeysEnum.wx_app_id));

		if (!AppUtil.isWeixinAvilible(this)) {
			ToastUtil.showToast("请先安装微信客户端");
			return;
		}

		if (weinxinPrePay == null) {
			ToastUtil.showToast("获取预支付信息失败");
			return;
		} else {
			// Each PayReq field is copied from the matching prepay field, except packageValue,
			// which takes getExpand.
			mWeixinPrePay = weinxinPrePay;
			payApi.registerApp(Keys.getValueByKeys(Keys.KeysEnum.wx_app_id));
			req.appId = mWeixinPrePay.getAppid();
			req.partnerId = mWeixinPrePay.getPartnerid();
			req.prepayId = mWeixinPrePay.getPrepayid();
			Log.e("VipPay", "mWeixinPrePay.getExpand()=======" + mWeixinPrePay.getExpand());
			req.packageValue = mWeixinPrePay.getExpand();
			req.nonceStr = mWeixinPrePay.getNoncestr();
			req.sign = mWeixinPrePay.getSign();
			req.timeStamp = mWeixinPrePay.getTimestamp();

			// The pay type is recorded in the shared BasePayManage instance before the request is
			// sent.
			BasePayManage.getInstance().setPayType(BasePayManage.PayType.umoneypay);
			payApi.sendReq(req);

		}
	}

	private void onPayMethodSelect(int type) {
		// All three boxes are cleared first, so only the tapped method stays checked.
		chkAlipay.setChecked(false);
		chkBankcard.setChecked(false);
		chkWechat.setChecked(false);

		switch (type) {
			case 1:
				chkAlipay.setChecked(true);
				payMethod = 1;
				break;
			case 2:
				chkWechat.setChecked(true);
				payMethod = 2;
				break;
			// The bank card row maps to code 5, the same payId that sendVipSubmitCallback routes
			// to UnionPay. For example, tapping this row and submitting sends payMethod 5; a reply
			// with payId 5 then leads to requestPay with the returned tn.
			case 3:
				chkBankcard.setChecked(true);
				payMethod = 5;
				break;
		}
	}
	private void requestPay(String mOrderNum) {
		// Starts the UnionPay control with the server's transaction number; its outcome comes back
		// through onActivityResult.
		UPPayAssistEx.startPay(this, null, null, mOrderNum, "00");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/*************************************************
		 * 处理银联手机支付控件返回的支付结果
		 ************************************************/
		if (data == null) {
			// A result with no Intent is ignored.
			return;
		}

		// The UnionPay outcome is the pay_result extra, compared case-insensitively; any value
		// other than success, fail or cancel shows nothing.
		String result = data.getExtras().getString("pay_result");
		if (result.equalsIgnoreCase("success")) {
			ToastUtil.showToast("支付成功");
			finish();
		} else if (result.equalsIgnoreCase("fail")) {
			ToastUtil.showToast("支付失败");
		} else if (result.equalsIgnoreCase("cancel")) {
			ToastUtil.showToast("支付取消");
		}
	}

	@Override
	public void vipItemSelectCallback(VipProductBean.Data data) {
		// The product's money id arrives as a string and is parsed to an int, so a non-numeric
		// value throws NumberFormatException. The total label shows the product's money text
		// unchanged.
		moneyId = Integer.parseInt(data.getMoneyid());
		tvTotal.setText(data.getMoney());
	}
}
