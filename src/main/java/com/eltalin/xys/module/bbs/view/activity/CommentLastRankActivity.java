/*
 * Shows the previous week's and previous month's comment rankings as two swipeable tabs.
 * startActivity puts the tab index in the "type" extra. initView builds the titles, the pager and
 * its adapter, binds the tab strip and opens that tab, with 0 as the default. Each tab is a
 * CommentLastFragment whose "type" argument is its position plus one, so 1 for week and 2 for
 * month.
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
import com.eltalin.xys.module.bbs.view.fragment.CommentLastFragment;
import com.eltalin.xys.util.widget.SlidingTabLayout;

import java.util.ArrayList;

public class CommentLastRankActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ArrayList<String> tableTitles;
    private ViewPagerAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    private SlidingTabLayout stl_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_last_rank);

        initView();
    }

    /**
     * Expects type 0 for last week or 1 for last month; CommentActivity derives it from its
     * current period.
     */
    public static void startActivity(Context context, int type){
        Intent i = new Intent(context,CommentLastRankActivity.class);
        i.putExtra("type",type);
        context.startActivity(i);
    }

    private void initView() {
        int position = getIntent().getIntExtra("type",0);
        tableTitles = new ArrayList<>();
        tableTitles.add("上周榜单");
        tableTitles.add("上月榜单");
        findViewById(R.id.topvoice_actionbar_back).setOnClickListener(this);
        stl_title = (SlidingTabLayout)findViewById(R.id.stl_title);
        // The pager must exist before setViewPager below, so initViewPage runs first.
        initViewPage();
        stl_title.setCustomTabView(R.layout.rich_last_rank_tab_indicator, R.id.tab_title);
        stl_title.setSelectedIndicatorColors(getResources().getColor(R.color.color_global_8));
        stl_title.setDistributeEvenly(true);
        stl_title.setViewPager(mViewPager);
        // Selects the starting tab after binding, so the tab strip follows the pager to it.
        mViewPager.setCurrentItem(position);
    }

    private void initViewPage() {
        mViewPager = (ViewPager)findViewById(R.id.topvoice_viewpager);
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),tableTitles);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.topvoice_actionbar_back:
                finish();
                break;
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both tabs use the same fragment class. getCount reads this array while getPageTitle
         * reads tableTitles at the same position, so the two must have equal length.
         */
        private Class[] fragments = {CommentLastFragment.class,CommentLastFragment.class};
        private ArrayList<String> tableTitles;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<String> tableTitles) {
            super(fm);
            this.tableTitles = tableTitles;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            try {
                // Created by reflection through the no-argument constructor. If that fails, the
                // exception is printed and null is returned.
                fragment = (Fragment) fragments[position].newInstance();
                Bundle mBundle = new Bundle();
                // Turns the 0-based tab into a 1-based period code, the same values as TYPE_WEEK
                // and TYPE_MONTH in CommentActivity.
                mBundle.putInt("type",position+1);
                fragment.setArguments(mBundle);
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
