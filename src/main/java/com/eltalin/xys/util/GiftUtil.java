/*
 * Maps chat gift tokens, bracketed words such as [鲜花], to display text and drawable resource ids.
 * isGiftString finds which token a message carries, and that token then keys the received-message
 * text, the sent-message text and the effect image. The int overloads take a numeric id instead,
 * where 1 to 8 follow the same order as the string tokens (1 is [鲜花], 8 is [房卡]), so both forms of
 * a gift give the same text and image.
 */
package com.eltalin.xys.util;

import com.eltalin.xys.R;

public class GiftUtil {

	/**
	 * Returns the first token in this fixed check order that the text contains, not the one that
	 * appears earliest in the text: for "[黄瓜][鲜花]" it returns "[鲜花]" because that token is tested
	 * first. Null content, or text with no token, gives null, so callers must check for null
	 * before using the result as a key.
	 */
	public static String isGiftString(String content) {
		String gifttype = null;
		if (content != null) {
			if (content.contains("[鲜花]")) {
				gifttype = "[鲜花]";
			} else if (content.contains("[黄瓜]")) {
				gifttype = "[黄瓜]";
			} else if (content.contains("[污粉]")) {
				gifttype = "[污粉]";
			} else if (content.contains("[套套]")) {
				gifttype = "[套套]";
			} else if (content.contains("[肥皂]")) {
				gifttype = "[肥皂]";
			} else if (content.contains("[皮鞭]")) {
				gifttype = "[皮鞭]";
			} else if (content.contains("[跳蛋]")) {
				gifttype = "[跳蛋]";
			} else if (content.contains("[房卡]")) {
				gifttype = "[房卡]";
			}
		}
		return gifttype;
	}

	/**
	 * Builds the line shown to the receiver, with name as the sender. flowerNum is inserted as
	 * given, without parsing, and the [套套], [跳蛋] and [房卡] templates leave it out. A null or
	 * unknown type returns the empty string, not null.
	 */
	public static String getShowMsgByGiftType(String name, String flowerNum, String gifttype) {
		String showMsg = "";
		if ("[鲜花]".equals(gifttype)) {
			showMsg = name + "送您" + flowerNum + "朵鲜花";
		} else if ("[黄瓜]".equals(gifttype)) {
			showMsg = name + "用黄瓜顶=====(￣▽￣*)了你" + flowerNum + "下";
		} else if ("[污粉]".equals(gifttype)) {
			showMsg = name + "向你丢…o～(＿△＿o～) ~。。。了" + flowerNum + "包强力去污粉";
		} else if ("[套套]".equals(gifttype)) {
			showMsg = name + "用冈本(๑•̀ㅂ•́)و✧套住了你的心";
		} else if ("[肥皂]".equals(gifttype)) {
			showMsg = name + "丢了" + flowerNum + "块肥皂(\u0e51\uffeb\u072b\uffe9)在地上";
		} else if ("[皮鞭]".equals(gifttype)) {
			showMsg = name + "用皮鞭抽=====(￣▽￣*)了你" + flowerNum + "下";
		} else if ("[跳蛋]".equals(gifttype)) {
			showMsg = name + "用跳蛋挑逗(๑•́₃ •̀๑)了你的豆豆";
		} else if ("[房卡]".equals(gifttype)) {
			showMsg = name + "给了　(＠。ε。＠) 你一张八星级酒店的房卡！";
		}
		return showMsg;
	}

	/**
	 * Covers the same eight types as getShowMsgByGiftType but is worded from the sender's side,
	 * with name as the receiver; unknown types again give the empty string.
	 */
	public static String getSendShowMsgByGiftType(String name, String flowerNum, String gifttype) {
		String showMsg = "";
		if ("[鲜花]".equals(gifttype)) {
			showMsg = "你赠送给" + name + flowerNum + "朵鲜花";
		} else if ("[黄瓜]".equals(gifttype)) {
			showMsg = "你用黄瓜顶=====(￣▽￣*)了" + name + flowerNum + "下";
		} else if ("[污粉]".equals(gifttype)) {
			showMsg = "你向" + name + "丢…o～(＿△＿o～) ~。。。了" + flowerNum + "包强力去污粉";
		} else if ("[套套]".equals(gifttype)) {
			showMsg = "你用冈本(๑•̀ㅂ•́)و✧套住了" + name + "的心";
		} else if ("[肥皂]".equals(gifttype)) {
			showMsg = "你向" + name + "丢了" + flowerNum + "块肥皂(\u0e51\uffeb\u072b\uffe9)在地上";
		} else if ("[皮鞭]".equals(gifttype)) {
			showMsg = "你皮鞭抽=====(￣▽￣*)了" + name + flowerNum + "下";
		} else if ("[跳蛋]".equals(gifttype)) {
			showMsg = "你用跳蛋挑逗(๑•́₃ •̀๑)了" + name + "的豆豆";
		} else if ("[房卡]".equals(gifttype)) {
			showMsg = "你给了　(＠。ε。＠) " + name + "一张八星级酒店的房卡！";
		}
		return showMsg;
	}

