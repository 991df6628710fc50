package com.eltalin.xys.module.bbs.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseMainFragment;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.bbs.view.activity.ReplyMeActivity;
import com.eltalin.xys.module.bbs.view.adapter.MainCirclePagerAdapter;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.CircleReplyDialogFragment;
import com.eltalin.xys.module.sayu.view.activity.AirCupRemoteRequestActivity;
import com.eltalin.xys.util.widget.SlidingTabLayout;

import java.util.ArrayList;

/**
 * Top-level community screen with three tabs and a message menu. Its icon is refreshed from the
 * stored unread counts whenever the screen may have become visible.
 */
public class MainCircleTabFragment extends BaseMainFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView circleImg;
    private ViewPager viewPager_main;
    private SlidingTabLayout stl_title;
    private ArrayList<String> tableTitles;
    private MainCirclePagerAdapter mPagerAdapter;
    private ArrayList<Fragment> mFragments;
    private RelativeLayout rlytHead;
    private CircleRecommendFragment recommendFragment;
    private CircleFindFragment findFragment;
    private RankFragment mRankFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_circle_tab_fragment, container, false);
        initViewNew(view);
        return view;
    }

    private void initViewNew(View view) {
        rlytHead = (RelativeLayout) view.findViewById(R.id.circle_msg_head);
        view.findViewById(R.id.circle_msg_menu).setOnClickListener(this);
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        circleImg = (ImageView) view.findViewById(R.id.circle_msg_img);
        stl_title = (SlidingTabLayout) view.findViewById(R.id.stl_title);
        viewPager_main = (ViewPager) view.findViewById(R.id.viewPager_main);

        // Titles and fragments are matched by index, so both lists must keep the same order:
        // recommend, find, ranking.
        tableTitles = new ArrayList<>();
        tableTitles.add("推荐");
        tableTitles.add("发现");
        tableTitles.add("排行榜");
        recommendFragment = new CircleRecommendFragment();
        findFragment = new CircleFindFragment();
        mRankFragment = new RankFragment();

        mFragments = new ArrayList<>();
        mFragments.add(recommendFragment);
        mFragments.add(findFragment);
        mFragments.add(mRankFragment);
        mPagerAdapter = new MainCirclePagerAdapter(getChildFragmentManager(), mFragments, tableTitles);
        // Keeps one page on each side of the current one alive, so with three tabs the middle page
        // being selected keeps all three.
        viewPager_main.setOffscreenPageLimit(1);
        viewPager_main.setAdapter(mPagerAdapter);
        stl_title.setCustomTabView(R.layout.clinic_order_tab_indicator, R.id.tab_title);
        stl_title.setSelectedIndicatorColors(getResources().getColor(R.color.color_global_8));
        stl_title.setDistributeEvenly(true);
        // The tab strip is bound only after the pager has its adapter.
        stl_title.setViewPager(viewPager_main);
        viewPager_main.setCurrentItem(0);

    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_msg_menu:
                // The dialog is shown only when the login check passes.
                if (UserConfigManage.getInstance().confirmLoginStatu(getParentActivity())) {
                    CircleReplyDialogFragment newFragment = (CircleReplyDialogFragment) CircleReplyDialogFragment.showDialog(getParentActivity(),
                            CircleReplyDialogFragment.class);
                    newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                        @Override
                        public void confirm(String... values) {
                            // The dialog must return at least one value, and its key selects the
                            // ReplyMeActivity mode: "reply_me" gives 2, "my_reply" gives 1,
                            // "refer_mine" gives 3. Any other key does nothing.
                            String content = values[0];
                            if (content.equals("reply_me")) {
                                ReplyMeActivity.startActivity(getParentActivity(), 2);
                            } else if (content.equals("my_reply")) {
                                ReplyMeActivity.startActivity(getParentActivity(), 1);
                            } else if (content.equals("refer_mine")) {
                                ReplyMeActivity.startActivity(getParentActivity(), 3);
                            }
                        }

                        @Override
                        public void cancel(String... values) {

                        }
                    });
                }
                break;
            case R.id.iv_search:
                onSearchClick();
                break;

        }
    }

    /**
     * 搜索按钮点击事件
     */
    private void onSearchClick(){
        getParentActivity().startActivity(new Intent(getParentActivity(), AirCupRemoteRequestActivity.VoicerSearchNewActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The unread state is re-read on start, resume, visibility-hint change, un-hide and event
        // 0, since each can follow a change in the stored counts.
        updateUnReadPoint();
    }

    @Override
    public void onEventMainThread(Message message) {
        // Only message code 0 triggers a refresh, and other codes are ignored here.
        if (message.what == 0) {
            updateUnReadPoint();
        }
    }

    private void updateUnReadPoint() {
        int unReadReplyMe = SystemConfigManage.getInstance().getUnReadReplyMe();
        int unReadReferMe = SystemConfigManage.getInstance().getUnReadReferMe();
        // Replies to me and mentions of me are summed, e.g. 2 + 3 = 5. Any total at or below zero
        // counts as nothing unread.
        int unRead = unReadReplyMe + unReadReferMe;
        if (unRead <= 0) {
            circleImg.setImageResource(R.drawable.community_list_message2);
        } else {
            circleImg.setImageResource(R.drawable.community_list_message_unread);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUnReadPoint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateUnReadPoint();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateUnReadPoint();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
