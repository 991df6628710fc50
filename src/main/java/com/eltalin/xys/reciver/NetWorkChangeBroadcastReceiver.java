/*
 * Tracks mobile and Wi-Fi connectivity in two static fields that start at -1 and later hold one of
 * the MessageConst network codes, and posts a Message on the default EventBus when a tracked state
 * flips. initNetState seeds both fields from the ConnectivityManager, onReceive compares each
 * broadcast against them, and sendMessage builds the event from the updated fields. Because -1
 * matches no branch in onReceive, broadcasts that arrive before initNetState post nothing.
 */
package com.eltalin.xys.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import de.greenrobot.event.EventBus;

/**
 * 这个类用来监听网络状态的广播，可以用它来管理网络的好坏
 * 
 */
public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {

	/** 移动网络状态标识 */
	private static int mobileNetConnectState = -1;

	/** Wifi网络状态标识 */
	private static int wifiNetConnectState = -1;

	/**
	 * 直接调用一次确保标识赋值正确
	 * 
	 */
	public static void initNetState(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfosMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo networkInfosWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfosMobile != null && networkInfosMobile.isConnected()) {
			mobileNetConnectState = MessageConst.MobileNetworkConnected;
		}
		// This test is the exact complement of the one above, so exactly one of the connected or
		// disconnected codes is assigned for mobile.
		if (networkInfosMobile == null || !networkInfosMobile.isConnected()) {
			mobileNetConnectState = MessageConst.MobileNetworkDisconnected;
		}
		if (networkInfosWifi.isConnected()) {
			wifiNetConnectState = MessageConst.WifiNetworkConnected;
		}
		if (!networkInfosWifi.isConnected()) {
			wifiNetConnectState = MessageConst.WifiNetworkDisconnected;
		}
		// Only the all-offline case is posted at startup; with either network up, the fields are
		// set without posting.
		if (mobileNetConnectState == MessageConst.MobileNetworkDisconnected && wifiNetConnectState == MessageConst.WifiNetworkDisconnected) {
			sendMessage(mobileNetConnectState);
		}

	}

	/**
	 * 处理网络事件广播的方法
	 */
	@Override
	synchronized public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfosMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo networkInfosWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// The else-if chain applies at most one transition per broadcast: if mobile drops and
			// Wi-Fi comes up in the same broadcast, only the mobile drop is recorded, and Wi-Fi is
			// picked up on a later broadcast.
			if ((mobileNetConnectState == MessageConst.MobileNetworkConnected) && !networkInfosMobile.isConnected()) {
				mobileNetConnectState = MessageConst.MobileNetworkDisconnected;
				sendMessage(mobileNetConnectState);
			} else if ((wifiNetConnectState == MessageConst.WifiNetworkConnected) && !networkInfosWifi.isConnected()) {
				wifiNetConnectState = MessageConst.WifiNetworkDisconnected;
				sendMessage(wifiNetConnectState);
			} else if ((mobileNetConnectState == MessageConst.MobileNetworkDisconnected) && networkInfosMobile != null && networkInfosMobile.isConnected()) {
				mobileNetConnectState = MessageConst.MobileNetworkConnected;
				sendMessage(mobileNetConnectState);
			} else if ((wifiNetConnectState == MessageConst.WifiNetworkDisconnected) && networkInfosWifi.isConnected()) {
				wifiNetConnectState = MessageConst.WifiNetworkConnected;
				sendMessage(wifiNetConnectState);
			}
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param sign 网络状态标识
	 */
	private static void sendMessage(int sign) {
		// Subscribers (NetworkChangedEvent, the message tab) receive what NetworkChangeMessage with
		// the state as obj (connected while either network is) and the network code as arg1.
		Message msg = Message.obtain();
		msg.what = MessageConst.NetworkChangeMessage;
		msg.arg1 = sign;
		// Computed after the caller has updated its field, so when mobile goes down while Wi-Fi is
		// connected, arg1 is MobileNetworkDisconnected but obj is still CONNECTED.
		msg.obj = mobileNetConnectState == MessageConst.MobileNetworkConnected || wifiNetConnectState == MessageConst.WifiNetworkConnected
				? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		EventBus.getDefault().post(msg);
	}
}
