/*
 * Returns the default display's width or height in pixels, taking the WindowManager from the
 * application context that CustomeApplication holds; each call queries the display again rather
 * than caching a value.
 */
package com.eltalin.xys.util.share;

import android.content.Context;
import android.view.WindowManager;

import com.eltalin.xys.module.CustomeApplication;

/**
 * 设备操作类工具
 * 
 */
public class DeviceUtil {

	/**获取屏幕宽度*/
	public static int getScreenWidth(){
		WindowManager wm = (WindowManager) CustomeApplication.getContext().getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}
	
	/**获取屏幕高度*/
	public static int getScreenHeigth(){
		WindowManager wm = (WindowManager) CustomeApplication.getContext().getSystemService(Context.WINDOW_SERVICE);

		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}
}
