/*
 * Static helpers that forward named custom events to Umeng's MobclickAgent. One helper only counts
 * an event, and the other attaches a numeric value, such as the phone connection time under
 * CUSTOM_EVENT_PHONE_CONNECT_TIME.
 */
package com.eltalin.xys.manage;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.litepal.util.LogUtil;

/**
 * 自定义事件管理类(友盟)
 */
public class CustomEventManage {
	
	public static final String CUSTOM_EVENT_PHONE_CONNECT_TIME = "phone_connect_time";
	public static final String CUSTOM_EVENT_UCOIN_RECHARGE = "ucoin_recharge";
	
	public static void setNumberEvent(Context context, String eventName) {
		MobclickAgent.onEvent(context, eventName);
	}
	
	public static void setTimeEvent(Context context, String eventName,int time) {
		LogUtil.d("发送的接听电话所用时间是="+time);
		// An empty attribute map is passed, so the event carries only its name and the integer
		// value.
		MobclickAgent.onEventValue(context, eventName, new HashMap<String, String>(), time);
	}

}
