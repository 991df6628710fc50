// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatHelper;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends WechatHelper.ShareParams {
    }
}
