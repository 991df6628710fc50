/*
 * Walks the settings screens reached from the Mine tab (message notices, privacy, the password
 * lock, the blacklist) in Robolectric, checking what each one stores locally or on the local
 * backend. setUp resets NimPeer, starts the backend, and clears the saved user and the lock code,
 * so every test begins logged out with no lock. tearDown stops the backend and resets two static
 * fields of Glide's ViewTarget by reflection. openSetting goes Mine tab, settings, then the chosen
 * row, using next, which waits until some start is recorded. click and typeLock idle the main
 * looper so listeners have run before the next check.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimPeer;
import com.suke.widget.SwitchButton;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings: notices, privacy, the password lock, the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        NimPeer.reset();
        backend = AppTestSupport.startBackend();
        UserConfigManage.getInstance().clearUserInfo(RuntimeEnvironment.getApplication());
        // A lock code left from one test would otherwise make MainActivity ask for it in the next.
        SystemConfigManage.getInstance().setPasswordLockNum(null);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // tagId is set back to null and isTagUsedAtLeastOnce to false; both are static, so without
        // this one test's values would carry into the next.
        for (String name : new String[] {"tagId", "isTagUsedAtLeastOnce"}) {
            java.lang.reflect.Field f = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("tagId") ? null : Boolean.FALSE);
        }
    }

    private static Activity next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // A start can follow an asynchronous reply, so the wait retries until an intent is
        // recorded, keeping it in a one-element array that the lambda is able to assign.
        AppTestSupport.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName()), started[0]).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Mine tab, settings, then the row given. */
    private static Activity openSetting(int row) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_mine);
        click(main, R.id.mine_mycenter_msg_setting);
        Activity settings = next(main);
        click(settings, row);
        return next(settings);
    }

    private static void typeLock(Activity lock, String code) {
        ((EditText) lock.findViewById(R.id.password_lock_input)).setText(code);
        // The lock screen reacts to the text change, and idling runs that handling before the hint
        // or finishing state is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String hint(Activity lock) {
        return ((TextView) lock.findViewById(R.id.password_lock_hint)).getText().toString();
    }

    private static void screenOffAndOn() {
        // The screen-off and screen-on broadcasts are sent in order, then the looper is idled so
        // their receivers run before the activity resumes.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Notices: the detail switch persists and switches the IM stand-in's notification; a notice switch is stored. */
    @Test
    public void noticeSwitchesPersist() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity notify = openSetting(R.id.system_settings_msg_notify);
        SwitchButton detail = (SwitchButton) notify.findViewById(R.id.notify_show_detail_icon);
        // notificationOn is a private static field on NIMClient, read by reflection to see whether
        // the detail switch reached the IM client.
        final java.lang.reflect.Field on = NIMClient.class.getDeclaredField("notificationOn");
        on.setAccessible(true);
        detail.setChecked(true);
        AppTestSupport.waitFor(() -> SystemConfigManage.getInstance().getSettingNotify() && (Boolean) on.get(null));
        detail.setChecked(false);
        AppTestSupport.waitFor(() -> !SystemConfigManage.getInstance().getSettingNotify());
        assertFalse((Boolean) on.get(null));
        final SwitchButton toMe = (SwitchButton) notify.findViewById(R.id.to_me_icon);
        AppTestSupport.waitFor(() -> toMe.isChecked()); // the stored notices have arrived
        toMe.setChecked(false);
        // Switching to-me off stores notice1 as 0 in user 10001's privacy row.
        AppTestSupport.waitFor(() -> backend.store().find("privacy", "uid", "10001").get("notice1").getAsInt() == 0);
    }

    /** Privacy: the screen shows the stored switches; ticking one stores it. */
    @Test
    public void privacySwitchIsStored() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        // The stored fans value is set to 1 before the screen opens, so a ticked checkbox shows
        // the screen read it from the server.
        backend.store().find("privacy", "uid", "10001").addProperty("fans", 1);
        final Activity privacy = openSetting(R.id.system_settings_privacy);
        final CheckBox fans = (CheckBox) privacy.findViewById(R.id.fans_checkbox);
        AppTestSupport.waitFor(() -> fans.isChecked());
        // performClick toggles the ticked box off, which must store 0.
        fans.performClick();
        AppTestSupport.waitFor(() -> backend.store().find("privacy", "uid", "10001").get("fans").getAsInt() == 0);
    }

    /** A lock set in privacy is asked for after the screen goes off and on; a wrong code is refused. */
    @Test
    public void passwordLockAsksAfterTheScreenWasOff() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity privacy = openSetting(R.id.system_settings_privacy);
        click(privacy, R.id.privacy_protect_pwd_lock);
        Activity set = next(privacy);
        // The first entry of four digits makes the screen ask again; entering the same four
        // finishes it and saves the code.
        typeLock(set, "1357");
        assertEquals("请再次输入密码", hint(set));
        typeLock(set, "1357");
        assertTrue(set.isFinishing());
        assertEquals("1357", SystemConfigManage.getInstance().getPasswordLockNum());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen is paused and stopped before the screen goes off and brought back
        // afterwards; that cycle makes it start MyPasswordLock.
        main.pause().stop();
        screenOffAndOn();
        main.restart().start().resume();
        Activity lock = next(main.get());
        assertEquals(MyPasswordLock.class, lock.getClass());
        // A wrong code shows the error hint and leaves the lock open; only the saved code finishes
        // it.
        typeLock(lock, "0000");
        assertEquals("密码错误，请重新输入", hint(lock));
        assertFalse(lock.isFinishing());
        typeLock(lock, "1357");
        assertTrue(lock.isFinishing());
    }

    /** The lock screen itself coming back after the screen was off does not stack a second lock; no lock, no question. */
    @Test
    public void lockScreenDoesNotAskForItselfAndNoLockAsksNothing() throws Exception {
        // setUp cleared the lock code, so the off-and-on cycle must start nothing.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause();
        screenOffAndOn();
        main.resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        SystemConfigManage.getInstance().setPasswordLockNum("2468");
        // With a code saved, the lock screen in unlock mode must not start a second lock over
        // itself after the same cycle.
        ActivityController<MyPasswordLock> lock = Robolectric.buildActivity(MyPasswordLock.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPasswordLock.class).putExtra("type", MyPasswordLock.TYPE_UNLOCK)).setup();
        lock.pause();
        screenOffAndOn();
        lock.resume();
        assertNull(shadowOf(lock.get()).getNextStartedActivity());
    }

    /** The blacklist read from the server; removing the user takes it out of the list and the store. */
    @Test
    public void blacklistListsAndRemoves() throws Exception {
        // This test logs in as 10002, whose blacklist holds one user, 10004; the expected name is
        // read from the store rather than written out here.
        AppTestSupport.logIn("13800000002", "123456");
        Activity black = openSetting(R.id.system_settings_blacklist);
        final ListView list = (ListView) black.findViewById(R.id.blacklist_listview);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        String name = backend.store().find("users", "uid", "10004").get("username").getAsString();
        assertEquals(name, ((TextView) row.findViewById(R.id.black_list_name)).getText().toString());
        row.findViewById(R.id.black_list_remove).performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        // Removal is confirmed twice: the adapter empties, and no blacklist row remains for 10002.
        assertTrue(backend.store().where("blacklist", "uid", "10002").isEmpty());
    }
}
