// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** A notice of the room itself (such as members entering), carried as a message attachment. */
public class ChatRoomNotificationAttachment implements MsgAttachment {
    /**
     * Only the targets are kept in this stub; the SDK attachment also carries the type, operator
     * and nicks.
     */
    private final List<String> targets;

    public ChatRoomNotificationAttachment(List<String> targets) {
        this.targets = targets;
    }

    public List<String> getTargets() {
        return targets;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("targets", new JSONArray(targets)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
