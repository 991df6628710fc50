/*
 * Robolectric tests for the one-to-one chat with uid 10002: sending and receiving text, the daily
 * greeting limit, burn-after-read messages, paid chat, camera photos and the blacklist check.
 * setUp starts the backend, points chat icons at it, logs in as 10001 and waits for the NIM client
 * to report LOGINED before any test opens the chat; tearDown stops the backend and resets NimPeer.
 * openChat builds ChatActivity with a CallingUserInfo extra; incoming messages are injected
 * through NimPeer.receiveMessage and server effects are read from the backend store.
 */
package com.eltalin.xys.module.chat.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.manage.avchat.WYCChatManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.entry.parser.CustomAttachmentType;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimPeer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import backend.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 1:1 chat with another user over the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Icon URLs are resolved against the test backend's base URL.
        WYCChatManage.setIconHost(backend.getBaseUrl());
        AppTestSupport.logIn("13800000001", "123456");
        // Messages need a logged-in IM client, so setUp waits for the LOGINED status.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NIMClient.getStatus() == StatusCode.LOGINED;
            }
        });
    }

    @After
    public void tearDown() {
        backend.stop();
        NimPeer.reset();
    }

    /** The chat with 10002 as the conversation list or a user's page opens it (ChatActivity.startActivity). */
    private static Activity openChat() {
        CallingUserInfo user = new CallingUserInfo();
        user.setUid(10002);
        user.setUsername("语音小雨");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userInfo", user);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void sendsTextAndShowsTheReply() throws Exception {
        Activity chat = openChat();
        assertEquals("语音小雨", ((android.widget.TextView) chat.findViewById(R.id.chat_actionbar_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.chat_edittext)).setText("你好呀");
        chat.findViewById(R.id.chat_send_button).performClick();
        // The sent text must show in the chat list.
        AppTestSupport.waitForText(chat.findViewById(R.id.chat_listview), "你好呀");

        // Injects an incoming P2P text from 10002, as if the other side had replied.
        NimPeer.receiveMessage("10002", "语音小雨", MessageBuilder.createTextMessage("10002", SessionTypeEnum.P2P, "你好"));
        AppTestSupport.waitForText(chat.findViewById(R.id.chat_listview), "你好");
        // the first message makes 10002 a recent contact on the server
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().where("recent_contacts", "touid", "10002").isEmpty();
            }
        });
    }

    /** Grade 1 may greet 20 people a day; once 20 are reached sending is refused, a higher grade may go on. */
    @Test
    public void dailyGreetingLimitFollowsTheGrade() throws Exception {
        // Each seeded row carries the current time to the minute, so all 20 contacts count as
        // greeted today.
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        // Twenty distinct peers, touid 20000 to 20019, fill exactly grade 1's limit of 20.
        for (int i = 0; i < 20; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", 10001);
            row.addProperty("touid", 20000 + i);
            row.addProperty("time", today);
            backend.store().table("recent_contacts").add(row);
        }
        UserConfigManage.getInstance().setUserGrade(1);
        final Activity chat = openChat();
        final EditText input = (EditText) chat.findViewById(R.id.chat_edittext);
        // Text is retyped and sent on every poll until the limit toast appears.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // until the server's count has come, a send still goes through
                input.setText("在吗");
                chat.findViewById(R.id.chat_send_button).performClick();
                return AppTestSupport.toastTexts().contains("1级每天只能和20个人打招呼！快去升级吧！");
            }
        });
        // A refused send leaves the typed text in the box.
        assertEquals("在吗", input.getText().toString());

        // At grade 2 the same text, still in the box, is sent, and the box is cleared.
        UserConfigManage.getInstance().setUserGrade(2);
        chat.findViewById(R.id.chat_send_button).performClick();
        assertEquals("", input.getText().toString());
    }

    /** A burn-after-read message stays covered until opened; opening it starts its 10 s countdown. */
    @Test
    public void burnAfterReadMessageOpensOnClickAndCountsDown() throws Exception {
        final Activity chat = openChat();
        com.netease.nimlib.sdk.msg.model.IMMessage msg = MessageBuilder.createTextMessage("10002", SessionTypeEnum.P2P, "秘密");
        // The remote extension describes the sender; selfDesturbStatu 1 is what makes this message
        // burn-after-read.
        java.util.Map<String, Object> ext = new java.util.HashMap<String, Object>();
        ext.put("userId", 10002);
        ext.put("nickName", "语音小雨");
        ext.put("msgType", WYCChatManage.IM_TYPE_TEXT);
        ext.put("headUrl", "");
        ext.put("selfDesturbStatu", 1);
        msg.setRemoteExtension(ext);
        NimPeer.receiveMessage("10002", "语音小雨", msg);
        AppTestSupport.waitForText(chat.findViewById(R.id.chat_listview), "[阅后即焚消息] 点击查看");
        // While covered, the message's text must not appear anywhere in the list.
        assertFalse(AppTestSupport.texts(chat.findViewById(R.id.chat_listview)).contains("秘密"));

        // Takes the first chat_item_content in the list, which belongs to this message when it is
        // the only one shown.
        chat.findViewById(R.id.chat_listview).findViewById(R.id.chat_item_content).performClick();
        AppTestSupport.waitForText(chat.findViewById(R.id.chat_listview), "秘密");
        // the countdown from 10 s runs
        boolean counting = false;
        for (String text : AppTestSupport.texts(chat.findViewById(R.id.chat_listview))) {
            // Matches any countdown label from 1s to 10s, so the test passes whichever second it
            // reads.
            counting |= text.matches("(10|[1-9])s");
        }
        assertTrue(counting);
    }

    /** Paid chat: the request is ordered on the server; when the other side accepts, the chat turns paid. */
    @Test
    public void paidChatStartsWhenTheOtherSideAccepts() throws Exception {
        final Activity chat = openChat();
        // without U-coins the order is refused
        askForPaidChat(chat);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.toastTexts().contains("U币余额不足");
            }
        });
        // The refused order leaves no chat5_orders row.
        assertTrue(backend.store().where("chat5_orders", "touid", "10002").isEmpty());

        // the test's own top-up, then the order waits for the other side
        backend.store().find("users", "uid", "10001").addProperty("umoney", 100);
        askForPaidChat(chat);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().where("chat5_orders", "touid", "10002").isEmpty();
            }
        });

        // Custom attachment of type SenderChat5PriceOk, naming 10002 as the accepting user and a
        // duration of 300.
        com.netease.nimlib.sdk.msg.attachment.MsgAttachment accepted = new com.netease.nimlib.sdk.msg.attachment.MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return "{\"type\":" + CustomAttachmentType.SenderChat5PriceOk + ",\"data\":{\"code\":2,\"buid\":10002,\"name\":\"语音小雨\",\"duration\":300}}";
            }
        };
        // Delivered from account 2, which the chat handles as a system message.
        NimPeer.receiveMessage("2", "系统", MessageBuilder.createCustomMessage("2", SessionTypeEnum.P2P, accepted));
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The chat counts as paid once its title shows the paid-chat label.
                return "聊五毛".equals(((android.widget.TextView) chat.findViewById(R.id.chat_actionbar_title)).getText().toString());
            }
        });
    }

    /** A photo from the camera, handed over through the app's FileProvider, is sent and shown. */
    @Test
    public void sendsACameraPhotoThroughTheFileProvider() throws Exception {
        AppTestSupport.forgetFileProviderRoots();
        // Camera and storage permissions are granted up front, so the chat does not stop to ask
        // for them.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        final Activity chat = openChat();
        chat.findViewById(R.id.chat_menu_item5).performClick();
        Intent camera = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output target is a content Uri of the app's FileProvider, not a plain file Uri.
        assertEquals("com.eltalin.xys.fileProvider", output.getAuthority());
        // the camera writes the photo where it was asked to (the provider's external path, temp/<name>)
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "temp/" + output.getLastPathSegment());
        java.io.OutputStream out = new java.io.FileOutputStream(photo);
        // A 4×4 PNG written into the provider's path is enough to count as the captured photo.
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // RESULT_OK with null data, so the chat has to read the photo from the Uri it passed to
        // the camera.
        org.robolectric.Shadows.shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The photo counts as sent once a visible image row is in the chat list.
                android.view.View image = chat.findViewById(R.id.chat_listview).findViewById(R.id.chat_item_image);
                return image != null && image.getVisibility() == android.view.View.VISIBLE;
            }
        });
    }

    /**
     * Opens paid chat from menu item 4 and confirms its dialog; idling lets the dialog fragment be
     * added before it is looked up by tag.
     */
    private static void askForPaidChat(Activity chat) {
        chat.findViewById(R.id.chat_menu_item4).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DialogFragment dialog = (android.app.DialogFragment) chat.getFragmentManager()
                .findFragmentByTag("com.eltalin.xys.module.global.view.fragment.LoginDialogFragment");
        dialog.getDialog().findViewById(R.id.dialog_login_confirm).performClick();
    }

    /** Whom the other side blacklisted cannot open the chat. */
    @Test
    public void blacklistedUserCannotOpenTheChat() throws Exception {
        CallingUserInfo user = new CallingUserInfo();
        user.setUid(10002);
        // isBlack 1 marks 10002 as having blacklisted the user.
        user.setIsBlack(1);
        Activity from = openChat();
        ChatActivity.startActivity(from, user);
        assertTrue(AppTestSupport.toastTexts().contains("您已经被对方拉入黑名单"));
        // A refused start shows the toast and records no started activity.
        assertEquals(null, org.robolectric.Shadows.shadowOf(from).getNextStartedActivity());
    }
}
