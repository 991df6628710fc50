/*
 * Checks the Mine tab of MainActivity, logged in and logged out, and its online switch.
 * openMineTab() clicks the tab and runs the main looper so the fragment's views exist, and text()
 * reads a TextView by id. Profile values come from the server, so they are awaited before
 * asserting. The switch test follows a change through the app's UserConfigManage and the users row
 * in the backend store, which is fresh for each test.
 */
package com.eltalin.xys.module.user.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.user.view.activity.LoginActivity;
import com.suke.widget.SwitchButton;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab (MainMineFragment) and its online / no-disturb switch. */
@RunWith(RobolectricTestRunner.class)
public class MainMineTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Activity openMineTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Without running the looper the fragment's views would not be attached yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logged in, the tab shows the user's name, counts and album strip from the server. */
    @Test
    public void showsTheLoggedInUsersProfile() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        final Activity main = openMineTab();
        // Name and album count come from separate server data, so the wait needs both before the
        // other counts are read.
        AppTestSupport.waitFor(() -> "小明".equals(text(main, R.id.username))
                && "(1)".equals(text(main, R.id.mine_mycenter_album_count)));
        assertEquals("1", text(main, R.id.mine_mycenter_circle_attention_count));
        assertEquals("2", text(main, R.id.mine_mycenter_circle_visitor_count));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_mycenter_album_imagesets).getVisibility());
    }

    /** Logged out, the tab offers login. */
    @Test
    public void loggedOutOffersLogin() throws Exception {
        // No logIn here, so the tab shows its logged-out state.
        Activity main = openMineTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginimgbtn).getVisibility());
        assertEquals("0", text(main, R.id.mine_mycenter_circle_fans_count));
        main.findViewById(R.id.mine_mycenter_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Turning the switch off sends no-disturb, which the server stores and the app holds. */
    @Test
    public void switchSendsNoDisturbAndReadsItBack() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity main = openMineTab();
        SwitchButton online = (SwitchButton) main.findViewById(R.id.mine_mycenter_detail_online_change);
        // Checked means online, the state the fixture user starts in.
        assertTrue(online.isChecked());
        // Turning it off triggers the switch's listener, which sends the no-disturb setting to the
        // server.
        online.setChecked(false);
        // UserConfigManage holds the setting once the server answers, so waiting on it orders the
        // store check after the request.
        AppTestSupport.waitFor(() -> UserConfigManage.getInstance().getNoDisturb());
        // onlinetype 2 is what the server stores for no-disturb, and 1 for online further down.
        assertEquals(2, backend.store().find("users", "uid", "10001").get("onlinetype").getAsInt());
        assertTrue(!online.isChecked());
        online.setChecked(true);
        AppTestSupport.waitFor(() -> !UserConfigManage.getInstance().getNoDisturb());
        assertEquals(1, backend.store().find("users", "uid", "10001").get("onlinetype").getAsInt());
    }
}
