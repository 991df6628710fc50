/*
 * Implements the NIM SDK's MsgAttachmentParser. parse reads the integer type and the optional data
 * member and wraps them in a CustomAttachment, whose toJson writes the same shape back.
 */
package com.eltalin.xys.entry.parser;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息解析: turns the JSON of a received custom message, {"type": n, "data": {...}}, into a
 * CustomAttachment. The type is one of CustomAttachmentType; data is handed on as its JSON text,
 * which the events read with new JSONObject(...).
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // getInt throws when type is missing or not a number, which leads to the catch and a
            // null attachment.
            int type = object.getInt(KEY_TYPE);
            // opt gives null for a missing data key, which yields null data. An object becomes its
            // JSON text: {'type':2,'data':{'id':5}} yields type 2 and data {'id':5} as a string.
            Object data = object.opt(KEY_DATA);
            return new CustomAttachment(type, data == null ? null : data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // A null result stands for JSON that could not be read.
            return null;
        }
    }
}
