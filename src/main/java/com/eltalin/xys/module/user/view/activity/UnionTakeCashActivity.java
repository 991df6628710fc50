/*
 * Withdraws the user's balance through one of three payout routes: Alipay, WeChat or bank card.
 * startUnionTakeCash packs the type, pay type and maximum amount into the intent, and onCreate
 * reads them back before building the screen for that route. It then asks VoicerModel for the last
 * withdrawal details so the account can be prefilled. For WeChat, the account comes from a
 * third-party login, the login event or that prefill; each stores the openid as the account view's
 * tag and the nickname as its text. The submit button checks name, account and amount before
 * calling requestGetCash, whose answer either closes the screen or shows the server message.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.RecentGetCashInfoResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.reciver.MessageConst;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.thirdpartlogin.LoginApi;
import com.eltalin.xys.util.thirdpartlogin.OnLoginListener;
import com.eltalin.xys.util.thirdpartlogin.UserInfo;

import java.util.HashMap;

/**
 * Handles its own clicks and also receives the third-party login result as an OnLoginListener.
 */
public class UnionTakeCashActivity extends BaseActivity implements View.OnClickListener, OnLoginListener {


    public static final int TAKE_TYPE_ALII = 1;// 支付宝提现
    public static final int TAKE_TYPE_WEIXIN = 2;//微信提现
    public static final int TAKE_TYPE_UNIONPAY = 3;//银联提现
    public static final int TAKE_CASH_TYPE_UMONEY = 1;
    public static final int TAKE_CASH_TYPE_GIFT = 2;

    private TextView backUnion,unionText,mTakeMoneyAccountNotify,mRealName,mWxAccount,mTips,mTakeCashMoneyInfo;
    private Button unionBtn;
    private EditText customAccount,customName,mTakeMoney;
    private RelativeLayout boundWx;
    /**
     * Filled only at submit time: the typed account for Alipay, otherwise the WeChat nickname
     * currently on screen. It is passed as the third argument of requestGetCash.
     */
    private String mWxId;
    /**
     * Comes from the "type" extra and is never read here except to forward it to requestGetCash.
     */
    private int mType = 0;
    /**
     * Also picks where the prefill callback writes the account, and which check the submit button
     * applies to it.
     */
    private int mPayType = 0; // 提现的方式 1.支付宝 2.微信 其他.银联
    /**
     * Upper bound for the amount. If the extra is missing it stays 0, so every amount of 100 or
     * more fails the limit check.
     */
    private float mMaxMoney = 0;
    private String mTotalValue,mMaximumDeposit,mMaximum_100,mAlipayAccount,mDepositAlipay,mContactAlipay,mContactWechat;
    private String mDepositWallet,mInputCredit,mDepositCredit,mContactBank,mFillRealName,mAlipayEmpty,mBindWechat,mBankEmpty;
    private String mInputDeposit,mDepositHundreds,mMaximumDepositLimit,mYuan;

