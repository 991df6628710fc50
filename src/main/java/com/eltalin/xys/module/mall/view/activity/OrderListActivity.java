/*
 * Hosts five OrderListFragment pages under a row of tabs, one page per order type, and shows one
 * page at a time. A page is created on its first selection and afterwards only hidden and shown,
 * never replaced, so each page keeps its state. initClick loops over mTabs, so initView must have
 * filled the array first. showPage keeps mPages, mTabs and mCurrent in step and is the only place
 * that changes the visible page.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.module.mall.view.fragment.OrderListFragment;

/**
 * 我的订单：全部、待付款、待发货、待收货、待评价 五个列表（OrderListFragment）
 */
public class OrderListActivity extends XYSBaseActivity {

    /**
     * Index i of this array, of mPages and of mTabs refer to the same page, so the three must keep
     * the same order.
     */
    private static final int[] ORDER_TYPES = {OrderListFragment.ORDER_TYPE_ALL, OrderListFragment.ORDER_TYPE_NO_PAY,
            OrderListFragment.ORDER_TYPE_NO_SEND, OrderListFragment.ORDER_TYPE_NO_RECEIVE, OrderListFragment.ORDER_TYPE_NOT_EVALUE};

    /**
     * Each entry stays null until its page is created or found by tag.
     */
    private final Fragment[] mPages = new Fragment[ORDER_TYPES.length];
    private TextView[] mTabs;
    /**
     * -1 means no page is shown yet. showPage uses this to know it must first look for fragments
     * restored under their tags.
     */
    private int mCurrent = -1;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mTabs = new TextView[]{(TextView) findViewById(R.id.order_list_tab_all), (TextView) findViewById(R.id.order_list_tab_no_pay),
                (TextView) findViewById(R.id.order_list_tab_no_send), (TextView) findViewById(R.id.order_list_tab_no_receive),
                (TextView) findViewById(R.id.order_list_tab_not_evalue)};
        showPage(0);
    }

    @Override
    public void initClick() {
        findViewById(R.id.order_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(index);
                }
            });
        }
    }

    /**
     * The UnionPay result (request code 10) of a payment a page started goes back to that page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code stops at the superclass.
        if (requestCode == 10) {
            mPages[mCurrent].onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showPage(int index) {
        // Tapping the tab that is already showing does nothing.
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent != -1) {
            transaction.hide(mPages[mCurrent]);
        } else {
            // On the first call, fragments the manager restored are picked up by their "orderPage"
            // tag. All but the wanted one are hidden, so no duplicate page is added on top of
            // them.
            for (int i = 0; i < mPages.length; i++) {
                mPages[i] = getSupportFragmentManager().findFragmentByTag("orderPage" + i);
                if (mPages[i] != null && i != index) {
                    transaction.hide(mPages[i]);
                }
            }
        }
        // Example: the first tap on tab 2 creates a page with orderType ORDER_TYPE_NO_SEND under
        // the tag "orderPage2". Later taps only show it.
        if (mPages[index] == null) {
            OrderListFragment fragment = new OrderListFragment();
            Bundle args = new Bundle();
            args.putInt("orderType", ORDER_TYPES[index]);
            fragment.setArguments(args);
            mPages[index] = fragment;
            transaction.add(R.id.order_list_content, fragment, "orderPage" + index);
        } else {
            transaction.show(mPages[index]);
        }
        // Commits even after state has been saved, accepting that the change may be lost if it
        // comes then.
        transaction.commitAllowingStateLoss();
        // Only the chosen tab is marked selected.
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
        mCurrent = index;
    }
}
