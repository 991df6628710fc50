// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.MsgServiceObserve.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgServiceObserve {
    final NimCore.Observers<List<IMMessage>> receive = new NimCore.Observers<>();
    final NimCore.Observers<IMMessage> status = new NimCore.Observers<>();
    final NimCore.Observers<AttachmentProgress> progress = new NimCore.Observers<>();
    final NimCore.Observers<CustomNotification> notification = new NimCore.Observers<>();

    /**
     * The SDK's MsgServiceObserve is an interface, not a class as in this stub.
     */
    MsgServiceObserve() {
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receive.register(observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        status.register(observer, register);
    }

    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        progress.register(observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notification.register(observer, register);
    }
}
