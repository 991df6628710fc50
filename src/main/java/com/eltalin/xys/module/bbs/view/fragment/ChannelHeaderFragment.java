/*
 * Shows a row of channel tabs and, under it, one voicer list page per tab, built the first time
 * its tab is picked. onCreateView asks VoicerModel for the channels. The answer reaches
 * MyVoicerModelResult, which passes good data to updateChannels to rebuild the tabs and pages and
 * open the first channel. showChannel then swaps pages by hiding the open one and adding or
 * showing the chosen one. mChannels, mTabs and mPages stay index-aligned, and mCurrent holds the
 * open index or -1 for none.
 */
package com.eltalin.xys.module.bbs.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseFragment;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.module.sayu.view.fragment.VoicerChannelFragment;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.VoicerEnterResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专属频道Tab：顶部为各频道标签（xys_seiyuu_enter），下方为所选频道的声优列表（VoicerChannelFragment）
 */
public class ChannelHeaderFragment extends BaseFragment {

    private LinearLayout mTabBar;
    private final List<VoicerEnterResult.VoicerEnterData> mChannels = new ArrayList<>();
    private final List<TextView> mTabs = new ArrayList<>();
    /**
     * One slot per channel; a slot stays null until showChannel first opens that channel, so pages
     * are built lazily.
     */
    private final List<Fragment> mPages = new ArrayList<>();
    /**
     * -1 means no page is shown, so the first showChannel after a rebuild has nothing to hide.
     */
    private int mCurrent = -1;
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_header, container, false);
        mTabBar = (LinearLayout) view.findViewById(R.id.channel_header_tabs);
        // The request goes out each time the view is created; the tabs appear only when the answer
        // comes back.
        mVoicerModel.requestVoicerEnter();
        return view;
    }

    private void updateChannels(List<VoicerEnterResult.VoicerEnterData> channels) {
        // Drops an answer that arrives before the view exists or while the fragment is not added,
        // when neither the tab bar nor the child fragment manager can be used.
        if (mTabBar == null || !isAdded()) {
            return;
        }
        mChannels.clear();
        mChannels.addAll(channels);
        mTabBar.removeAllViews();
        mTabs.clear();
        // Old pages are removed while mPages still holds them; clearing the list first would leave
        // them attached with no slot pointing at them.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment page : mPages) {
            if (page != null) {
                transaction.remove(page);
            }
        }
        transaction.commitAllowingStateLoss();
        mPages.clear();
        mCurrent = -1;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < mChannels.size(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.fragment_channel_header_tab, mTabBar, false);
            tab.setText(mChannels.get(i).getName());
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChannel(index);
                }
            });
            mTabBar.addView(tab);
            mTabs.add(tab);
            // Example: three channels give three tabs and mPages [null, null, null];
            // showChannel(0) below then fills slot 0.
            mPages.add(null);
        }
        if (!mChannels.isEmpty()) {
            showChannel(0);
        }
    }

    private void showChannel(int index) {
        if (index == mCurrent) {
            return;
        }
        // Playback from the page being left is stopped before switching; tapping the open tab
        // returns above and keeps it playing.
        CountDownVoicePlayManage.getInstance().stopPlay();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mCurrent != -1) {
            transaction.hide(mPages.get(mCurrent));
        }
        Fragment page = mPages.get(index);
        // On a first visit the page gets the channel id under the key mLabelId and is added; later
        // visits only show it. E.g. with tab 0 open, tapping tab 2 hides page 0 and creates page
        // 2, and tapping tab 0 again hides page 2 and shows page 0.
        if (page == null) {
            page = new VoicerChannelFragment();
            Bundle args = new Bundle();
            args.putInt("mLabelId", mChannels.get(index).getId());
            page.setArguments(args);
            mPages.set(index, page);
            transaction.add(R.id.channel_header_content, page);
        } else {
            transaction.show(page);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == index);
        }
        mCurrent = index;
    }

    private class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestVoicerEnterResult(VoicerEnterResult result) {
            if (result == null) {
                return;
            }
            // A status other than 1 shows the server's content text and keeps the current tabs;
            // status 1 with null data changes nothing.
            if (result.getStatus() != 1) {
                ToastUtil.showToast(result.getContent());
            } else if (result.getData() != null) {
                updateChannels(result.getData());
            }
        }
    }
}
