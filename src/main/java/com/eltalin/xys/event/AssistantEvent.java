/*
 * Stores a system helper notice. The JSON text in message.obj is parsed with Gson into an
 * AssistantMsg, then saved through AssistantMsgDBHelper under its sid.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltalin.xys.entry.AssistantMsg;
import com.eltalin.xys.tools.AssistantMsgDBHelper;

public class AssistantEvent extends BaseEvent {
    @Override
    protected void handle(Activity context, Message message) {
        Object object = message.obj;
        if (object != null) {
            String strobj = (String) object;
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            AssistantMsg assistantMsg = gson.fromJson(strobj, AssistantMsg.class);
            if (assistantMsg != null) {
                // Looks up an existing row by sid, so a repeated notice with the same sid updates
                // the stored message text instead of adding a second row.
                AssistantMsg storedAssistantMsg=AssistantMsgDBHelper.getInstance().queryAssistantMessageById(assistantMsg.getSid());
                if (storedAssistantMsg == null) {
                    AssistantMsgDBHelper.getInstance().insertMsgAssistant(assistantMsg);
                } else {
                    AssistantMsgDBHelper.getInstance().updateAssistantMessageById(String.valueOf(assistantMsg.getSid()),assistantMsg.getMessage());
                }
            }
        }

    }
}
