/*
 * Reports whether a network connection is usable and reads or sets the mobile data switch through
 * ConnectivityManager. The data switch methods reach non-public ConnectivityManager methods by
 * reflection, so they depend on the platform still having those methods.
 */
package com.eltalin.xys.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

public class NetworkUtil {
	// 判断网络连接是否有效
	public static Boolean isNetAvailable(Context ctx) {
		boolean available = false;
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (cm != null) {
			// True only when there is an active network and it reports itself available; any other
			// case leaves false.
			available = networkInfo != null
					&& networkInfo.isAvailable();
		}
		return available;
	}

	public static void setMobileDataSwitch(Context ctx, boolean enabled) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class cmClass = ConnectivityManager.class;
		Class[] argClasses = new Class[1];
		argClasses[0] = boolean.class;

		Method method;
		// Any failure to find or call the method is swallowed, so the call can silently have no
		// effect.
		try {
			method = cmClass.getDeclaredMethod("setMobileDataEnabled",
					argClasses);
			method.setAccessible(true); // Make the method callable
			// set the "mobile data" switch
			method.invoke(cm, enabled);
		} catch (Exception e) {
		}
	}

	public static boolean getMobileDataSwitch(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		Class cmClass = ConnectivityManager.class;

		Method method;
		Boolean retVal = false;
		// Any reflection failure, or a null result, gives false, so false can mean either off or
		// unknown.
		try {
			method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			retVal = (Boolean) method.invoke(cm);
		} catch (Exception e) {
		}
		return retVal != null ? retVal : false;
	}

}
