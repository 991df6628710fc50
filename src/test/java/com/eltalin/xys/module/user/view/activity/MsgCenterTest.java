/*
 * Tests how assistant messages that arrive over IM are grouped in the message centre and in each
 * assistant's list, and how system notices are stored. setUp starts the backend, logs in and waits
 * until the IM client reports LOGINED before any message is injected. tearDown stops the backend
 * and resets NimPeer, so no injected traffic carries over to the next test. fromAssistant and
 * systemNotice deliver a message through NimPeer and then idle the main looper, so the app's
 * handlers have finished before the test reads views or the AssistantMsgDBHelper store.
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
import android.widget.ListView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.AssistantMsg;
import com.eltalin.xys.entry.parser.CustomAttachmentType;
import com.eltalin.xys.module.chat.view.fragment.MainMsgTabTest;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.tools.AssistantMsgDBHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimPeer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre (MsgCenterActivity) and an assistant's messages (MsgAssistantActivity), from the message tab. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn("13800000001", "123456");
        // Messages are only injected once the client is logged in, so they reach a logged-in
        // session.
        AppTestSupport.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Resets the fake IM peer, clearing its state for the next test.
        NimPeer.reset();
    }

    /** A text from an assistant's account, as the server sends it through IM. */
    private static void fromAssistant(String account, String text) {
        // The account string is both the sender and the P2P session id; every assistant is given
        // the same display name.
        NimPeer.receiveMessage(account, "助手", MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowTexts(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with getView and a null convertView, and its texts become
            // one line, so the returned string lists the rows in adapter order.
            out.append(AppTestSupport.texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    private static int rowOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppTestSupport.texts(list.getAdapter().getView(i, null, list)).contains(title)) {
                return i;
            }
        }
        // Fails with the full contents of the list, to show which titles were present.
        throw new AssertionError(title + " not in " + rowTexts(list));
    }

    /** Pay and circle assistants' messages show in the centre by kind; a row opens its messages, later ones join. */
    @Test
    public void assistantMessagesShowByKind() throws Exception {
        // Two different sender accounts are used, so the centre must show two rows, one for each
        // kind.
        fromAssistant("4", "充值成功，300U币已到账");
        fromAssistant("5", "有人回复了你的帖子");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_msg).performClick();
        AppTestSupport.waitFor(() -> main.findViewById(R.id.recent_list) != null);
        ListView recent = (ListView) main.findViewById(R.id.recent_list);
        // The centre is expected as the first row of the recent list.
        recent.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), intent.getComponent().getClassName());
        Activity centre = Robolectric.buildActivity(MsgCenterActivity.class, intent).setup().get();

        ListView rows = (ListView) centre.findViewById(R.id.msg_center_list);
        String texts = rowTexts(rows);
        assertEquals(texts, 2, rows.getAdapter().getCount());
        assertTrue(texts, texts.contains("充值成功，300U币已到账"));
        assertTrue(texts, texts.contains("有人回复了你的帖子"));

        // Rows are found by title rather than by position, so the test does not depend on how the
        // centre orders them.
        int pay = rowOf(rows, "支付助手");
        rows.performItemClick(null, pay, pay);
        Intent open = shadowOf(centre).getNextStartedActivity();
        Activity assistant = Robolectric.buildActivity(MsgAssistantActivity.class, open).setup().get();
        ListView messages = (ListView) assistant.findViewById(R.id.pay_assistant_list);
        assertEquals("支付助手", ((android.widget.TextView) assistant.findViewById(R.id.actionbar_common_name)).getText().toString());
        assertEquals(1, messages.getAdapter().getCount());
        assertTrue(rowTexts(messages).contains("充值成功，300U币已到账"));

        // Messages keep arriving while the assistant screen is open: account 5's message must stay
        // out of this list, and account 4's raises the count from 1 to 2.
        fromAssistant("5", "社区消息不进支付助手");
        fromAssistant("4", "提现已受理");
        AppTestSupport.waitFor(() -> messages.getAdapter().getCount() == 2);
        assertFalse(rowTexts(messages).contains("社区消息不进支付助手"));
        assertTrue(rowTexts(messages).contains("提现已受理"));
    }

    /** A system notice (custom message of kind ReceiveSystemNotify) as the server sends it. */
    private static void systemNotice(final String json) {
        MsgAttachment attachment = new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                // Wraps the given data JSON under type ReceiveSystemNotify; the send flag is
                // ignored.
                return "{\"type\":" + CustomAttachmentType.ReceiveSystemNotify + ",\"data\":" + json + "}";
            }
        };
        NimPeer.receiveMessage("2", "系统", MessageBuilder.createCustomMessage("2", SessionTypeEnum.P2P, attachment));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The assistant message store: a notice is kept by sid, a repeat sid updates its text, sid 0 is not kept. */
    @Test
    public void assistantNoticesAreKeptBySid() throws Exception {
        // MainActivity is built first, so the app's message handling is running before a notice
        // arrives.
        Robolectric.buildActivity(MainActivity.class).setup();
        AssistantMsgDBHelper store = AssistantMsgDBHelper.getInstance();
        // Clearing the store makes the counts below start from zero.
        store.clearAllData();
        systemNotice("{\"sid\":71,\"type\":\"4\",\"message\":\"订单已支付\",\"times\":100}");
        AssistantMsg kept = store.queryAssistantMessageById(71);
        assertEquals("订单已支付", kept.getMessage());
        // Repeating sid 71 with new text and a new time must update the existing row, leaving one
        // row of type 4 whose message is the new text.
        systemNotice("{\"sid\":71,\"type\":\"4\",\"message\":\"订单已发货\",\"times\":200}");
        assertEquals(1, store.queryAssistantMessagesByType("4").size());
        assertEquals("订单已发货", store.queryAssistantMessageById(71).getMessage());
        // A notice with sid 0 is dropped: the count stays at 1 and a lookup by 0 finds nothing.
        systemNotice("{\"sid\":0,\"type\":\"4\",\"message\":\"无编号\",\"times\":300}");
        assertEquals(1, store.queryAssistantMessagesByType("4").size());
        assertNull(store.queryAssistantMessageById(0));
    }
}
