/*
 * Opens DebugActivity from the Mine tab's title and checks its labels, the action-toast switch,
 * the server address switches and the custom web page link. The tap count matters: eight taps
 * start nothing and the ninth starts the debug screen. The count is kept by the activity across
 * the two tapMineTitle calls. The second test walks the server label from custom to real to test,
 * and back to real when the real address is typed as a custom one.
 */
package com.eltalin.xys.module.global.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.SystemConfigManage;

import backend.BackendServer;

import libcore.io.RequestParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug screen, opened by nine quick taps on the Mine tab's title. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * The id must belong to a TextView, or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the Mine title n times and returns the activity the taps started, or null. */
    private static Intent tapMineTitle(Activity main, int n) {
        for (int i = 0; i < n; i++) {
            main.findViewById(R.id.mine_mycenter_msg_title).performClick();
        }
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last one; null means the taps started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void nineTapsOpenTheDebugScreenWhichSwitchesTheServer() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Eight taps plus the single tap below make nine only because the count persists on the
        // same activity between the calls.
        assertEquals(null, tapMineTitle(main, 8));
        Intent intent = tapMineTitle(main, 1);
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());

        Activity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        assertEquals("包名：com.eltalin.xys", text(debug, R.id.debug_package_name));
        // endsWith is used instead of equals because the label puts a prefix before the address.
        assertTrue(text(debug, R.id.current_ipaddress).endsWith(backend.getBaseUrl()));
        assertTrue(text(debug, R.id.device_num).startsWith("唯一设备号："));
        // Running on the test backend's address, the screen reports a custom server.
        assertEquals("当前是自定义服", text(debug, R.id.server_current_ipaddress));

        boolean toast = SystemConfigManage.getInstance().getOpenActionToast();
        debug.findViewById(R.id.debug_open_action_switch).performClick();
        // The switch flips the stored flag, so the value after the click differs from the one read
        // before, whatever that was.
        assertNotEquals(toast, SystemConfigManage.getInstance().getOpenActionToast());
        assertTrue(AppTestSupport.toastTexts().contains("切换成功"));

        ((EditText) debug.findViewById(R.id.custom_current_ipaddress)).setText(backend.getBaseUrl() + "/");
        debug.findViewById(R.id.custom_ipaddress_button).performClick();
        // Worked case: typing base + "/" stores base with the trailing slash removed, so BASE_URL
        // equals getBaseUrl exactly.
        assertEquals(backend.getBaseUrl(), RequestParam.BASE_URL);
        assertEquals("当前是自定义服", text(debug, R.id.server_current_ipaddress));

        ((EditText) debug.findViewById(R.id.custom_current_webviewurl)).setText(backend.getBaseUrl() + "/files/a.html");
        debug.findViewById(R.id.custom_webviewurl_bt).performClick();
        Intent web = shadowOf(debug).getNextStartedActivity();
        // Other activities may be queued ahead of the web page, so intents are taken and dropped
        // until BaseWebActivity appears; if none does, web ends up null and the assertion throws.
        while (web != null && !BaseWebActivity.class.getName().equals(web.getComponent().getClassName())) {
            web = shadowOf(debug).getNextStartedActivity();
        }
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
    }

    /** The label follows the stored address: a custom one switches to the real server, which switches to the test one and back. */
    @Test
    public void serverLabelFollowsTheSwitch() throws Exception {
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // Each tap on the switch alternates between the real and the test server, as the two
        // labels show.
        debug.findViewById(R.id.switch_ipaddress_button).performClick();
        assertEquals("当前是正式服", text(debug, R.id.server_current_ipaddress));
        debug.findViewById(R.id.switch_ipaddress_button).performClick();
        assertEquals("当前是测试服", text(debug, R.id.server_current_ipaddress));
        ((EditText) debug.findViewById(R.id.custom_current_ipaddress)).setText(RequestParam.REAL_BASE_URL + "/");
        // The real address entered as a custom one, trailing slash included, is still recognised
        // as the real server.
        debug.findViewById(R.id.custom_ipaddress_button).performClick();
        assertEquals("当前是正式服", text(debug, R.id.server_current_ipaddress));

        shadowOf(debug).getNextStartedActivity(); // the password lock the screen opens on create
        // With the lock intent already taken off the queue, the next started activity must be the
        // share screen.
        debug.findViewById(R.id.debug_share_panl).performClick();
        assertEquals("com.eltalin.xys.util.share.ShareActivity", shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }
}
