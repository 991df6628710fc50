/*
 * Built by CustomAttachParser from incoming JSON or built directly, and turned back into JSON by
 * toJson. The type is kept as given. data is stored as text and parsed again on each toJson call,
 * so object text comes back as a nested object rather than an escaped string.
 */
package com.eltalin.xys.entry.parser;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The attachment of the app's custom IM messages: {"type": n, "data": {...}}, type one of
 * CustomAttachmentType, data kept as its JSON text (CustomAttachParser reads it back).
 */
public class CustomAttachment implements MsgAttachment {

    private int type;
    private String data;

    public CustomAttachment(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            // With null data the data key is left out entirely, so parsing the result back yields
            // null data again.
            if (data != null) {
                // data is JSON text; anything else goes as a plain string
                Object value;
                try {
                    value = new JSONObject(data);
                } catch (JSONException e) {
                    // Text that is not an object, such as hi or [1], is written as a JSON string,
                    // so parsing it back gives the same text.
                    value = data;
                }
                object.put("data", value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned even after a failure, at worst holding only the type, for example {'type':3}.
        return object.toString();
    }
}
