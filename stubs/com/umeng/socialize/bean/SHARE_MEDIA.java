// Stand-in for Umeng social's com.umeng.socialize.bean.SHARE_MEDIA: the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