	/**
	 * Returns 0 for a null or unknown type, which is never a valid resource id, so callers can
	 * test for 0 before setting an image.
	 */
	public static int getGiftImageResourceIdByType(String gifttype) {
		int giftId = 0;
		if ("[鲜花]".equals(gifttype)) {
			giftId = R.drawable.chat_screen_effect_rose;
		} else if ("[黄瓜]".equals(gifttype)) {
			giftId = R.drawable.chat_screen_effect_cucumber;
		} else if ("[污粉]".equals(gifttype)) {
			giftId = R.drawable.chat_screen_effect_powder;
		} else if ("[套套]".equals(gifttype)) {
			giftId = R.drawable.chat_screen_effect_condom;
		} else if ("[肥皂]".equals(gifttype)) {
			giftId = R.drawable.chat_screen_effect_soap;
		} else if ("[皮鞭]".equals(gifttype)) {
			giftId = R.drawable.chat_screen_effect_whip;
		} else if ("[跳蛋]".equals(gifttype)) {
			giftId = R.drawable.chat_screen_effect_egg;
		} else if ("[房卡]".equals(gifttype)) {
			giftId = R.drawable.chat_screen_effect_roomcard;
		}
		return giftId;
	}

	/**
	 * Numeric-id counterpart of the string-keyed sender text; ids outside 1 to 8 match no case and
	 * return the empty string.
	 */
	public static String getSendShowMsgByGiftType(String name, String flowerNum, int id) {
		String showMsg = "";
		switch (id) {
		case 1:
			showMsg = "你赠送给" + name + flowerNum + "朵鲜花";
			break;
		case 2:
			showMsg = "你用黄瓜顶=====(￣▽￣*)了" + name + flowerNum + "下";
			break;
		case 3:
			showMsg = "你向" + name + "丢…o～(＿△＿o～) ~。。。了" + flowerNum + "包强力去污粉";
			break;
		case 4:
			showMsg = "你用冈本(๑•̀ㅂ•́)و✧套住了" + name + "的心";
			break;
		case 5:
			showMsg = "你向" + name + "丢了" + flowerNum + "块肥皂(\u0e51\uffeb\u072b\uffe9)在地上";
			break;
		case 6:
			showMsg = "你皮鞭抽=====(￣▽￣*)了" + name + flowerNum + "下";
			break;
		case 7:
			showMsg = "你用跳蛋挑逗(๑•́₃ •̀๑)了" + name + "的豆豆";
			break;
		case 8:
			showMsg = "你给了　(＠。ε。＠) " + name + "一张八星级酒店的房卡！";
			break;
		}
		return showMsg;
	}

	/**
	 * Ids outside 1 to 8 leave giftId at 0, the same result the string overload gives for unknown
	 * types.
	 */
	public static int getGiftImageResourceIdByType(int id) {
		int giftId = 0;
		switch (id) {
		case 1:
			giftId = R.drawable.chat_screen_effect_rose;
			break;
		case 2:
			giftId = R.drawable.chat_screen_effect_cucumber;
			break;
		case 3:
			giftId = R.drawable.chat_screen_effect_powder;
			break;
		case 4:
			giftId = R.drawable.chat_screen_effect_condom;
			break;
		case 5:
			giftId = R.drawable.chat_screen_effect_soap;
			break;
		case 6:
			giftId = R.drawable.chat_screen_effect_whip;
			break;
		case 7:
			giftId = R.drawable.chat_screen_effect_egg;
			break;
		case 8:
			giftId = R.drawable.chat_screen_effect_roomcard;
			break;
		}
		return giftId;
	}

}
