/*
 * Builds and sends the app's user-account requests: logins and verification codes, passwords,
 * registration details, avatar and report pictures, top-ups, addresses and regions, reports,
 * privacy and notice switches, VIP, visitor lists and chat settings. Each method fills a
 * RequestParam for the user URL with an action name and its parameters and hands it to the
 * HttpManage singleton, naming the class the reply is parsed into. The two file uploads instead
 * pass the file to volleyRequestFileUpload and parse the returned string with Gson themselves.
 * Methods before requestIsVip report to the UserModelInterface in mInterface; from requestIsVip
 * on, each call brings its own listener.
 */
package com.eltalin.xys.net;

import com.android.volley.Response;
import com.eltalin.xys.base.bean.CommonResultBean;
import com.eltalin.xys.entry.ReportStatusResult;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.chat.bean.ChatBackgroundBean;
import com.eltalin.xys.module.chat.bean.ChatRoamDayListBean;
import com.eltalin.xys.module.chat.bean.ChatSettingInfoBean;
import com.eltalin.xys.module.chat.bean.VipSendProductBean;
import com.eltalin.xys.module.user.bean.IsVipBean;
import com.eltalin.xys.module.user.bean.VipADBean;
import com.eltalin.xys.module.user.bean.VipCenterInfoBean;
import com.eltalin.xys.module.user.bean.VipGradeBean;
import com.eltalin.xys.module.user.bean.VipProductBean;
import com.eltalin.xys.module.user.bean.VisitMeBean;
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
import com.eltalin.xys.net.entry.NewOrderPayResult;
import com.eltalin.xys.net.entry.OrderPayResult;
import com.eltalin.xys.net.entry.PrivacyInfoFetchResult;
import com.eltalin.xys.net.entry.ProvinceListResult;
import com.eltalin.xys.net.entry.RandomNickName;
import com.eltalin.xys.net.entry.SMSAreaCodeListResult;
import com.eltalin.xys.net.entry.SendGiftListResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.TopLevGiftListResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;

import libcore.io.RequestParam;

public class UserModel {

    /**
     * Receives every callback made by the methods before requestIsVip; it is set only by the
     * one-argument constructor and never reassigned.
     */
    private UserModelInterface mInterface;

    public UserModel(UserModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * Leaves mInterface null: use it only with the methods that take their own listener.
     */
    public UserModel() {

    }

    /**
     * 验证码登录
     */
    public void requestLogin(String phoneNum, String verifyCode) {
        // The three login ways and the bind step all parse into LoginResult but report through
        // separate callbacks, so a listener can tell which one answered.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_login")
                .setParams("phonenum", phoneNum)
                .setParams("verifyCode", verifyCode);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, LoginResult.class, new HttpManage.RequestResultListener<LoginResult>() {
            @Override
            public void result(LoginResult data) {
                mInterface.requestLoginResult(data);
            }
        });
    }

