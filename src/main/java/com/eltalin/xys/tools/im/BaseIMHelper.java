/*
 * Adds the sender's profile and the given message type to an outgoing IM message, attaches a push
 * payload, and sends it through the SDK's MsgService. Nothing is sent unless the login check
 * passes, and the caller gets no signal when it fails.
 */
package com.eltalin.xys.tools.im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.eltalin.xys.manage.avchat.WYCloundManage;
import com.eltalin.xys.manage.config.UserConfigManage;

import java.util.HashMap;
import java.util.Map;

public class BaseIMHelper {

    /**
     * 发送消息
     * @param message
     * @param msgType
     * @param selfDesturbStatu
     */
protected static void sendMessage(IMMessage message,String msgType,int selfDesturbStatu){
	if(WYCloundManage.getInstance().confirmLoginStatus()){
			// Existing remote extension entries are kept, and the sender fields are added or
			// overwritten, so callers can pass their own extension data.
			Map<String,Object> extensions = message.getRemoteExtension();
			if(extensions == null){
				extensions = new HashMap<>();
			}
			extensions.put("userId",UserConfigManage.getInstance().getUserId());
			extensions.put("nickName",UserConfigManage.getInstance().getNickName());
			extensions.put("msgType",msgType);
			extensions.put("headUrl",UserConfigManage.getInstance().getUserHeadUrl());
			extensions.put("selfDesturbStatu",selfDesturbStatu);
			message.setRemoteExtension(extensions);

			// The sender's uid, name and avatar are nested under the server key of the push
			// payload, next to a sound entry.
			Map<String,String> pushInfo = new HashMap<>();
			pushInfo.put("serverId","2");
			pushInfo.put("uid",UserConfigManage.getInstance().getUserId()+"");
			pushInfo.put("userName",UserConfigManage.getInstance().getNickName());
			pushInfo.put("avatar", UserConfigManage.getInstance().getUserHeadUrl());
			Map<String,Object> pushPayLoad = new HashMap<>();
			pushPayLoad.put("server",pushInfo);
			pushPayLoad.put("sound","message.wav");
			message.setPushPayload(pushPayLoad);
			//发送消息
			NIMClient.getService(MsgService.class).sendMessage(message,true);
		}
	}
}
