/*
 * Looks up the ShareSDK platform by the name given to setPlatform, attaches a listener to it and
 * asks it for the current user's profile. The listener set with setOnLoginListener is called back
 * only for the user-info action. Both setters must come before login, which returns silently when
 * the name is missing or ShareSDK knows no such platform.
 */
package com.eltalin.xys.util.thirdpartlogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Signs in with a ShareSDK platform (Wechat, QQ): asks the platform for the user's profile and
 * hands it to the listener's onLogin on the main thread. A refused or failed sign-in reports
 * nothing.
 */
public class LoginApi {

    private String platform;
    private OnLoginListener loginListener;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(Context context) {
        if (platform == null) {
            return;
        }
        final Platform plat = ShareSDK.getPlatform(platform);
        if (plat == null) {
            return;
        }
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform p, int action, final HashMap<String, Object> res) {
                // Other actions reaching this listener are ignored, as is a completion when no
                // listener is set.
                if (action == Platform.ACTION_USER_INFOR && loginListener != null) {
                    // Posts to the main thread so onLogin can touch views, whichever thread
                    // ShareSDK calls back on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the platform's name, so the caller can tell the platforms
                            // apart, together with the profile map as ShareSDK returned it.
                            loginListener.onLogin(p.getName(), res);
                        }
                    });
                }
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
            }

            @Override
            public void onCancel(Platform p, int action) {
            }
        });
        // A null account asks for the signed-in user's own profile; the answer arrives in
        // onComplete with ACTION_USER_INFOR.
        plat.showUser(null);
    }
}
