/*
 * Base activity that starts a ShareSDK third-party login for WeChat or QQ. Each entry point looks
 * up its platform and passes the platform's name to login. login hands that name to a new
 * LoginApi, with this activity as both listener and context, so subclasses supply onLogin and
 * onRegister.
 */
package com.eltalin.xys.util.thirdpartlogin;

import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eltalin.xys.base.CountryCodeActivity;

public abstract class ThirdPartLoginActivity extends CountryCodeActivity implements OnLoginListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * 使用微信登录
	 */
	protected void loginWeChat(){
		// Any exception from the WeChat lookup or login is printed and swallowed; the QQ path
		// below has no such guard.
		try{
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			login(wechat.getName());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 使用qq登录
	 */
	protected void loginQQ(){
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		login(qq.getName());
	}

	private void login(String platform) {
		// Each call builds a fresh LoginApi. The listener is set before login is called, so the
		// results reach this activity's callbacks.
		LoginApi api = new LoginApi();
		api.setPlatform(platform);
		api.setOnLoginListener(this);
		api.login(this);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
