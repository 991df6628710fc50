/*
 * Shows the user's remaining balance, read from the launching intent, and offers two tappable
 * views that both open UmoneyChargeActivity. onCreate sets the layout and action bar before
 * initView, because initView looks up views in that layout and attaches this activity as their
 * click listener. The balance text comes only from the "umoneyLeft" extra, so with no extras the
 * text view keeps whatever the layout gives it.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;

public class UmoneyLeftActivity extends BaseActivity implements View.OnClickListener{

    private String mUmoneyTitle ;
    private RelativeLayout rechargeRecords ;
    private TextView umoney  ,recharge ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_umoney);
        mUmoneyTitle  = getResources().getString(R.string.activity_umoney_title);

        customCommonActionBar(mUmoneyTitle );
        initView();
    }

    private void initView() {
        umoney  = (TextView) findViewById(R.id.umoney);
        rechargeRecords  = (RelativeLayout) findViewById(R.id.layout_recharge);
        recharge  = (TextView) findViewById(R.id.left_umoney_recharge);
        rechargeRecords.setOnClickListener(this);
        recharge.setOnClickListener(this);
        // If extras exist but lack "umoneyLeft", getString yields null and the balance view is set
        // to empty text.
        Bundle data = getIntent().getExtras();
        if (data!=null){
            String umoneyLeft = data.getString("umoneyLeft");
            umoney.setText(umoneyLeft);
        }
    }

    @Override
    public void onClick(View v) {
        // Both listeners set in initView arrive here and are told apart by view id; each branch
        // starts UmoneyChargeActivity with no extras.
        switch (v.getId()){
            case R.id.layout_recharge:
                rechargeRecords();
                break;
            case R.id.left_umoney_recharge:
                umoneyRecharge();
                break;
        }
    }

    private void umoneyRecharge() {
        Intent intent = new Intent(UmoneyLeftActivity.this, UmoneyChargeActivity.class);
        startActivity(intent);
    }

    private void rechargeRecords() {
        Intent intent =  new Intent(UmoneyLeftActivity.this, UmoneyChargeActivity.class) ;
        startActivity(intent);
    }
}
