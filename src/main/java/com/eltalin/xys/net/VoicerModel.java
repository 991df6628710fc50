package com.eltalin.xys.net;

import com.eltalin.xys.cache.community.TopVoiceListResult;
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

public class VoicerModel {

    private VoicerModelInterface mInterface;

    public VoicerModel(VoicerModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    public VoicerModel() {

    }

    public interface VoicerModelInterface {
        public void requestAddRechangeResult(ReChangeResult result);

        public void requestSaveEquipmentResult(StatusResult result);

        public void requestSendFlowerResult(SendFlowerResult sendflowerResult);

        public void requestTalkKingListResult(TalkKingListResult result);

        public void requestCvSystemMessageResult(CvSystemMessageResult cvSystemMessageResult);

        public void requestCallPaymentResult(StatusResult statusResult);

        public void requestIncomeRecordResult(IncomeRecordResult recordResult);

        public void requestUfConvertResult(UfConvertResult ufConvertResult);

        public void requestSetOnLineResult(StatusResult result);

        public void requestQuickCallResult(QuickCallResult result);

        public void requestNomalCallResult(NomalCallResult result);

        public void requestSettingHonorResult(StatusResult result);

        public void requestInvitationCode(InvitationCodeResult result);

        public void requestCommentResult(StatusResult result);

        public void requestAddRechangeResult();

        public void requestFeedBackResult(StatusResult statusResult);

        public void requestInvitationListResult(InvitationList invitationList);

        public void requestMyGiftResult(MyGiftResult myGiftResult);

        public void requestVoicerListResult(VoicerListResult result);

        public void requestFamousVoicerResult(StatusResult result);

        public void requestUploadVoicerImageResult(UploadImageResult result);

        public void requestVoicerImageStatusResult(VoicerImageStatusResult result);

        public void requestInvitationPeopleResult(InvitationPeropleResult result);

        public void requestBindInvitationCodeResult(StatusResult result);

        public void requestGrabOrderResult(StatusResult result);

        public void requestHeightQualityCallResult(StatusResult result);

        public void requestBindPhoneResult(BindPhoneResult result);

        public void requestRandomTipsResult(StatusResult result);

        public void requestSubmitCallingStatuResult(CallStatusResult result);

        public void requestSubmitCallEndStatuResult(StatusResult result);

        public void requestNoDisturbStatuResult(NoDisturbResult result);

        public void requestSubmitOnlineStatuResult(NoDisturbResult result);

        public void requestDirectHeightQualityCallResult(StatusResult result);

        public void requestGetCashResult(StatusResult result);

        public void requestSerchRecentGetCashInfoResult(RecentGetCashInfoResult result);

        public void requestVoicerFilterOptionsResult(VoicerFilterOptionsResult result);

        public void requestSayuSearchResult(SayuSearchResult result);

        public void requestFamousVoicerApplyResult(FamousVoicerApplyResult result);

        public void requestAircupConnectResult(AircupOrderResult result);

        public void requestConfirmAircupConnectResult(StatusResult result, int operateType);

        public void requestAircupFunctionResult(StatusResult result);

        public void requestAircupConnectStatusResult(StatusResult result);

        public void requestTopVoiceListResult(TopVoiceListResult result);

        public void requestTodayStarResult(TodayStarResult result);

        public void requestTodayRecommendResult(TodayRecommendResult result);

        public void requestVoicerEnterResult(VoicerEnterResult result);

        public void requestVoicerEnterSpecialResult(StatusResult result);

        public void requestVoiceTariffResult(VoiceTariffResult result);
    }
}
