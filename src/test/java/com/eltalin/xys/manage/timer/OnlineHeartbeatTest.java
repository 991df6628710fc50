/*
 * Checks that the IM login starts the online heartbeat, which writes the push client id, the
 * device id and the online type into the user's record in the backend server. The push id and the
 * device id are set up before the login, because the heartbeat sends them once the IM reports
 * LOGINED.
 */
package com.eltalin.xys.manage.timer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.Settings;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.service.GeTuiPlusPushService;
import com.google.gson.JsonObject;

import backend.BackendServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Once the IM reports the user logged in, the app tells the backend it is online. */
@RunWith(RobolectricTestRunner.class)
public class OnlineHeartbeatTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Stopped before the server, so that no further heartbeat is sent after the server stops.
        OnlineTimeManage.getInstance().stopTimer();
        backend.stop();
    }

    @Test
    public void theImLoginStartsTheHeartbeatWithPushIdDeviceIdAndType() throws Exception {
        // The heartbeat is expected to send this ANDROID_ID as "imei".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        Intent push = new Intent().putExtra("clientid", "cid-42");
        // Starting the push service with "clientid" supplies the push id that later arrives as
        // "pushid".
        Robolectric.buildService(GeTuiPlusPushService.class, push).create().startCommand(0, 1);

        AppTestSupport.logIn("13800000001", "123456");
        // The stored record of uid 10001 is the object the server updates, so polling it shows the
        // heartbeat's write.
        final JsonObject user = backend.store().find("users", "uid", "10001");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Read under the store's lock, because the server updates the record on its own
                // thread.
                synchronized (backend.store()) {
                    return user.has("pushid");
                }
            }
        });
        assertEquals("cid-42", user.get("pushid").getAsString());
        assertEquals("device-7", user.get("imei").getAsString());
        assertEquals(OnlineTimeManage.STATUS_NOMALL, user.get("onlinetype").getAsInt());
    }
}
