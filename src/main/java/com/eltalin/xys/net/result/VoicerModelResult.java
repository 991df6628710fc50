/*
 * Supplies a concrete implementation of VoicerModel.VoicerModelInterface in which every callback
 * is a no-op, so the class can be instantiated directly or subclassed with only the needed
 * callbacks overridden. Each method receives one parsed response object for one request, and no
 * state is stored or shared between calls. requestInvitationCode is the only method whose body
 * reads its argument.
 */
package com.eltalin.xys.net.result;

import com.eltalin.xys.cache.community.TopVoiceListResult;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.AircupOrderResult;
import com.eltalin.xys.net.entry.BindPhoneResult;
import com.eltalin.xys.net.entry.CallStatusResult;
import com.eltalin.xys.net.entry.CvSystemMessageResult;
import com.eltalin.xys.net.entry.FamousVoicerApplyResult;
import com.eltalin.xys.net.entry.IncomeRecordResult;
import com.eltalin.xys.net.entry.InvitationCodeResult;
import com.eltalin.xys.net.entry.InvitationList;
import com.eltalin.xys.net.entry.InvitationPeropleResult;
import com.eltalin.xys.net.entry.MyGiftResult;
import com.eltalin.xys.net.entry.NoDisturbResult;
import com.eltalin.xys.net.entry.NomalCallResult;
import com.eltalin.xys.net.entry.QuickCallResult;
import com.eltalin.xys.net.entry.ReChangeResult;
import com.eltalin.xys.net.entry.RecentGetCashInfoResult;
import com.eltalin.xys.net.entry.SayuSearchResult;
import com.eltalin.xys.net.entry.SendFlowerResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.TalkKingListResult;
import com.eltalin.xys.net.entry.TodayRecommendResult;
import com.eltalin.xys.net.entry.TodayStarResult;
import com.eltalin.xys.net.entry.UfConvertResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.net.entry.VoiceTariffResult;
import com.eltalin.xys.net.entry.VoicerEnterResult;
import com.eltalin.xys.net.entry.VoicerFilterOptionsResult;
import com.eltalin.xys.net.entry.VoicerImageStatusResult;
import com.eltalin.xys.net.entry.VoicerListResult;

/**
 * Being public and non-abstract with every interface method already implemented, a subclass or
 * anonymous subclass need override only the callbacks it uses, and the rest quietly ignore their
 * results.
 */
public class VoicerModelResult implements VoicerModel.VoicerModelInterface {
    /**
     * Receives the parsed recharge response; a separate no-argument overload of the same name is
     * also part of the interface, so an override must pick the matching signature.
     */
    @Override
    public void requestAddRechangeResult(ReChangeResult result) {

    }

    /**
     * Many callbacks here take the same StatusResult type, so an override learns which request
     * finished only from which method is called, not from the argument type.
     */
    @Override
    public void requestSaveEquipmentResult(StatusResult result) {

    }

    @Override
    public void requestSendFlowerResult(SendFlowerResult sendflowerResult) {

    }

    @Override
    public void requestTalkKingListResult(TalkKingListResult result) {

    }

    @Override
    public void requestCvSystemMessageResult(CvSystemMessageResult cvSystemMessageResult) {

    }

    @Override
    public void requestCallPaymentResult(StatusResult statusResult) {

    }

    @Override
    public void requestIncomeRecordResult(IncomeRecordResult recordResult) {

    }

    @Override
    public void requestUfConvertResult(UfConvertResult ufConvertResult) {

    }

    @Override
    public void requestSetOnLineResult(StatusResult result) {

    }

    @Override
    public void requestQuickCallResult(QuickCallResult result) {

    }

    @Override
    public void requestNomalCallResult(NomalCallResult result) {

    }

    @Override
    public void requestSettingHonorResult(StatusResult result) {

    }

