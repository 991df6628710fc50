/*
 * Shows a two-tab pager of last-week and last-month rankings, where both tabs are instances of
 * TalkKingLastFragment. startActivity passes the tab to open first under the "type" extra.
 * onCreate sets the layout, then initView reads that extra, builds the tab titles, creates the
 * pager through initViewPage, attaches the SlidingTabLayout and finally selects the requested
 * page. The adapter creates each page's fragment by reflection and gives it position + 1 as its
 * own "type" argument, so tab index 0/1 reaches the fragment as 1/2.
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
import com.eltalin.xys.module.bbs.view.fragment.TalkKingLastFragment;
import com.eltalin.xys.util.widget.SlidingTabLayout;

import java.util.ArrayList;

public class TalkKingLastRankActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    private SlidingTabLayout stl_title;
    /**
     * The same list object is handed to the adapter, so its order must match the adapter's
     * fragments array.
     */
    private ArrayList<String> tableTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_last_rank);

        initView();
    }

    /**
     * 启动TalkKingLastRankActivity
     *
     * @param context
     * @param id      初始显示的页：0上周榜单 1上月榜单
     */
    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, TalkKingLastRankActivity.class);
        intent.putExtra("type", id);
        context.startActivity(intent);
    }

    private void initView() {
        // Falls back to 0, the last-week tab, when the activity is started without the extra.
        int type = getIntent().getIntExtra("type", 0);
        tableTitles = new ArrayList<>();
        tableTitles.add("上周榜单");
        tableTitles.add("上月榜单");
        findViewById(R.id.topvoice_actionbar_back).setOnClickListener(this);
        stl_title = (SlidingTabLayout) findViewById(R.id.stl_title);
        // Must run before setViewPager on the tab strip below, because mViewPager is only assigned
        // inside initViewPage.
        initViewPage();
        stl_title.setCustomTabView(R.layout.rich_last_rank_tab_indicator, R.id.tab_title);
        stl_title.setSelectedIndicatorColors(getResources().getColor(R.color.color_global_8));
        stl_title.setDistributeEvenly(true);
        stl_title.setViewPager(mViewPager);
        // Called last, after the tab strip is attached to the pager.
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
        private ArrayList<String> tableTitles;

        /**
         * getCount comes from this array's length. Both entries are the same class, so the pages
         * differ only by the argument set in getItem.
         */
        private Class[] fragments = new Class[]{
                TalkKingLastFragment.class,
                TalkKingLastFragment.class,

        };

        public ViewPagerAdapter(FragmentManager fm, ArrayList<String> tableTitles) {
            super(fm);
            this.tableTitles = tableTitles;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            try {
                // Reflection needs an accessible no-argument constructor. If either caught
                // exception occurs, the method returns null.
                fragment = (Fragment) fragments[position].newInstance();
                Bundle bundle = new Bundle();
                // Example: position 1 (the last-month tab) gives the fragment a "type" of 2.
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
            // Indexes the shared title list, so that list needs at least as many entries as the
            // fragments array.
            return tableTitles.get(position);
        }
    }
}
