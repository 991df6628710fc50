/*
 * Static helpers for ShareSDK platforms. canGetUserInfo decides from a platform's name whether
 * user info should be fetched, and actionToString turns a Platform action code into a readable
 * label.
 */
package com.eltalin.xys.util.thirdpartlogin;

import cn.sharesdk.framework.Platform;

public class Tool {

	/**
	 * Returns false for null, for any listed share-only name, or for "Wechat" when its client is
	 * not valid. Any other name, including unknown ones, yields true; for example "QQ" gives true
	 * and "WechatMoments" gives false.
	 */
	public static boolean canGetUserInfo(Platform plat) {
		if (plat == null) {
			return false;
		}
		 
		String platform = plat.getName();
		// 以下平台不获取用户信息；微信需已安装客户端
		return !(("Wechat".equals(platform) && !plat.isClientValid())
				|| "WechatMoments".equals(platform)
				|| "WechatFavorite".equals(platform)
				|| "ShortMessage".equals(platform)
				|| "Email".equals(platform)
				|| "Pinterest".equals(platform)
				|| "Yixin".equals(platform)
				|| "YixinMoments".equals(platform)
				|| "Bluetooth".equals(platform)
				|| "WhatsApp".equals(platform)
				|| "Pocket".equals(platform)
				|| "BaiduTieba".equals(platform)
				|| "Laiwang".equals(platform)
				|| "LaiwangMoments".equals(platform)
				|| "Alipay".equals(platform)
				|| "AlipayMoments".equals(platform)
				|| "FacebookMessenger".equals(platform));
	}

	public static String actionToString(int action) {
		// A code matched by no case keeps the default "UNKNOWN".
		String result = "UNKNOWN";
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			result = "ACTION_AUTHORIZING";
			break;
		case Platform.ACTION_GETTING_FRIEND_LIST:
			result = "ACTION_GETTING_FRIEND_LIST";
			break;

		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			result = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case Platform.ACTION_FOLLOWING_USER:
			result = "ACTION_FOLLOWING_USER";
			break;
		case Platform.ACTION_TIMELINE:
			result = "ACTION_TIMELINE";
			break;
		case Platform.ACTION_USER_INFOR:
			result = "ACTION_USER_INFOR";
			break;
		case Platform.ACTION_SHARE:
			result = "ACTION_SHARE";
			break;
		}

		return result;
	}
}
