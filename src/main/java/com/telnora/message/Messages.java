/*
 * Holds user-facing texts in two languages, keyed by an enum, and picks English or Chinese from
 * the default locale at each lookup. getText is the public entry and delegates to the enum's
 * localize, which looks only at the language code.
 */
package com.telnora.message;

import java.util.Locale;

public class Messages {

	/**
	 * Each constant takes its English text first and its Chinese text second.
	 */
	public static enum MessageId {
		interaction_control_mode_send_failed("Interaction controlling mode is sending failed", "互动指令发送失败"),
		interaction_not_exist("Interaction connecting is not existed", "不存在互动连接"),
		device_disconnected("Device disconnected", "设备断开"),
		interaction_terminated("Interaction terminated", "互动连接断开"),

		no_valid_network("Network is invalid, please check the network setting", "网络不可用，请检查网络设置"),
		connect_failed("Connection is failed, please try again later.", "连接失败，请稍后再试"),
		login_failed("Login is failed, please try again later", "登录失败，请稍后再试"),
		login_thread_conflict("Login thread conflict", "登录线程冲突"),
		invalid_password_username("Invalid user name or password", "用户名或密码错误"),
		already_login("User already loged in", "存在登录账号"),
		
		// 指令
		mode_stream("Stream mode", "摇摇玩具"),
		mode_null("Null mode", "空模式"),
		mode_1("Tender foreplay", "温柔前戏"),
		mode_2("Repeatable back and forth", "左右往返"),
		mode_3("Ancient Chinese style 1", "九浅一深"),
		mode_4("Up and down move", "上下进位"),
		mode_5("Ancient Chinese style 2", "八浅二深"),
		mode_6("Get on soundings", "渐入佳境"),
		mode_7("Crazy climax challenge", "暴风骤雨"),
		mode_8("Extreme orgasmic challenge", "快乐巅峰"),
		mode_stop("Resting mode", "静止模式"),
		
		terminate_account_exit("Current account exited", "当前帐号退出登录"),
		terminate_rejected("Invitation was rejected", "互动邀请被拒绝"),
		terminate_opposite_terminate("Your friend terminated interaction", "对方终止了互动"),
		opposite_offline("Your friend didn't turn on bluetooth or rejected your invitation", "对方没有打开蓝牙或对方已拒绝"),
		
		response_null("Response null", "未获得响应数据"), 
		auth_request_failed("Authentication request failed", "认证信息请求失败"),
		json_parse_error("Data parse error", "数据解析失败")
		;
		
		/**
		 * Package-private, so other classes in this package can read either text directly and
		 * bypass the locale check.
		 */
		String englishText;
		String chineseText;
		
		private MessageId(String englishText, String chineseText) {
			this.englishText = englishText;
			this.chineseText = chineseText;
		}
		
		/**
		 * Any language code equal to zh, ignoring case, gets Chinese whatever the country, so
		 * zh_CN and zh_TW both return chineseText. Every other language gets English.
		 */
		String localize() {
			String lang = Locale.getDefault().getLanguage();
			String country = Locale.getDefault().getCountry();
			if (lang.equalsIgnoreCase("zh")) {
				return this.chineseText;
			} else {
				return this.englishText;
			}
		}
	}
	
	/**
	 * The locale is read at call time, so a locale change shows in the next lookup.
	 */
	public static String getText(MessageId id) {
		return id.localize();
	}

}
