// Stand-in for Umeng social's com.umeng.socialize.media.BaseShareContent: title, text, link and image of a share.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {

    String mTitle;
    String mShareContent;
    String mTargetUrl;
    UMImage mShareImage;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void setTargetUrl(String url) {
        mTargetUrl = url;
    }

    public void setShareImage(UMImage image) {
        mShareImage = image;
    }
}