    /**
     * 密码登录 (password is already MD5-hashed by the caller)
     */
    public void requestPwdLogin(String phoneNum, String password) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_pwd_login")
                .setParams("phonenum", phoneNum)
                .setParams("password", password);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, LoginResult.class, new HttpManage.RequestResultListener<LoginResult>() {
            @Override
            public void result(LoginResult data) {
                // Goes to requestPwdLoginResult, not requestLoginResult, so a screen that offers
                // both logins must handle both callbacks.
                mInterface.requestPwdLoginResult(data);
            }
        });
    }

    /**
     * 第三方登录
     */
    public void requestQuickLogin(int platform, String openId) {
        // platform is sent as an int and openid as given; the reply reaches
        // requestQuickLoginResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_quick_login")
                .setParams("platform", platform)
                .setParams("openid", openId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, LoginResult.class, new HttpManage.RequestResultListener<LoginResult>() {
            @Override
            public void result(LoginResult data) {
                mInterface.requestQuickLoginResult(data);
            }
        });
    }

    /**
     * 第三方登录绑定手机号
     */
    public void requestQuickLoginBind(String phoneNum, String verifyCode, int platform, String openId) {
        // Sends the phone and its code together with the platform and openid, the same two values
        // requestQuickLogin takes.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_quick_login_bind")
                .setParams("phonenum", phoneNum)
                .setParams("verifyCode", verifyCode)
                .setParams("platform", platform)
                .setParams("openid", openId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, LoginResult.class, new HttpManage.RequestResultListener<LoginResult>() {
            @Override
            public void result(LoginResult data) {
                mInterface.requestQuickLoginBindResult(data);
            }
        });
    }

    /**
     * 获取短信验证码
     */
    public void requestSMS(String phoneNum, int type) {
        // Both requestSMS overloads use the action xysUserSms and report through requestSMSResult,
        // so the callback does not show which overload was called; this one sends no areacode.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xysUserSms")
                .setParams("phonenum", phoneNum)
                .setParams("type", type);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestSMSResult(data);
            }
        });
    }

    /**
     * 获取短信验证码 (with the country code)
     */
    public void requestSMS(String phoneNum, int type, String areaCode) {
        // Adds areacode, as a string, to an otherwise identical request.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xysUserSms")
                .setParams("phonenum", phoneNum)
                .setParams("type", type)
                .setParams("areacode", areaCode);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestSMSResult(data);
            }
        });
    }

    /**
     * 语音验证码
     */
    public void requestVoiceCheckCode(String phoneNum, int type) {
        // Takes the same parameters as the two-argument requestSMS but uses the action
        // xysUserVoiceSms and answers through requestVoiceCheckCodeResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xysUserVoiceSms")
                .setParams("phonenum", phoneNum)
                .setParams("type", type);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestVoiceCheckCodeResult(data);
            }
        });
    }

    /**
     * Sends only the action; the list of codes comes back as SMSAreaCodeListResult.
     */
    public void requestSmsAreaCode() {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_sms_area_code");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, SMSAreaCodeListResult.class, new HttpManage.RequestResultListener<SMSAreaCodeListResult>() {
            @Override
            public void result(SMSAreaCodeListResult data) {
                mInterface.requestSmsAreaCodeResult(data);
            }
        });
    }

    /**
     * Sends the phone number, its code and an int type; only a status comes back.
     */
    public void requestChangePhoneNum(String phoneNum, String verifyCode, int type) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_change_phone")
                .setParams("phonenum", phoneNum)
                .setParams("verifyCode", verifyCode)
                .setParams("type", type);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestChangePhoneNumResult(data);
            }
        });
    }

    /**
     * 忘记密码: checks the code and answers with the uid whose password may then be set
     */
    public void requestModifyPassword(String phoneNum, String verifyCode) {
        // Its ModifyPasswordResult goes to the requestModifyPasswordResult overload that takes
        // that type, while the two set-password overloads below reach the StatusResult overload of
        // the same name; Java picks the overload by the static type of data.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_forget_password")
                .setParams("phonenum", phoneNum)
                .setParams("verifyCode", verifyCode);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, ModifyPasswordResult.class, new HttpManage.RequestResultListener<ModifyPasswordResult>() {
            @Override
            public void result(ModifyPasswordResult data) {
                mInterface.requestModifyPasswordResult(data);
            }
        });
    }

    /**
     * 设置密码 for the uid given (not signed in)
     */
    public void requestModifyPassword(int uid, String password) {
        // Sends uid with the password; the signed-in overload below leaves uid out, and both use
        // the action xys_set_password.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_set_password")
                .setParams("uid", uid)
                .setParams("password", password);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestModifyPasswordResult(data);
            }
        });
    }

    /**
     * 修改密码 of the signed-in user
     */
    public void requestModifyPassword(String password) {
        // Differs from the uid overload only by leaving uid out, and both answer through the same
        // StatusResult callback, so a listener shared by both cannot tell which one replied.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_set_password")
                .setParams("password", password);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestModifyPasswordResult(data);
            }
        });
    }

    /**
     * 绑定/解绑第三方账号 (an empty openId unbinds)
     */
    public void requestUpdateOtherAccount(int type, String openId) {
        // type is sent as an int; the StatusResult comes back through requestUpdateOtherAccount,
        // the interface method that shares this method's name.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_update_other_account")
                .setParams("type", type)
                .setParams("openid", openId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestUpdateOtherAccount(data);
            }
        });
    }

    public void requestAccountSafety() {
        // Sends only the action; the reply is parsed as AccountSafetyResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_account_safety");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, AccountSafetyResult.class, new HttpManage.RequestResultListener<AccountSafetyResult>() {
            @Override
            public void result(AccountSafetyResult data) {
                mInterface.requestAccountSafetyResult(data);
            }
        });
    }

    public void requestModifyUserName(String userName) {
        // No check is made here on the name; it is sent exactly as passed.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_modify_username")
                .setParams("username", userName);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestModifyUserNameResult(data);
            }
        });
    }

    public void requestRandomName(String gender) {
        // gender is sent here as a string, while requestUserGender below sends it as an int.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_random_nickname")
                .setParams("gender", gender);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, RandomNickName.class, new HttpManage.RequestResultListener<RandomNickName>() {
            @Override
            public void result(RandomNickName data) {
                mInterface.requestRandomNameResult(data);
            }
        });
    }

    public void requestRegisterAvatarNickname(String nickname, int type) {
        // The nickname is sent as given, with the int type beside it; only a status comes back.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_register_nickname")
                .setParams("nickname", nickname)
                .setParams("type", type);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestRegisterAvatarNicknameResult(data);
            }
        });
    }

    public void requestUserGender(int gender) {
        // The int gender goes out under the action xys_register_gender, and the status reaches
        // requestUserGenderResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_register_gender")
                .setParams("gender", gender);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestUserGenderResult(data);
            }
        });
    }

    /**
     * All seven fields go out in one request; province, city and district are strings here, unlike
     * the int regionId that the region list requests take.
     */
    public void requestRegistOtherInfoSubmit(int age, int month, int day, String province, String city, String district, String constellation) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_register_info")
                .setParams("age", age)
                .setParams("month", month)
                .setParams("day", day)
                .setParams("province", province)
                .setParams("city", city)
                .setParams("district", district)
                .setParams("constellation", constellation);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestRegistOtherInfoSubmitResult(data);
            }
        });
    }

    public void requestRegistUserHonor(String honor) {
        // The honor string is sent as given, and the status reaches requestRegistUserHonorResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_register_honor")
                .setParams("honor", honor);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestRegistUserHonorResult(data);
            }
        });
    }

    /**
     * 上传头像
     */
    public void requestSubmitHeadImage(File file) {
        // The action is the only parameter; the file is passed to volleyRequestFileUpload under
        // the field name file.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_upload_avatar");
        HttpManage.getInstance().volleyRequestFileUpload(paramPath, "file", file, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The upload helper hands back the raw reply string, so it is parsed here; an
                // empty string makes fromJson return null, which is passed on, and text that is
                // not valid JSON makes it throw before the callback runs.
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                // The anonymous TypeToken subclass yields the Type of UploadImageResult; as that
                // class is not generic, this equals passing UploadImageResult.class.
                UploadImageResult data = gson.fromJson(s, new TypeToken<UploadImageResult>() {
                }.getType());
                mInterface.requestSubmitHeadImageResult(data);
            }
        });
    }

    /**
     * 头像 taken from a picture already online (the URL is sent instead of a file)
     */
    public void requestSubmitHeadImage(String iconUrl) {
        // Uses the same action as the file upload but sends the picture URL as icon and lets
        // volleyRequestGsonResult parse the reply; both overloads answer through
        // requestSubmitHeadImageResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_upload_avatar")
                .setParams("icon", iconUrl);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, UploadImageResult.class, new HttpManage.RequestResultListener<UploadImageResult>() {
            @Override
            public void result(UploadImageResult data) {
                mInterface.requestSubmitHeadImageResult(data);
            }
        });
    }

    /**
     * U币充值下单
     */
    public void requestSubmitPayUcoin(int payId, int payType, Response.ErrorListener errorListener) {
        // The only request that reports to mInterface and also takes an error listener; it is
        // handed to volleyRequestGsonResult next to the result listener.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_pay_ucoin")
                .setParams("id", payId)
                .setParams("paytype", payType);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, OrderPayResult.class, new HttpManage.RequestResultListener<OrderPayResult>() {
            @Override
            public void result(OrderPayResult data) {
                mInterface.requestSubmitPayUcoinResult(data);
            }
        }, errorListener);
    }

    public void requestCharge() {
        // Sends only the action; the reply is parsed as ChargeResult and goes to
        // requestChargeResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_charge_times");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, ChargeResult.class, new HttpManage.RequestResultListener<ChargeResult>() {
            @Override
            public void result(ChargeResult data) {
                mInterface.requestChargeResult(data);
            }
        });
    }

    /**
     * IM/voip 账号对应的用户信息
     */
    public void requestUserDataByVoipAccount(String account) {
        // Looks up a user by the account string; the answer goes to requestUserDataByVoipAccount,
        // an interface method named like this one.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_user_by_account")
                .setParams("account", account);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CallingUserInfoResult.class, new HttpManage.RequestResultListener<CallingUserInfoResult>() {
            @Override
            public void result(CallingUserInfoResult data) {
                mInterface.requestUserDataByVoipAccount(data);
            }
        });
    }

    public void requestLordCenterHeadInformation(int lzuid) {
        // lzuid is sent as an int and picks the user whose header information is loaded.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_home_lzhead_info")
                .setParams("lzuid", lzuid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, LordCenterHeadInformationResult.class, new HttpManage.RequestResultListener<LordCenterHeadInformationResult>() {
            @Override
            public void result(LordCenterHeadInformationResult data) {
                mInterface.requestLordCenterHeadInformationResult(data);
            }
        });
    }

    public void requestMineGiftList(int lzuid, int page, int size) {
        // page and size are passed through unchanged for paging, as in requestTopLevGiftList
        // below.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_user_gift_list")
                .setParams("lzuid", lzuid)
                .setParams("page", page)
                .setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, MineGiftListResult.class, new HttpManage.RequestResultListener<MineGiftListResult>() {
            @Override
            public void result(MineGiftListResult data) {
                mInterface.requestMineGiftListResult(data);
            }
        });
    }

    public void requestTopLevGiftList(int lzuid, int page, int size) {
        // Takes the same three parameters as requestMineGiftList but uses the action
        // xys_user_gift_toplev and parses into TopLevGiftListResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_user_gift_toplev")
                .setParams("lzuid", lzuid)
                .setParams("page", page)
                .setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, TopLevGiftListResult.class, new HttpManage.RequestResultListener<TopLevGiftListResult>() {
            @Override
            public void result(TopLevGiftListResult data) {
                mInterface.requestTopLevGiftListResult(data);
            }
        });
    }

    public void requestChatLimitNumber() {
        // Sends only the action; the reply comes back as ChatLimitNumResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_chat_limit_num");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, ChatLimitNumResult.class, new HttpManage.RequestResultListener<ChatLimitNumResult>() {
            @Override
            public void result(ChatLimitNumResult data) {
                mInterface.requestChatLimitNumberResult(data);
            }
        });
    }

    /**
     * 收货地址列表
     */
    public void requestAddressQuery() {
        // The addresses in this list are the ones the delete, set-default and update requests
        // below name by addressId.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_address_query");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, AddressQueryResult.class, new HttpManage.RequestResultListener<AddressQueryResult>() {
            @Override
            public void result(AddressQueryResult data) {
                mInterface.requestAddressQueryResult(data);
            }
        });
    }

    public void requestAddressDel(int addressId) {
        // addressId is sent as an int; the reply is an AddressDelResult, not a plain StatusResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_address_del")
                .setParams("addressId", addressId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, AddressDelResult.class, new HttpManage.RequestResultListener<AddressDelResult>() {
            @Override
            public void result(AddressDelResult data) {
                mInterface.requestAddressDelResult(data);
            }
        });
    }

    public void requestAddressSet(int addressId) {
        // Unlike the delete request, only a StatusResult comes back.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_address_set_default")
                .setParams("addressId", addressId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestAddressSetResult(data);
            }
        });
    }

    /**
     * the cities of a province
     */
    public void requestCityList(int regionId) {
        // requestProvinceList, requestCityList and requestDistrictList all send the action
        // xys_region_list with a regionId; they differ only in that id, the class the reply is
        // parsed into and the callback.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_region_list")
                .setParams("regionId", regionId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CityListResult.class, new HttpManage.RequestResultListener<CityListResult>() {
            @Override
            public void result(CityListResult data) {
                mInterface.requestCityListResult(data);
            }
        });
    }

    /**
     * the provinces (the regions under region 0)
     */
    public void requestProvinceList() {
        // The fixed id 0 makes this the only region request that takes no argument; its reply is
        // parsed as ProvinceListResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_region_list")
                .setParams("regionId", 0);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, ProvinceListResult.class, new HttpManage.RequestResultListener<ProvinceListResult>() {
            @Override
            public void result(ProvinceListResult data) {
                mInterface.requestProvinceListResult(data);
            }
        });
    }

    /**
     * the districts of a city
     */
    public void requestDistrictList(int regionId) {
        // Sends the same request shape as requestCityList, so the level of the list is fixed by
        // which method the caller picks, not by anything in the request.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_region_list")
                .setParams("regionId", regionId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, DistrictListResult.class, new HttpManage.RequestResultListener<DistrictListResult>() {
            @Override
            public void result(DistrictListResult data) {
                mInterface.requestDistrictListResult(data);
            }
        });
    }

    /**
     * 添加收货地址
     */
    public void requestAddressAdd(String name, String tel, String province, String city, String district, String address, int isDefault) {
        // isDefault goes out as an int under the key default1, and the region fields go out as
        // strings.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_address_add")
                .setParams("name", name)
                .setParams("tel", tel)
                .setParams("province", province)
                .setParams("city", city)
                .setParams("district", district)
                .setParams("address", address)
                .setParams("default1", isDefault);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, AddressAddResult.class, new HttpManage.RequestResultListener<AddressAddResult>() {
            @Override
            public void result(AddressAddResult data) {
                mInterface.requestAddressAddResult(data);
            }
        });
    }

    /**
     * 修改收货地址
     */
    public void requestAddressUpdate(int addressId, String name, String tel, String address) {
        // Sends only addressId, name, tel and address; the province, city, district and default
        // values set by requestAddressAdd are not part of this request.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_address_update")
                .setParams("addressId", addressId)
                .setParams("name", name)
                .setParams("tel", tel)
                .setParams("address", address);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, AddressUpdateResult.class, new HttpManage.RequestResultListener<AddressUpdateResult>() {
            @Override
            public void result(AddressUpdateResult data) {
                mInterface.requestAddressUpdateResult(data);
            }
        });
    }

    public void requestReportStatusInfor(int otherUid) {
        // The other user's id goes out under the key userId, as in requestRevokeReport and
        // requestsComplaint.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_report_status")
                .setParams("userId", otherUid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, ReportStatusResult.class, new HttpManage.RequestResultListener<ReportStatusResult>() {
            @Override
            public void result(ReportStatusResult data) {
                mInterface.requestReportStatusInforResult(data);
            }
        });
    }

    public void requestRevokeReport(int otherUid) {
        // Uses the same userId key as the status query; only a StatusResult comes back.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_report_revoke")
                .setParams("userId", otherUid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestRevokeReportResult(data);
            }
        });
    }

    public void requestsComplaint(int otherUid, String content) {
        // content is sent as given, with no length check here.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_complaint")
                .setParams("userId", otherUid)
                .setParams("content", content);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestsComplaintResult(data);
            }
        });
    }

    public void requestReportUploadImg(File file, int width) {
        // width is sent as a parameter beside the file, and the reply string is parsed here as in
        // the avatar upload.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_report_upload_img")
                .setParams("width", width);
        HttpManage.getInstance().volleyRequestFileUpload(paramPath, "file", file, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A new Gson is built for each reply; as above, an empty reply gives null and
                // malformed text throws before requestReportUploadImgResult is called.
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                UploadImageResult data = gson.fromJson(s, new TypeToken<UploadImageResult>() {
                }.getType());
                mInterface.requestReportUploadImgResult(data);
            }
        });
    }

    /**
     * 删除 all the report pictures uploaded so far
     */
    public void requestDeleteAllReportImage() {
        // No picture id is sent, so one call removes them all; the answer goes to
        // requestDeleteReportImageResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_report_delete_img");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestDeleteReportImageResult(data);
            }
        });
    }

    /**
     * 隐私与消息提醒设置 (every switch below is one item of it)
     */
    public void requestPrivacyInfoFetch() {
        // Reads every setting in one PrivacyInfoFetchResult; each setter below writes a single
        // item through the action xys_privacy_set with an item name and a value.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_privacy_info");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, PrivacyInfoFetchResult.class, new HttpManage.RequestResultListener<PrivacyInfoFetchResult>() {
            @Override
            public void result(PrivacyInfoFetchResult data) {
                mInterface.requestPrivacyInfoFetchResult(data);
            }
        });
    }

    public void requestHideTopVoice(boolean isHide) {
        // The only privacy setter that takes a boolean: requestHideTopVoice(true) sends item
        // hidetopvoice with value 1, and false sends 0.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_privacy_set")
                .setParams("item", "hidetopvoice")
                .setParams("value", isHide ? 1 : 0);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestHideTopVoiceResult(data);
            }
        });
    }

    public void requestHideCallTime(int value) {
        // value is sent as given, with none of the boolean mapping above.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_privacy_set")
                .setParams("item", "hidecalltime")
                .setParams("value", value);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestHideCallTimeResult(data);
            }
        });
    }

    /**
     * Item hidetuhao; the status comes back through requestHideTuHaoValue, which shares this
     * method's name.
     */
    public void requestHideTuHaoValue(int value) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_privacy_set")
                .setParams("item", "hidetuhao")
                .setParams("value", value);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestHideTuHaoValue(data);
            }
        });
    }

    /**
     * Item hideguanzhu with the int value as given; answered through requestHideGuanzhu.
     */
    public void requestHideGuanzhu(int value) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_privacy_set")
                .setParams("item", "hideguanzhu")
                .setParams("value", value);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestHideGuanzhu(data);
            }
        });
    }

    /**
     * Item hidefans with the int value as given; answered through requestHideFans.
     */
    public void requestHideFans(int value) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_privacy_set")
                .setParams("item", "hidefans")
                .setParams("value", value);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestHideFans(data);
            }
        });
    }

    /**
     * Item hidemeili with the int value as given; answered through requestHideMeiLi.
     */
    public void requestHideMeiLi(int value) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_privacy_set")
                .setParams("item", "hidemeili")
                .setParams("value", value);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestHideMeiLi(data);
            }
        });
    }

    /**
     * Item uage with the int value as given; answered through requestUAge.
     */
    public void requestUAge(int value) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_privacy_set")
                .setParams("item", "uage")
                .setParams("value", value);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestUAge(data);
            }
        });
    }

    /**
     * Item tuhaoadd with the int value as given; answered through requestTuHaoAdd.
     */
    public void requestTuHaoAdd(int value) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_privacy_set")
                .setParams("item", "tuhaoadd")
                .setParams("value", value);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestTuHaoAdd(data);
            }
        });
    }

    /**
     * 消息提醒开关: item is notice1 ... notice7
     */
    public void requestMsgInfoFetch(int value, String item) {
        // Unlike the fixed-item setters above, the item name comes from the caller and is not
        // checked here; the arguments run value first, then item.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_privacy_set")
                .setParams("item", item)
                .setParams("value", value);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestMsgInfoFetchResult(data);
            }
        });
    }

    /**
     * The requests from here on answer through the listener given, parsed into the class named.
     */
    public void requestIsVip(HttpManage.RequestResultListener listener) {
        // The listener is a raw type, so nothing at compile time ties it to IsVipBean; the caller
        // must pass a listener that accepts that class, as with each listener request below.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_vip_is");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, IsVipBean.class, listener);
    }

    public void requestVipCenterInfo(HttpManage.RequestResultListener listener) {
        // Sends only the action; the reply is parsed as VipCenterInfoBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_vip_center");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VipCenterInfoBean.class, listener);
    }

    public void requestVipAD(HttpManage.RequestResultListener listener) {
        // Sends only the action; the reply is parsed as VipADBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_vip_ad");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VipADBean.class, listener);
    }

    public void requestVipGradeInfo(HttpManage.RequestResultListener listener) {
        // Sends only the action; the reply is parsed as VipGradeBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_vip_grade");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VipGradeBean.class, listener);
    }

    public void requestVipProduct(HttpManage.RequestResultListener listener) {
        // Sends only the action; the reply is parsed as VipProductBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_vip_product");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VipProductBean.class, listener);
    }

    public void SubmitVipPay(int moneyId, int payType, HttpManage.RequestResultListener listener) {
        // moneyId is sent under the key id and payType as paytype, the keys requestSubmitPayUcoin
        // uses, but the reply is parsed as NewOrderPayResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_vip_pay")
                .setParams("id", moneyId)
                .setParams("paytype", payType);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, NewOrderPayResult.class, listener);
    }

    public void requestSendVipProduct(int touid, HttpManage.RequestResultListener listener) {
        // touid is sent as given; the reply is parsed as VipSendProductBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_vip_send_product")
                .setParams("touid", touid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VipSendProductBean.class, listener);
    }

    public void SubmitSendVipPay(int moneyId, int payType, int touid, String message, HttpManage.RequestResultListener listener) {
        // Adds touid and message to the keys SubmitVipPay sends, and parses into the same
        // NewOrderPayResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_vip_send_pay")
                .setParams("id", moneyId)
                .setParams("paytype", payType)
                .setParams("touid", touid)
                .setParams("message", message);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, NewOrderPayResult.class, listener);
    }

    public void submitVipSetting(String alias, int state, HttpManage.RequestResultListener listener) {
        // state goes out under the key isopen and alias as given; the reply is a CommonResultBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_vip_setting")
                .setParams("alias", alias)
                .setParams("isopen", state);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CommonResultBean.class, listener);
    }

    /**
     * 谁看过我
     */
    public void requestVisitMe(int page, int size, HttpManage.RequestResultListener listener) {
        // page and size are passed through unchanged; requestMyVisit, requestVisit and
        // requestMyDynamicBrowser also parse into VisitMeBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_visit_me")
                .setParams("page", page)
                .setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VisitMeBean.class, listener);
    }

    /**
     * 我看过谁
     */
    public void requestMyVisit(int page, int size, HttpManage.RequestResultListener listener) {
        // Same parameters and VisitMeBean reply as requestVisitMe, with the action xys_my_visit.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_my_visit")
                .setParams("page", page)
                .setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VisitMeBean.class, listener);
    }

    /**
     * 访客记录 of the user lzuid
     */
    public void requestVisit(int page, int size, int lzuid, HttpManage.RequestResultListener listener) {
        // lzuid is sent after the page and size pair, and the reply is again a VisitMeBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_visit_record")
                .setParams("page", page)
                .setParams("size", size)
                .setParams("lzuid", lzuid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VisitMeBean.class, listener);
    }

    /**
     * 动态浏览记录
     */
    public void requestMyDynamicBrowser(int tid, int page, int size, HttpManage.RequestResultListener listener) {
        // tid is sent first, then page and size; the reply again uses VisitMeBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_dynamic_browser")
                .setParams("tid", tid)
                .setParams("page", page)
                .setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VisitMeBean.class, listener);
    }

    public void requestChatSettingInfo(int touid, HttpManage.RequestResultListener listener) {
        // touid is sent as given; the reply is parsed as ChatSettingInfoBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_chat_setting_info")
                .setParams("touid", touid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, ChatSettingInfoBean.class, listener);
    }

    public void submitChatSet(int touid, String item, int value, HttpManage.RequestResultListener listener) {
        // Writes one setting, named by item with an int value, for the touid chat: the same item
        // and value form as xys_privacy_set, under a separate action.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_chat_setting_set")
                .setParams("touid", touid)
                .setParams("item", item)
                .setParams("value", value);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CommonResultBean.class, listener);
    }

    public void requestChatRoamDayList(int touid, HttpManage.RequestResultListener listener) {
        // Only touid is sent; the reply is parsed as ChatRoamDayListBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_chat_roam_days")
                .setParams("touid", touid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, ChatRoamDayListBean.class, listener);
    }

    public void submitDeleteChatRoam(int touid, HttpManage.RequestResultListener listener) {
        // Only touid is sent, with no day from requestChatRoamDayList; the reply is a
        // CommonResultBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_chat_roam_delete")
                .setParams("touid", touid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CommonResultBean.class, listener);
    }

    public void requestSystemChatBackground(HttpManage.RequestResultListener listener) {
        // Sends only the action; the backgrounds come back as ChatBackgroundBean.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_chat_background");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, ChatBackgroundBean.class, listener);
    }

    /**
     * Callbacks for the methods before requestIsVip. Many take the same StatusResult, so each
     * request has its own method to tell them apart, and several are named exactly like the
     * request that calls them.
     */
    public interface UserModelInterface {

        public void requestLoginResult(LoginResult result);

        /**
         * Called by both requestSMS overloads.
         */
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

        public void requestRegisterAvatarNicknameResult(StatusResult result);

        public void requestRegistOtherInfoSubmitResult(StatusResult result);

        public void requestUserGenderResult(StatusResult result);

        public void requestRandomNameResult(RandomNickName result);

        public void requestVoiceCheckCodeResult(StatusResult result);

        public void requestVerificationCodeResult(StatusResult resultMgs);

        public void requestQuickLoginResult(LoginResult resultMgs);

        public void requestQuickLoginBindResult(LoginResult resultMgs);

        public void requestUpdateOtherAccount(StatusResult mData);

        public void requestAccountSafetyResult(AccountSafetyResult mData);

        /**
         * Receives the answers of both set-password overloads of requestModifyPassword.
         */
        public void requestModifyPasswordResult(StatusResult resultMgs);

        public void requestChangePhoneNumResult(StatusResult resultMgs);

        public void requestPwdLoginResult(LoginResult resultMgs);

        public void requestReportUploadImgResult(UploadImageResult mData);

        public void requestDeleteReportImageResult(StatusResult mData);

        /**
         * Receives the code check from requestModifyPassword(String, String); Java picks it over
         * the StatusResult overload by the argument type.
         */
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

        /**
         * Called by requestCharge with the parsed ChargeResult.
         */
        public void requestChargeResult(ChargeResult chargeResult);
    }
}
