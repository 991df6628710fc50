/*
 * Shows two ranking tabs, yesterday's list and last week's list, in a ViewPager driven by a
 * SlidingTabLayout. Each tab is a RichLastRankFragment that receives a "type" argument equal to
 * its position plus one. The "type" intent extra is used as the zero-based tab index to open
 * first. Tapping the back view finishes the activity.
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
import com.eltalin.xys.module.bbs.view.fragment.RichLastRankFragment;
import com.eltalin.xys.util.widget.SlidingTabLayout;

import java.util.ArrayList;

public class RichLastRankActivity extends BaseFragmentActivity implements View.OnClickListener {

    private SlidingTabLayout stl_title;
    private ViewPager mViewPager;
    /**
     * The tab titles. Their count must be at least the number of fragment classes in the adapter,
     * or getPageTitle runs past the end.
     */
    private ArrayList<String> tableTitles;
    private ViewPagerAdapter mViewPagerAdapter;
    private ArrayList<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_last_rank);
        initView();
    }

    public static void startActivity(Context context,int type) {
        Intent intent = new Intent(context, RichLastRankActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    private void initView(){
        tableTitles = new ArrayList<>();
        tableTitles.add("昨日榜单");
        tableTitles.add("上周榜单");
        findViewById(R.id.topvoice_actionbar_back).setOnClickListener(this);
        stl_title = (SlidingTabLayout) findViewById(R.id.stl_title);
        // The pager gets its adapter before setViewPager is called, because the tab strip builds
        // its tabs from that adapter.
        initViewPage();
        stl_title.setCustomTabView(R.layout.rich_last_rank_tab_indicator, R.id.tab_title);
        stl_title.setSelectedIndicatorColors(getResources().getColor(R.color.color_global_8));
        stl_title.setDistributeEvenly(true);
        stl_title.setViewPager(mViewPager);
        // The extra is a page index starting at 0, so passing 1 opens the second tab. The default
        // of 0 opens the first.
        int type =  getIntent().getIntExtra("type",0);
        mViewPager.setCurrentItem(type);
    }
    /**
     *
     * 功能描述：初始Fragment
     */
    private void initViewPage() {
        mViewPager = (ViewPager) findViewById(R.id.topvoice_viewpager);
        mViewPagerAdapter = new ViewPagerAdapter(
                getSupportFragmentManager(), tableTitles);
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

    /**
     * Creates the fragment for a page on demand and supplies the titles for the tab strip.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> tableTitles;
        public ViewPagerAdapter(FragmentManager fm,
                                ArrayList<String> tableTitles) {
            super(fm);
            this.tableTitles = tableTitles;
        }
        /**
         * One class per page. Its length sets the page count.
         */
        @SuppressWarnings("rawtypes")
        private Class[] fragments = new Class[] { RichLastRankFragment.class,
                RichLastRankFragment.class};
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            try {
                // newInstance needs a public no-argument constructor. If reflection fails, the
                // trace is printed and getItem returns null.
                fragment = (Fragment) fragments[position].newInstance();
                Bundle bundle = new Bundle();
                // Tab positions 0 and 1 become type arguments 1 and 2.
                bundle.putInt("type", position+1);
                fragment.setArguments(bundle);

            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The count is 2, taken from the fragment class array rather than from the titles
            // list.
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tableTitles.get(position);
        }
    }

    /**
     * These values are 1 and 2, the same numbers getItem passes as the fragments' "type" argument.
     */
    public static final int TOP_VOICE_TYPE_MEILI = 1;
    public static final int TOP_VOICE_TYPE_TUHAO = 2;

}