    /**
     * Results arrive in the inner MyVoicerModelResult, which writes straight into this activity's
     * views, so requests must only be sent after initView has bound them.
     */
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_take_cash);
        // Order matters: the extras are read first because initView branches on mPayType and
        // prints mMaxMoney, and initData runs last so its callback finds the views bound.
        getIntentView();
        initView();
        initData();
    }

    /**
     * Missing extras default to 0, so a missing payType takes the bank-card branch everywhere.
     */
    private void getIntentView() {
        Intent mIntent = getIntent();
        mType = mIntent.getIntExtra("type",0);
        mPayType = mIntent.getIntExtra("payType", 0);
        mMaxMoney = mIntent.getFloatExtra("maxMoney", 0);
    }

    private void initData() {
        // The recent-info request is keyed by the pay type, and its result is applied in
        // requestSerchRecentGetCashInfoResult.
        mVoicerModel.requestSerchRecentGetCashInfo(mPayType);
    }

    /**
     * Loads every message string once into fields, then binds the views and shapes the account
     * area for the chosen route.
     */
    private void initView() {
        //获取字符
        mTotalValue = getResources().getString(R.string.activity_union_take_cash_total_value);
        mMaximumDeposit = getResources().getString(R.string.activity_union_take_cash_maximum_deposit);
        mMaximum_100 = getResources().getString(R.string.activity_union_take_cash_100);
        mAlipayAccount = getResources().getString(R.string.activity_union_take_cash_alipay_account);
        mDepositAlipay = getResources().getString(R.string.activity_union_take_cash_deposit_alipay);
        mContactAlipay = getResources().getString(R.string.activity_union_take_cash_contact_alipay);
        mContactWechat = getResources().getString(R.string.activity_union_take_cash_contact_wechat);
        mDepositWallet = getResources().getString(R.string.activity_union_take_cash_deposit_wallet);
        mInputCredit = getResources().getString(R.string.activity_union_take_cash_input_credit);
        mDepositCredit = getResources().getString(R.string.activity_union_take_cash_deposit_credit);
        mContactBank = getResources().getString(R.string.activity_union_take_cash_contact_bank);
        mFillRealName = getResources().getString(R.string.activity_union_take_cash_fill_real_name);
        mAlipayEmpty = getResources().getString(R.string.activity_union_take_cash_alipay_empty);
        mBindWechat = getResources().getString(R.string.activity_union_take_cash_bind_wechat);
        mBankEmpty = getResources().getString(R.string.activity_union_take_cash_bank_empty);
        mInputDeposit = getResources().getString(R.string.activity_union_take_cash_input_deposit);
        mDepositHundreds = getResources().getString(R.string.activity_union_take_cash_deposit_hundreds);
        mMaximumDepositLimit = getResources().getString(R.string.activity_union_take_cash_maximum_deposit_limit);
        mYuan = getResources().getString(R.string.adapter_rmb);


        backUnion = (TextView) findViewById(R.id.back_union);
        unionText = (TextView) findViewById(R.id.union_text);
        mTakeMoneyAccountNotify = (TextView) findViewById(R.id.take_cash_account_set_notify);
        boundWx = (RelativeLayout) findViewById(R.id.union_bound_wx);
        customAccount = (EditText) findViewById(R.id.custom_account);
        unionBtn = (Button) findViewById(R.id.take_cash_now_button);
        mRealName = (EditText) findViewById(R.id.take_cash_realname);
        mWxAccount = (TextView) findViewById(R.id.custom_wx_account);
        mTakeMoney = (EditText) findViewById(R.id.take_cash_money);
        mTips = (TextView) findViewById(R.id.take_cash_money_tips);
        mTakeCashMoneyInfo = (TextView) findViewById(R.id.take_cash_money_info);
        // String concatenation prints the float as-is and Math.floor as a double. For example,
        // mMaxMoney 350.5 shows "350.5" followed later by "350.0".
        mTakeCashMoneyInfo.setText(mTotalValue + mMaxMoney + mMaximumDeposit + Math.floor(mMaxMoney) + mMaximum_100);
        if (mPayType == TAKE_TYPE_ALII) {
            customAccount.setVisibility(View.VISIBLE);
            customAccount.setHint(mAlipayAccount);
            boundWx.setVisibility(View.GONE);
            unionText.setText(mDepositAlipay);
            mTakeMoneyAccountNotify.setText(mContactAlipay);
        } else if (mPayType == TAKE_TYPE_WEIXIN) {
            boundWx.setVisibility(View.VISIBLE);
            mTakeMoneyAccountNotify.setText(mContactWechat);
            unionText.setText(mDepositWallet);
        } else {
            customAccount.setVisibility(View.VISIBLE);
            customAccount.setHint(mInputCredit);
            boundWx.setVisibility(View.GONE);
            unionText.setText(mDepositCredit);
            mTakeMoneyAccountNotify.setText(mContactBank);
        }
        unionBtn.setOnClickListener(this);
        backUnion.setOnClickListener(this);
        boundWx.setOnClickListener(this);

    }


    /**
     * The extra keys must match the ones read in getIntentView. The amount is sent as a float, so
     * it must be read back with getFloatExtra.
     */
    public static void startUnionTakeCash(Context context, int type, int payType, float maxMoney) {
        Intent mIntent = new Intent(context, UnionTakeCashActivity.class);
        mIntent.putExtra("type", type);
        mIntent.putExtra("payType", payType);
        mIntent.putExtra("maxMoney", maxMoney);
        context.startActivity(mIntent);
    }

    /**
     * Looks up the ShareSDK WeChat platform only to get its name, then starts the generic login
     * with it.
     */
    protected void loginWeChat() {
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        login(weChat.getName());
    }

    /**
     * 第三方登录
     *
     * @param platform platform
     */
    private void login(String platform) {
        // This activity is the listener, so a successful login arrives in onLogin.
        LoginApi api = new LoginApi();
        api.setPlatform(platform);
        api.setOnLoginListener(this);
        api.login(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_union:
                finish();
                break;
            case R.id.union_bound_wx:
                loginWeChat();
                break;
            // Checks run in order and stop at the first failure with a toast: name, then account,
            // then amount text, number format, multiple of 100, and maximum.
            case R.id.take_cash_now_button:
                String realName = mRealName.getText().toString();
                // Only an empty field is rejected; a name made only of spaces passes.
                if (realName.length() <= 0) {
                    ToastUtil.showToast(mFillRealName);
                    return;
                }

                // Despite the name, this holds the account for all three routes.
                String customAliAccount = "";
                if(mPayType == TAKE_TYPE_ALII){
                    customAliAccount = customAccount.getText().toString();
                    if(customAliAccount == null || customAliAccount.isEmpty()){
                        ToastUtil.showToast(mAlipayEmpty);
                        return;
                    }
                }else if(mPayType == TAKE_TYPE_WEIXIN){
                    // The WeChat account is the openid kept in the view's tag, not the nickname
                    // shown. It is set by onLogin, the login event or the prefill.
                    customAliAccount = (String) mWxAccount.getTag();
                    if(customAliAccount == null || customAliAccount.isEmpty()){
                        ToastUtil.showToast(mBindWechat);
                        return;
                    }
                }else{
                    customAliAccount = customAccount.getText().toString();
                    if(customAliAccount == null || customAliAccount.isEmpty()){
                        ToastUtil.showToast(mBankEmpty);
                        return;
                    }
                }

                String takeMoneyStr = mTakeMoney.getText().toString();
                if(takeMoneyStr == null || takeMoneyStr.isEmpty()){
                    ToastUtil.showToast(mInputDeposit);
                    return;
                }

                int takeMoney;
                try {
                    // Decimals or other non-integers such as "150.5" fail to parse and show the
                    // same toast as an empty field.
                    takeMoney = Integer.parseInt(takeMoneyStr);
                } catch (NumberFormatException e) {
                    ToastUtil.showToast(mInputDeposit);
                    return;
                }
                // Integer division rejects anything below 100, and the remainder rejects
                // non-multiples. For example, 50 gives 0, 250 leaves 50 and -200 gives -2, all
                // rejected, while 300 passes.
                if(takeMoney / 100 < 1 || takeMoney % 100 != 0){
                    ToastUtil.showToast(mDepositHundreds);
                    return;
                }

                // The int is widened to float for the comparison. With a maximum of 350.5, 300
                // passes and 400 is rejected, and the toast shows the limit.
                if (takeMoney > mMaxMoney) {
                    ToastUtil.showToast(mMaximumDepositLimit + mMaxMoney + mYuan);
                    return;
                }

                if (mPayType == TAKE_TYPE_ALII) {
                    mWxId = customAliAccount;
                } else {
                    mWxId = mWxAccount.getText().toString();
                }

                // The response is handled in requestGetCashResult.
                mVoicerModel.requestGetCash(realName, customAliAccount,mWxId,takeMoney,mType,mPayType);
                break;
        }
    }

    @Override
    public boolean onLogin(String platform, HashMap<String, Object> res) {
        ShareSDK.getPlatform(platform);
        String openId = (String) res.get("openid");
        mWxAccount.setTag(openId);
        String nickName = (String) res.get("nickname");
        mWxAccount.setText(nickName);
        return false;
    }

    @Override
    public boolean onRegister(UserInfo userInfo) {
        return false;
    }



    /**
     * An inner class so the callbacks can reach the activity's views and mPayType directly.
     */
    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestSerchRecentGetCashInfoResult(RecentGetCashInfoResult result) {
            // Only responses with status 1 are applied, and the tips text is replaced only when
            // the server sends a non-empty one.
            if(result!=null && result.getStatus() == 1){
                if(!result.getTips().equals("")){
                    mTips.setText(result.getTips());
                }

                RecentGetCashInfoResult.GetCashInfo cashInfo = result.getData();
                // Every pay type other than Alipay, bank card included, puts the nickname into the
                // WeChat view and the account into its tag.
                if(mPayType == TAKE_TYPE_ALII){
                    customAccount.setText(cashInfo.getAccount());
                }else{
                    mWxAccount.setText(cashInfo.getNickname());
                    mWxAccount.setTag(cashInfo.getAccount());
                }
            }
        }

        @Override
        public void requestGetCashResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() == 1) {
                    ToastUtil.showSuccessGetMoneyToast();
                    finish();
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }

        }
    }

    @Override
    public void onEventMainThread(Message event) {
        super.onEventMainThread(event);
        switch (event.what) {
            case MessageConst.WeiXinLoginSuccess:
                // 消息内容格式: openid#昵称
                String userInfo = (String) event.obj;
                String[] parts = userInfo.split("#");
                mWxAccount.setText(parts[1]);
                mWxAccount.setTag(parts[0]);
                break;
        }
    }
}
