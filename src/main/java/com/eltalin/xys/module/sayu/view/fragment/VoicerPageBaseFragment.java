/*
 * Hosts three child fragments in one container and switches between them by tab. It hides the
 * current page and shows or creates the chosen one rather than replacing it, so each page keeps
 * its state. showPage is the single path for both the first display and every tab tap. mCurrent
 * records the visible page and is -1 until the first call.
 */
package com.eltalin.xys.module.sayu.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseFragment;
import com.eltalin.xys.manage.CountDownVoicePlayManage;

/**
 * 声优Tab的首页：声优列表（VoicerPageFragment）、魅力榜与土豪榜（TopVoiceListFragment type 1 / 2）
 */
public class VoicerPageBaseFragment extends BaseFragment implements View.OnClickListener {

    private final Fragment[] mPages = new Fragment[3];
    private TextView[] mTabs;
    private int mCurrent = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voicer_page_base, container, false);
        mTabs = new TextView[]{(TextView) view.findViewById(R.id.voicer_page_base_tab_list),
                (TextView) view.findViewById(R.id.voicer_page_base_tab_charm),
                (TextView) view.findViewById(R.id.voicer_page_base_tab_rich)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        showPage(0);
        return view;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                showPage(i);
            }
        }
    }

    private void showPage(int index) {
        if (index == mCurrent) {
            return;
        }
        // Stops any voice playback started from the page being left before switching.
        CountDownVoicePlayManage.getInstance().stopPlay();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mCurrent != -1) {
            transaction.hide(mPages[mCurrent]);
        } else {
            // On the first call, pages may already exist in the child manager after this fragment
            // is recreated. They are found by tags page0 to page2, and every one except the target
            // is hidden so two pages never show at once.
            for (int i = 0; i < mPages.length; i++) {
                mPages[i] = getChildFragmentManager().findFragmentByTag("page" + i);
                if (mPages[i] != null && i != index) {
                    transaction.hide(mPages[i]);
                }
            }
        }
        // A page is created only the first time it is needed, under the tag "page" + index that
        // the recovery loop above looks up.
        if (mPages[index] == null) {
            mPages[index] = createPage(index);
            transaction.add(R.id.voicer_page_base_content, mPages[index], "page" + index);
        } else {
            transaction.show(mPages[index]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
        mCurrent = index;
    }

    /**
     * Index 0 gives the list page. Any other index gives a ranking page whose "type" argument is
     * the index itself, so 1 and 2 map straight onto the two rankings.
     */
    private Fragment createPage(int index) {
        if (index == 0) {
            return new VoicerPageFragment();
        }
        Fragment fragment = new TopVoiceListFragment();
        Bundle args = new Bundle();
        args.putInt("type", index); // 1 魅力榜, 2 土豪榜
        fragment.setArguments(args);
        return fragment;
    }
}
