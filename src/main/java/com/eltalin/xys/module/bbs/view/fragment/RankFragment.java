/*
 * Ranking hub screen. It shows an auto-flipping banner, six thumbnails for the charm and rich
 * rankings, and buttons that open the other ranking screens. initView binds every view and makes
 * this fragment the click listener, then starts two independent requests. The banner result is
 * copied into mBannerList, and the carousel is rebuilt on the UI thread. The rank-image result
 * loads the thumbnails straight into the six ImageViews. onClick maps each charm or rich row to
 * its activity with a period code of 1, 2 or 3.
 */
package com.eltalin.xys.module.bbs.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.ImagePagerAdapter;
import com.eltalin.xys.base.BaseFragment;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.bbs.view.activity.CharmRankActivity;
import com.eltalin.xys.module.bbs.view.activity.CommentActivity;
import com.eltalin.xys.module.bbs.view.activity.CurrentTopicActivity;
import com.eltalin.xys.module.bbs.view.activity.PopularityKingActivity;
import com.eltalin.xys.module.bbs.view.activity.PostCardsListActivity;
import com.eltalin.xys.module.bbs.view.activity.PostDetailsActivity;
import com.eltalin.xys.module.bbs.view.activity.RichRankActivity;
import com.eltalin.xys.module.bbs.view.activity.TalkKingActivity;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.net.entry.Banner;
import com.eltalin.xys.net.entry.CircleBannerResult;
import com.eltalin.xys.net.entry.RankPhotoResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.bannerview.CircleFlowIndicator;
import com.eltalin.xys.util.widget.bannerview.ViewFlow;
import com.xys.app.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import libcore.io.RequestParam;

/**
 * 排行Fragment
 */


