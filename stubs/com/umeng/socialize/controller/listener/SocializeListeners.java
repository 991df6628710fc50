// Stand-in for Umeng social's com.umeng.socialize.controller.listener.SocializeListeners.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        /** eCode 200 is success; anything else failed. */
        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
