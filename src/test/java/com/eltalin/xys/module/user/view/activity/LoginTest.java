/*
 * Drives the login, registration, onboarding and password screens against a local backend started
 * for each test, then checks what the app keeps in UserConfigManage and what the backend stores.
 * Each test builds its first activity directly, and the next helper builds each later screen from
 * the Intent the previous one started, so the flow moves one screen at a time. The type, click,
 * typeCode and clickInDialog helpers enter input and then run the main looper so posted work
 * settles before assertions. setUp and tearDown reset the shared singletons and static state so
 * that tests do not depend on their order.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.timer.ValidNumTimerManager;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.util.MD5;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.NimPeer;
import com.netease.nimlib.sdk.StatusCode;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log in (password, SMS code, QQ/WeChat), register and onboarding, forgotten and changed password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Started fresh in setUp and stopped in tearDown; tests read SMS codes and stored rows from it
     * to compare with what the screens sent.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Runs before the backend starts, and the stored user is cleared after it, so every test
        // begins with no logged-in user in the app.
        NimPeer.reset();
        backend = AppTestSupport.startBackend();
        UserConfigManage.getInstance().clearUserInfo(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // The code-resend timer is a singleton that outlives the activity, so a countdown left by
        // one test would otherwise show up in the next test's getTimerCount checks.
        ValidNumTimerManager.getInstance().clearTimer();
        // Glide keeps these two values as static fields on ViewTarget, so the value one test sets
        // would otherwise carry over to the next; reflection puts tagId back to null and
        // isTagUsedAtLeastOnce back to false.
        for (String name : new String[] {"tagId", "isTagUsedAtLeastOnce"}) {
            java.lang.reflect.Field f = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("tagId") ? null : Boolean.FALSE);
        }
    }

    /** Builds the activity that from started last, with the Intent it built; waits for it first. */
    private static Activity next(final Activity from) throws Exception {
        // A one-element array lets the lambda store the Intent it fetched; getNextStartedActivity
        // removes the Intent from the queue, so calling it a second time would not return the same
        // one.
        final Intent[] started = new Intent[1];
        AppTestSupport.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // The activity class is looked up by the component's name and built with the very
            // Intent that was started, so its extras reach onCreate; setup() takes it through
            // create, start and resume.
            return Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName()), started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // A click often posts work or a network callback to the main thread, so the looper is run
        // until it is idle before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the dialog fragment (shown through BaseDialogFragment.showDialog) of that class. */
    public static void clickInDialog(Activity a, Class<?> dialog, int id) {
        // Running the looper first applies a pending fragment transaction; without it
        // findFragmentByTag can return null for a dialog that was just shown. The tag is the
        // dialog class's full name.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getFragmentManager().findFragmentByTag(dialog.getName());
        f.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types an SMS code into LoginCheckCodeInputActivity's code boxes, key by key. */
    private static void typeCode(Activity a, String code) {
        for (char c : code.toCharArray()) {
            // Digit key codes are consecutive, so for '7' this gives KEYCODE_0 + 7, which is
            // KEYCODE_7; only the characters '0' to '9' map to digit keys.
            int key = KeyEvent.KEYCODE_0 + (c - '0');
            a.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }

    /** A stored user logs in with phone and password; the app holds the user, its phone, and the IM session. */
    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        assertEquals(10001, UserConfigManage.getInstance().getUserId());
        assertEquals("小明", UserConfigManage.getInstance().getNickName());
        assertEquals("13800000001", UserConfigManage.getInstance().getPhoneNumber());
        // The IM login finishes after the app login returns, so the test waits for the status
        // before it checks the account, which is the user id as text.
        AppTestSupport.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        assertEquals("10001", NimCore.account());
    }

    /** A wrong password shows the server's message, an unknown phone offers registration, an empty field keeps the button off. */
    @Test
    public void wrongPasswordUnknownPhoneAndEmptyFields() throws Exception {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_input_phone, "13800000001");
        // With a phone number but no password, the login button stays disabled.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.login_input_password, "654321");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
        // Toasts come back from the backend asynchronously, so the test waits for this text
        // instead of asserting it at once.
        AppTestSupport.waitFor(() -> "密码错误".equals(AppTestSupport.toastText()));
        assertFalse(UserConfigManage.getInstance().isUserLogined());

        // The password field still holds "654321" here; only the phone changes, to one the backend
        // does not know.
        type(login, R.id.login_input_phone, "13899999999");
        click(login, R.id.btn_login);
        AppTestSupport.waitFor(() -> login.getFragmentManager()
                .findFragmentByTag(GlobalTextConfirmDialogFragment.class.getName()) != null);
        clickInDialog(login, GlobalTextConfirmDialogFragment.class, R.id.dialog_confirm_confirm_button);
        // Confirming the dialog starts RegisterActivity. The next started Intent is read directly
        // rather than through next, because only its target is checked.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Clearing the password disables the button again. Then "138" with a one-character
        // password also keeps it off, because that phone is too short under the default +86 code;
        // compare the +852 case in picksTheCountryCode.
        type(login, R.id.login_input_password, "");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.login_input_password, "1");
        type(login, R.id.login_input_phone, "138");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
    }

    /** The SMS path: fast login, the phone, the code the server sent, and the user is logged in. */
    @Test
    public void logsInWithSmsCode() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_fast_login);
        Activity phone = next(login);
        type(phone, R.id.login_input_phone, "13800000002");
        assertTrue(phone.findViewById(R.id.login_get_checkcode).isEnabled());
        click(phone, R.id.login_get_checkcode);
        Activity code = next(phone);
        assertEquals("(+86)13800000002", ((TextView) code.findViewById(R.id.login_check_code_input_phone)).getText().toString());
        // Requesting a code starts the shared resend countdown, so its count is above zero as soon
        // as the code screen opens.
        assertTrue(ValidNumTimerManager.getInstance().getTimerCount() > 0);
        // The code is read from the backend's record for this phone, so the test types exactly
        // what the server issued.
        typeCode(code, AppTestSupport.smsCode(backend, "13800000002"));
        click(code, R.id.login_input_check_code_check);
        AppTestSupport.waitFor(() -> UserConfigManage.getInstance().isUserLogined());
        assertEquals(10002, UserConfigManage.getInstance().getUserId());
        assertEquals("13800000002", UserConfigManage.getInstance().getPhoneNumber());
    }

    /** A code replaced by a newer one (here by voice) is refused with the server's message and the user stays logged out. */
    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        Activity phone = Robolectric.buildActivity(LoginCheckPhoneActivity.class).setup().get();
        type(phone, R.id.login_input_phone, "13800000002");
        click(phone, R.id.login_get_checkcode);
        final Activity code = next(phone);
        final String first = AppTestSupport.smsCode(backend, "13800000002");
        // Requesting a voice code after confirming its dialog makes the backend issue a new code
        // for the same phone; the wait below makes sure the stored code has changed before the old
        // one is typed.
        click(code, R.id.back_login_get_voice);
        clickInDialog(code, GlobalTextConfirmDialogFragment.class, R.id.dialog_confirm_confirm_button);
        AppTestSupport.waitFor(() -> !first.equals(AppTestSupport.smsCode(backend, "13800000002")));
        typeCode(code, first);
        click(code, R.id.login_input_check_code_check);
        AppTestSupport.waitFor(() -> "验证码错误".equals(AppTestSupport.toastText()));
        assertFalse(UserConfigManage.getInstance().isUserLogined());
    }

    /** QQ and WeChat sign-in: the stand-ins do not authorise, so nothing logs in and no bind page opens. */
    @Test
    public void qqAndWechatSignInEndNotAuthorised() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.img_qq);
        click(login, R.id.img_wechat);
        // The sleep gives any background sign-in work time to post its result, and the looper then
        // runs it, so the checks that follow see the final state.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserConfigManage.getInstance().isUserLogined());
        assertFalse(login.isFinishing());
    }

    /** The country code picked in CountryActivity is the one the phone field then uses. */
    @Test
    public void picksTheCountryCode() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_phone_national_code);
        // peek leaves the Intent in the queue, so next(login) below can still consume and build
        // it, while this copy is kept to deliver the result.
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        final Activity countries = next(login);
        final ListView list = (ListView) countries.findViewById(R.id.country_list);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        // Scans the rows for the first one whose number is "+852". The loop stops as soon as pick
        // is no longer negative, and any row that does not match keeps pick at -1.
        int pick = -1;
        for (int i = 0; i < list.getAdapter().getCount() && pick < 0; i++) {
            View row = list.getAdapter().getView(i, null, list);
            pick = "+852".equals(((TextView) row.findViewById(R.id.country_item_number)).getText().toString()) ? i : -1;
        }
        assertTrue(pick >= 0);
        list.performItemClick(list.getAdapter().getView(pick, null, list), pick, pick);
        assertTrue(countries.isFinishing());
        // The two activities were built separately, so the picker's result code and Intent are
        // passed back to the login screen by hand, as the framework would on return.
        shadowOf(login).receiveResult(asked, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertTrue(((TextView) login.findViewById(R.id.tv_phone_national_code)).getText().toString().endsWith("(+852)"));
        // outside 86 a short number is enough
        type(login, R.id.login_input_phone, "123");
        type(login, R.id.login_input_password, "1");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }
    /** Register a new phone with its SMS code, then the onboarding steps store what they send and the user is in. */
    @Test
    public void registersAndOnboards() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        Activity register = next(login);
        type(register, R.id.login_input_phone, "13900000009");
        click(register, R.id.btn_send_code);
        Activity code = next(register);
        typeCode(code, AppTestSupport.smsCode(backend, "13900000009"));
        click(code, R.id.login_input_check_code_check);
        Activity password = next(code);
        // Checking the code during registration opens the password screen but does not log the
        // user in yet.
        assertFalse(UserConfigManage.getInstance().isUserLogined());
        type(password, R.id.login_input_password, "abc123");
        click(password, R.id.btn_complete);
        Activity profile = next(password);
        type(profile, R.id.avatar_nickname, "新朋友");
        ((android.widget.RadioGroup) profile.findViewById(R.id.rg_sex)).check(R.id.rb_male);
        // The profile screen shows a notice dialog first; it is dismissed so that the birthday
        // field can be clicked.
        clickInDialog(profile, com.eltalin.xys.module.global.view.dialog.GlobalTextNotifyDialogFragment.class, R.id.dialog_new_notify_cancel);
        click(profile, R.id.edt_birthday);
        // The birthday click opens a platform dialog, not a fragment, so it is fetched as the
        // latest dialog and its confirm button is found by its text.
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clickText(picker.getWindow().getDecorView(), "确定");
        AppTestSupport.waitFor(() -> profile.findViewById(R.id.confirm_choose).isEnabled());
        click(profile, R.id.confirm_choose);
        Activity honor = next(profile);
        click(honor, R.id.register_user_honor_0);
        // The title is read after the first honour option is clicked, so it is the text the app
        // sends as the user's title.
        String title = ((TextView) honor.findViewById(R.id.register_user_honor_0)).getText().toString();
        click(honor, R.id.confirm_choose);
        clickInDialog(honor, GlobalTextConfirmDialogFragment.class, R.id.dialog_confirm_confirm_button);
        AppTestSupport.waitFor(() -> UserConfigManage.getInstance().isUserLogined());

        com.google.gson.JsonObject row = backend.store().find("users", "phonenum", "13900000009");
        assertEquals(UserConfigManage.getInstance().getUserId(), row.get("uid").getAsInt());
        // The backend stores the lower-case MD5 hex of the typed password, not the password
        // itself.
        assertEquals(MD5.md5("abc123").toLowerCase(), row.get("password").getAsString());
        assertEquals("新朋友", row.get("username").getAsString());
        // With the male radio button checked, the stored gender is "1".
        assertEquals("1", row.get("gender").getAsString());
        assertEquals(title, row.get("title").getAsString());
        // the birth date picked (the picker's own, 18 years back) is kept, the age counted from it
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from zero, so March reads as 2 and the stored birth month is 3;
        // the year is 18 back, which also gives a stored age of exactly 18.
        assertEquals(today.get(java.util.Calendar.YEAR) - 18, row.get("birthyear").getAsInt());
        assertEquals(today.get(java.util.Calendar.MONTH) + 1, row.get("birthmonth").getAsInt());
        assertEquals(today.get(java.util.Calendar.DAY_OF_MONTH), row.get("birthday").getAsInt());
        assertEquals(18, row.get("age").getAsInt());
    }

    /** Waits until ForgetPasswordActivity shows that the server sent the code. */
    private static void codeSent(final Activity forget) throws Exception {
        // The send button's label changes to this text once the backend reports that the code was
        // sent, so typing the code before that could race the request.
        AppTestSupport.waitFor(() -> "验证码已发送".equals(((TextView) forget.findViewById(R.id.complete_input)).getText().toString()));
    }

    /** Clicks the view under root whose text is text. */
    private static void clickText(View root, String text) {
        // The search is depth-first and clicks every TextView whose text matches, not only the
        // first one.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Forgotten password: the SMS code, a new password, and the next login takes it (the old one no longer). */
    @Test
    public void forgottenPasswordSetsANewOne() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        Activity forget = next(login);
        type(forget, R.id.login_input_phone, "13800000001");
        click(forget, R.id.send_check_code);
        codeSent(forget);
        // a code may begin with a zero, and it must reach the server as typed
        backend.store().find("sms", "phonenum", "13800000001").addProperty("code", "0427");
        // On this screen the login_input_password field holds the SMS code, not a password.
        type(forget, R.id.login_input_password, "0427");
        click(forget, R.id.complete_input);
        Activity modify = next(forget);
        type(modify, R.id.input_new_password, "newpass1");
        type(modify, R.id.input_new_password_confirm, "newpass1");
        click(modify, R.id.complete_input);
        // The modify screen finishes only after the backend accepts the new password, so the
        // stored hash is checked once it is finishing.
        AppTestSupport.waitFor(modify::isFinishing);
        assertEquals(MD5.md5("newpass1").toLowerCase(),
                backend.store().find("users", "uid", "10001").get("password").getAsString());
        // Logging in again with the new password checks that the change works end to end for user
        // 10001.
        AppTestSupport.logIn("13800000001", "newpass1");
        assertEquals(10001, UserConfigManage.getInstance().getUserId());
    }

    /** The set-password screen's back button closes it. */
    @Test
    public void setPasswordBackCloses() throws Exception {
        // The class name is spelled as declared.
        Activity password = Robolectric.buildActivity(SetPasswrodActivity.class).setup().get();
        click(password, R.id.actionbar_common_back);
        assertTrue(password.isFinishing());
    }

    /** Forgotten password for a phone that is not registered: the code is refused with the server's message. */
    @Test
    public void forgottenPasswordOfAnUnknownPhone() throws Exception {
        final Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.login_input_phone, "13899999999");
        click(forget, R.id.send_check_code);
        AppTestSupport.waitFor(() -> "该手机号未注册".equals(AppTestSupport.toastText()));
    }

    /** A logged-in user changes the password from account security (code to the own phone, then the new one). */
    @Test
    public void changesPasswordWhenLoggedIn() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        final Activity safety = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        // The security screen loads account state from the backend; the change option is clicked
        // only after the label shows that it has loaded.
        AppTestSupport.waitFor(() -> "更换".equals(((TextView) safety.findViewById(R.id.go_modify_password)).getText().toString()));
        click(safety, R.id.password_change);
        Activity forget = next(safety);
        // The user is logged in as 13800000001, so a valid code sent to another number is refused
        // with the correct_phonenum message and no new screen opens.
        type(forget, R.id.login_input_phone, "13800000002");
        click(forget, R.id.send_check_code);
        codeSent(forget);
        type(forget, R.id.login_input_password, AppTestSupport.smsCode(backend, "13800000002"));
        click(forget, R.id.complete_input);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.correct_phonenum), AppTestSupport.toastText());
        type(forget, R.id.login_input_phone, "13800000001");
        click(forget, R.id.send_check_code);
        codeSent(forget);
        type(forget, R.id.login_input_password, AppTestSupport.smsCode(backend, "13800000001"));
        click(forget, R.id.complete_input);
        Activity modify = next(forget);
        type(modify, R.id.input_new_password, "changed9");
        type(modify, R.id.input_new_password_confirm, "changed9");
        click(modify, R.id.complete_input);
        AppTestSupport.waitFor(modify::isFinishing);
        // When the change is reached from account security, the modify screen sets RESULT_OK for
        // its caller before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals(MD5.md5("changed9").toLowerCase(),
                backend.store().find("users", "uid", "10001").get("password").getAsString());
    }
    /** The SMS resend countdown: with no countdown the code screen offers resending; a resend starts the 60 s count and blocks the button. */
    @Test
    public void resendCodeCountsDown() throws Exception {
        // The code screen reads the phone and country code from these extras, which the phone
        // screen would normally supply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginCheckCodeInputActivity.class)
                .putExtra("phoneNum", "13800000001").putExtra("countryCode", "86");
        final Activity code = Robolectric.buildActivity(LoginCheckCodeInputActivity.class, intent).setup().get();
        final TextView send = (TextView) code.findViewById(R.id.login_check_code_input_send);
        String resend = code.getString(R.string.activity_login_resend);
        assertEquals(resend, send.getText().toString());
        assertTrue(send.isClickable());
        click(code, R.id.login_check_code_input_send);
        // Matches a two-digit count from 50 to 59 followed by the resend text, for example "59s"
        // plus that text, which is the first seconds of the 60-second countdown.
        AppTestSupport.waitFor(() -> send.getText().toString().matches("5\\ds" + resend));
        assertFalse(send.isClickable());
        assertTrue(ValidNumTimerManager.getInstance().getTimerCount() > 50);
        // The resend reaches the backend, which keeps an SMS record for the phone.
        assertEquals("13800000001", backend.store().find("sms", "phonenum", "13800000001").get("phonenum").getAsString());
    }
    /** The voice-code path: the code the stand-in issued for the phone by voice logs the user in. */
    @Test
    public void logsInWithAVoiceCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginCheckCodeInputActivity.class)
                .putExtra("phoneNum", "13800000001").putExtra("countryCode", "86");
        final Activity code = Robolectric.buildActivity(LoginCheckCodeInputActivity.class, intent).setup().get();
        click(code, R.id.back_login_get_voice);
        clickInDialog(code, GlobalTextConfirmDialogFragment.class, R.id.dialog_confirm_confirm_button);
        // The voice button is disabled once the request has gone out, and by then the backend
        // holds the voice code read below.
        AppTestSupport.waitFor(() -> !code.findViewById(R.id.back_login_get_voice).isEnabled());
        typeCode(code, AppTestSupport.smsCode(backend, "13800000001"));
        click(code, R.id.login_input_check_code_check);
        AppTestSupport.waitFor(() -> UserConfigManage.getInstance().isUserLogined());
        assertEquals(10001, UserConfigManage.getInstance().getUserId());
    }
}
