package com.eltalin.xys.net;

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

public class MsgModel {

    private MsgModelInterface mInterface;

    public MsgModel(MsgModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    public MsgModel() {

    }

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
