/*
 * Runs voice calls end to end against the backend, with NimPeer acting as the other end. The cases
 * are: a call out from the voicer list through VoipActivity to the rating dialog, a call ended
 * when the balance runs short, the high-quality request, incoming calls answered and refused, and
 * a call kept running after its screen is left. Outgoing tests first buy coins in the backend
 * store and log in. The WYCVoiceManage singleton and the call screen are the shared state.
 * tearDown destroys the screen, hangs up, and stops the backend so no call carries into the next
 * test. Most steps poll with waitFor because call state and server charges change after the click
 * returns.
 */
package com.eltalin.xys.module.global.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.avchat.WYCVoiceManage;
import com.eltalin.xys.service.VoipCallService;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimPeer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import backend.BackendServer;
import backend.Payments;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Voice calls, out and in, the call screen, the rating and the high-quality call. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Audio, camera and audio-settings permissions are granted up front, so the call code
        // finds them granted without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    /** The call screen, closed at the end of the test as the system would close a finished screen. */
    private ActivityController<VoipActivity> callScreen;

    /**
     * The controller is kept, not just the activity, so tearDown can drive the screen through
     * pause, stop and destroy.
     */
    private VoipActivity openCallScreen(Intent intent) {
        callScreen = Robolectric.buildActivity(VoipActivity.class, intent).setup();
        return callScreen.get();
    }

    @After
    public void tearDown() {
        // JUnit builds a new instance per test, so the field is null whenever the test never
        // opened a call screen.
        if (callScreen != null) {
            callScreen.pause().stop().destroy();
        }
        // The voice manager is a singleton, so a call left open would carry into the next test; it
        // is hung up before the backend stops.
        WYCVoiceManage.getInstance().hangUp(WYCVoiceManage.PhoneType.DefaultType);
        backend.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        AppTestSupport.waitFor(condition);
    }

    /**
     * Takes the last order of uid 10001 in the order the store lists them; an empty list makes
     * get(-1) throw.
     */
    private JsonObject lastOrder() {
        List<JsonObject> orders = backend.store().where("call_orders", "uid", "10001");
        return orders.get(orders.size() - 1);
    }

    /** The user buys 300 U-coins: a recharge order as the app opens it, marked paid as the provider would. */
    private void buyCoins(int uid) {
        JsonObject order = new JsonObject();
        order.addProperty("uid", uid);
        order.addProperty("kind", "ucoin");
        order.addProperty("product", "2");
        order.addProperty("state", "unpaid");
        backend.store().insert("pay_orders", "orderid", order);
        // The orderid is read from the same object after insert, so insert has to have put the new
        // key on it.
        Payments.payOrder(backend.store(), order.get("orderid").getAsInt());
    }

    /** Logs in as 小明, opens the voicer tab and taps the call button of the first voicer (语音小雨). */
    private Activity callFirstVoicer() throws Exception {
        buyCoins(10001);
        AppTestSupport.logIn("13800000001", "123456");
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.voicer_normal_list);
        // Waits for more than one child, so that getChildAt(1) below exists.
        waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.list_call_ll).performClick();
        // The dialog must be the call-choice dialog, not just any dialog, hence the check for its
        // normal-call button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_out_normal) != null);
        return main;
    }

    /** Places a normal call from the voicer list; the callee answers, the timer runs; hang up and rate. */
    @Test
    public void callsAVoicerAndRatesTheCall() throws Exception {
        Activity main = callFirstVoicer();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(choose.getWindow().getDecorView()).contains("（30U币/分钟）"));
        choose.findViewById(R.id.dialog_call_out_normal).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VoipActivity.class.getName(), intent.getComponent().getClassName());

        final Activity voip = openCallScreen(intent);
        // answerCall is retried until it returns true, that is, until the call has reached the
        // peer and been answered.
        waitFor(() -> NimPeer.answerCall(true));
        // The order is read after the answer, and its id is what later finds the stored rating.
        final int order = lastOrder().get("orderid").getAsInt();
        final View root = voip.getWindow().getDecorView();
        // Both the connected state and a visible hang-up button are required, so the screen has
        // switched to its in-call layout.
        waitFor(() -> WYCVoiceManage.getInstance().isCalling()
                && root.findViewById(R.id.voip_bottom_menu_hangup).isShown());
        assertTrue(AppTestSupport.texts(root).contains("语音小雨"));
        // the first minute is paid as the call connects
        waitFor(() -> backend.store().find("users", "uid", "10001").get("umoney").getAsInt() == 270);

        root.findViewById(R.id.voip_bottom_menu_hangup).performClick();
        // Hanging up finishes the screen at once, so this is checked without waiting; the rating
        // dialog appears later and is polled for.
        assertTrue(voip.isFinishing());
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_evaluation_submit) != null);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.dialog_evaluation_excellent).performClick();
        rate.findViewById(R.id.dialog_evaluation_submit).performClick();
        // Comments are keyed by orderid as a string, so the int id is converted before the lookup.
        waitFor(() -> backend.store().find("call_comments", "orderid", String.valueOf(order)) != null);
        JsonObject comment = backend.store().find("call_comments", "orderid", String.valueOf(order));
        assertEquals(10002, comment.get("touid").getAsInt());
        // The excellent choice is stored as type 1, against the callee 10002.
        assertEquals(1, comment.get("type").getAsInt());
    }

    /** The caller's coins run out during the call: the minute is refused and the call ends with the server's text. */
    @Test
    public void endsTheCallWhenTheFeeRunsOut() throws Exception {
        Activity main = callFirstVoicer();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_out_normal).performClick();
        final Activity voip = openCallScreen(shadowOf(main).getNextStartedActivity());
        // isInCall turns true once the call is placed, before the peer answers, unlike the
        // isCalling checks used after answering.
        waitFor(() -> WYCVoiceManage.getInstance().isInCall());
        // Worked case: the balance is set to 10, less than one 30-coin minute, before the peer
        // answers, so the charge taken on connect is refused.
        backend.store().find("users", "uid", "10001").addProperty("umoney", 10);
        assertTrue(NimPeer.answerCall(true));
        waitFor(() -> voip.isFinishing());
        assertTrue(AppTestSupport.toastTexts().contains("余额不足，通话已结束"));
        // False because the call already ended on the peer's side, leaving nothing to hang up.
        assertFalse(NimPeer.hangUp());
    }

    /** The high-quality choice asks the server for the call and waits for the voicer to come on. */
    @Test
    public void highQualityCallWaitsForTheVoicer() throws Exception {
        Activity main = callFirstVoicer();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_out_high).performClick();
        // peek keeps the intent queued, and only the head of the queue is compared, so this waits
        // until the wait screen is the next started activity.
        waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && WaitHQTalkActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The caller's last call order must have kind hq, showing the server was asked for the
        // call.
        assertEquals("hq", lastOrder().get("kind").getAsString());
    }

    /** Another user calls in: the call screen opens; answering connects, and the caller's hang-up closes it. */
    @Test
    public void answersAnIncomingCall() throws Exception {
        Activity voip = incomingCall();
        voip.findViewById(R.id.voip_bottom_menu_answer).performClick();
        // The peer hangs up only after the manager reports calling, so the hang-up lands mid-call.
        waitFor(() -> WYCVoiceManage.getInstance().isCalling());
        // True because there is a live call for the peer to end.
        assertTrue(NimPeer.hangUp());
        waitFor(() -> voip.isFinishing());
        // Once the peer hangs up, the manager must hold no call at all.
        assertFalse(WYCVoiceManage.getInstance().isInCall());
    }

    /** Refusing an incoming call ends it on both sides. */
    @Test
    public void refusesAnIncomingCall() throws Exception {
        Activity voip = incomingCall();
        voip.findViewById(R.id.voip_bottom_menu_not_answer).performClick();
        // Refusing finishes the screen at once, so no wait is needed.
        assertTrue(voip.isFinishing());
        // The refusal already ended the call on the peer's side, so the peer has nothing left to
        // end.
        assertFalse(NimPeer.hangUp());
    }

    /** 语音小雨 (10002) calls 小明 while the app is open; returns the call screen the app opens. */
    private Activity incomingCall() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        // MainActivity must be open before the call arrives, since the call screen is expected to
        // be started from it.
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NimPeer.incomingCall("10002", AVChatType.AUDIO);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VoipActivity.class.getName(), intent.getComponent().getClassName());
        Activity voip = openCallScreen(intent);
        assertTrue(AppTestSupport.texts(voip.getWindow().getDecorView()).contains("语音小雨"));
        return voip;
    }

    /** Leaving a running call: the floating call window's service starts and, without the overlay permission, the app asks for it. */
    @Test
    public void keepsTheCallInTheBackground() throws Exception {
        Activity main = callFirstVoicer();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_out_normal).performClick();
        final Activity voip = openCallScreen(shadowOf(main).getNextStartedActivity());
        waitFor(() -> NimPeer.answerCall(true));
        waitFor(() -> WYCVoiceManage.getInstance().isCalling());
        // The back tap leaves the call screen, and the pause that follows does what the system
        // does when it does so; the service start is checked after both.
        voip.findViewById(R.id.voip_back).performClick();
        callScreen.pause();
        // The floating call window runs in VoipCallService, which must be the next service started
        // once the screen pauses mid-call.
        assertEquals(VoipCallService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The overlay permission is not among those granted in setUp, so the app shows its dialog
        // asking for it.
        waitFor(() -> AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请打开手机设置中的悬浮窗权限"));
        // Leaving the screen must not end the call.
        assertTrue(WYCVoiceManage.getInstance().isCalling());
    }
}
