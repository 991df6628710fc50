/*
 * Receives push-service callbacks. It stores the client id that the push service assigns, and
 * turns each transmitted payload into a call that opens MainActivity. A payload is read as JSON
 * with an integer type and id and an optional url. A missing or unparsable payload falls back to
 * opening MainActivity with -1, -1.
 */
package com.eltalin.xys.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.util.video.vitamio.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收推送消息
 */
public class GeTuiPlusPushService extends GTIntentService {

    public GeTuiPlusPushService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if (msg == null || msg.getPayload() == null) {
            MainActivity.startActivity(context.getApplicationContext(),-1,-1);
        } else {
            try {
                // The bytes are decoded with the platform default charset. For example,
                // {"type":2,"id":15} opens MainActivity with 2 and 15 and no url.
                byte[] contentByte = msg.getPayload();
                String content = new String(contentByte);
                JSONObject jsonObject = new JSONObject(content);
                // getInt throws JSONException when the key is absent or not numeric, which sends
                // control to the -1, -1 fallback below.
                int type = jsonObject.getInt("type");
                int id = jsonObject.getInt("id");
                String url=jsonObject.optString("url", "");
                if (url==null||url.isEmpty()){
                    MainActivity.startActivity(context.getApplicationContext(), type, id);
                }else {
                    MainActivity.startActivity(context.getApplicationContext(), type, id ,url);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                MainActivity.startActivity(context.getApplicationContext(),-1,-1);
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d("cid",clientid);
        // Each new client id overwrites the stored push id.
        SystemConfigManage.getInstance().setPushId(clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
}