public class RankFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 魅力人气收入Fragment 广告栏
     */
    private ViewFlow mViewFlipper;
    /**
     * 广告栏指示器
     */
    private CircleFlowIndicator mFlowIndicator;
    /**
     * 广告栏数据
     */
    private List<Banner> mBannerList = new ArrayList<>();

    /**
     * 魅力，土豪排行
     */
    private ImageView lv_charm_day, lv_charm_week, lv_charm_month, lv_rich_day, lv_rich_week, lv_rich_month;

    /**
     * Buttons that open the talk-king, comment and popularity-king screens.
     */
    private ImageButton ib_talk_king, ib_hummunity, ib_star;

    /**
     * Clickable rows for the charm and rich rankings, one per period.
     */
    private RelativeLayout rl_charm_today, rl_charm_week, rl_charm_month, rl_rich_today, rl_rich_week, rl_rich_month;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        mViewFlipper = (ViewFlow) view.findViewById(R.id.circle_autoflip_banner_view);
        mFlowIndicator = (CircleFlowIndicator) view.findViewById(R.id.circle_autoflip_viewflowindic);

        rl_charm_today = (RelativeLayout) view.findViewById(R.id.rl_charm_today);
        rl_charm_week = (RelativeLayout) view.findViewById(R.id.rl_charm_week);
        rl_charm_month = (RelativeLayout) view.findViewById(R.id.rl_charm_month);

        rl_charm_today.setOnClickListener(this);
        rl_charm_week.setOnClickListener(this);
        rl_charm_month.setOnClickListener(this);


        rl_rich_today = (RelativeLayout) view.findViewById(R.id.rl_rich_today);
        rl_rich_week = (RelativeLayout) view.findViewById(R.id.rl_rich_week);
        rl_rich_month = (RelativeLayout) view.findViewById(R.id.rl_rich_month);

        rl_rich_today.setOnClickListener(this);
        rl_rich_week.setOnClickListener(this);
        rl_rich_month.setOnClickListener(this);

        lv_charm_day = (ImageView) view.findViewById(R.id.lv_charm_day);
        lv_charm_week = (ImageView) view.findViewById(R.id.lv_charm_week);
        lv_charm_month = (ImageView) view.findViewById(R.id.lv_charm_month);
        lv_rich_day = (ImageView) view.findViewById(R.id.lv_rich_day);
        lv_rich_week = (ImageView) view.findViewById(R.id.lv_rich_week);
        lv_rich_month = (ImageView) view.findViewById(R.id.lv_rich_month);

        ib_talk_king = (ImageButton) view.findViewById(R.id.ib_talk_king);
        ib_hummunity = (ImageButton) view.findViewById(R.id.ib_hummunity);
        ib_star = (ImageButton) view.findViewById(R.id.ib_star);

        ib_talk_king.setOnClickListener(this);
        ib_hummunity.setOnClickListener(this);
        ib_star.setOnClickListener(this);


        // Both requests start only after every view is bound, because their callbacks write into
        // those views.
        loadBanner();
        loadRankData();

    }

    /**
     * Period codes follow the row: 1 for today, 2 for week, 3 for month, for both the charm and
     * rich rankings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_charm_today:
                startCharmRankActivity(1);
                break;
            case R.id.rl_charm_week:
                startCharmRankActivity(2);
                break;
            case R.id.rl_charm_month:
                startCharmRankActivity(3);
                break;
            case R.id.rl_rich_today:
                startRichRankActivity(1);
                break;
            case R.id.rl_rich_week:
                startRichRankActivity(2);
                break;
            case R.id.rl_rich_month:
                startRichRankActivity(3);
                break;
            case R.id.ib_talk_king:
                startTalkKingActivity();
                break;
            case R.id.ib_hummunity:
                startCommentActivity();
                break;
            case R.id.ib_star:
                startPopularityKingActivity();
                break;
        }
    }

    /**
     * 打开土豪排行
     */
    private void startRichRankActivity(int type) {
        // The period code travels under the extra key "mTopVoiceSecondType", so the receiving
        // activity must read that exact key.
        Intent mIntent = new Intent(getActivity(), RichRankActivity.class);
        mIntent.putExtra("mTopVoiceSecondType", type);
        getActivity().startActivity(mIntent);
    }

    /**
     * 打开魅力排行
     */
    private void startCharmRankActivity(int type) {
        Intent mIntent = new Intent(getActivity(), CharmRankActivity.class);
        mIntent.putExtra("mTopVoiceSecondType", type);
        getActivity().startActivity(mIntent);
    }

    /**
     * 打开谈话达人
     */
    private void startTalkKingActivity() {
        Intent mIntent = new Intent(getActivity(), TalkKingActivity.class);
        getActivity().startActivity(mIntent);
    }

    /**
     * 打开评论达人
     */
    private void startCommentActivity() {
        Intent mIntent = new Intent(getActivity(), CommentActivity.class);
        getActivity().startActivity(mIntent);
    }

    /**
     * 打开人气王
     */
    private void startPopularityKingActivity() {
        Intent mIntent = new Intent(getActivity(), PopularityKingActivity.class);
        getActivity().startActivity(mIntent);
    }

    /**
     * 刷新广告栏
     */
    private void updateViewFlipper() {

        // Skips the rebuild when the fragment has no activity or the activity is finishing, since
        // the adapter and the click handlers need getActivity().
        if (getActivity() != null && !getActivity().isFinishing()) {
            final ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getActivity(), mBannerList);
            mViewFlipper.setAdapter(imagePagerAdapter);
            // Dispatches on the banner's type string: "fid", "tid" and "topicList" use getTypeId,
            // and "http" uses getTypeUrl. Any other type, or a null banner, is ignored.
            imagePagerAdapter.setOnImagePagerAdapterListener(new ImagePagerAdapter.OnImagePagerAdapterListener() {
                @Override
                public void clickBanner(Banner banner, int position) {
                    if (banner != null) {
                        if ("fid".equals(banner.getType())) {
                            PostCardsListActivity.startActivity(getActivity(), banner.getTypeId());
                        } else if ("tid".equals(banner.getType())) {
                            PostDetailsActivity.startActivity(getActivity(), banner.getTypeId());
                        } else if ("http".equals(banner.getType())) {
                            BaseWebActivity.startActivity(getActivity(), banner.getTypeUrl());
                        } else if ("topicList".equals(banner.getType())) {
                            CurrentTopicActivity.startActivity(getActivity(), banner.getTypeId());
                        }
                    }
                }
            });
            // The side buffer is set to the number of banners.
            mViewFlipper.setmSideBuffer(mBannerList.size());
            mViewFlipper.setFlowIndicator(mFlowIndicator);
            mViewFlipper.setVisibility(View.VISIBLE);
            mViewFlipper.setTimeSpan(4500);
            // The first selection is a large multiple of the banner count. With 4 banners it is
            // 4000, which is 0 modulo 4, so it lands on the first banner well away from index 0.
            // With no banners it is 0.
            mViewFlipper.setSelection(mBannerList.size() * 1000);
            mViewFlipper.startAutoFlowTimer();
        }
    }

    /**
     * 加载广告栏
     */
    private void loadBanner() {
        // Banner data comes from the bbs host with action "xys_forum_banner_billboard".
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_forum_banner_billboard");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CircleBannerResult.class, new HttpManage.RequestResultListener<CircleBannerResult>() {
            @Override
            public void result(CircleBannerResult circleBannerResult) {
                if (circleBannerResult != null) {
                    // A status other than 1 only shows the server's message, and the existing
                    // banners stay in place.
                    if (circleBannerResult.getStatus() != 1) {
                        ToastUtil.showToast(circleBannerResult.getContent());
                    } else {
                        List<Banner> bannerList = circleBannerResult.getBannerlist();
                        // A null banner list also keeps the previous banners. A non-null list
                        // replaces them completely, through clear and then addAll.
                        if (bannerList != null) {
                            mBannerList.clear();
                            mBannerList.addAll(bannerList);
                            // 请求返回时Fragment可能已脱离Activity
                            if (getActivity() != null) {
                                // Posting through runOnUiThread keeps the adapter and carousel
                                // changes on the UI thread, whichever thread delivers the result.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateViewFlipper();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载魅力、土豪榜 图片
     */
    private void loadRankData() {
        // Thumbnail data comes from a different host (cvUrl) with action "billBoard". It has no
        // status check; only a non-null data object is used.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "billBoard");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, RankPhotoResult.class, new HttpManage.RequestResultListener<RankPhotoResult>() {
            @Override
            public void result(RankPhotoResult mRankPhotoResult) {
                if (mRankPhotoResult != null) {
                    RankPhotoResult.RankPhotoData mRankPhotoData = mRankPhotoResult.getData();
                    if (mRankPhotoData != null) {
                        // Each of the six URLs fills one circular thumbnail. The "Totle" fields go
                        // into the month views, so the "month" rows show those images.
                        ImageLoadUtil.loadCircle(mRankPhotoData.getTodaycharm(), lv_charm_day);
                        ImageLoadUtil.loadCircle(mRankPhotoData.getWeekcharm(), lv_charm_week);
                        ImageLoadUtil.loadCircle(mRankPhotoData.getTotlecharm(), lv_charm_month);
                        ImageLoadUtil.loadCircle(mRankPhotoData.getTodaytuhao(), lv_rich_day);
                        ImageLoadUtil.loadCircle(mRankPhotoData.getWeektuhao(), lv_rich_week);
                        ImageLoadUtil.loadCircle(mRankPhotoData.getTotletuhao(), lv_rich_month);
                    }
                }
            }
        });
    }

}
