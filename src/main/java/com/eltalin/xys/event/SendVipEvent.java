/*
 * Parses a VIP-gift push message into a map of its avatar, event, uid, titles, msg and buid
 * fields, throttled by a static timestamp shared across all instances; the Message handler is
 * empty.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠与VIP
 */

public class SendVipEvent extends BaseEvent {
    /**
     * Time in milliseconds of the last accepted message; static, so the throttle spans every
     * SendVipEvent instance.
     */
    private static long lastTime = 0;

    @Override
    protected void handle(Activity context, Message msg) {
    }

    @Override
    protected void handle(Activity context, String message) {
        long currentTime = System.currentTimeMillis();
        // A message within 100 ms of the last accepted one is dropped, e.g. lastTime 5000 and now
        // 5099 gives 99 and is skipped; lastTime is updated before parsing, so a malformed message
        // still opens a new window.
        if(currentTime - lastTime >= 100){
            lastTime = currentTime;
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(message);
                String avatar= jsonObj.getString("avatar");
                String targetId = jsonObj.getString("buid");
                // Each getString throws if its key is absent, so all seven keys must be present.
                Map<String, Object> map=new HashMap<String, Object>();
                map.put("avatar", jsonObj.getString("avatar"));
                map.put("event", jsonObj.getString("event"));
                map.put("uid", jsonObj.getString("uid"));
                map.put("title", jsonObj.getString("title"));
                map.put("title2", jsonObj.getString("title2"));
                map.put("msg", jsonObj.getString("msg"));
                map.put("buid", jsonObj.getString("buid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
