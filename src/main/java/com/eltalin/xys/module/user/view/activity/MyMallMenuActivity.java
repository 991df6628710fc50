/*
 * Menu screen for the mall section of the personal center, with one listener that routes each
 * button to its screen. Most destinations are opened through their own static startActivity
 * helpers. The coupon entry opens a web page whose query carries the encoded request input and the
 * current user id. MallVip is opened with a plain Intent. The activity holds no state of its own.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.mall.view.activity.AddressReceiveManageActivity;
import com.eltalin.xys.module.mall.view.activity.GoodsCollectionActivity;
import com.eltalin.xys.module.mall.view.activity.MallCartActivity;
import com.eltalin.xys.module.mall.view.activity.MallVipActivity;
import com.eltalin.xys.module.mall.view.activity.OrderListActivity;
import com.eltalin.xys.util.http.HttpRequestSignUtil;

//点击我了-》我的  界面的点击  “个人中心”下的几个点击事件
public class MyMallMenuActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mallmenu);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        //后退按钮监听
        findViewById(R.id.my_mallmenu_back).setOnClickListener(this);
        //全部订单按钮监听
        findViewById(R.id.mallmenu_allorder).setOnClickListener(this);
        //商品收藏按钮监听
        findViewById(R.id.mallmenu_collection).setOnClickListener(this);
        //购物车按钮监听
        findViewById(R.id.mallmenu_cart).setOnClickListener(this);
        //优惠券按钮监听
        findViewById(R.id.mallmenu_coupon).setOnClickListener(this);
        //商城vip按钮监听
        findViewById(R.id.mallmenu_mallvip).setOnClickListener(this);
        // Receiving-address management button.
        findViewById(R.id.mallmenu_control_address).setOnClickListener(this);
    }

    /**
     * Every button shares this handler and is told apart by view id; unknown ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键监听
            case R.id.my_mallmenu_back:
                finish();
                break;
            //全部订单
            case R.id.mallmenu_allorder:
                OrderListActivity.startActivity(this);
                break;
            //商品收藏
            case R.id.mallmenu_collection:
                GoodsCollectionActivity.startActivity(this);
                break;
            //购物车
            case R.id.mallmenu_cart:
                MallCartActivity.startActivity(this);
                break;
            //优惠券
            case R.id.mallmenu_coupon:
                // The coupon URL is built at click time, so it carries the user id held by
                // UserConfigManage at that moment.
                String url = "http://api.app-host.example/html/20160504/html/coupon.html?input=" + HttpRequestSignUtil.getEncodeInput()
                        + "&uid=" + UserConfigManage.getInstance().getUserId();
                BaseWebActivity.startActivity(this, url);
                break;
            //商城vip
            case R.id.mallmenu_mallvip:
                // Opened with a plain Intent, because this destination is not started through a
                // helper here.
                startActivity(new Intent(this, MallVipActivity.class));
                break;

            case R.id.mallmenu_control_address:
                AddressReceiveManageActivity.startActivity(this);
                break;
            default:
                break;
        }
    }
}
