/*
 * Hosts a two-page ViewPager whose pages are fragments built by reflection, each given the uid
 * from the intent as its "uid" argument. The same uid picks the action bar title by comparing it
 * with the signed-in user's id. Two header text views are handed, together with the pager, to a
 * tab strip.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseFragmentActivity;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.bbs.view.fragment.MyGiftTopLevFragment;
import com.eltalin.xys.module.chat.view.fragment.MyGiftListFragment;
import com.eltalin.xys.util.widget.ViewPagerTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼物
 */
public class MyGiftActivity extends BaseFragmentActivity {
    private ViewPager mViewPager;
    private List<TextView> mTabTexts;
    private ViewPagerTab mViewPagerTab;
    private ViewPagerAdapter mViewPagerAdapter;
    private int mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        // Defaults to -1 when the intent has no uid, which normally leads to the second title.
        mUid = getIntent().getIntExtra("uid", -1);
        //自己看
        if (mUid == UserConfigManage.getInstance().getUserId()) {
            customCommonActionBar("我的礼物");
        } else {
            customCommonActionBar("Ta的礼物");
        }
        initView();
    }

    private void initView() {
        // initViewPage runs first, so mViewPager is assigned before setUpTab passes it to the tab
        // strip.
        initViewPage();
        setUpTab();
    }

    private void initViewPage() {
        mViewPager = (ViewPager) findViewById(R.id.my_gift_viewpager);
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    private void setUpTab() {
        mTabTexts = new ArrayList<>();
        // Added in order, menu1 first and menu2 second, matching the order of the fragment classes
        // in ViewPagerAdapter.
        mTabTexts.add(((TextView) findViewById(R.id.my_gift_actionbar_menu1)));
        mTabTexts.add(((TextView) findViewById(R.id.my_gift_actionbar_menu2)));
        mViewPagerTab = ((ViewPagerTab) findViewById(R.id.viewpager_tab));
        mViewPagerTab.setViewPageAndTabTexts(mViewPager, mTabTexts);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Page order is index 0 then index 1. getCount returns this length, which is 2.
         */
        private Class fragments[] = {MyGiftListFragment.class, MyGiftTopLevFragment.class};

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            try {
                // Each class is instantiated through its no-argument constructor and then given
                // the uid in a Bundle under the key "uid".
                fragment = (Fragment) fragments[position].newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("uid", mUid);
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
    }

    public static void startActivity(Context context, int uid) {
        Intent intent = new Intent(context, MyGiftActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

}
