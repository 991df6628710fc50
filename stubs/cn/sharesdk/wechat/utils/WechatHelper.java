// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHelper: WeChat share params, set as fields.
package cn.sharesdk.wechat.utils;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

public class WechatHelper {

    public static class ShareParams extends Platform.ShareParams {
        public String title;
        public String text;
        public String imageUrl;
        public String url;
        public Bitmap imageData;
    }
}
