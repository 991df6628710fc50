/*
 * Holds the int message codes carried in Message.what or arg1 and matched by handlers; each
 * constant has a distinct value, so a switch over them never has two equal labels. The order in
 * the file does not follow numeric order, so a new code must be checked against every existing
 * value, not just its neighbours.
 */
package com.eltalin.xys.reciver;

public class MessageConst {
	public static final int DataRefurbished = 0x1E0;

	/** 移动网络已断开. */
	public static final int MobileNetworkDisconnected = 0x118;

	/** 移动网络已连接. */
	public static final int MobileNetworkConnected = 0x119;

	/** Wifi网络连接断开. */
	public static final int WifiNetworkDisconnected = 0x120;

	/** Wifi网络已连接. */
	public static final int WifiNetworkConnected = 0x121;

	/**
	 * Used as Message.what by NetWorkChangeBroadcastReceiver, which puts one of the four network
	 * codes above in arg1 and a connected or disconnected state in obj.
	 */
	public static final int NetworkChangeMessage = 0x1e4;

	/** 收到聊天消息，消息状态改变. */
	public static final int ChatMessageReadStatuChange = 0x1e5;
	
	/** 账号重复登录. */
	public static final int RepeatLogined = 0x1e6;
	
	/** 来电状态-即将响铃. */
	public static final int CallStatusIncoming = 0x1eb;
	
	/** 去电状态-对方响铃. */
	public static final int CallStatusCallOutRing = 0x1ec;
	
	
	
	public static final int PayAliResult = 0x1ed;
	
	/**
	 * Sits numerically between 0x1fa and 0x1fc despite its place here, while ReceiverChatMessage
	 * below, 0x1ee, follows 0x1ed.
	 */
	public static final int RequestCallingEnd = 0x1fb;
	public static final int ReceiverChatMessage = 0x1ee;
	
	/** 呼叫后台. */
	public static final int CallingBackgroundNotify = 0x1ef;
	

	/** 主播呼叫完成后评价后弹出支付窗口. */
	public static final int CalledEvaluation = 0x1f1;

	
	/** 用户登录*/
	public static final int UserLogin = 0x1f2;	
	/** 用户退出登录*/
	public static final int UserLogout = 0x1f3;

	/**
	 * 余额不足
	 */
	public static final int UmoneyNotEnough = 0x1fa;
	/**
	 * 微信支付结果
	 */
	public static final int PayWeiXinResult = 0x1f9;
	/**
	 * Voip注销监听
	 */
	public static final int VoipRegistCleared = 0x1fc;
	/**
	 *Voip注册成功监听
	 */
	public static final int VoipRegistSuccess = 0x1fd;
	/**
	 * 用户注册
	 */
	public static final int RegistSuccess = 0x1fe;
	/**
	 * 完善资料
	 */
	public static final int CompleteInfo = 0x1ff;
	
	public static final int RemainFeeNotEnough = 0x0200;
	/**
	 * voip 注册失败
	 */
	public static final int VoipRegistFailed = 0x0201;
	
	/**
	 * 对方忙
	 */
	public static final int OtherPartyBusy = 0x0203;
	/**
	 *  微信授权登录成功
	 */
	public static final int WeiXinLoginSuccess = 0x0202;
	/**
	 * VOIP 自动注册返回
	 */
	public static final int VoipAutoRegistChanged = 0x0204;
	
	/**
	 * 主播分享完成
	 */
	public static final int ShareSuccess = 0x0205;
	/**
	 * 主播分过滤状态
	 */
	public static final int VoicerFilter = 0x0206;
	/**
	 * 主播推荐分页
	 */
	public static final int VoicerRecommend = 0x0207;
	public static final int VoicerListTop = 0x0208;
	public static final int VoicerLoad = 0x0209;
	public static final int LoadDiss = 0x020a;
	public static final int RefreshMsg = 0x020b;
	/**
	 * Here too the values run out of order: start_play_drawel is 0x20e while stop_play_drawel and
	 * JUMP_MALL take 0x20c and 0x20d.
	 */
	public static final int start_play_drawel = 0x020e;
	public static final int stop_play_drawel = 0x020c;
	public static final int JUMP_MALL = 0x020d;
}
