/*
 * Provides empty-bodied callbacks for MsgModel.MsgModelInterface, each ignoring the single parsed
 * result it is given, so a subclass overrides only the ones it needs.
 */
package com.eltalin.xys.net.result;

import com.eltalin.xys.net.MsgModel;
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

public class MsgModelResult implements MsgModel.MsgModelInterface {

	@Override
	public void requestMessageCenterResult(MessageCenterResult mData) {
	}

	@Override
	public void requestFriendListResult(FriendListResult mData) {
	}

	@Override
	public void requestContactsListResult(ContactsListResult mData) {
	}

	@Override
	public void requestAddRecentContantResult(StatusResult mData) {
	}

	@Override
	public void requestDeleteRecentContantResult(StatusResult mData) {
	}

	/**
	 * This and the next two callbacks all receive Chat5PriceResult, so an override tells the
	 * status, order and confirm replies apart only by which method ran.
	 */
	@Override
	public void requestChat5PriceStatusResult(Chat5PriceResult mData) {
	}

	@Override
	public void requestChat5PriceOrderResult(Chat5PriceResult mData) {
	}

	@Override
	public void requestConfirmChat5PriceResult(Chat5PriceResult mData) {
	}

	@Override
	public void requestRandomTipsListResult(RandomTipListResult mData) {
	}

	/**
	 * Takes the same MainMallTopAdvertiseResult type that the mall top, bottom and popup advert
	 * callbacks receive, and names its parameter result where its neighbours use mData.
	 */
	@Override
	public void requestMsgTopAdvertiseResult(MainMallTopAdvertiseResult result) {
	}

	@Override
	public void requestMsgCenterResult(MsgCenterResult mData) {
	}

	@Override
	public void requestMsgAssitantResult(MsgAssitantResult mData) {
	}

	@Override
	public void requestDeleteMsgResult(StatusResult mData) {
	}

	@Override
	public void requestGiftListResult(GiftListResult mData) {
	}

	@Override
	public void requestEmojiListResult(EmojiListResult mData) {
	}
}
