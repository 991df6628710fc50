/*
 * Shows the previous period's rankings as two tabs, last week and last month. Each tab is a
 * PopularityKingLastFragment in a ViewPager, with a SlidingTabLayout strip above it. The caller's
 * type extra picks the page opened first.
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
import com.eltalin.xys.module.bbs.view.fragment.PopularityKingLastFragment;
import com.eltalin.xys.util.widget.SlidingTabLayout;

import java.util.ArrayList;

/**
 * function: 上期排名
 */
public class PopularityKingLastRankActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPagerAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    private SlidingTabLayout stl_title;
    private ArrayList<String> tableTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_last_rank);
        initView();
    }

    /**
     * type is a page index: 0 opens last week and 1 opens last month. PopularityKingActivity
     * passes its period value minus one.
     */
    public static void startActivity(Context context, int type){
        Intent intent = new Intent(context,PopularityKingLastRankActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    private void initView() {
        // A missing extra defaults to page 0.
        int type = getIntent().getIntExtra("type",0);
        // The titles are filled before initViewPage because the adapter keeps this list and
        // getPageTitle reads it by position.
        tableTitles = new ArrayList<>();
        tableTitles.add("上周榜单");
        tableTitles.add("上月榜单");
        findViewById(R.id.topvoice_actionbar_back).setOnClickListener(this);
        stl_title = (SlidingTabLayout) findViewById(R.id.stl_title);
        initViewPage();
        stl_title.setCustomTabView(R.layout.rich_last_rank_tab_indicator,R.id.tab_title);
        stl_title.setSelectedIndicatorColors(getResources().getColor(R.color.color_global_8));
        stl_title.setDistributeEvenly(true);
        stl_title.setViewPager(mViewPager);
        // The page is selected last, once the adapter and tab strip are attached, so the strip
        // follows the chosen page.
        mViewPager.setCurrentItem(type);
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
                finish();
                break;
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {


        /**
         * One entry per page; getCount returns its length, so tableTitles needs at least as many
         * titles.
         */
        private Class[] fragments = {
                PopularityKingLastFragment.class,
                PopularityKingLastFragment.class,
        };
        private ArrayList<String> tableTitles;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<String> tableTitles) {
            super(fm);
            this.tableTitles = tableTitles;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            try {
                // Each call builds a new fragment by reflection and passes type = position + 1.
                // Page 0 therefore asks for period 1 (week) and page 1 for period 2 (month),
                // matching PopularityKingActivity's values.
                fragment = (Fragment) fragments[position].newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("type",position+1);
                fragment.setArguments(bundle);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Returns null if reflection fails.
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
