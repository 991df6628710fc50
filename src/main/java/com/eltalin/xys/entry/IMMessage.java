/*
 * Each row holds the message id, the other party's uid, nickname and avatar, the message type and
 * text, three image strings, direction, read flag, send time and two further int fields. LitePal
 * maps each field to a column through DataSupport, and saved rows are read back into these fields.
 */
package com.eltalin.xys.entry;

import org.litepal.crud.DataSupport;

/**
 * One chat message stored with LitePal; its columns are the ones IMMessageDBHelper queries.
 */
public class IMMessage extends DataSupport {

    /**
     * msgId and otherUid are Strings, so queries on them compare text, not numbers.
     */
    private String msgId;
    private String otherUid;
    private String otherNickName;
    private String otherHeadImg;
    private String msgType;
    private String content;
    /**
     * Three separate image strings, each null until set; nothing in this class links them.
     */
    private String imgSmallUrl;
    private String imgBigUrl;
    private String imgLocalUrl;
    /**
     * direction, isReaded and the other int fields are 0 in a new object until their setters run.
     */
    private int direction;
    private int isReaded;
    /**
     * A long, unlike the int fields, so values past the int range fit.
     */
    private long sendTime;
    private int selfDesturbStatu;
    /**
     * Nothing in this class changes it over time; it holds only what was last set.
     */
    private int remainSeconds;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
    }

    public String getOtherNickName() {
        return otherNickName;
    }

    public void setOtherNickName(String otherNickName) {
        this.otherNickName = otherNickName;
    }

    public String getOtherHeadImg() {
        return otherHeadImg;
    }

    public void setOtherHeadImg(String otherHeadImg) {
        this.otherHeadImg = otherHeadImg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgSmallUrl() {
        return imgSmallUrl;
    }

    public void setImgSmallUrl(String imgSmallUrl) {
        this.imgSmallUrl = imgSmallUrl;
    }

    public String getImgBigUrl() {
        return imgBigUrl;
    }

    public void setImgBigUrl(String imgBigUrl) {
        this.imgBigUrl = imgBigUrl;
    }

    public String getImgLocalUrl() {
        return imgLocalUrl;
    }

    public void setImgLocalUrl(String imgLocalUrl) {
        this.imgLocalUrl = imgLocalUrl;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getSelfDesturbStatu() {
        return selfDesturbStatu;
    }

    public void setSelfDesturbStatu(int selfDesturbStatu) {
        this.selfDesturbStatu = selfDesturbStatu;
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }

    public void setRemainSeconds(int remainSeconds) {
        this.remainSeconds = remainSeconds;
    }
}
