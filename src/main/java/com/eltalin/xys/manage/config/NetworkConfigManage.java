/*
 * Singleton holding the network token and cookie; both are loaded from the network_config
 * preference file in the constructor and written back through setConfig when changed.
 */
package com.eltalin.xys.manage.config;

public class NetworkConfigManage extends BaseConfigManage {

    private static final String SHARE_NAME = "network_config";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_COOKIE = "cookie";
    private static NetworkConfigManage mInstance;

    private String mToken;
    private String mCookie;


    private NetworkConfigManage() {
        super(SHARE_NAME);
        // A missing token reads as null, and a missing cookie as an empty string.
        mToken = mSharePreference.getString(KEY_TOKEN, null);
        mCookie = mSharePreference.getString(KEY_COOKIE, "");
    }

    public static NetworkConfigManage getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkConfigManage();
        }

        return mInstance;
    }


    public void setCookie(String cookie) {
        // Null or empty input is ignored, so the stored cookie cannot be cleared through this
        // method.
        if (cookie != null && !cookie.isEmpty()) {
            mCookie = cookie;
            setConfig(KEY_COOKIE, mCookie);
        }
    }


    public String getCookie() {
        return mCookie;
    }

    public void setToken(String token) {
        // The write is skipped when the token is null or equals the current one.
        if (token != null && !token.equals(mToken)) {
            mToken = token;
            setConfig(KEY_TOKEN, mToken);
        }
    }

    public String getToken() {
        return mToken;
    }

}
