/*
 * Callbacks a third-party login uses to ask the host whether to log in and whether to register.
 */
package com.eltalin.xys.util.thirdpartlogin;

import java.util.HashMap;

public interface OnLoginListener {

	/** 授权登录完成时的回调，在此返回值控制用户是否有权限登录 */
	public boolean onLogin(String platform, HashMap<String, Object> res);

	/** 要继续注册时的回调 */
	public boolean onRegister(UserInfo info);

}
