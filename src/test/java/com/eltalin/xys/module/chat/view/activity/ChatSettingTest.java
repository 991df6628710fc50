/*
 * Robolectric tests for the chat settings screen, the chat record screen and the roaming settings,
 * each reached by clicking and building the started activity through next(). setUp starts the
 * backend and logs in as uid 10001; tearDown stops the backend and resets NimPeer. Effects are
 * checked in the backend store: setting() picks uid 10001's chat_settings row for peer 10002, and
 * the roaming test reads chat_roam rows. The dialogs of the delete flow are found by fragment tag
 * through dialogView after the main looper has been idled.
 */
package com.eltalin.xys.module.chat.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.module.chat.view.fragment.MainMsgTabTest;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimPeer;

import backend.BackendServer;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat settings, history and roaming, reached from the chat's menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Every test runs as the logged-in uid 10001, the user whose settings rows are read below.
        AppTestSupport.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
        // NimPeer is reset after each test so no state carries into the next one.
        NimPeer.reset();
    }

    /** Clicks the view and builds the activity the click started. */
    private static Activity next(Activity from, int viewId) throws Exception {
        // Intents are read in the order they were recorded; if the click started nothing,
        // getNextStartedActivity gives null and getComponent throws.
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is looked up by the intent's component name; asSubclass throws a
        // ClassCastException if it is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /**
     * Scans uid 10001's chat_settings rows for touid 10002 and returns the first match, or null
     * when there is none.
     */
    private JsonObject setting() {
        for (JsonObject row : backend.store().where("chat_settings", "uid", "10001")) {
            if (row.get("touid").getAsString().equals("10002")) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void settingsShowThePeerSaveTheNoticeAndRoamingIsVipOnlyFor30Days() throws Exception {
        CallingUserInfo user = new CallingUserInfo();
        user.setUid(10002);
        user.setUsername("语音小雨");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userInfo", user);
        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        final Activity settings = next(chat, R.id.chat_actionbar_more);
        AppTestSupport.waitForText(settings.getWindow().getDecorView(), "聊天设置");
        // The roaming label must show that roaming is off, which also marks the settings as loaded
        // before the notice box is toggled.
        AppTestSupport.waitForText(settings.getWindow().getDecorView(), "不漫游");
        assertEquals("语音小雨", ((TextView) settings.findViewById(R.id.user_vip_center_activity_tv_username)).getText().toString());

        // Toggling the notice box must end with ntnotice "0" in the stored row once the request
        // has reached the server.
        settings.findViewById(R.id.user_vip_pay_activity_chk_state_remind).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(setting().get("ntnotice").getAsString());
            }
        });

        final Activity record = next(settings, R.id.user_vip_center_activity_llyt_roam);
        // The roam setting button is clicked on every poll until it starts something; peek leaves
        // that intent queued, so next() below takes the first recorded intent.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                record.findViewById(R.id.actionbar_common_chat_record_iv_roam_setting).performClick();
                return shadowOf(record).peekNextStartedActivity() != null;
            }
        });
        final Activity roam = next(record, R.id.actionbar_common_chat_record_iv_roam_setting);
        // Idling the main looper runs its pending tasks, so the roaming screen has finished
        // setting up before its rows are clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 10001 is no VIP: 30 days is refused, 7 days is kept
        roam.findViewById(R.id.chat_chat_roam_setting_activity_llyt_30day).performClick();
        List<String> toast = AppTestSupport.toastTexts();
        assertTrue(toast.contains("请开通会员"));
        // Choosing 7 days is accepted and stored as roam "1".
        roam.findViewById(R.id.chat_chat_roam_setting_activity_llyt_7day).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(setting().get("roam").getAsString());
            }
        });
    }

    /** Deleting the roaming history asks first and then removes the server's days of this conversation. */
    @Test
    public void deletingRoamingRemovesTheServersHistory() throws Exception {
        // Precondition: the store holds roaming rows for peer 10002 before anything is deleted.
        assertTrue(backend.store().where("chat_roam", "touid", "10002").size() > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRecordActivity.class).putExtra("uid", 10002);
        Activity record = Robolectric.buildActivity(ChatRecordActivity.class, intent).setup().get();
        record.findViewById(R.id.view_timestamp_delete).performClick();
        // Idling lets the list dialog fragment be added, so it can be found by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The list dialog's second item asks to delete; the confirm dialog then has to be accepted
        // before the server removes anything.
        dialogView(record, "com.eltalin.xys.module.chat.view.fragment.RoamChatListDeleteDialogFragment", R.id.dialog_list_item2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialogView(record, "com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment", R.id.dialog_confirm_confirm_button).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().where("chat_roam", "touid", "10002").isEmpty();
            }
        });
    }

    /**
     * Finds a DialogFragment by its tag (here a class name) and looks the view up inside its
     * dialog; a missing fragment or dialog throws a NullPointerException.
     */
    private static android.view.View dialogView(Activity activity, String tag, int id) {
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().findViewById(id);
    }
}
