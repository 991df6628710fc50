/*
 * Shows the cached Umoney balance at once on every resume, then replaces it with the server value.
 * It also writes that value back to UserConfigManage so other screens read the same balance.
 * Buttons open the charge, balance, bill and cash-out screens; the balance and cash-out screens
 * receive the cached balance as it stands at tap time.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.PersonalUmoneyResult;
import com.eltalin.xys.net.result.MineModelResult;

/**
 * 我的钱包：U币余额，入口为充值、余额、账单明细、提现
 */
public class MyWalletActivity extends XYSBaseActivity implements View.OnClickListener {

    private TextView mUmoney;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mUmoney = (TextView) findViewById(R.id.my_wallet_umoney);
        // 提现仅对可获得收益的用户显示（与账单页的收益、提现入口一致）
        if ("1".equals(UserConfigManage.getInstance().getUserGender())) {
            // Reached when the stored gender string is "1"; calling equals on the literal also
            // copes with a null gender without throwing.
            findViewById(R.id.my_wallet_take_cash).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached value is shown first so the label is not blank while the request runs.
        mUmoney.setText(String.valueOf(UserConfigManage.getInstance().getRemainUmoney()));
        // 余额以服务器为准
        new MineModel(new MineModelResult() {
            @Override
            public void requestPersonalUmoneyResult(PersonalUmoneyResult result) {
                // Only a non-null reply with status 1 updates the cache and the label; any other
                // reply leaves the cached figure on screen.
                if (result != null && result.getStatus() == 1) {
                    UserConfigManage.getInstance().setRemainUmoney(result.getUmoney());
                    mUmoney.setText(String.valueOf(result.getUmoney()));
                }
            }
        }).requestPersonalUmoney();
    }

    @Override
    public void initClick() {
        findViewById(R.id.my_wallet_back).setOnClickListener(this);
        findViewById(R.id.my_wallet_charge).setOnClickListener(this);
        findViewById(R.id.my_wallet_left).setOnClickListener(this);
        findViewById(R.id.my_wallet_bill).setOnClickListener(this);
        findViewById(R.id.my_wallet_take_cash).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_wallet_back:
                finish();
                break;
            case R.id.my_wallet_charge:
                UmoneyChargeActivity.startActivity(this);
                break;
            case R.id.my_wallet_left:
                Intent intent = new Intent(this, UmoneyLeftActivity.class);
                // Passed as a string of the cached balance, which is older than the server value
                // if the refresh has not yet returned.
                intent.putExtra("umoneyLeft", String.valueOf(UserConfigManage.getInstance().getRemainUmoney()));
                startActivity(intent);
                break;
            case R.id.my_wallet_bill:
                MyUmoneyBillActivity.startActivity(this);
                break;
            // Dividing by 10f gives a float amount; for example, 255 Umoney becomes 25.5.
            case R.id.my_wallet_take_cash:
                // 提现页按元计，10 U币合 1 元（与充值列表一致）
                UnionTakeCashActivity.startUnionTakeCash(this, UnionTakeCashActivity.TAKE_CASH_TYPE_UMONEY, UnionTakeCashActivity.TAKE_TYPE_ALII,
                        UserConfigManage.getInstance().getRemainUmoney() / 10f);
                break;
            default:
                break;
        }
    }
}
