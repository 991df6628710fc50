/*
 * Starts a WeChat OAuth login from a singleton. login picks the app id from the running package
 * name, creates and registers an IWXAPI with it, and sends a SendAuth request with scope
 * snsapi_userinfo and state "wx". This class does not handle the reply.
 */
package com.eltalin.xys.manage;

import android.content.Context;

import com.eltalin.xys.module.CustomeApplication;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXLoginManage {
    private static WXLoginManage mInstance;

    private WXLoginManage() {

    }

    public static WXLoginManage getInstance() {
        if (mInstance == null) {
            mInstance = new WXLoginManage();
        }
        return mInstance;
    }

    private IWXAPI api;
    // weixin login
    public String WEICHAT_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * A package name that matches none of the three branches leaves WEICHAT_APP_ID at its current
     * value, which is the last one assigned. Each call creates and registers a new IWXAPI, which
     * replaces api.
     */
    public void login(Context context) { 
        String defaultAppId = context.getPackageName();
        if (defaultAppId.equals("com.eltalin.momo")) {
            WEICHAT_APP_ID = "WX_APP_ID_PLACEHOLDER_MOMO";
        } else if (defaultAppId.equals("com.sayu.sayu")) {
            WEICHAT_APP_ID = "WX_APP_ID_PLACEHOLDER_SAYU";
        } else if (defaultAppId.equals("com.eltalin.jimo")) {
            WEICHAT_APP_ID = "WX_APP_ID_PLACEHOLDER_JIMO";
        }
        
        api = WXAPIFactory.createWXAPI(context, WEICHAT_APP_ID, false);
        api.registerApp(WEICHAT_APP_ID);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx";
        api.sendReq(req);
    }
    
    /**
     * Returns the package name, or null if any lookup throws; the version name and version code
     * are read but not returned.
     */
    private String getAppInfo() {
        try {  
            String packageName = CustomeApplication.getContext().getPackageName();  
            String versionName = CustomeApplication.getContext()  
                    .getPackageManager().getPackageInfo(packageName, 0).versionName;  
            int versionCode = CustomeApplication.getContext()  
                    .getPackageManager().getPackageInfo(packageName, 0).versionCode;  
            return packageName;  
        } catch (Exception e) {  
        }
        return null ;  
    }

}
