/*
 * Groups the four text values of a VIP card gift notice, one of them an image URL, into a mutable
 * bean. Because it implements Serializable, an instance can go through Java object serialization,
 * which works here since every field is a String.
 */
package com.eltalin.xys.entry;

import java.io.Serializable;

public class VipCardDialogBean implements Serializable {
    private String imgUrl;  //	背景大图
    private String giftFrom;    //	赠送人
    private String giftDesc;    //	礼物描述
    private String content; //	内容

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGiftFrom() {
        return giftFrom;
    }

    public void setGiftFrom(String giftFrom) {
        this.giftFrom = giftFrom;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public void setGiftDesc(String giftDesc) {
        this.giftDesc = giftDesc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
