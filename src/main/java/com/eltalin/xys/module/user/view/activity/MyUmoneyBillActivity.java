/*
 * Shows a menu of U-money record screens, where each tapped row opens its own screen and the back
 * view finishes this one. initView registers the clicks, then checks the stored user gender once
 * to decide whether the income, cash and offline income rows are shown.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.manage.config.UserConfigManage;

public class MyUmoneyBillActivity extends BaseActivity implements OnClickListener {
    private View mIncomeBt;
    private View mCashBt;
    private View mOfflineIncome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myumoney_bill);
        initView();
    }
    
    /**
     * 跳转到U币明细界面
     * @param context
     */
    public static void startActivity(Context context){
    	Intent inent = new Intent(context,MyUmoneyBillActivity.class);
    	context.startActivity(inent);
    }

    private void initView() {
        findViewById(R.id.myumoney_bill_back).setOnClickListener(this);
        findViewById(R.id.umoney_bill_rechange).setOnClickListener(this);
        findViewById(R.id.umoney_bill_consume).setOnClickListener(this);
        findViewById(R.id.umoney_bill_offline_income).setOnClickListener(this);
        mIncomeBt = findViewById(R.id.umoney_bill_income);
        mIncomeBt.setOnClickListener(this);
        mCashBt = findViewById(R.id.umoney_bill_cash);
        mCashBt.setOnClickListener(this);
        // This is the same view registered for clicks above. It is kept here only so it can be
        // hidden.
        mOfflineIncome = findViewById(R.id.umoney_bill_offline_income);
        // The literal comes first, so a null gender does not match and every row stays visible.
        // When the gender is "1", the three rows are hidden, so their click cases below cannot be
        // reached.
        if("1".equals(UserConfigManage.getInstance().getUserGender())){
            mIncomeBt.setVisibility(View.GONE);
            mCashBt.setVisibility(View.GONE);
            mOfflineIncome.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case opens another screen and leaves this one on the back stack, except back, which
        // finishes it. Any other id does nothing.
        switch (v.getId()) {
            case R.id.myumoney_bill_back:// 返回
            	finish();
                break;
            case R.id.umoney_bill_rechange://充值中心
            	UmoneyPersonalChargeAcitivity.startActivity(this);
                break;
            case R.id.umoney_bill_consume:// 消费记录
            	UmoneyConsumeAcitivity.startActivity(this);
                break;
            case R.id.umoney_bill_income:// 收益记录
            	UmoneyRevenueAcitivity.startActivity(this);
                break;
            case R.id.umoney_bill_cash:// 提现记录
            	UmoneyDepositAcitivity.startActivity(this);
                break;
            case R.id.umoney_bill_offline_income://下级收益
                RevenueJuniorActivity.startActivity(this);
                break;
        }
    }
}
