/*
 * Gives a do-nothing implementation of UserModel.UserModelInterface. Every callback accepts its
 * parsed result, mostly from net.entry, and returns without reading it. There are no fields, so no
 * shared state or call order exists and null arguments have no effect. A subclass can override
 * just the callbacks it needs; the rest stay no-ops.
 */
package com.eltalin.xys.net.result;

import com.eltalin.xys.entry.ReportStatusResult;
import com.eltalin.xys.net.UserModel;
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

/**
 * Being concrete, the class must implement each abstract method of the interface, so any change to
 * a callback there needs the matching change here before the build passes.
 */
public class UserModelResult implements UserModel.UserModelInterface {

    /**
     * LoginResult also arrives at the quick login, quick login bind and password login callbacks,
     * so the called method is what tells an override which login flow finished.
     */
    @Override
    public void requestLoginResult(LoginResult result) {
    }

    @Override
    public void requestSMSResult(StatusResult result) {

    }

    @Override
    public void requestProvinceListResult(ProvinceListResult result) {

    }

    @Override
    public void requestCityListResult(CityListResult result) {

    }

    @Override
    public void requestDistrictListResult(DistrictListResult result) {

    }

    @Override
    public void requestAddressAddResult(AddressAddResult result) {

    }

    @Override
    public void requestAddressDelResult(AddressDelResult result) {

    }

    @Override
    public void requestAddressQueryResult(AddressQueryResult result) {

    }

    @Override
    public void requestAddressUpdateResult(AddressUpdateResult result) {

    }

    @Override
    public void requestLordCenterHeadInformationResult(LordCenterHeadInformationResult result) {

    }

    @Override
    public void requestLordCenterInfoResult(LordCenterInfoResult result) {

    }

    @Override
    public void requestUserDataByVoipAccount(CallingUserInfoResult result) {

    }

    @Override
    public void requestAddressSetResult(StatusResult result) {

    }

    /**
     * OrderPayResult is the same type the mall submit-order callbacks receive, so one parsed shape
     * reaches both this callback and those.
     */
    @Override
    public void requestSubmitPayUcoinResult(OrderPayResult result) {

    }

    @Override
    public void requestLordCvInfoResult(LordCvInfoResult result) {

    }

    /**
     * UploadImageResult is shared with requestReportUploadImgResult below and with the album photo
     * callback in MineModelResult.
     */
    @Override
    public void requestSubmitHeadImageResult(UploadImageResult result) {

    }

    @Override
    public void requestRegistUserHonorResult(StatusResult result) {

    }

    @Override
    public void requestRegisterAvatarNicknameResult(StatusResult result) {

    }

    @Override
    public void requestRegistOtherInfoSubmitResult(StatusResult result) {

    }

    @Override
    public void requestUserGenderResult(StatusResult result) {

    }

    @Override
    public void requestRandomNameResult(RandomNickName result) {

    }

    @Override
    public void requestVoiceCheckCodeResult(StatusResult result) {

    }

    @Override
    public void requestVerificationCodeResult(StatusResult resultMgs) {

    }

    @Override
    public void requestQuickLoginResult(LoginResult resultMgs) {

    }

    @Override
    public void requestQuickLoginBindResult(LoginResult resultMgs) {

    }

    @Override
    public void requestUpdateOtherAccount(StatusResult mData) {

    }

    @Override
    public void requestAccountSafetyResult(AccountSafetyResult mData) {

    }

    @Override
    public void requestModifyPasswordResult(StatusResult resultMgs) {

    }

    @Override
    public void requestChangePhoneNumResult(StatusResult resultMgs) {

    }

    @Override
    public void requestPwdLoginResult(LoginResult resultMgs) {

    }

    @Override
    public void requestReportUploadImgResult(UploadImageResult mData) {

    }

    @Override
    public void requestDeleteReportImageResult(StatusResult mData) {

    }

    /**
     * Overloads the StatusResult version of requestModifyPasswordResult above. Java picks between
     * the two at compile time from the argument's declared type, not its runtime class.
     */
    @Override
    public void requestModifyPasswordResult(ModifyPasswordResult mData) {

    }

    /**
     * ReportStatusResult is imported from com.eltalin.xys.entry, unlike the other argument types,
     * which come from com.eltalin.xys.net.entry. An override has to import that same class to
     * match.
     */
    @Override
    public void requestReportStatusInforResult(ReportStatusResult mData) {

    }

    @Override
    public void requestRevokeReportResult(StatusResult mData) {

    }

    @Override
    public void requestsComplaintResult(StatusResult mData) {

    }

    @Override
    public void requestHideCallTimeResult(StatusResult mData) {

    }

    @Override
    public void requestPrivacyInfoFetchResult(PrivacyInfoFetchResult mData) {

    }

    @Override
    public void requestHideTopVoiceResult(StatusResult mData) {

    }

    @Override
    public void requestModifyUserNameResult(StatusResult mData) {

    }

    @Override
    public void requestMineGiftListResult(MineGiftListResult giftListBean) {

    }

    @Override
    public void requestTopLevGiftListResult(TopLevGiftListResult topLevGiftListResult) {

    }

    @Override
    public void requestSendGiftListResult(SendGiftListResult giftListResult) {

    }

    @Override
    public void requestChatLimitNumberResult(ChatLimitNumResult chatLimitNumResult) {

    }

    @Override
    public void requestMsgInfoFetchResult(StatusResult resultMgs) {

    }

    /**
     * This and the next five callbacks all take StatusResult, leaving the method name as the only
     * sign of which setting the reply belongs to.
     */
    @Override
    public void requestHideGuanzhu(StatusResult mData) {

    }

    @Override
    public void requestHideFans(StatusResult mData) {
    }

    @Override
    public void requestHideTuHaoValue(StatusResult mData) {

    }

    @Override
    public void requestHideMeiLi(StatusResult mData) {

    }

    @Override
    public void requestUAge(StatusResult mData) {

    }

    @Override
    public void requestTuHaoAdd(StatusResult mData) {

    }

    /**
     * Parameters here are named after their types rather than result or mData; names may differ in
     * overrides, and only types and order must match.
     */
    @Override
    public void requestSmsAreaCodeResult(SMSAreaCodeListResult smsAreaCodeListResult) {

    }

    /**
     * Last callback; as everywhere in this class it ignores its argument, so an override must
     * handle a null ChargeResult itself.
     */
    @Override
    public void requestChargeResult(ChargeResult chargeResult) {

    }

}
