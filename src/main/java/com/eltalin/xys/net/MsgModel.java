/*
 * Sends message-related requests to the server and hands each parsed reply to the
 * MsgModelInterface given at construction. Every request method builds a fresh RequestParam for
 * the userUrl endpoint. It sets an action string plus the method's arguments, then passes the
 * request to the HttpManage singleton together with the class to parse the reply into. The
 * anonymous listener forwards the parsed object to the matching callback. The only state is that
 * one listener, which all requests share. Nothing ties a reply to the call that sent it except
 * which callback fires.
 */
package com.eltalin.xys.net;

import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.net.entry.Chat5PriceResult;
import com.eltalin.xys.net.entry.ContactsListResult;
import com.eltalin.xys.net.entry.EmojiListResult;
import com.eltalin.xys.net.entry.FriendListResult;
import com.eltalin.xys.net.entry.GiftListResult;
import com.eltalin.xys.net.entry.MainMallTopAdvertiseResult;
import com.eltalin.xys.net.entry.MessageCenterResult;
import com.eltalin.xys.net.entry.MsgAssitantResult;
import com.eltalin.xys.net.entry.MsgCenterResult;
import com.eltalin.xys.net.entry.RandomTipListResult;
import com.eltalin.xys.net.entry.StatusResult;

import libcore.io.RequestParam;

public class MsgModel {

    /**
     * Receives every reply of this model. It is set once in the constructor and never replaced.
     * Each result listener below dereferences it without a check, so it must be non-null before
     * any request method runs.
     */
    private MsgModelInterface mInterface;

    public MsgModel(MsgModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * 加入最近联系人
     */
    public void requestAddRecentContant(int touid) {
        // The action string selects the server operation, and touid is the only other key. Keys
        // are sent exactly as spelled, so a renamed key changes the request the server receives.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_msg_recent_add")
                .setParams("touid", touid);
        // The listener only forwards the parsed object. Any check of its status, and any reaction
        // to it, belongs to the callback's implementer.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestAddRecentContantResult(data);
            }
        });
    }

    /**
     * 5毛私聊 状态
     */
    public void requestChat5PriceStatus(int touid) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_chat5_status")
                .setParams("touid", touid);
        // Status, order and confirm all parse into Chat5PriceResult. An implementer can tell the
        // three replies apart only by which of its three callbacks is invoked.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, Chat5PriceResult.class, new HttpManage.RequestResultListener<Chat5PriceResult>() {
            @Override
            public void result(Chat5PriceResult data) {
                mInterface.requestChat5PriceStatusResult(data);
            }
        });
    }

    /**
     * 5毛私聊 下单
     */
    public void requestChat5PriceOrder(int touid) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_chat5_order")
                .setParams("touid", touid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, Chat5PriceResult.class, new HttpManage.RequestResultListener<Chat5PriceResult>() {
            @Override
            public void result(Chat5PriceResult data) {
                mInterface.requestChat5PriceOrderResult(data);
            }
        });
    }

    /**
     * 5毛私聊 答复: type 1 accepts, 2 refuses
     */
    public void requestConfirmChat5Price(int type, String orderId) {
        // type goes as an int and orderId under the lower-case key orderid. Unlike the status and
        // order requests, no touid is sent, so the request carries no user id at all.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_chat5_confirm")
                .setParams("type", type)
                .setParams("orderid", orderId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, Chat5PriceResult.class, new HttpManage.RequestResultListener<Chat5PriceResult>() {
            @Override
            public void result(Chat5PriceResult data) {
                mInterface.requestConfirmChat5PriceResult(data);
            }
        });
    }

    /**
     * 礼物列表 (version is null for a guest)
     */
    public void requestGiftList(String version) {
        // version is handed on unchanged, with no null check here. A guest's null therefore
        // reaches setParams as it is.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_gift_list")
                .setParams("version", version);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, GiftListResult.class, new HttpManage.RequestResultListener<GiftListResult>() {
            @Override
            public void result(GiftListResult data) {
                mInterface.requestGiftListResult(data);
            }
        });
    }

    /**
     * Implemented by the screen that owns this model. Each method is called from inside the
     * HttpManage result listener of the matching request, with the object parsed from that
     * response.
     */
    public interface MsgModelInterface {

        public void requestMessageCenterResult(MessageCenterResult mData);

        public void requestFriendListResult(FriendListResult mData);

        public void requestContactsListResult(ContactsListResult mData);

        public void requestAddRecentContantResult(StatusResult mData);

        public void requestDeleteRecentContantResult(StatusResult mData);

        public void requestChat5PriceStatusResult(Chat5PriceResult mData);

        public void requestChat5PriceOrderResult(Chat5PriceResult mData);

        public void requestConfirmChat5PriceResult(Chat5PriceResult mData);

        public void requestRandomTipsListResult(RandomTipListResult mData);

        public void requestMsgTopAdvertiseResult(MainMallTopAdvertiseResult result);

        public void requestMsgCenterResult(MsgCenterResult mData);

        public void requestMsgAssitantResult(MsgAssitantResult mData);

        public void requestDeleteMsgResult(StatusResult mData);

        public void requestGiftListResult(GiftListResult mData);

        public void requestEmojiListResult(EmojiListResult mData);
    }
}
