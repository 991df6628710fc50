/*
 * Sends one server action per public method and hands each parsed reply to the single listener
 * kept in mInterface. Every method builds a RequestParam for the cvUrl or bbsUrl endpoint, sets
 * "action" and its arguments, and passes it to the HttpManage singleton with a result class.
 * HttpManage parses the reply into that class and calls the anonymous listener, whose only work is
 * to forward the object to one VoicerModelInterface callback. The two upload methods are the
 * exception: they receive the raw response text and parse it with Gson themselves. Overloads that
 * take their own HttpManage listener never touch mInterface, so they work with either constructor.
 */
package com.eltalin.xys.net;

import com.android.volley.Response;
import com.eltalin.xys.cache.community.TopVoiceListResult;
import com.eltalin.xys.manage.HttpManage;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;

import libcore.io.RequestParam;

public class VoicerModel {

    /**
     * Shared by every callback-style method and set only by the one-argument constructor; several
     * requests report through the same callback, so the implementor cannot tell from the callback
     * alone which request a result came from.
     */
    private VoicerModelInterface mInterface;

    /**
     * Keeps the reference as given; every reply that arrives later is delivered to this object, so
     * it must stay valid while requests are in flight.
     */
    public VoicerModel(VoicerModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * Leaves mInterface null: use it only with the methods that take their own listener.
     */
    public VoicerModel() {

    }

    /**
     * 声优筛选条件
     */
    public void requestVoicerFilterOptions() {
        // setParams returns the RequestParam itself, which is what lets the builder chain here and
        // below; the "action" value selects the server operation and is the only parameter this
        // request carries.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_filter_options");
        // The listener is generic in the result class, so the data handed to result is already a
        // VoicerFilterOptionsResult; no check is made on it before it is forwarded.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VoicerFilterOptionsResult.class, new HttpManage.RequestResultListener<VoicerFilterOptionsResult>() {
            @Override
            public void result(VoicerFilterOptionsResult data) {
                mInterface.requestVoicerFilterOptionsResult(data);
            }
        });
    }

    /**
     * 声优列表 (0 in a filter means any)
     */
    public void requestVoicerList(int titleType, int titleId, int ageId, int tariffId, int addressId, int labelId, int online, int page, int size, int width) {
        // All ten arguments are sent as they are, with no range check; page and size select one
        // slice of the list, so page 2 with size 20 sends page=2 and size=20 and leaves the slice
        // to the server.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_list")
                .setParams("titletype", titleType)
                .setParams("titleid", titleId)
                .setParams("ageid", ageId)
                .setParams("tariffid", tariffId)
                .setParams("addressid", addressId)
                .setParams("labelid", labelId)
                .setParams("online", online)
                .setParams("page", page)
                .setParams("size", size)
                .setParams("width", width);
        // The reply goes to requestVoicerListResult, so a second page requested before the first
        // arrives reaches the same callback with no marker of which page it is.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VoicerListResult.class, new HttpManage.RequestResultListener<VoicerListResult>() {
            @Override
            public void result(VoicerListResult data) {
                mInterface.requestVoicerListResult(data);
            }
        });
    }

    /**
     * 今日推荐
     */
    public void requestTodayRecommend(int size, int width) {
        // size and width are sent as given, the same two names the list request uses.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_today_recommend")
                .setParams("size", size)
                .setParams("width", width);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, TodayRecommendResult.class, new HttpManage.RequestResultListener<TodayRecommendResult>() {
            @Override
            public void result(TodayRecommendResult data) {
                mInterface.requestTodayRecommendResult(data);
            }
        });
    }

    /**
     * 排行榜 (this period)
     */
    public void requestTopVoiceList(int type, int secondType, int page, int size) {
        // type and secondtype choose which ranking is asked for; page and size page through it as
        // in the voicer list.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_top_list")
                .setParams("type", type)
                .setParams("secondtype", secondType)
                .setParams("page", page)
                .setParams("size", size);
        // Shares requestTopVoiceListResult with requestLastTopVoiceList, so a caller issuing both
        // at once must keep track of which reply is which itself.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, TopVoiceListResult.class, new HttpManage.RequestResultListener<TopVoiceListResult>() {
            @Override
            public void result(TopVoiceListResult data) {
                mInterface.requestTopVoiceListResult(data);
            }
        });
    }

    /**
     * 排行榜 of the last period
     */
    public void requestLastTopVoiceList(int type, int secondType, int page, int size) {
        // Identical to requestTopVoiceList except for the extra last=1, which is the only thing
        // that tells the server to answer for the previous period.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_top_list")
                .setParams("type", type)
                .setParams("secondtype", secondType)
                .setParams("page", page)
                .setParams("size", size)
                .setParams("last", 1);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, TopVoiceListResult.class, new HttpManage.RequestResultListener<TopVoiceListResult>() {
            @Override
            public void result(TopVoiceListResult data) {
                mInterface.requestTopVoiceListResult(data);
            }
        });
    }

    /**
     * 圈子排行榜 (this period)
     */
    public void requestForumTopVoiceList(String type, int secondType) {
        // Goes to bbsUrl rather than cvUrl, and type is a String here while the voicer ranking
        // sends an int.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_forum_top_list")
                .setParams("type", type)
                .setParams("secondtype", secondType);
        // The reply is parsed as TalkKingListResult, not TopVoiceListResult, and goes to
        // requestTalkKingListResult.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, TalkKingListResult.class, new HttpManage.RequestResultListener<TalkKingListResult>() {
            @Override
            public void result(TalkKingListResult data) {
                mInterface.requestTalkKingListResult(data);
            }
        });
    }

    /**
     * 圈子排行榜 of the last period
     */
    public void requestLastForumTopVoiceList(String type, int secondType) {
        // As requestForumTopVoiceList plus last=1; both report through requestTalkKingListResult,
        // so the two replies look alike to the listener.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_forum_top_list")
                .setParams("type", type)
                .setParams("secondtype", secondType)
                .setParams("last", 1);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, TalkKingListResult.class, new HttpManage.RequestResultListener<TalkKingListResult>() {
            @Override
            public void result(TalkKingListResult data) {
                mInterface.requestTalkKingListResult(data);
            }
        });
    }

    /**
     * 送礼物
     */
    public void requestSendFlower(int touid, int giftId, int giftNum) {
        // touid names the receiver, giftid the gift and num the count; nothing is checked here, so
        // a zero or negative count is sent unchanged.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_send_gift")
                .setParams("touid", touid)
                .setParams("giftid", giftId)
                .setParams("num", giftNum);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, SendFlowerResult.class, new HttpManage.RequestResultListener<SendFlowerResult>() {
            @Override
            public void result(SendFlowerResult data) {
                mInterface.requestSendFlowerResult(data);
            }
        });
    }

    /**
     * 通话资费
     */
    public void requestVoicerTariff(int touid) {
        // Asks only with touid; the reply is parsed as VoiceTariffResult and forwarded to
        // requestVoiceTariffResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_tariff")
                .setParams("touid", touid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VoiceTariffResult.class, new HttpManage.RequestResultListener<VoiceTariffResult>() {
            @Override
            public void result(VoiceTariffResult data) {
                mInterface.requestVoiceTariffResult(data);
            }
        });
    }

    /**
     * 普通呼叫: the server opens a call order
     */
    public void requestNomalCall(int touid) {
        // Same action and parameter as the overload below; this one delivers through mInterface.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_call")
                .setParams("touid", touid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, NomalCallResult.class, new HttpManage.RequestResultListener<NomalCallResult>() {
            @Override
            public void result(NomalCallResult data) {
                mInterface.requestNomalCallResult(data);
            }
        });
    }

    /**
     * 普通呼叫, answered through the listener given
     */
    public void requestNomalCall(int touid, HttpManage.RequestResultListener listener) {
        // The listener is a raw type, so the compiler does not check that it expects a
        // NomalCallResult; HttpManage still parses into NomalCallResult, and a listener written
        // for another type would see a mismatch only at run time.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_call")
                .setParams("touid", touid);
        // Passing the caller's listener straight through bypasses mInterface, so this overload
        // works with the no-argument constructor.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, NomalCallResult.class, listener);
    }

    /**
     * 优质呼叫 (quick call to any voicer)
     */
    public void requestHeightQualityCall() {
        // Sends the action with no touid, which is all that separates it from
        // requestDirectHeightQualityCall; the reply goes to requestHeightQualityCallResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_hq_call");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestHeightQualityCallResult(data);
            }
        });
    }

    /**
     * 优质呼叫 of the one voicer touid
     */
    public void requestDirectHeightQualityCall(String touid) {
        // touid is a String here, while the other call methods send an int; the reply goes to
        // requestDirectHeightQualityCallResult, not to the callback of the call without touid.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_hq_call")
                .setParams("touid", touid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestDirectHeightQualityCallResult(data);
            }
        });
    }

    /**
     * Sends type as given and forwards a StatusResult to requestRandomTipsResult.
     */
    public void requestRandomTips(int type) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_random_tips")
                .setParams("type", type);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestRandomTipsResult(data);
            }
        });
    }

    /**
     * 通话中定时提交订单状态
     */
    public void requestSubmitCallingStatu(long callId, int orderId, Response.ErrorListener errorListener) {
        // The only callback-style method that also takes an error listener, passed as the fourth
        // argument so request failures reach the caller; callId is a long while orderId is an int,
        // and both are sent as given.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_call_status")
                .setParams("callid", callId)
                .setParams("orderid", orderId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CallStatusResult.class, new HttpManage.RequestResultListener<CallStatusResult>() {
            @Override
            public void result(CallStatusResult data) {
                // Only a parsed reply reaches this callback; anything HttpManage treats as an
                // error goes to errorListener instead.
                mInterface.requestSubmitCallingStatuResult(data);
            }
        }, errorListener);
    }

    /**
     * 通话评价
     */
    public void requestComment(int type, int touid, int orderId, String content) {
        // content is sent as a String parameter next to the numeric ids; an empty or null content
        // is not filtered here.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_comment")
                .setParams("type", type)
                .setParams("touid", touid)
                .setParams("orderid", orderId)
                .setParams("content", content);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestCommentResult(data);
            }
        });
    }

    /**
     * 在线/免打扰 (same action as HttpManage.requestSubmitOnlineStatu)
     */
    public void requestSubmitOnlineStatu(int type, HttpManage.RequestResultListener listener) {
        // Like the call overload above, the raw listener bypasses mInterface; the reply is parsed
        // as NoDisturbResult, so the listener must expect that type.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_uploadLastTime")
                .setParams("type", type);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, NoDisturbResult.class, listener);
    }

    public void requestAircupConnectStatus(int touid) {
        // Asks about the connection with the user touid and forwards a StatusResult to
        // requestAircupConnectStatusResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_aircup_status")
                .setParams("touid", touid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestAircupConnectStatusResult(data);
            }
        });
    }

    /**
     * 答复空调杯连接请求; operateType comes back with the result
     */
    public void requestConfirmAircupConnect(final int operateType, int orderId) {
        // operateType is final so the anonymous listener can capture it; the reply itself does not
        // carry it, which is why it is handed to the callback next to the result.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_aircup_confirm")
                .setParams("type", operateType)
                .setParams("orderid", orderId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestConfirmAircupConnectResult(data, operateType);
            }
        });
    }

    /**
     * 提现
     */
    public void requestGetCash(String realName, String aliAccount, String wxId, int money, int type, int payType) {
        // All six values go out unchanged in one request; money is an int, so any unit conversion
        // must happen before this call, and account fields not used for the chosen payType are
        // still sent.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_get_cash")
                .setParams("realname", realName)
                .setParams("account", aliAccount)
                .setParams("wxid", wxId)
                .setParams("money", money)
                .setParams("type", type)
                .setParams("paytype", payType);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestGetCashResult(data);
            }
        });
    }

    /**
     * 最近一次提现账号
     */
    public void requestSerchRecentGetCashInfo(int payType) {
        // payType picks which kind of saved account the server looks up.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_recent_cash")
                .setParams("paytype", payType);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, RecentGetCashInfoResult.class, new HttpManage.RequestResultListener<RecentGetCashInfoResult>() {
            @Override
            public void result(RecentGetCashInfoResult data) {
                mInterface.requestSerchRecentGetCashInfoResult(data);
            }
        });
    }

    /**
     * 优质声优申请
     */
    public void requestFamousVoicerApply(int id) {
        // Sends the id as given; the reply is parsed as FamousVoicerApplyResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_famous_apply")
                .setParams("id", id);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, FamousVoicerApplyResult.class, new HttpManage.RequestResultListener<FamousVoicerApplyResult>() {
            @Override
            public void result(FamousVoicerApplyResult data) {
                mInterface.requestFamousVoicerApplyResult(data);
            }
        });
    }

    public void requestInvitationCode() {
        // Takes no arguments besides the action; the reply goes to requestInvitationCode, which
        // has no Result suffix unlike the other callbacks.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_invitation_code");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, InvitationCodeResult.class, new HttpManage.RequestResultListener<InvitationCodeResult>() {
            @Override
            public void result(InvitationCodeResult data) {
                mInterface.requestInvitationCode(data);
            }
        });
    }

    public void requestBindInvitationCode(String code) {
        // Sends the code string as typed by the caller; no trimming or empty check is done here.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_invitation_bind")
                .setParams("code", code);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestBindInvitationCodeResult(data);
            }
        });
    }

    public void requestBindPhone() {
        // Sends only the action and forwards the BindPhoneResult to requestBindPhoneResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_bind_phone");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, BindPhoneResult.class, new HttpManage.RequestResultListener<BindPhoneResult>() {
            @Override
            public void result(BindPhoneResult data) {
                mInterface.requestBindPhoneResult(data);
            }
        });
    }

    /**
     * 专属频道
     */
    public void requestVoicerEnter() {
        // Sends only the action and forwards the VoicerEnterResult to requestVoicerEnterResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_enter");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VoicerEnterResult.class, new HttpManage.RequestResultListener<VoicerEnterResult>() {
            @Override
            public void result(VoicerEnterResult data) {
                mInterface.requestVoicerEnterResult(data);
            }
        });
    }

    public void requestVoicerEnterSpecial(String id) {
        // id is a String and is sent as given; the reply is a plain StatusResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_enter_special")
                .setParams("id", id);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestVoicerEnterSpecialResult(data);
            }
        });
    }

    /**
     * 声优认证 头像
     */
    public void requestUploadVoicerImage(File file) {
        // Uses the same action as the sound upload; uploadtype=1 is what marks this upload as the
        // image one.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_check_upload")
                .setParams("uploadtype", 1);
        // The file goes out as the multipart part named "file"; unlike the other requests, the
        // listener gets the raw response text, so parsing happens here.
        HttpManage.getInstance().volleyRequestFileUpload(paramPath, "file", file, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A new Gson is built for each response; the upload request does not reuse any
                // parser.
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                // For a non-generic class like UploadImageResult the TypeToken type is the same as
                // UploadImageResult.class; a body that is not valid JSON makes fromJson throw
                // inside onResponse, and the callback below is then not reached.
                UploadImageResult data = gson.fromJson(s, new TypeToken<UploadImageResult>() {
                }.getType());
                mInterface.requestUploadVoicerImageResult(data);
            }
        });
    }

    /**
     * 声优认证 语音; answers through requestUploadVoicerImageResult as the image upload does
     */
    public void requestUploadVoicerSound(File file) {
        // Same action and part name as the image upload; uploadtype=2 is the only difference the
        // server sees.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_check_upload")
                .setParams("uploadtype", 2);
        HttpManage.getInstance().volleyRequestFileUpload(paramPath, "file", file, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                UploadImageResult data = gson.fromJson(s, new TypeToken<UploadImageResult>() {
                }.getType());
                // Parsed into the same UploadImageResult type and delivered to the same callback
                // as the image upload, so the listener cannot tell which file's upload it is
                // answering.
                mInterface.requestUploadVoicerImageResult(data);
            }
        });
    }

    /**
     * Callbacks for the replies this class forwards; an implementor must provide every method, and
     * several requests share one callback, so the implementor keeps any per-request state itself.
     */
    public interface VoicerModelInterface {

        /**
         * Overloaded with the no-argument requestAddRechangeResult below; the implementor must
         * provide both.
         */
        public void requestAddRechangeResult(ReChangeResult result);

        public void requestSaveEquipmentResult(StatusResult result);

        public void requestSendFlowerResult(SendFlowerResult sendflowerResult);

        /**
         * Receives the replies of both forum rankings, current and last period alike.
         */
        public void requestTalkKingListResult(TalkKingListResult result);

        public void requestCvSystemMessageResult(CvSystemMessageResult cvSystemMessageResult);

        public void requestCallPaymentResult(StatusResult statusResult);

        public void requestIncomeRecordResult(IncomeRecordResult recordResult);

        public void requestUfConvertResult(UfConvertResult ufConvertResult);

        public void requestSetOnLineResult(StatusResult result);

        public void requestQuickCallResult(QuickCallResult result);

        /**
         * Called only by the one-argument requestNomalCall; the overload with its own listener
         * never reaches it.
         */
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

        /**
         * Called for both image and sound uploads, with the same result type.
         */
        public void requestUploadVoicerImageResult(UploadImageResult result);

        public void requestVoicerImageStatusResult(VoicerImageStatusResult result);

        public void requestInvitationPeopleResult(InvitationPeropleResult result);

        public void requestBindInvitationCodeResult(StatusResult result);

        public void requestGrabOrderResult(StatusResult result);

        public void requestHeightQualityCallResult(StatusResult result);

        public void requestBindPhoneResult(BindPhoneResult result);

        public void requestRandomTipsResult(StatusResult result);

        /**
         * Receives only successful call-status replies; failures go to the error listener the
         * caller passed to requestSubmitCallingStatu.
         */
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

        /**
         * operateType is the value the caller passed to requestConfirmAircupConnect, captured and
         * returned unchanged.
         */
        public void requestConfirmAircupConnectResult(StatusResult result, int operateType);

        public void requestAircupFunctionResult(StatusResult result);

        public void requestAircupConnectStatusResult(StatusResult result);

        /**
         * Shared by requestTopVoiceList and requestLastTopVoiceList; nothing in the call marks
         * which period the result is for.
         */
        public void requestTopVoiceListResult(TopVoiceListResult result);

        public void requestTodayStarResult(TodayStarResult result);

        public void requestTodayRecommendResult(TodayRecommendResult result);

        public void requestVoicerEnterResult(VoicerEnterResult result);

        public void requestVoicerEnterSpecialResult(StatusResult result);

        /**
         * Receives the parsed tariff for the touid given to requestVoicerTariff, which the
         * callback does not repeat.
         */
        public void requestVoiceTariffResult(VoiceTariffResult result);
    }
}