    /**
     * getStatus is tested first, so getContent is read only when status equals 1; with status 1
     * and a null content, the equals call would throw NullPointerException. The content is
     * compared against a fixed literal with exact, case-sensitive String.equals.
     */
    @Override
    public void requestInvitationCode(InvitationCodeResult result) {
        if (result.getStatus() == 1) {
            if (result.getContent().equals("获取成功")) {

            }
        }
    }

    @Override
    public void requestCommentResult(StatusResult result) {

    }

    /**
     * Takes no result object, unlike the overload of the same name above, so an override here has
     * no response data to read.
     */
    @Override
    public void requestAddRechangeResult() {

    }

    @Override
    public void requestFeedBackResult(StatusResult statusResult) {

    }

    @Override
    public void requestInvitationListResult(InvitationList invitationList) {

    }

    @Override
    public void requestMyGiftResult(MyGiftResult myGiftResult) {

    }

    @Override
    public void requestVoicerListResult(VoicerListResult result) {

    }

    @Override
    public void requestFamousVoicerResult(StatusResult result) {

    }

    @Override
    public void requestUploadVoicerImageResult(UploadImageResult result) {

    }

    @Override
    public void requestVoicerImageStatusResult(VoicerImageStatusResult result) {

    }

    @Override
    public void requestInvitationPeopleResult(InvitationPeropleResult result) {

    }

    @Override
    public void requestBindInvitationCodeResult(StatusResult result) {

    }

    @Override
    public void requestGrabOrderResult(StatusResult result) {

    }

    @Override
    public void requestHeightQualityCallResult(StatusResult result) {

    }

    @Override
    public void requestBindPhoneResult(BindPhoneResult result) {

    }

    @Override
    public void requestRandomTipsResult(StatusResult result) {

    }

    @Override
    public void requestSubmitCallingStatuResult(CallStatusResult result) {

    }

    @Override
    public void requestSubmitCallEndStatuResult(StatusResult result) {

    }

    /**
     * Shares the NoDisturbResult type with the online-status callback below, so again only the
     * method name tells the two responses apart.
     */
    @Override
    public void requestNoDisturbStatuResult(NoDisturbResult result) {

    }

    @Override
    public void requestSubmitOnlineStatuResult(NoDisturbResult result) {

    }

    @Override
    public void requestDirectHeightQualityCallResult(StatusResult result) {

    }

    @Override
    public void requestGetCashResult(StatusResult result) {

    }

    @Override
    public void requestSerchRecentGetCashInfoResult(RecentGetCashInfoResult result) {

    }

    @Override
    public void requestVoicerFilterOptionsResult(VoicerFilterOptionsResult result) {

    }

    @Override
    public void requestSayuSearchResult(SayuSearchResult result) {

    }

    @Override
    public void requestFamousVoicerApplyResult(FamousVoicerApplyResult result) {

    }

    @Override
    public void requestAircupConnectResult(AircupOrderResult result) {

    }

    /**
     * The only callback with a second argument: operateType arrives alongside the StatusResult and
     * is not read by this empty body.
     */
    @Override
    public void requestConfirmAircupConnectResult(StatusResult result, int operateType) {

    }

    @Override
    public void requestAircupFunctionResult(StatusResult result) {

    }

    @Override
    public void requestAircupConnectStatusResult(StatusResult result) {

    }

    @Override
    public void requestTopVoiceListResult(TopVoiceListResult result) {

    }

    @Override
    public void requestTodayStarResult(TodayStarResult result) {

    }

    @Override
    public void requestTodayRecommendResult(TodayRecommendResult result) {

    }

    @Override
    public void requestVoicerEnterResult(VoicerEnterResult result) {

    }

    @Override
    public void requestVoicerEnterSpecialResult(StatusResult result) {

    }

    /**
     * Adding a method to VoicerModelInterface requires a matching override in this class, or it
     * stops compiling, since it is not abstract.
     */
    @Override
    public void requestVoiceTariffResult(VoiceTariffResult result) {

    }
}
