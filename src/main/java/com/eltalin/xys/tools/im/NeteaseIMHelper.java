/*
 * Builds one-to-one text, image and game invitation messages and passes each to
 * BaseIMHelper.sendMessage, which adds the sender's profile and push data and sends only while
 * logged in.
 */
package com.eltalin.xys.tools.im;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天部分
 */
public class NeteaseIMHelper extends BaseIMHelper{

    /**
     * 发送 普通文本消息
     *
     * @param toAccount
     * @param selfDesturbStatu
     * @param sendMsg
     */
    public void sendTextMessage(String toAccount, int selfDesturbStatu, String sendMsg) {
        IMMessage message = MessageBuilder.createTextMessage(toAccount, SessionTypeEnum.P2P, sendMsg);
        sendMessage(message, IMConst.IM_TYPE_TEXT, selfDesturbStatu);
    }

    /**
     * 发送图片消息
     * @param toAccount
     * @param selfDesturbStatu
     * @param file
     * @param otherName
     */
    public void sendImageMessage(String toAccount, int selfDesturbStatu, File file,String otherName) {
        // Builds a P2P image message from the file with no display name and tags it as
        // IM_TYPE_IMAGE.
        IMMessage message = MessageBuilder.createImageMessage(toAccount, SessionTypeEnum.P2P,file ,null);
        sendMessage(message, IMConst.IM_TYPE_IMAGE, selfDesturbStatu);
    }


    /**
     * Static, so it needs no instance; the invitation is a text message whose remote extension
     * holds the room number and buid under memberinfo.
     */
    public static void sendInviteWolfKillMessage(String buid,String roomNum){
        Map<String,Object> mapExtension = new HashMap<>();
        mapExtension.put("roomNumber",roomNum);
        mapExtension.put("buid",buid);

        String showText = "[游戏邀请]";
        IMMessage msg = MessageBuilder.createTextMessage(buid, SessionTypeEnum.P2P, showText);
        Map<String, Object> data = new HashMap<>();
        data.put("FunctionName", "游戏邀请");
        data.put("memberinfo", mapExtension);
        msg.setContent(showText);
        // sendMessage keeps the FunctionName and memberinfo entries and adds the sender fields
        // next to them, with do-not-disturb status 0.
        msg.setRemoteExtension(data);
        sendMessage(msg,IMConst.IM_TYPE_TEXT,0);
    }
}
