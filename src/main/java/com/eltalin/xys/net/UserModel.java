package com.eltalin.xys.net;

import com.eltalin.xys.entry.ReportStatusResult;
import com.eltalin.xys.net.entry.AccountSafetyResult;
import com.eltalin.xys.net.entry.AddressAddResult;
import com.eltalin.xys.net.entry.AddressDelResult;
import com.eltalin.xys.net.entry.AddressQueryResult;
import com.eltalin.xys.net.entry.AddressUpdateResult;
import com.eltalin.xys.net.entry.CallingUserInfoResult;
import com.eltalin.xys.net.entry.ChargeResult;
import com.eltalin.xys.net.entry.ChatLimitNumResult;
import com.eltalin.xys.net.entry.CityListResult;
import com.eltalin.xys.net.entry.DistrictListResult;
import com.eltalin.xys.net.entry.LoginResult;
import com.eltalin.xys.net.entry.LordCenterHeadInformationResult;
import com.eltalin.xys.net.entry.LordCenterInfoResult;
import com.eltalin.xys.net.entry.LordCvInfoResult;
import com.eltalin.xys.net.entry.MineGiftListResult;
import com.eltalin.xys.net.entry.ModifyPasswordResult;
import com.eltalin.xys.net.entry.OrderPayResult;
import com.eltalin.xys.net.entry.PrivacyInfoFetchResult;
import com.eltalin.xys.net.entry.ProvinceListResult;
import com.eltalin.xys.net.entry.RandomNickName;
import com.eltalin.xys.net.entry.SMSAreaCodeListResult;
import com.eltalin.xys.net.entry.SendGiftListResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.TopLevGiftListResult;
import com.eltalin.xys.net.entry.UploadImageResult;

public class UserModel {

    private UserModelInterface mInterface;

    public UserModel(UserModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    public UserModel() {

    }

    public interface UserModelInterface {
        public void requestLoginResult(LoginResult result);

        public void requestSMSResult(StatusResult result);

        public void requestProvinceListResult(ProvinceListResult result);

        public void requestCityListResult(CityListResult result);

        public void requestDistrictListResult(DistrictListResult result);

        public void requestAddressAddResult(AddressAddResult result);

        public void requestAddressDelResult(AddressDelResult result);

        public void requestAddressQueryResult(AddressQueryResult result);

        public void requestAddressUpdateResult(AddressUpdateResult result);

        public void requestLordCenterHeadInformationResult(LordCenterHeadInformationResult result);

        public void requestLordCenterInfoResult(LordCenterInfoResult result);

        public void requestUserDataByVoipAccount(CallingUserInfoResult result);

        public void requestAddressSetResult(StatusResult result);

        public void requestSubmitPayUcoinResult(OrderPayResult result);

        public void requestLordCvInfoResult(LordCvInfoResult result);

        public void requestSubmitHeadImageResult(UploadImageResult result);

        public void requestRegistUserHonorResult(StatusResult result);

        public void requestrequestRegisterAvatarNicknameResult(StatusResult result);

        public void requestRegistOtherInfoSubmitResult(StatusResult result);

        public void requestUserGenderResult(StatusResult result);

        public void requestRandomNameResult(RandomNickName result);

        public void requestVoiceCheckCodeResult(StatusResult result);

        public void requestVerificationCodeResult(StatusResult resultMgs);

        public void requestQuickLoginResult(LoginResult resultMgs);

        public void requestQuickLoginBindResult(LoginResult resultMgs);

        public void requestUpdateOtherAccount(StatusResult mData);

        public void requestAccountSafetyResult(AccountSafetyResult mData);

        public void requestModifyPasswordResult(StatusResult resultMgs);

        public void requestChangePhoneNumResult(StatusResult resultMgs);

        public void requestPwdLoginResult(LoginResult resultMgs);

        public void requestReportUploadImgResult(UploadImageResult mData);

        public void requestDeleteReportImageResult(StatusResult mData);

        public void requestModifyPasswordResult(ModifyPasswordResult mData);

        public void requestReportStatusInforResult(ReportStatusResult mData);

        public void requestRevokeReportResult(StatusResult mData);

        public void requestsComplaintResult(StatusResult mData);

        public void requestHideCallTimeResult(StatusResult mData);

        public void requestPrivacyInfoFetchResult(PrivacyInfoFetchResult mData);

        public void requestHideTopVoiceResult(StatusResult mData);

        public void requestModifyUserNameResult(StatusResult mData);

        public void requestMineGiftListResult(MineGiftListResult giftListBean);

        public void requestTopLevGiftListResult(TopLevGiftListResult topLevGiftListResult);

        public void requestSendGiftListResult(SendGiftListResult giftListResult);

        public void requestChatLimitNumberResult(ChatLimitNumResult chatLimitNumResult);

        public void requestMsgInfoFetchResult(StatusResult resultMgs);

        public void requestHideGuanzhu(StatusResult mData);

        public void requestHideFans(StatusResult mData);

        public void requestHideTuHaoValue(StatusResult mData);

        public void requestHideMeiLi(StatusResult mData);

        public void requestUAge(StatusResult mData);

        public void requestTuHaoAdd(StatusResult mData);

        public void requestSmsAreaCodeResult(SMSAreaCodeListResult smsAreaCodeListResult);

        public void requestChargeResult(ChargeResult chargeResult);
    }
}
