/*
 * Drives the account-security screens under Robolectric against a local BackendServer, then checks
 * both the server's stored user row and the phone number kept by UserConfigManage. Each test logs
 * in as 13800000001 and either walks from MainActivity through settings or builds
 * SecretPhoneNumActivity directly. The helpers chain screens: click runs a view's click and drains
 * the main looper, and next waits for the activity the previous one started and builds it. Setup
 * and teardown reset shared singletons and static state so one test's login, timer or
 * image-loading tags never reach the next.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.manage.timer.ValidNumTimerManager;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.netease.nimlib.sdk.NimPeer;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account security from the Mine tab's settings: change phone with SMS codes, bind QQ/WeChat. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {

    /**
     * Started fresh for every test in setUp and stopped in tearDown; tests read its store directly
     * to see what the app sent.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Cleared before starting the backend so any state NimPeer holds from an earlier test is
        // gone.
        NimPeer.reset();
        backend = AppTestSupport.startBackend();
        // Wipes any saved login so each test starts logged out until it calls logIn itself.
        UserConfigManage.getInstance().clearUserInfo(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // The change-phone flow starts an SMS countdown in this singleton; clearing it stops the
        // countdown from carrying into the next test.
        ValidNumTimerManager.getInstance().clearTimer();
        // Glide's ViewTarget keeps tagId and isTagUsedAtLeastOnce as static fields, which outlive
        // a test; reflection puts them back to null and false.
        for (String name : new String[] {"tagId", "isTagUsedAtLeastOnce"}) {
            java.lang.reflect.Field f = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("tagId") ? null : Boolean.FALSE);
        }
    }

    /**
     * Turns the intent an activity has just started into a live activity, so a test can move from
     * screen to screen the way a user would.
     */
    private static Activity next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand the intent out, since lambdas capture only
        // effectively final locals; waitFor retries until an intent appears.
        AppTestSupport.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The activity class is read from the intent's component name, and setup runs it through
        // create, start and resume with that intent.
        return Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName()), started[0]).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so the next step sees its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Mine tab, settings, account security: the screen as a user reaches it. */
    private static Activity openAccountSafety() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_mine);
        click(main, R.id.mine_mycenter_msg_setting);
        Activity settings = next(main);
        click(settings, R.id.system_settings_account_safety);
        final Activity safety = next(settings);
        // The masked number is filled in only after the user data loads, so an empty text means
        // the screen is not ready yet.
        AppTestSupport.waitFor(() -> text(safety, R.id.phone_num_show).length() > 0);
        return safety;
    }

    /** The own phone's code, then the new phone and its code: the account moves to the new phone. */
    @Test
    public void changesThePhoneNumber() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity safety = openAccountSafety();
        // Only the first three and last four digits are shown: 13800000001 becomes 138****0001.
        assertEquals("138****0001", text(safety, R.id.phone_num_show));
        click(safety, R.id.phone_change);
        final Activity secret = next(safety);
        click(secret, R.id.send_check_code);
        // Waiting for this toast makes sure the backend has issued a code before smsCode reads it.
        AppTestSupport.waitFor(() -> "验证码已发送".equals(AppTestSupport.toastText()));
        ((EditText) secret.findViewById(R.id.login_input_password)).setText(AppTestSupport.smsCode(backend, "13800000001"));
        click(secret, R.id.complete_input);
        Activity change = next(secret);
        ((EditText) change.findViewById(R.id.change_phone_input_phone)).setText("13700000007");
        click(change, R.id.change_phone_send_code);
        ((EditText) change.findViewById(R.id.change_phone_input_code)).setText(AppTestSupport.smsCode(backend, "13700000007"));
        click(change, R.id.change_phone_complete);
        // Finishing the change screen is the sign that the change went through; both the server
        // row and the local config must then hold the new number.
        AppTestSupport.waitFor(change::isFinishing);
        assertEquals("13700000007", backend.store().find("users", "uid", "10001").get("phonenum").getAsString());
        assertEquals("13700000007", UserConfigManage.getInstance().getPhoneNumber());
    }

    /** A wrong code for the own phone is refused and no step opens. */
    @Test
    public void wrongCodeForTheOwnPhoneIsRefused() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        // Built directly rather than through settings, since only the code check is under test.
        final Activity secret = Robolectric.buildActivity(SecretPhoneNumActivity.class).setup().get();
        click(secret, R.id.send_check_code);
        AppTestSupport.waitFor(() -> "验证码已发送".equals(AppTestSupport.toastText()));
        int sent = Integer.parseInt(AppTestSupport.smsCode(backend, "13800000001"));
        ((EditText) secret.findViewById(R.id.login_input_password)).setText(String.valueOf(sent % 9999 + 1));
        click(secret, R.id.complete_input);
        AppTestSupport.waitFor(() -> "验证码错误".equals(AppTestSupport.toastText()));
        // A refused code must not open the next step, so no started intent is recorded.
        assertNull(shadowOf(secret).getNextStartedActivity());
    }

    /** Binding QQ and WeChat goes through the sign-in stand-ins, which do not authorise: nothing is bound. */
    @Test
    public void bindingQqAndWechatIsNotAuthorised() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity safety = openAccountSafety();
        assertEquals("去绑定", text(safety, R.id.tv_bind_qq));
        click(safety, R.id.rl_bing_qq);
        click(safety, R.id.rl_bing_wechat);
        // The sleep gives background work time to finish, and idling then runs any result it
        // posted to the main thread.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("去绑定", text(safety, R.id.tv_bind_qq));
        assertEquals("去绑定", text(safety, R.id.tv_bing_wechat));
        // Passes either when the row has no qqopenid at all or when the field is empty.
        assertFalse(backend.store().find("users", "uid", "10001").has("qqopenid")
                && backend.store().find("users", "uid", "10001").get("qqopenid").getAsString().length() > 0);
    }
}
