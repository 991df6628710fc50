/*
 * Signs a query string: it appends the configured sign value, hashes the result with MD5 and
 * returns it uppercased.
 */
package com.eltalin.xys.socket;

import android.util.Log;

import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.util.MD5;

public class SocketEncoder {

  public static String encode(String str) {
    String sign = str + "&sign=" + SystemConfigManage.getInstance().getSign();
    Log.d("TCP_SOCKET", str);
    String md5 = MD5.md5(sign);
    return md5.toUpperCase();
  }



}
