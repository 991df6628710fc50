/*
 * Turns a JSON push message into an unread marker: the "type" field picks which of four unread
 * flags on the SystemConfigManage singleton is set to true, and the Message-based handler does
 * nothing.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;

import com.eltalin.xys.manage.config.SystemConfigManage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中新回复了帖子
 */

public class ReceiveReplyPostEvent extends BaseEvent {
    @Override
    protected void handle(Activity context, Message msg) {
    }

    @Override
    protected void handle(Activity context, String message) {
        JSONObject jObject;
        try {
            jObject = new JSONObject(message);
            String type = jObject.getString("type");
            // Matching is exact and case-sensitive, so an unknown type sets no flag; a message
            // without "type" throws JSONException, which is only printed.
            if("Replyme".equals(type)){
                SystemConfigManage.getInstance().setUnReadReplyMe(true);
            }else if("response".equals(type)){
                SystemConfigManage.getInstance().setUnReadMyReply(true);
            }else if("system".equals(type)){
                SystemConfigManage.getInstance().setUnReadSystemMsg(true);
            }else if("referme".equals(type)){
                SystemConfigManage.getInstance().setUnReadReferMe(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
