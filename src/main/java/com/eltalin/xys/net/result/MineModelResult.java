/*
 * Gives a do-nothing implementation of MineModel.MineModelInterface. Each callback takes one
 * parsed object from the net.entry package and returns immediately without reading it. No fields
 * exist, so there is no shared state or call order, and null or repeated arguments change nothing.
 * A subclass can override just the callbacks it needs and leave the others as no-ops.
 */
package com.eltalin.xys.net.result;

import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.AccountBindTypeOneResult;
import com.eltalin.xys.net.entry.AlbumListResult;
import com.eltalin.xys.net.entry.AppRecommendationResult;
import com.eltalin.xys.net.entry.BadgeResult;
import com.eltalin.xys.net.entry.BlacklistListResult;
import com.eltalin.xys.net.entry.CommunityClassResult;
import com.eltalin.xys.net.entry.ConsumeRecordsResult;
import com.eltalin.xys.net.entry.CouponResult;
import com.eltalin.xys.net.entry.DepositRecordsResult;
import com.eltalin.xys.net.entry.FeadbackHistoryDetailResult;
import com.eltalin.xys.net.entry.FeedbackHistoryResult;
import com.eltalin.xys.net.entry.GetBindAccountResult;
import com.eltalin.xys.net.entry.InOutComeDetailResult;
import com.eltalin.xys.net.entry.IncomeRecordsResult;
import com.eltalin.xys.net.entry.LordVisitorResult;
import com.eltalin.xys.net.entry.MakeMoneyPageResult;
import com.eltalin.xys.net.entry.MineGiftResult;
import com.eltalin.xys.net.entry.MinePostResult;
import com.eltalin.xys.net.entry.MyFansResult;
import com.eltalin.xys.net.entry.MyVisitorResult;
import com.eltalin.xys.net.entry.PersonInfoResult;
import com.eltalin.xys.net.entry.PersonalProfileResult;
import com.eltalin.xys.net.entry.PersonalUmoneyResult;
import com.eltalin.xys.net.entry.PostCollectionResult;
import com.eltalin.xys.net.entry.RechargeRecordsResult;
import com.eltalin.xys.net.entry.RevenueJuniorResult;
import com.eltalin.xys.net.entry.RewardRecordsResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.UmoneyChargeListResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.net.entry.VoicerCheckStatusResult;

public class MineModelResult implements MineModel.MineModelInterface {

    @Override
    public void requestCouponResult(CouponResult result) {

    }

    @Override
    public void requestBlackListResult(BlacklistListResult result) {
    }

    @Override
    public void requestMineGiftResult(MineGiftResult result) {

    }

    @Override
    public void requestMyPostCollectionResult(PostCollectionResult result) {

    }

    @Override
    public void requestMyFansOrFollowResult(MyFansResult result) {

    }

    @Override
    public void requestPersonalUmoneyResult(PersonalUmoneyResult result) {
    }

    @Override
    public void requestIncomeRecordsResult(IncomeRecordsResult result) {

    }

    @Override
    public void requestRewardRecordsResult(RewardRecordsResult result) {

    }

    /**
     * StatusResult is the argument for many callbacks in this class, among them tariff setting,
     * attention, blacklist, album delete and feedback delete. The called method, not the argument
     * type, tells an override which request finished.
     */
    @Override
    public void requestFeadBackResult(StatusResult result) {

    }

    @Override
    public void requestRechargeRecordsResult(RechargeRecordsResult result) {

    }

    @Override
    public void requestDepositRecordsResult(DepositRecordsResult result) {

    }

    @Override
    public void requestMinePostResult(MinePostResult result) {

    }

    @Override
    public void requestPersonalProfileResult(PersonalProfileResult result) {

    }

    @Override
    public void requestTarrifSettingResult(StatusResult result) {
    }

    @Override
    public void requestPersonInfoResult(PersonInfoResult result) {
    }

    @Override
    public void requestCommunityClassResult(CommunityClassResult result) {

    }

    @Override
    public void requestUpdateAgeAndConstellationResult(StatusResult result) {
    }

    @Override
    public void requestVoicerCheckStatusResult(VoicerCheckStatusResult result) {

    }

    @Override
    public void requestMineAlbumListResult(AlbumListResult result) {

    }

    /**
     * UploadImageResult here is the same type UserModelResult receives for its head-image and
     * report-image upload callbacks.
     */
    @Override
    public void requestAddAlbumPhotoResult(UploadImageResult result) {

    }

    @Override
    public void requestAttentionPersonResult(StatusResult result) {
    }

    @Override
    public void requestCancelAttentionUserResult(StatusResult result) {
    }

    @Override
    public void requestSeiyuuApproveResult(StatusResult result) {

    }

    @Override
    public void requestSetPersonInfoResult(StatusResult result) {

    }

    @Override
    public void requestAccountBindResult(AccountBindTypeOneResult result) {

    }

    @Override
    public void requestGetBindAccountResult(GetBindAccountResult result) {

    }

    @Override
    public void requestOperateBlackListResult(StatusResult result) {

    }

    @Override
    public void requestAttentionStatusResult(StatusResult result) {
    }

    @Override
    public void requestDeleteAlbumByIdResult(StatusResult result) {


    }

    @Override
    public void requestUsedUmoneyRecordsResult(ConsumeRecordsResult result) {

    }

    @Override
    public void requestMyMakeMoneyPageDataResult(MakeMoneyPageResult result) {

    }

    @Override
    public void requestMyVisitorDataResult(MyVisitorResult result) {

    }

    @Override
    public void requestSetPersonInfoSignatureResult(StatusResult result) {

    }

    @Override
    public void requestLordVisitorDataResult(LordVisitorResult result) {

    }

    @Override
    public void requestBadgeListResult(BadgeResult result) {

    }

    @Override
    public void requestRevenueJuniorDataResult(RevenueJuniorResult result) {

    }

    @Override
    public void requestUmoneyChargeListResult(UmoneyChargeListResult result) {

    }

    /**
     * Unlike its neighbours, this method lacks the request prefix and shares its simple name with
     * its parameter type. Java keeps method and type names apart, so this compiles, and an
     * override has to reuse the name exactly.
     */
    @Override
    public void AppRecommendationResult(AppRecommendationResult result) {
    }

    @Override
    public void requestDeleteDynamicCircle(StatusResult result) {
    }

    @Override
    public void requestInOutComeDetailDataResult(InOutComeDetailResult result) {

    }

    @Override
    public void requestDeleteConsumeDetailResult(StatusResult result) {

    }

    @Override
    public void requestFeadbackHistoryListResult(FeedbackHistoryResult result) {

    }

    @Override
    public void requestFeadbackHistoryListDetail(FeadbackHistoryDetailResult result) {

    }

    /**
     * Final callback; as with all the others its StatusResult is ignored, so an override decides
     * alone how to treat a null status.
     */
    @Override
    public void requestDeleteFeadbackItemResult(StatusResult result) {

    }

}
