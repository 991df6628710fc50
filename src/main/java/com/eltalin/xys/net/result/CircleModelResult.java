/*
 * Implements CircleModel.CircleModelInterface with a body for each callback, and every one of
 * those bodies is empty. A caller can therefore pass an instance, usually an anonymous subclass,
 * that overrides only the results it needs. Any callback left alone receives its result and
 * discards it. The class is not abstract, so it can also be used directly as a listener that
 * ignores every result.
 */
package com.eltalin.xys.net.result;

import com.eltalin.xys.entry.GameBanner;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.AllTopicListDataResult;
import com.eltalin.xys.net.entry.ChooseTypeResult;
import com.eltalin.xys.net.entry.CircleBannerResult;
import com.eltalin.xys.net.entry.CircleDetailHeadResult;
import com.eltalin.xys.net.entry.CircleDetailListResult;
import com.eltalin.xys.net.entry.CircleForumResult;
import com.eltalin.xys.net.entry.CircleHomeNoticeResult;
import com.eltalin.xys.net.entry.CirclePostListHeadResult;
import com.eltalin.xys.net.entry.CirclePostListResult;
import com.eltalin.xys.net.entry.CircleTopLevListResult;
import com.eltalin.xys.net.entry.CircleVoicerListResult;
import com.eltalin.xys.net.entry.DetailVoteResult;
import com.eltalin.xys.net.entry.GiveMonyListResult;
import com.eltalin.xys.net.entry.MoreCommentHeadResult;
import com.eltalin.xys.net.entry.MoreCommentResult;
import com.eltalin.xys.net.entry.MyCirclePostListResult;
import com.eltalin.xys.net.entry.ReplyMeResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.SystemMessageResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.util.video.OssModel;

/**
 * 发表结果回调，不需要关注的方法，不用覆写
 */
public class CircleModelResult implements CircleModel.CircleModelInterface {
    /**
     * The not-attention and attention forum callbacks both receive a CircleForumResult, so
     * overriding one does not handle the other.
     */
    @Override
    public void requestNotAttentionCircleForumResult(CircleForumResult result) {

    }

    @Override
    public void requestAttentionCircleForumResult(CircleForumResult result) {

    }

    /**
     * The post-list, recommend and show-images callbacks all receive a CirclePostListResult, and
     * each must be overridden on its own.
     */
    @Override
    public void requestCirclePostListResult(CirclePostListResult result) {

    }

    @Override
    public void requestCircleRecommendResult(CirclePostListResult result) {

    }

    @Override
    public void requestShowImagesResult(CirclePostListResult result) {

    }

    @Override
    public void requestMyCardsResult(MyCirclePostListResult result) {

    }

    /**
     * Many callbacks here take a StatusResult, so a subclass has to override the exact method for
     * the request it cares about; the parameter type alone does not identify the request.
     */
    @Override
    public void requestCircleCardPostResult(StatusResult result) {

    }

    @Override
    public void requestStatusResult(StatusResult result) {

    }

    @Override
    public void requestRecommendResult(StatusResult result) {

    }

    @Override
    public void requestCollectionPostResult(StatusResult result) {

    }

    @Override
    public void requestReplyMeResult(ReplyMeResult result) {

    }

    @Override
    public void requestSystemMessageResult(SystemMessageResult result) {

    }

    @Override
    public void requestCircileBannerResult(CircleBannerResult result) {

    }

    @Override
    public void requestCircleAttentionResult(StatusResult result) {

    }

    @Override
    public void requestCircleAttentionUserResult(StatusResult result) {

    }

    /**
     * Attention and cancel-attention callbacks exist for both users and circles, four methods in
     * all, each with its own empty default.
     */
    @Override
    public void requestCircleCancelAttentionUserResult(StatusResult result) {

    }

    @Override
    public void requestCircleCancelAttentionResult(StatusResult result) {

    }

    @Override
    public void requestChooseTypeResult(ChooseTypeResult result) {

    }

    @Override
    public void requestMoreForumCommentResult(MoreCommentResult result) {

    }

    @Override
    public void requestPraiseCommentResult(StatusResult result) {

    }

    @Override
    public void requestAccusationResult(StatusResult result) {

    }

    @Override
    public void requestCirclePostListHeadResult(CirclePostListHeadResult result) {

    }

    @Override
    public void requestCollectionCancelResult(StatusResult result) {

    }

    /**
     * Post image upload, post voice upload and video image upload each report an UploadImageResult
     * through their own method.
     */
    @Override
    public void requestUploadPostImageResult(UploadImageResult result) {

    }

    @Override
    public void requestMoreForumCommentHeadResult(MoreCommentHeadResult result) {

    }

    @Override
    public void requestCircleDetailHeadResult(CircleDetailHeadResult result) {

    }

    /**
     * Deleting all temporary images and deleting one temporary image report through separate
     * callbacks, both with a StatusResult.
     */
    @Override
    public void requestDeleteAllTempImageResult(StatusResult result) {

    }

    @Override
    public void requestReplyPostResult(StatusResult result) {

    }

    /**
     * The method is named requestGaveMoneyListResult but takes a GiveMonyListResult; both names
     * must be used as spelled when overriding.
     */
    @Override
    public void requestGaveMoneyListResult(GiveMonyListResult result) {

    }

    @Override
    public void requestRewardCardResult(StatusResult result) {

    }

    /**
     * This browser callback shares the "Circile" spelling with the banner callback above.
     */
    @Override
    public void requestCircileBrowserResult(StatusResult result) {

    }

    @Override
    public void requestCircleDetailListResult(CircleDetailListResult result) {

    }

    @Override
    public void requestReportManResult(StatusResult result) {

    }

    @Override
    public void requestDeleteTempImageResult(StatusResult result) {

    }

    @Override
    public void requestUploadPostVoiceResult(UploadImageResult result) {

    }

    @Override
    public void requestCircleHomePageNoticeResult(CircleHomeNoticeResult result) {

    }

    @Override
    public void requestAllTopicListDataResult(AllTopicListDataResult result) {

    }

    @Override
    public void requestDetailVoteResult(DetailVoteResult result) {

    }

    @Override
    public void requestCircleVoiceListResult(CircleVoicerListResult result) {

    }

    @Override
    public void requestCircleTopLevListResult(CircleTopLevListResult result) {

    }

    /**
     * Unlike the other callbacks, this one receives an OssModel from the video utility package,
     * not a result type from net.entry.
     */
    @Override
    public void requestOssUploadParam(OssModel result) {

    }

    @Override
    public void requestUploadPostVideoImageResult(UploadImageResult result) {

    }

    /**
     * This callback delivers a GameBanner from com.eltalin.xys.entry, not a net.entry result.
     */
    @Override
    public void requestCircleWolfBanner(GameBanner result) {

    }
}
