// Stand-in for the GeTui push SDK's com.igexin.sdk.GTIntentService, the service an app extends to receive pushes.
// No push server is reached; a push comes in by starting the service with an Intent whose byte[] extra "payload"
// is the message's payload (handed to onReceiveMessageData), or whose String extra "clientid" is handed to onReceiveClientId.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GTServiceManager.context = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        if (intent.hasExtra("payload")) onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra("payload")));
        // Only the payload and the client id are delivered; onReceiveServicePid,
        // onReceiveOnlineState and onReceiveCommandResult are never called here, though GeTui's
        // SDK calls them.
        if (intent.hasExtra("clientid")) onReceiveClientId(this, intent.getStringExtra("clientid"));
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
