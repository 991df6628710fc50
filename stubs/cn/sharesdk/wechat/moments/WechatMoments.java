// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatHelper;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends WechatHelper.ShareParams {
    }
}
