/*
 * Sends the account-area requests (money records, albums, follows, blacklist, feedback, profile
 * edits and others) to the server, one asynchronous call per public method, through the shared
 * HttpManage singleton. Each method builds a RequestParam that picks a server base (user, cat, bbs
 * or cv URL), an "action" string and that action's arguments, then names the class the reply is
 * parsed into. Every method except the listener-taking delete overload hands the parsed reply to
 * one method of the MineModelInterface given at construction. A caller therefore implements that
 * interface and pairs each requestX call with its callback. The only state kept is that interface
 * reference, and nothing here waits for replies or orders them.
 */
package com.eltalin.xys.net;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eltalin.xys.base.bean.CommonResultBean;
import com.eltalin.xys.manage.HttpManage;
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

import java.io.File;
import java.util.List;

import libcore.io.RequestParam;

/**
 * Holds no per-request state, so one instance can serve many requests at once. Replies to
 * overlapping calls of the same method reach the same callback and carry nothing here that tells
 * them apart.
 */
public class MineModel {

    /**
     * Receives every parsed reply except those of the listener overload. It is set only by the
     * one-argument constructor and never reassigned.
     */
    private MineModelInterface mInterface;

    /**
     * The listener must be non-null for every method except requestDeleteDynamicCircle(int,
     * RequestResultListener), because each of their callbacks calls mInterface directly.
     */
    public MineModel(MineModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * Leaves mInterface null, so an instance built this way may only use
     * requestDeleteDynamicCircle(int, RequestResultListener). Any other method reaches mInterface
     * when its reply arrives.
     */
    public MineModel() {

    }

    /**
     * 删除动态
     */
    public void requestDeleteDynamicCircle(final int tid) {
        // Sends the thread id with the delete action on the user base. The overload below builds
        // the same two parameters, so a change to this request contract has to be made in both
        // places.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).
                setParams("action", "xysHomeMythreadDel").setParams("tid", tid);
        // This overload parses the reply as StatusResult, while the other parses CommonResultBean.
        // The reply is forwarded unchanged to the interface's requestDeleteDynamicCircle.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestDeleteDynamicCircle(data);
            }
        });
    }

    /**
     * 删除动态
     */
    public void requestDeleteDynamicCircle(final int tid, HttpManage.RequestResultListener listener) {
        // Sends the same request as the one-argument version, but the caller supplies the
        // listener, so this path works even when mInterface is null.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).
                setParams("action", "xysHomeMythreadDel").setParams("tid", tid);
        // The listener is raw-typed and receives the reply parsed as CommonResultBean, so its
        // result method has to treat the argument as that type.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CommonResultBean.class, listener);
    }

    public void requestAppRecommendationList(int page, int size) {
        // page and size are forwarded exactly as given. There is no default or range check, so
        // paging starts wherever the caller's first page value says.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "appRecommend").
                setParams("page", page).setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, AppRecommendationResult.class, new HttpManage.RequestResultListener<AppRecommendationResult>() {
            @Override
            public void result(AppRecommendationResult data) {
                // Reaches the interface method named like the result type rather than with the
                // request...Result pattern the other callbacks follow.
                mInterface.AppRecommendationResult(data);
            }
        });
    }

    public void requestBadgeList() {
        // The request carries only the action name and no user or paging arguments.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_badge");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, BadgeResult.class, new HttpManage.RequestResultListener<BadgeResult>() {
            @Override
            public void result(BadgeResult data) {
                mInterface.requestBadgeListResult(data);
            }
        });
    }

    public void requestSeiyuuApprove(String phone, String verifyCode) {
        // The phone number and the verification code go out together as phonenum and verifyCode.
        // The StatusResult is forwarded without being inspected here.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_seiyuu_eeapprove_mobile").
                setParams("phonenum", phone).setParams("verifyCode", verifyCode);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestSeiyuuApproveResult(data);
            }
        });
    }

    public void requestCoupon(int page, int size, int type, float count, String bonusType) {
        // Only this request uses the cat base. count is a float and is sent as given, so 12.5 goes
        // out as 12.5, while page, size and type are ints and bonusType is a string.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "myBonusList").
                setParams("page", page).setParams("size", size).setParams("type", type).setParams("count", count).setParams("bonusType", bonusType);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CouponResult.class, new HttpManage.RequestResultListener<CouponResult>() {
            @Override
            public void result(CouponResult data) {
                mInterface.requestCouponResult(data);
            }
        });
    }

    public void requestBlackList(int page, int size) {
        // Reads the blacklist page by page from the bbs base. The toggle below uses the same
        // action name without the _list suffix.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_seiyuu_pull_black_list").setParams("page", page).setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, BlacklistListResult.class, new HttpManage.RequestResultListener<BlacklistListResult>() {
            @Override
            public void result(BlacklistListResult data) {
                mInterface.requestBlackListResult(data);
            }
        });
    }


    /**
     * 操作黑名单
     */
    public void requestOperateBlackList(int otherUid, int operateCode) {
        // operateCode goes out under the key "is" and the other user's id under userId. The code
        // is passed through untouched, so the caller decides which value adds and which removes.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_seiyuu_pull_black").setParams("is", operateCode).setParams("userId", otherUid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestOperateBlackListResult(data);
            }
        });
    }

    public void requestMineGift() {
        // Takes no arguments and sends only the action to the cv base.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_my_gift");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, MineGiftResult.class, new HttpManage.RequestResultListener<MineGiftResult>() {
            @Override
            public void result(MineGiftResult data) {
                mInterface.requestMineGiftResult(data);
            }
        });
    }

    public void requestMyPostCollection(int page) {
        // The page size is fixed at 10 here, unlike the other paged requests that take size from
        // the caller. A caller judging whether more pages exist should compare a page's length
        // against 10.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_favorite_list").setParams("page", page).setParams("size", 10);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, PostCollectionResult.class, new HttpManage.RequestResultListener<PostCollectionResult>() {
            @Override
            public void result(PostCollectionResult data) {
                mInterface.requestMyPostCollectionResult(data);
            }
        });
    }

    public void requestMyFansOrFollow(int page, int pageSize, int lzuid, int type, int width) {
        // type, lzuid, page, size and width are all sent unchanged. Fans and follows share one
        // action, so type is the only value in this request that switches between them.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_seiyuu_kk_weibo").setParams("type", type).setParams("lzuid", lzuid).setParams("page",
                page).setParams("size", pageSize).setParams("width", width);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, MyFansResult.class, new HttpManage.RequestResultListener<MyFansResult>() {
            @Override
            public void result(MyFansResult data) {
                mInterface.requestMyFansOrFollowResult(data);
            }
        });
    }

    public void requestPersonalUmoney() {
        // The xys_seiyuu_my_u action serves six methods here, told apart only by type: 1 this one,
        // 2 income, 3 reward, 4 recharge, 5 deposit, 6 used money. Changing a number points that
        // method at another list while its callback still parses the old result class.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_seiyuu_my_u").setParams("type", 1);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, PersonalUmoneyResult.class, new HttpManage.RequestResultListener<PersonalUmoneyResult>() {
            @Override
            public void result(PersonalUmoneyResult data) {
                mInterface.requestPersonalUmoneyResult(data);
            }
        });
    }

    public void requestIncomeRecords(int page, int pageSize) {
        // Type 2 selects the income records. page and pageSize are forwarded as page and size.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_seiyuu_my_u").setParams("type", 2).
                setParams("page", page).setParams("size", pageSize);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, IncomeRecordsResult.class, new HttpManage.RequestResultListener<IncomeRecordsResult>() {
            @Override
            public void result(IncomeRecordsResult data) {
                mInterface.requestIncomeRecordsResult(data);
            }
        });
    }

    public void requestRewardRecords(int page, int pageSize) {
        // Type 3 selects the reward records, paged the same way as income.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_seiyuu_my_u").setParams("type", 3).setParams("page", page).setParams("size",
                pageSize);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, RewardRecordsResult.class, new HttpManage.RequestResultListener<RewardRecordsResult>() {
            @Override
            public void result(RewardRecordsResult data) {
                mInterface.requestRewardRecordsResult(data);
            }
        });
    }

    public void requestMinePost(int page, int pageSize, int lzuid, int width) {
        // type is fixed at 1 for this thread list. lzuid and width come from the caller and are
        // sent unchanged alongside the paging values.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_mythread").setParams("page", page).
                setParams("size", pageSize).setParams("lzuid", lzuid).setParams("type", 1).setParams("width", width);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, MinePostResult.class, new HttpManage.RequestResultListener<MinePostResult>() {
            @Override
            public void result(MinePostResult data) {
                mInterface.requestMinePostResult(data);
            }
        });
    }

    public void requestFeadBack(String message, int cvid) {
        // cvid is sent under the key pid. This uses the same action as the feedback-history
        // methods below but carries no type, and here the message text goes along with it.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_feedback").setParams("message", message).setParams("pid", cvid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestFeadBackResult(data);
            }
        });
    }

    public void requestRechargeRecords(int page, int pageSize) {
        // Type 4 selects the recharge records.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_seiyuu_my_u").setParams("type", 4).setParams("page", page).setParams("size",
                pageSize);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, RechargeRecordsResult.class, new HttpManage.RequestResultListener<RechargeRecordsResult>() {
            @Override
            public void result(RechargeRecordsResult data) {
                mInterface.requestRechargeRecordsResult(data);
            }
        });
    }

    public void requestUsedUmoneyRecords(int page, int pageSize) {
        // Type 6, not 5, selects the used-money records, so the type numbers do not follow the
        // order of the methods in this class. The deposit records use 5.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_seiyuu_my_u").setParams("type", 6).
                setParams("page", page).setParams("size", pageSize);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, ConsumeRecordsResult.class, new HttpManage.RequestResultListener<ConsumeRecordsResult>() {
            @Override
            public void result(ConsumeRecordsResult data) {
                mInterface.requestUsedUmoneyRecordsResult(data);
            }
        });
    }

    public void requestDepositRecords(int page, int pageSize) {
        // Type 5 selects the deposit records.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_seiyuu_my_u").setParams("type", 5).setParams("page", page)
                .setParams("size", pageSize);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, DepositRecordsResult.class, new HttpManage.RequestResultListener<DepositRecordsResult>() {
            @Override
            public void result(DepositRecordsResult data) {
                mInterface.requestDepositRecordsResult(data);
            }
        });
    }

    public void requestPersonalProfile() {
        // Reads profile data from the bbs base with no arguments.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_info");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, PersonalProfileResult.class, new HttpManage.RequestResultListener<PersonalProfileResult>() {
            @Override
            public void result(PersonalProfileResult data) {
                mInterface.requestPersonalProfileResult(data);
            }
        });
    }

    public void requestPersonInfo() {
        // xys_home_infochange reads the editable info. The edits themselves go to
        // xys_home_infochange_21 in the methods below.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_infochange");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, PersonInfoResult.class, new HttpManage.RequestResultListener<PersonInfoResult>() {
            @Override
            public void result(PersonInfoResult data) {
                mInterface.requestPersonInfoResult(data);
            }
        });
    }

    public void requestSetPersonInfo(String nickName, int buid) {
        // The nickname edit is the only profile edit that sends type 5 (the others send 1), and it
        // is the only one that also carries buid.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_infochange_21").setParams("type", 5).setParams("nickname", nickName)
                .setParams("buid", buid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                // All three requestSetPersonInfo overloads report here, so with several edits in
                // flight a StatusResult cannot be matched to the edit that produced it.
                mInterface.requestSetPersonInfoResult(data);
            }
        });
    }

    public void requestSetPersonInfo(String province, String city) {
        // The two-String overload sends province and city under resideprovince and residecity with
        // type 1, and both go in one request.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_infochange_21").setParams("type", 1).setParams("resideprovince",
                province).setParams("residecity", city);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestSetPersonInfoResult(data);
            }
        });
    }

    public void requestSetPersonInfo(String marriageStatus) {
        // The one-String overload sends affectivestatus. Because it also takes a single String, a
        // signature edit needs its own method name, requestSetPersonInfoSignature, to be
        // distinguishable.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_infochange_21").setParams("type", 1).setParams("affectivestatus", marriageStatus);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestSetPersonInfoResult(data);
            }
        });
    }

    public void requestSetPersonInfoSignature(String signature) {
        // The signature text is sent under the key "suggest" with type 1, and the reply goes to a
        // separate signature callback rather than the shared one.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_infochange_21").setParams("type", 1).setParams("suggest", signature);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestSetPersonInfoSignatureResult(data);
            }
        });
    }

    public void requestCommunityClass() {
        // Takes no arguments and reads the grade data from the bbs base.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_members_grade");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CommunityClassResult.class, new HttpManage.RequestResultListener<CommunityClassResult>() {
            @Override
            public void result(CommunityClassResult data) {
                mInterface.requestCommunityClassResult(data);
            }
        });
    }

    public void requestTarrifSetting(int tariff) {
        // The tariff int is forwarded unchanged to the user base. There is no range check.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_seiyuu_set_tariff").setParams("tariff", tariff);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestTarrifSettingResult(data);
            }
        });
    }

    /**
     * Uses the same edit action and type 1 as the location, marital-status and signature edits,
     * but reports to its own callback.
     */
    public void requestUpdateAgeAndConstellation(int year, String consella, String birthdate) {
        // year is sent as nowyear together with the constellation string and the birth date
        // (yyyy-MM-dd), so all go in one request.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_infochange_21").setParams("type", 1).setParams("nowyear", year).setParams("constellation",
                consella).setParams("birthdate", birthdate);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestUpdateAgeAndConstellationResult(data);
            }
        });
    }

    public void requestVoicerCheckStatus() {
        // Reads the authentication status from the cv base with no arguments.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_authentication_info");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, VoicerCheckStatusResult.class, new HttpManage.RequestResultListener<VoicerCheckStatusResult>() {
            @Override
            public void result(VoicerCheckStatusResult data) {
                mInterface.requestVoicerCheckStatusResult(data);
            }
        });
    }

    public void requestLordAlbumList(int buid, int page, int size) {
        // buid is sent as lzuid. That is the only difference from requestMineAlbumList, which
        // omits lzuid.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_seiyuu_home_album").
                setParams("lzuid", buid).setParams("page", page).setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, AlbumListResult.class, new HttpManage.RequestResultListener<AlbumListResult>() {
            @Override
            public void result(AlbumListResult data) {
                // Reports to requestMineAlbumListResult, the same callback as
                // requestMineAlbumList, so both album lists arrive at one callback.
                mInterface.requestMineAlbumListResult(data);
            }
        });
    }

    public void requestMineAlbumList(int page, int size) {
        // Sends the same album action without lzuid, only page and size.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_seiyuu_home_album").setParams("page", page).
                setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, AlbumListResult.class, new HttpManage.RequestResultListener<AlbumListResult>() {
            @Override
            public void result(AlbumListResult data) {
                mInterface.requestMineAlbumListResult(data);
            }
        });
    }

    public void requestAddAlbumPhoto(File file) {
        // The upload action carries no extra parameters. The image travels as the file part.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_seiyuu_home_album_upload");
        // Uses the file-upload path instead of volleyRequestGsonResult. The File is attached under
        // the form field name "file", and the reply arrives as a raw String that is parsed here.
        HttpManage.getInstance().volleyRequestFileUpload(paramPath, "file", file, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                // Builds a new Gson for every reply, because the upload path hands back unparsed
                // text.
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                // If the reply is not JSON matching UploadImageResult, fromJson throws
                // JsonSyntaxException inside onResponse and the interface callback is not reached
                // for that reply.
                UploadImageResult result = gson.fromJson(data, new TypeToken<UploadImageResult>() {
                }.getType());
                mInterface.requestAddAlbumPhotoResult(result);
            }
        });
    }

    /**
     * 关注用户
     *
     * @param authorid 用户id
     */
    public void requestAttentionPerson(int authorid) {
        // isFav 1 means follow, and rel carries the target user id.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_attention").setParams("isFav", 1).setParams("rel", authorid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestAttentionPersonResult(data);
            }
        });
    }

    /**
     * 取消关注用户
     *
     * @param authorid 用户ID
     */
    public void requestCancelAttentionUser(int authorid) {
        // Uses the same action and rel as requestAttentionPerson. Only isFav 0 instead of 1
        // separates unfollow from follow.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_attention").setParams("rel", authorid).setParams("isFav", 0);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestCancelAttentionUserResult(data);
            }
        });
    }

    /**
     * 账号绑定
     * type=0
     */
    public void requestAccountBind(int paytype, String account) {
        // type is sent as the String "0" here, while most other requests send int types. paytype
        // and account are forwarded unchanged.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_seiyuu_binding").setParams("type", "0").setParams("paytype", paytype).setParams(
                "account", account);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, AccountBindTypeOneResult.class, new HttpManage.RequestResultListener<AccountBindTypeOneResult>() {
            @Override
            public void result(AccountBindTypeOneResult data) {
                mInterface.requestAccountBindResult(data);
            }
        });

    }

    public void requestGetBindAccount() {
        // The same binding action with type "1" reads the bound account back instead of setting
        // it.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_seiyuu_binding").setParams("type", "1");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, GetBindAccountResult.class, new HttpManage.RequestResultListener<GetBindAccountResult>() {
            @Override
            public void result(GetBindAccountResult data) {

                mInterface.requestGetBindAccountResult(data);
            }
        });
    }


    public void requestAttentionStatus(int userId) {
        // userId is sent under the key buid, and the follow state comes back as a plain
        // StatusResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_attention").setParams("buid", userId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestAttentionStatusResult(data);
            }
        });
    }

    public void requestDeleteAlbumById(String ids) {
        // ids goes out as one String under picid, in whatever format the caller built it.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_seiyuu_home_album_del").setParams("picid", ids);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestDeleteAlbumByIdResult(data);
            }
        });
    }


    public void requestMyMakeMoneyPageData() {
        // Takes no arguments and sends only the action to the cv base.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "userMakeMoney");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, MakeMoneyPageResult.class, new HttpManage.RequestResultListener<MakeMoneyPageResult>() {
            @Override
            public void result(MakeMoneyPageResult data) {
                mInterface.requestMyMakeMoneyPageDataResult(data);
            }
        });
    }

    public void requestMyVisitorData(int uid, int size, int pageIndex, int width) {
        // uid, size and width are forwarded unchanged, and pageIndex is sent under the key page.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("uid", uid).setParams("action", "visitorList").setParams("size", size).setParams("page",
                pageIndex).setParams("width", width);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, MyVisitorResult.class, new HttpManage.RequestResultListener<MyVisitorResult>() {
            @Override
            public void result(MyVisitorResult data) {
                mInterface.requestMyVisitorDataResult(data);
            }
        });
    }

    public void requestLordVisitorData(int pageIndex, int size, int lzuid) {
        // lzuid, size and pageIndex (sent as page) are forwarded to the home-visitor action, which
        // is separate from the visitorList action above.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "homeVisitorList").setParams("lzuid", lzuid).setParams("size", size).setParams("page",
                pageIndex);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, LordVisitorResult.class, new HttpManage.RequestResultListener<LordVisitorResult>() {
            @Override
            public void result(LordVisitorResult data) {
                mInterface.requestLordVisitorDataResult(data);
            }
        });
    }

    public void requestRevenueJuniorData(int uid, int page, int pageSize) {
        // uid is sent under the key proxyUid, along with page and size.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_home_invitation_list").setParams("proxyUid", uid).setParams("page", page).setParams(
                "size", pageSize);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, RevenueJuniorResult.class, new HttpManage.RequestResultListener<RevenueJuniorResult>() {
            @Override
            public void result(RevenueJuniorResult data) {
                mInterface.requestRevenueJuniorDataResult(data);
            }
        });
    }

    /***
     * 通过网络申请充值列表
     */
    public void requestUmoneyChargeList() {
        // Takes no arguments and reads the recharge options from the cv base.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "rechargeList");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, UmoneyChargeListResult.class, new HttpManage.RequestResultListener<UmoneyChargeListResult>() {
            @Override
            public void result(UmoneyChargeListResult data) {
                mInterface.requestUmoneyChargeListResult(data);
            }
        });

    }

    public void requestInOutComeDetailData(String day, int type, int page, int pageSize) {
        // day is forwarded as a String in whatever format the caller uses. type, page and pageSize
        // are sent as ints.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "userAccountChange").setParams("day", day).setParams("type", type).setParams("page",
                page).setParams("size", pageSize);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, InOutComeDetailResult.class, new HttpManage.RequestResultListener<InOutComeDetailResult>() {
            @Override
            public void result(InOutComeDetailResult data) {
                mInterface.requestInOutComeDetailDataResult(data);
            }
        });
    }

    public void requestDeleteConsumeDetail(List<String> ids) {
        // The whole list goes in as a single parameter named list rather than as one parameter per
        // id.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "userAccountDelete").setParams("list", ids);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestDeleteConsumeDetailResult(data);
            }
        });
    }

    public void requestFeadbackHistoryList(int page, int pageSize) {
        // The xys_seiyuu_feedback action serves four methods, told apart by type: requestFeadBack
        // posts with no type, "all" lists the history, "details" reads one entry, and "del"
        // deletes one entry.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_feedback").setParams("type", "all").
                setParams("page", page).setParams("size", pageSize);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, FeedbackHistoryResult.class, new HttpManage.RequestResultListener<FeedbackHistoryResult>() {
            @Override
            public void result(FeedbackHistoryResult data) {
                mInterface.requestFeadbackHistoryListResult(data);
            }
        });
    }

    public void requestFeadbackHistoryListDetail(int id, int page, int pageSize) {
        // id picks the feedback entry, and page and size page through its details.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_feedback").setParams("type", "details").setParams(
                "page", page).setParams("id", id).setParams("size", pageSize);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, FeadbackHistoryDetailResult.class, new HttpManage.RequestResultListener<FeadbackHistoryDetailResult>() {
            @Override
            public void result(FeadbackHistoryDetailResult data) {
                // This detail callback has no Result suffix, unlike the others.
                mInterface.requestFeadbackHistoryListDetail(data);
            }
        });
    }

    public void requestDeleteFeadbackItem(int id) {
        // Only type "del" and the entry id are sent. There is no paging here.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_feedback").setParams("type", "del").
                setParams("id", id);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestDeleteFeadbackItemResult(data);

            }
        });
    }

    /**
     * Implementers must provide every method even when they use only a few requests, because it is
     * a plain interface with no default bodies.
     */
    public interface MineModelInterface {

        /**
         * Called only by the one-argument requestDeleteDynamicCircle. The listener overload never
         * reaches it.
         */
        public void requestDeleteDynamicCircle(StatusResult result);

        public void AppRecommendationResult(AppRecommendationResult result);

        public void requestBadgeListResult(BadgeResult result);

        public void requestSeiyuuApproveResult(StatusResult result);

        public void requestCouponResult(CouponResult result);

        public void requestBlackListResult(BlacklistListResult result);


        public void requestOperateBlackListResult(StatusResult result);

        public void requestMineGiftResult(MineGiftResult result);

        public void requestMyPostCollectionResult(PostCollectionResult result);

        public void requestMyFansOrFollowResult(MyFansResult result);

        public void requestPersonalUmoneyResult(PersonalUmoneyResult result);

        public void requestIncomeRecordsResult(IncomeRecordsResult result);

        public void requestRewardRecordsResult(RewardRecordsResult result);

        public void requestMinePostResult(MinePostResult result);

        public void requestFeadBackResult(StatusResult result);

        public void requestRechargeRecordsResult(RechargeRecordsResult result);

        public void requestUsedUmoneyRecordsResult(ConsumeRecordsResult result);

        public void requestDepositRecordsResult(DepositRecordsResult result);

        public void requestPersonalProfileResult(PersonalProfileResult result);

        public void requestPersonInfoResult(PersonInfoResult data);

        /**
         * Shared by all three requestSetPersonInfo overloads, so the result does not say which
         * field was changed.
         */
        public void requestSetPersonInfoResult(StatusResult result);

        public void requestSetPersonInfoSignatureResult(StatusResult result);

        public void requestCommunityClassResult(CommunityClassResult result);

        public void requestTarrifSettingResult(StatusResult result);

        public void requestUpdateAgeAndConstellationResult(StatusResult result);

        public void requestVoicerCheckStatusResult(VoicerCheckStatusResult result);

        /**
         * Shared by requestLordAlbumList and requestMineAlbumList.
         */
        public void requestMineAlbumListResult(AlbumListResult result);

        /**
         * Receives the result of the local Gson parse in requestAddAlbumPhoto. It is not called
         * when that parse throws.
         */
        public void requestAddAlbumPhotoResult(UploadImageResult result);

        public void requestAttentionPersonResult(StatusResult result);

        public void requestCancelAttentionUserResult(StatusResult result);

        /**
         * Receives the reply to the type "0" binding request, while the type "1" read goes to
         * requestGetBindAccountResult.
         */
        public void requestAccountBindResult(AccountBindTypeOneResult result);

        public void requestGetBindAccountResult(GetBindAccountResult result);

        public void requestAttentionStatusResult(StatusResult result);

        public void requestDeleteAlbumByIdResult(StatusResult result);

        public void requestMyMakeMoneyPageDataResult(MakeMoneyPageResult result);

        public void requestMyVisitorDataResult(MyVisitorResult result);

        public void requestLordVisitorDataResult(LordVisitorResult result);

        public void requestRevenueJuniorDataResult(RevenueJuniorResult result);

        public void requestUmoneyChargeListResult(UmoneyChargeListResult result);

        public void requestInOutComeDetailDataResult(InOutComeDetailResult result);

        public void requestDeleteConsumeDetailResult(StatusResult result);

        public void requestFeadbackHistoryListResult(FeedbackHistoryResult result);

        public void requestFeadbackHistoryListDetail(FeadbackHistoryDetailResult result);

        /**
         * Receives the reply to the type "del" feedback request.
         */
        void requestDeleteFeadbackItemResult(StatusResult result);
    }
}
