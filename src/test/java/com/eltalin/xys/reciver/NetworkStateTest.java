/*
 * Robolectric tests that drive the app's connectivity and screen broadcasts and check what
 * MainActivity shows or starts in response. Each test starts a backend server and clears
 * KeepAliveReceiver.mHandClosed before running, and stops the server afterwards. The network tests
 * set the shadowed ConnectivityManager's mobile and Wi-Fi NetworkInfo through networks, build
 * MainActivity, open the message tab and read the network notice view after each broadcast. The
 * screen test sets a lock number, sends screen off and on, and inspects the intents started on
 * each resume.
 */
package com.eltalin.xys.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.user.view.activity.MyPasswordLock;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Network changes reach the message tab; screen off brings the password lock on return. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        // mHandClosed is static, so it is set false before every test instead of keeping whatever
        // an earlier test left there.
        KeepAliveReceiver.mHandClosed = false;
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /** Sets both networks' state (null mobile: a device with no mobile radio) and sends the system's connectivity broadcast. */
    private void networks(Boolean mobile, boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is set to null rather than disconnected when the argument is null, which models a
        // device with no mobile radio.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null : info(ConnectivityManager.TYPE_MOBILE, mobile));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is only queued on the main looper; idling runs the receivers so the
        // assertions that follow see the updated view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo info(int type, boolean connected) {
        // Detailed state and state are set together to match connected; subtype is 0 and the
        // network is reported available.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void lostNetworkShowsInTheMessageTabUntilItIsBack() throws Exception {
        // The state is set before the activity is built, so the screen starts with a network and
        // the notice hidden.
        networks(true, false);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_msg).performClick();
        // Idling runs any work posted by the tab click before the notice view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View notice = main.findViewById(R.id.recent_contact_network_status);
        assertEquals(View.GONE, notice.getVisibility());

        // With both networks down the notice appears and carries the unavailable-network message.
        networks(false, false);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(AppTestSupport.texts(notice).contains("当前网络不可用，请检查网络设置"));

        // Wi-Fi returning alone, with mobile still down, is enough to hide the notice again.
        networks(false, true);
        assertEquals(View.GONE, notice.getVisibility());
    }

    /** Losing wifi while mobile data stays up is a change, but the network is still there. */
    @Test
    public void oneNetworkLeftIsNotALoss() throws Exception {
        networks(true, true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_msg).performClick();
        // Mobile data stays connected, so dropping Wi-Fi must leave the notice hidden.
        networks(true, false);
        assertEquals(View.GONE, main.findViewById(R.id.recent_contact_network_status).getVisibility());
    }

    /** On a Wi-Fi-only device the app starts, and the message tab shows losing Wi-Fi and hides the notice when it is back. */
    @Test
    public void wifiOnlyDeviceFollowsWifi() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
        // No broadcast precedes startup in this test, so the initial network state is recorded
        // directly here.
        NetWorkChangeBroadcastReceiver.initNetState(app); // as the app does when it starts
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View notice = main.findViewById(R.id.recent_contact_network_status);
        // A broadcast that repeats the current state must not show the notice.
        networks(null, true);
        assertEquals(View.GONE, notice.getVisibility());

        networks(null, false);
        assertEquals(View.VISIBLE, notice.getVisibility());
        networks(null, true);
        assertEquals(View.GONE, notice.getVisibility());
    }

    /** With a lock number set, turning the screen off brings up the lock when a screen comes back, once. */
    @Test
    public void screenOffLocksTheNextResumedScreenOnce() throws Exception {
        SystemConfigManage.getInstance().setPasswordLockNum("1234");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Clears any activity started during setup so the later check sees only what the resume
        // starts.
        shadowOf(main).getNextStartedActivity();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and resuming stands in for the user coming back to the screen after it was
        // turned off.
        controller.pause().resume();
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPasswordLock.class.getName(), lock.getComponent().getClassName());
        // The type extra defaults to 0 when it is absent, so the unlock type must have been put
        // there explicitly.
        assertEquals(MyPasswordLock.TYPE_UNLOCK, lock.getIntExtra("type", 0));

        // A second resume without another screen-off starts nothing, so the lock is shown only
        // once.
        controller.pause().resume();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
