/*
 * Covers reporting a chat partner with screenshot evidence, the evidence rules, complaints that
 * are stored only once, and a complaint notice arriving over IM. All of it runs through
 * Robolectric against a local backend, with user 10001 and the IM client both logged in before
 * each test. openChat puts an incoming message from user 10002 in place and opens the chat with
 * them. openReport goes chat, settings, report screen using next, which follows a start whether it
 * was plain or for a result. forgetStarts clears recorded starts so later lookups see only new
 * ones, and tearDown stops the backend and resets NimPeer between tests.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.entry.parser.CustomAttachmentType;
import com.eltalin.xys.module.chat.view.activity.ChatActivity;
import com.eltalin.xys.module.chat.view.fragment.MainMsgTabTest;
import com.eltalin.xys.module.global.view.dialog.ComplaintNotifyDialogFragment;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimPeer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reporting and complaining about a user from the chat, and the complaint notice through IM. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn("13800000001", "123456");
        // The IM login completes asynchronously, and messages are only handled once the client
        // reports LOGINED.
        AppTestSupport.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
    }

    @After
    public void tearDown() {
        backend.stop();
        NimPeer.reset();
    }

    /** The chat with 语音小雨 as the conversation list opens it. */
    private static Activity openChat() {
        // 语音小雨 wrote first (the message store's tables are made as the first message is kept)
        NimPeer.receiveMessage("10002", "语音小雨", MessageBuilder.createTextMessage("10002", SessionTypeEnum.P2P, "你好"));
        // Idling lets the incoming message be handled on the main looper before ChatActivity is
        // built.
        shadowOf(Looper.getMainLooper()).idle();
        CallingUserInfo user = new CallingUserInfo();
        user.setUid(10002);
        user.setUsername("语音小雨");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // ChatActivity takes its partner from the userInfo extra, a CallingUserInfo with uid and
        // username set.
        intent.putExtra("userInfo", user);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        // Screens here are started either plainly or for a result. A plain start is peeked and
        // then consumed with getNextStartedActivity; otherwise the for-result queue is read.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from).getNextStartedActivityForResult().intent;
        } else {
            shadowOf(from).getNextStartedActivity();
        }
        // The class comes from the intent's component name, so the type the caller expects has to
        // match the screen actually started.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Forgets the screens started so far, so the next one asked for is the one the following tap starts. */
    private static void forgetStarts(Activity a) {
        // Each round removes recorded starts through both getters until the for-result queue
        // reports none.
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            shadowOf(a).getNextStartedActivity();
        }
    }

    private static File picture() throws Exception {
        // An 8x8 PNG is enough to stand as a picked screenshot; each call overwrites the same
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "evidence.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Opens the report screen from the chat's settings. */
    private static Activity openReport() throws Exception {
        Activity chat = openChat();
        // The chat's more button opens its settings, whose report row opens the report screen.
        chat.findViewById(R.id.chat_actionbar_more).performClick();
        Activity settings = next(chat);
        settings.findViewById(R.id.user_vip_setting_activity_tv_report).performClick();
        return next(settings);
    }

    /** From the chat settings, choose a reason, attach a screenshot, write the evidence and submit. */
    @Test
    public void reportsAUserWithAScreenshot() throws Exception {
        Activity report = openReport();
        // Next stays disabled until a reason is chosen.
        assertFalse(report.findViewById(R.id.btn_next).isEnabled());
        report.findViewById(R.id.report_item_guanggao).performClick();
        // a picture left over from an earlier report, which the evidence screen clears as it opens
        JsonObject leftover = new JsonObject();
        leftover.addProperty("uid", 10001);
        // The row is inserted after the reason is chosen but before next is tapped, so its removal
        // can only come from the evidence screen opening.
        backend.store().insert("report_images", "id", leftover);
        report.findViewById(R.id.btn_next).performClick();
        Activity evidence = next(report);
        AppTestSupport.waitFor(() -> backend.store().where("report_images", "uid", "10001").isEmpty());

        // Starts recorded while the evidence screen opened are dropped, so the for-result start
        // read next is the picker that the choose button launches.
        forgetStarts(evidence);
        evidence.findViewById(R.id.report_imagechoose_choose_button).performClick();
        Intent pick = shadowOf(evidence).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image is uploaded straight away: the count label reads one screenshot and
        // exactly one report_images row exists for 10001.
        shadowOf(evidence).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        TextView count = (TextView) evidence.findViewById(R.id.report_imagechoose_num);
        AppTestSupport.waitFor(() -> "1张截图".equals(count.getText().toString()));
        assertEquals(1, backend.store().where("report_images", "uid", "10001").size());

        ((EditText) evidence.findViewById(R.id.edit_content)).setText("他一直发广告链接给我，很烦人");
        evidence.findViewById(R.id.report_actionbar_submit).performClick();
        // Submitting finishes the evidence screen and starts the already-submitted screen. The
        // stored report has kind man, oid 10002, the chosen reason as title and the typed text as
        // message.
        AppTestSupport.waitFor(evidence::isFinishing);
        assertEquals(AccuseSubmitAlreadyActivity.class.getName(),
                shadowOf(evidence).getNextStartedActivity().getComponent().getClassName());
        JsonObject row = backend.store().where("circle_reports", "kind", "man").get(0);
        assertEquals("10002", row.get("oid").getAsString());
        assertEquals("广告骚扰", row.get("title").getAsString());
        assertEquals("他一直发广告链接给我，很烦人", row.get("message").getAsString());
    }

    /** The evidence must be more than 10 characters, and blank evidence is refused with the code's message. */
    @Test
    public void shortOrBlankEvidenceIsNotSent() throws Exception {
        Activity report = openReport();
        report.findViewById(R.id.report_item_yingsi).performClick();
        report.findViewById(R.id.btn_next).performClick();
        Activity evidence = next(report);
        EditText content = (EditText) evidence.findViewById(R.id.edit_content);
        // Three characters keep submit disabled because the rule needs more than 10. Twelve spaces
        // pass the length rule but are refused as blank with a toast, and idling the looper before
        // the store check shows nothing was sent.
        content.setText("太短了");
        assertFalse(evidence.findViewById(R.id.report_actionbar_submit).isEnabled());
        content.setText("            ");
        evidence.findViewById(R.id.report_actionbar_submit).performClick();
        assertEquals("请输入举证内容", AppTestSupport.toastText());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.store().where("circle_reports", "kind", "man").isEmpty());
    }

    /** A complaint is stored once; a second complaint of the same user gets the server's refusal and the screen stays. */
    @Test
    public void complaintIsStoredOnce() throws Exception {
        // Two rounds against the same user, each with a new host activity. Round 0 must get the
        // success toast and finish the screen; round 1 must get the server's refusal and leave the
        // screen open.
        for (int round = 0; round < 2; round++) {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            AccuseReasonsActivity.startActivityforResult(from, 10002);
            Activity accuse = next(from);
            ((EditText) accuse.findViewById(R.id.input_reasons)).setText("语音通话中辱骂他人，态度恶劣");
            accuse.findViewById(R.id.accuse_confirm).performClick();
            String expected = round == 0 ? "投诉成功" : "您已投诉过该用户";
            AppTestSupport.waitFor(() -> expected.equals(AppTestSupport.toastText()));
            assertEquals(round == 0, accuse.isFinishing());
        }
        // Exactly one complaints row for 10001 proves the second attempt stored nothing.
        assertEquals(1, backend.store().where("complaints", "uid", "10001").size());
    }

    /** A complaint notice from the server (IM custom message) shows who complained and what. */
    @Test
    public void complaintNoticeArrivesThroughIm() throws Exception {
        Activity chat = openChat();
        // Only toJson is supplied; it builds the body with the complaint-notify type and data
        // naming who complained and about what.
        MsgAttachment attachment = new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return "{\"type\":" + CustomAttachmentType.ComplaintNotify
                        + ",\"data\":{\"ouid\":10002,\"name\":\"语音小雨\",\"content\":\"通话中态度恶劣\"}}";
            }
        };
        // A P2P custom message from account 2 makes the chat show ComplaintNotifyDialogFragment,
        // and the wait lasts until its view exists so its texts can be read.
        NimPeer.receiveMessage("2", "系统", MessageBuilder.createCustomMessage("2", SessionTypeEnum.P2P, attachment));
        AppTestSupport.waitFor(() -> dialog(chat) != null && dialog(chat).getView() != null);
        String texts = AppTestSupport.texts(dialog(chat).getView()).toString();
        assertTrue(texts, texts.contains("语音小雨投诉你："));
        assertTrue(texts, texts.contains("通话中态度恶劣"));
    }

    private static DialogFragment dialog(Activity a) {
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(ComplaintNotifyDialogFragment.class.getName());
    }
}
