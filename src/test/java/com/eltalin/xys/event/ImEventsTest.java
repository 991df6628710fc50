/*
 * Checks how the app reacts to IM traffic: NimPeer status changes, custom messages and custom
 * notifications are fed in, and the tests assert on the stored user, the window, toasts and posted
 * notifications. setUp logs in through the UI, then waits until the IM client reports LOGINED, and
 * only then starts MainActivity, so every test runs with a logged-in IM session.
 */
package com.eltalin.xys.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.entry.parser.CustomAttachmentType;
import com.eltalin.xys.manage.NotifyManage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimPeer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import backend.BackendServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the IM stand-in delivers reaches BaseEvent's dispatch and the event's screen or notification. */
@RunWith(RobolectricTestRunner.class)
public class ImEventsTest {

    private BackendServer backend;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn("13800000001", "123456");
        // The app login is confirmed before the IM login finishes, so the test waits separately
        // until the IM reports LOGINED.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NIMClient.getStatus() == StatusCode.LOGINED;
            }
        });
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Reset so that IM status and listeners do not carry over into the next test.
        NimPeer.reset();
    }

    /** A custom message {"type": type, "data": data} from the server account 2, as the app's parser reads it. */
    private static void receiveCustom(final int type, final String data) {
        MsgAttachment attachment = new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                // data is inserted as raw JSON text, so callers pass a JSON object literal and not
                // a quoted string.
                return "{\"type\":" + type + ",\"data\":" + data + "}";
            }
        };
        NimPeer.receiveMessage("2", "系统", MessageBuilder.createCustomMessage("2", SessionTypeEnum.P2P, attachment));
        // The message's handling is posted to the main looper, so it is drained before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void kickOutLogsTheUserOutAndAsksToLogInAgain() throws Exception {
        NimPeer.changeStatus(StatusCode.KICKOUT);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserConfigManage.getInstance().isUserLogined());
        // The kick-out also logs the IM client out, not only the app user.
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        String notice = main.getString(com.eltalin.xys.R.string.event_repeat_login);
        // The notice is accepted either in the activity's own window or in a shown DialogFragment.
        assertTrue(AppTestSupport.texts(main.getWindow().getDecorView()).toString().contains(notice)
                || findDialogText(notice));
    }

    private boolean findDialogText(String text) {
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            // A dialog fragment that has no dialog yet is skipped, so its text is not searched.
            if (f instanceof android.app.DialogFragment && ((android.app.DialogFragment) f).getDialog() != null
                    && AppTestSupport.texts(((android.app.DialogFragment) f).getDialog().getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Custom messages go through the registered parser; their type picks the event. */
    @Test
    public void customMessagesReachTheirEvents() throws Exception {
        receiveCustom(CustomAttachmentType.ExperienceChanged, "{\"num\":5,\"status\":\"add\",\"situation\":\"s\",\"level\":3,\"action\":\"other\",\"grade\":10,\"creditslower\":100}");
        // Only the payload's "level" shows up in the stored grade: level 3 gives grade 3.
        assertEquals(3, UserConfigManage.getInstance().getUserGrade());

        // a payload the event cannot read changes nothing
        receiveCustom(CustomAttachmentType.ExperienceChanged, "{\"level\":4}");
        assertEquals(3, UserConfigManage.getInstance().getUserGrade());

        // A forced offline both clears the login and shows the server's content as a toast.
        receiveCustom(CustomAttachmentType.ForceUserOffline, "{\"content\":\"您的账号已在别处登录\"}");
        assertFalse(UserConfigManage.getInstance().isUserLogined());
        assertTrue(AppTestSupport.toastTexts().contains("您的账号已在别处登录"));
    }

    @Test
    public void customNotificationShowsInTheStatusBar() throws Exception {
        // The title and text sit under "data" as notify_title and notify_content.
        NimPeer.receiveCustomNotification("2", "{\"data\":{\"notify_title\":\"活动通知\",\"notify_content\":\"今晚八点开播\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the app's system notification id; if nothing was posted
        // under it, the next line fails with a NullPointerException.
        Notification n = shadowOf(nm).getNotification(NotifyManage.NOTIFICATION_FLAG_SYSTEM);
        assertEquals("活动通知", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今晚八点开播", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
