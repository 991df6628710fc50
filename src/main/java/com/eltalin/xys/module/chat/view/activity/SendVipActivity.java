/*
 * This screen lets the user buy a VIP package as a gift for another user, whose id arrives in the
 * "uid" intent extra. initData asks the server for the gift packages and the recipient's avatar
 * and nickname, and vipProductCallback fills the list and the header. The user picks a package,
 * which sets moneyId through the adapter callback, and picks a pay row, which sets payMethod.
 * onSubmit then sends both with the optional message. The server's reply picks the payment path:
 * Alipay on a worker thread, a WeChat PayReq, or UnionPay, whose result comes back through
 * onActivityResult. Alipay or UnionPay success closes ChatSettingActivity by name and then
 * finishes this screen.
 */
package com.eltalin.xys.module.chat.view.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.base.ActivityManager;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.base.widget.ScrollViewWithListView;
import com.eltalin.xys.entry.WeixinPrePay;
import com.eltalin.xys.manage.BasePayManage;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.chat.bean.VipSendProductBean;
import com.eltalin.xys.module.global.bean.Keys;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.user.bean.VipProductBean;
import com.eltalin.xys.module.user.view.adapter.VipProductAdapter;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.NewOrderPayResult;
import com.eltalin.xys.util.AppUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.pay.PayResult;
import com.eltalin.xys.util.widget.RoundedCornerImage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.Log;
import com.unionpay.UPPayAssistEx;

import java.util.List;

public class SendVipActivity extends XYSBaseActivity implements VipProductAdapter.OnItemClickCallback {

    private VipProductAdapter adapter;
    /**
     * Stays -1 until a package is chosen in vipItemSelectCallback; onSubmit refuses to send while
     * it is -1.
     */
    private int moneyId = -1;
    /**
     * Stays -1 until a pay row is tapped, then holds the code sent to the server: 1 Alipay, 2
     * WeChat, 5 bank card.
     */
    private int payMethod = -1;
    /**
     * Recipient id read from the intent; it stays -1 if the extra is absent, and that value is
     * then used by both requests.
     */
    private int uid = -1;

    private IWXAPI payApi;
    private WeixinPrePay mWeixinPrePay;
    private PayReq req;

