/*
 * Robolectric tests for MainActivity's message tab. Each test runs against a backend started for
 * it and against NimPeer, which acts as the other party of the IM client. One test logs in, has
 * peer 10002 send a text, waits for that text in recent_list, and checks that tapping the row
 * starts ChatActivity for that user. The other test runs logged out and checks the login prompt
 * and the network notice raised by an EventBus message. NimPeer is used only through static calls,
 * so tearDown resets it after stopping the backend.
 */
package com.eltalin.xys.module.chat.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.chat.view.activity.ChatActivity;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.reciver.MessageConst;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimPeer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import backend.BackendServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message tab lists the conversations of the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainMsgTabTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Without this reset, whatever users, messages or login state the previous test gave
        // NimPeer would carry into the next test.
        NimPeer.reset();
    }

    @Test
    public void conversationFromTheOtherSideShowsAndOpensTheChat() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        // The message is sent only once the client reports LOGINED, so it arrives in a logged-in
        // session and not before one exists.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NIMClient.getStatus() == StatusCode.LOGINED;
            }
        });
        // The profile is set before the message arrives so the row can show the sender's name,
        // which the assertion after the wait checks.
        NimPeer.setUserInfo(new NimUserInfo("10002", "语音小雨", null, null, null, null));
        NimPeer.receiveMessage("10002", "语音小雨", MessageBuilder.createTextMessage("10002", SessionTypeEnum.P2P, "在吗"));

        // The tab opens after the message exists, but the wait below still polls because the list
        // can fill after the click returns.
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_msg).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.texts(main.findViewById(R.id.recent_list)).contains("在吗");
            }
        });
        assertTrue(AppTestSupport.texts(main.findViewById(R.id.recent_list)).contains("语音小雨"));

        ListView list = (ListView) main.findViewById(R.id.recent_list);
        // Only the list's item click listener is exercised here, so the view argument is null;
        // position and id are both 1.
        list.performItemClick(null, 1, 1);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity can take it right
                // after.
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The uid in the extra must equal the sender's account 10002, which ties the opened chat
        // to the row that was tapped.
        assertEquals(10002, ((CallingUserInfo) chat.getSerializableExtra("userInfo")).getUid());
    }

    @Test
    public void loggedOutShowsTheLoginViewAndNetworkLossShowsTheNotice() throws Exception {
        // Clearing the stored user makes the tab start logged out, whatever an earlier run stored.
        UserConfigManage.getInstance().clearUserInfo(RuntimeEnvironment.getApplication());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_msg).performClick();
        // Idling the main looper runs the work the click posted, so the visibility check sees the
        // finished layout.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_unlogin).getVisibility());
        main.findViewById(R.id.tv_to_login).performClick();
        assertEquals("com.eltalin.xys.module.user.view.activity.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The notice is driven by an EventBus post of an android.os.Message whose what is
        // NetworkChangeMessage and whose obj is the new NetworkInfo.State.
        android.os.Message lost = android.os.Message.obtain();
        lost.what = MessageConst.NetworkChangeMessage;
        lost.obj = android.net.NetworkInfo.State.DISCONNECTED;
        de.greenrobot.event.EventBus.getDefault().post(lost);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.recent_contact_network_status).getVisibility());
        // The check only requires the notice to carry some text; its wording is not tested.
        assertFalse(AppTestSupport.texts(main.findViewById(R.id.recent_contact_network_status)).isEmpty());
    }
}
