/*
 * Shows two pages of visit records, one per fragment, in a ViewPager tied to a TabLayout. initData
 * fills the titles and the fragments in the same order, so index 0 pairs the first title with
 * VisitMeFragment and index 1 pairs the second title with MyVisitFragment. The pager adapter reads
 * both lists by position.
 */
package com.eltalin.xys.module.user.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.module.user.view.fragment.MyVisitFragment;
import com.eltalin.xys.module.user.view.fragment.VisitMeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的浏览记录
 */

public class VisitRecordActivity extends XYSBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.vp_view)
    ViewPager mViewPager;

    /**
     * Page titles read by getPageTitle; their order must match fragmentList.
     */
    private List<String> mTitleList = new ArrayList<>();//页卡标题集合
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    VisitMeFragment mVisitMeFragment;
    MyVisitFragment mMyVisitFragment;

    @Override
    public int getContentViewId() {
        return R.layout.activity_visit_record;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        mTitleList.add("谁看过我");
        mTitleList.add("我看过谁");
        mVisitMeFragment = new VisitMeFragment();
        mMyVisitFragment = new MyVisitFragment();
        fragmentList.add(mVisitMeFragment);
        fragmentList.add(mMyVisitFragment);
        // The adapter keeps a reference to fragmentList itself, so its page count is whatever the
        // list holds when the pager asks.
        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles. It replaces the two
        // tabs added above and keeps tab selection and paging in step.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    public void initClick() {
        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * Inner rather than static, so getPageTitle can read the activity's mTitleList.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem is
            // called only for pages not already there.
            return list.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }
}