    @BindView(R.id.iv_user_head)
    RoundedCornerImage rciHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.edt_message)
    EditText edtSay;

    @BindView(R.id.user_vip_pay_activity_lv_product)
    ScrollViewWithListView lvVipProduct;
    /**
     * Latest package list from the server; the adapter is built from the first non-null list only.
     */
    private List<VipProductBean.Data> datas;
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

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_vip;
    }

    @Override
    public void initView() {
        tvTitle.setText("赠送会员");
        // Html.fromHtml turns the font tag into a colored span, so only the agreement title shows
        // in the accent color.
        tvAgreement.setText(Html.fromHtml("成为会员即表示同意<font color=#ff2874>性用社会员协议</font> "));
    }

    @Override
    public void initData() {
        uid = getIntent().getIntExtra("uid",-1);
        // The same uid is later passed to the submit request, so the package list and the order
        // refer to one recipient.
        new UserModel().requestSendVipProduct(uid, vipProductCallback);
    }

    @Override
    public void initClick() {

        // Each row passes a local selector from 1 to 3, not the server code; onPayMethodSelect
        // maps 3 to 5.
        llytAlipay.setOnClickListener(v -> onPayMethodSelect(1));
        llytWechat.setOnClickListener(v -> onPayMethodSelect(2));
        llytBankcard.setOnClickListener(v -> onPayMethodSelect(3));
        imgBack.setOnClickListener(v -> finish());
        tvAgreement.setOnClickListener(v -> onAgreement());

        tvSubmit.setOnClickListener(v -> onSubmit());


    }


    /**
     * The package check comes first, so with nothing chosen only the package toast shows; the
     * message may be empty and is sent as typed.
     */
    private void onSubmit() {
        if (moneyId == -1) {
            ToastUtil.showToast("请勾选所要购买的套餐");

        } else if (payMethod == -1) {
            ToastUtil.showToast("请选择支付方式");
        } else {
            String message = edtSay.getText().toString();
            new UserModel().SubmitSendVipPay(moneyId,payMethod,uid,message,sendVipSubmitCallback);
        }
    }

    /**
     * Dispatch uses the pay id in the reply, not the local payMethod; a null reply, a status other
     * than 1 or an unlisted pay id does nothing and shows no message.
     */
    HttpManage.RequestResultListener sendVipSubmitCallback = new HttpManage.RequestResultListener<NewOrderPayResult>() {
        @Override
        public void result(final NewOrderPayResult result) {
            if (result != null && result.getStatus() == 1) {
                if (result.getPayId() == 1) {
                    aliPay(result.getAlipaylist());
                } else if (result.getPayId() == 2) {
                    WXPay(result.getWxpaylist());
                } else if (result.getPayId() == 5) {
                    requestPay(result.getTn());
                }
            }

        }
    };


    private void onAgreement() {
        BaseWebActivity.startActivity(SendVipActivity.this, "http://api.vendor.example/html/member/memberclause/");
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Status "9000"
     * counts as success, "8000" as awaiting confirmation, and anything else as failure.
     */
    private void aliPay(final String alipayList) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(SendVipActivity.this);
            String result = alipay.pay(alipayList);
            PayResult payResult = new PayResult(result);
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                ToastUtil.showToast("支付成功");
                ActivityManager.finishActivityByName("module.chat.view.activity.ChatSettingActivity");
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

    /**
     * sendReq only hands the signed request to the WeChat client, so its outcome is not handled in
     * this method.
     */
    private void WXPay(WeixinPrePay weinxinPrePay) {
        req = new PayReq();
        payApi = WXAPIFactory.createWXAPI(this, null);
        payApi.registerApp(Keys.getValueByKeys(Keys.KeysEnum.wx_app_id));
        // The installed-client check runs before the prepay check, so a missing client is reported
        // even when the prepay data is also null.
        if (!AppUtil.isWeixinAvilible(this)) {
            ToastUtil.showToast("请先安装微信客户端");
        } else if (weinxinPrePay == null) {
            ToastUtil.showToast("获取预支付信息失败");
        } else {
            mWeixinPrePay = weinxinPrePay;
            payApi.registerApp(Keys.getValueByKeys(Keys.KeysEnum.wx_app_id));
            req.appId = mWeixinPrePay.getAppid();
            req.partnerId = mWeixinPrePay.getPartnerid();
            req.prepayId = mWeixinPrePay.getPrepayid();
            Log.e("PAYDEV", "mWeixinPrePay.getExpand()=======" + mWeixinPrePay.getExpand());
            // The PayReq package field is filled from the server's expand value.
            req.packageValue = mWeixinPrePay.getExpand();
            req.nonceStr = mWeixinPrePay.getNoncestr();
            req.sign = mWeixinPrePay.getSign();
            req.timeStamp = mWeixinPrePay.getTimestamp();
            // The pay type is stored in the shared BasePayManage singleton before the request is
            // sent.
            BasePayManage.getInstance().setPayType(BasePayManage.PayType.umoneypay);
            payApi.sendReq(req);

        }
    }

    private void requestPay(String mOrderNum) {
        // The server's transaction number starts the UnionPay screen, and its outcome arrives in
        // onActivityResult under "pay_result".
        UPPayAssistEx.startPay(this, null, null, mOrderNum, "00");
    }

    /**
     * Only "success", "fail" and "cancel" are matched, ignoring case; any other value shows
     * nothing. A null intent returns early before the extras are read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( data == null ){
            return;
        }
        String result = data.getExtras().getString("pay_result");
        if( result.equalsIgnoreCase("success") ){
            ToastUtil.showToast("支付成功");
            ActivityManager.finishActivityByName("module.chat.view.activity.ChatSettingActivity");
            finish();
        }
        else if( result.equalsIgnoreCase("fail") ){
            ToastUtil.showToast("支付失败");
        }
        else if( result.equalsIgnoreCase("cancel") ){
            ToastUtil.showToast("支付取消");
        }
    }


    /**
     * All three boxes are cleared before one is checked, so at most one stays checked; a type
     * outside 1 to 3 leaves all unchecked and payMethod unchanged.
     */
    private void onPayMethodSelect(int type) {

        chkAlipay.setChecked(false);
        chkBankcard.setChecked(false);
        chkWechat.setChecked(false);

        switch (type){

            case 1:
                chkAlipay.setChecked(true);
                payMethod = 1;
                break;
            case 2:
                chkWechat.setChecked(true);
                payMethod = 2;
                break;
            case 3:
                chkBankcard.setChecked(true);
                // bank card is paid through UnionPay, pay id 5 on the server
                payMethod = 5;
                break;
        }


    }

    /**
     * Replies that are null or have a status other than 1 are dropped. The adapter is created
     * once, so later replies replace datas but not the list the adapter shows. The avatar and
     * nickname are refreshed on every accepted reply.
     */
    HttpManage.RequestResultListener vipProductCallback = new HttpManage.RequestResultListener<VipSendProductBean>() {
        @Override
        public void result(VipSendProductBean result) {
            if (result == null || result.getStatus() != 1) {
                return;
            }

            datas = result.getData();
            if (adapter == null && datas != null) {
                adapter = new VipProductAdapter(SendVipActivity.this, datas, SendVipActivity.this);
                lvVipProduct.setAdapter(adapter);
            }
            ImageLoader.getInstance().displayImage(result.getAvatar(),rciHead);
            tvUserName.setText(result.getNickname());
        }
    };

    /**
     * The package price is shown as the server sent it, and its money id string is parsed as a
     * decimal int, so "12" gives moneyId 12.
     */
    @Override
    public void vipItemSelectCallback(VipProductBean.Data data) {
        tvTotal.setText(data.getMoney());
        moneyId = Integer.parseInt(data.getMoneyid());

    }
}
