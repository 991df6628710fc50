/*
 * Shows two ranking pages, yesterday's and last week's, in a ViewPager bound to a
 * SlidingTabLayout. Both pages are CharmLastRankFragment instances, which the adapter tells apart
 * with a type argument of position + 1. The launching intent's type extra picks the page shown
 * first, and the back button finishes the activity.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseFragmentActivity;
import com.eltalin.xys.module.bbs.view.fragment.CharmLastRankFragment;
import com.eltalin.xys.util.widget.SlidingTabLayout;

import java.util.ArrayList;

public class CharmLastRankActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final int TOP_VOICE_TYPE_MEILI = 1;
    public static final int TOP_VOICE_TYPE_TUHAO = 2;


    private ViewPager mViewPager;
    private SlidingTabLayout stl_title;
    private ArrayList<Fragment> mFragments;
    private ViewPagerAdapter mViewPagerAdapter;
    private ArrayList<String> tableTitles;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charm_last_rank);
        initView();
    }

    /**
     * initView reads the type extra directly as a page index, so 0 opens the first tab and 1 opens
     * the second.
     */
    public static void startActivity(Context context , int type) {
        Intent intent = new Intent(context, CharmLastRankActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    private void initView() {
        tableTitles = new ArrayList<String>();
        tableTitles.add("昨日榜单");
        tableTitles.add("上周榜单");
        findViewById(R.id.topvoice_actionbar_back).setOnClickListener(this);
        stl_title = (SlidingTabLayout) findViewById(R.id.stl_title);
        // Runs before setViewPager so the pager already holds its adapter when the tab strip is
        // bound to it.
        initViewPage();
        stl_title.setCustomTabView(R.layout.rich_last_rank_tab_indicator, R.id.tab_title);
        stl_title.setSelectedIndicatorColors(getResources().getColor(R.color.color_global_8));
        stl_title.setDistributeEvenly(true);
        stl_title.setViewPager(mViewPager);
        // Defaults to 0, the first tab, when the intent carries no type extra.
        int currentType = getIntent().getIntExtra("type",0);
        mViewPager.setCurrentItem(currentType);
    }

    private void initViewPage() {
        mViewPager = (ViewPager) findViewById(R.id.topvoice_viewpager);
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), tableTitles);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topvoice_actionbar_back:
                CharmLastRankActivity.this.finish();
                break;
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Two entries give getCount() == 2, so tableTitles needs at least two items or
         * getPageTitle throws IndexOutOfBoundsException.
         */
        private Class[] fragments = {CharmLastRankFragment.class , CharmLastRankFragment.class};
        private ArrayList<String> tableTitles;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<String> tableTitles) {
            super(fm);
            this.tableTitles = tableTitles;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the page's fragment is not already in the
            // FragmentManager; if reflection fails, the stack trace is printed and null is
            // returned.
            Fragment fragment = null;
            try {
                fragment = (Fragment) fragments[position].newInstance();
                Bundle bundle = new Bundle();
                // Tab 0 gets type 1 and tab 1 gets type 2, the same numbers as
                // TOP_VOICE_TYPE_MEILI and TOP_VOICE_TYPE_TUHAO.
                bundle.putInt("type", position + 1);
                fragment.setArguments(bundle);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tableTitles.get(position);
        }

    }

}
