/*
 * Serves a fixed list of fragments to a ViewPager, with page titles taken from a second list in
 * the same order. FragmentPagerAdapter asks getItem only when a page is first needed.
 */
package com.eltalin.xys.module.bbs.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the circle tab: one fragment per page, titled by the entry of the same index.
 */
public class MainCirclePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    /**
     * titles needs at least as many entries as fragments, because getPageTitle indexes it with
     * every page position.
     */
    public MainCirclePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
