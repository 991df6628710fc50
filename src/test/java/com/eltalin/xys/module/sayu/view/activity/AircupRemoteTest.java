package com.eltalin.xys.module.sayu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.parser.CustomAttachment;
import com.eltalin.xys.entry.parser.CustomAttachmentType;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimPeer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 46: remote-controlling a partner's aircup: the request comes as an IM custom message, commands go through the server. */
@RunWith(RobolectricTestRunner.class)
public class AircupRemoteTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        NimPeer.reset();
    }

    /** The device owner 10001 has asked 10002 to control his device: his order row, then the IM command message to 10002. */
    private int requestFromOwner(Activity main) throws Exception {
        JsonObject order = new JsonObject();
        order.addProperty("uid", 10001);
        order.addProperty("touid", 10002);
        order.addProperty("state", 0);
        int oid = backend.store().insert("aircup_orders", "orderid", order).get("orderid").getAsInt();
        command("{\"ouid\":10001,\"buid\":10002,\"name\":\"小明\",\"type\":100,\"status\":0,\"oid\":" + oid + "}");
        return oid;
    }

    private static void command(String json) {
        NimPeer.receiveMessage("10001", "小明", MessageBuilder.createCustomMessage("10001", SessionTypeEnum.P2P,
                new CustomAttachment(CustomAttachmentType.AircupCommandMsg, json)));
    }

    /** The next started activity of that class (every activity that listens hands the IM event on). */
    private static Intent waitForStarted(Activity activity, Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        AppTestSupport.waitFor(() -> {
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(activity).getNextStartedActivity()) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private int orderState(int oid) {
        return backend.store().find("aircup_orders", "orderid", String.valueOf(oid)).get("state").getAsInt();
    }

    private static Activity logInAsPartner() throws Exception {
        AppTestSupport.logIn("13800000002", "123456");
        AppTestSupport.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void acceptTheRequestAndControlThePartnersDevice() throws Exception {
        Activity main = logInAsPartner();
        int oid = requestFromOwner(main);
        Intent request = waitForStarted(main, AirCupRemoteRequestActivity.class);

        org.robolectric.android.controller.ActivityController<AirCupRemoteRequestActivity> screen =
                Robolectric.buildActivity(AirCupRemoteRequestActivity.class, request).setup();
        Activity requestScreen = screen.get();
        assertEquals("请求控制中", ((TextView) requestScreen.findViewById(R.id.aircup_request_connect_status)).getText().toString());
        assertEquals("小明", ((TextView) requestScreen.findViewById(R.id.aircup_request_connect_username)).getText().toString());
        requestScreen.findViewById(R.id.aircup_request_connect_accept).performClick();
        AppTestSupport.waitFor(() -> orderState(oid) == 1);
        AppTestSupport.waitFor(requestScreen::isFinishing);
        screen.pause().stop().destroy(); // the finished screen goes away, as on a device
        Intent control = waitForStarted(requestScreen, AirCupRemoteControllActivity.class);
        assertTrue(requestScreen.isFinishing());

        Activity controller = Robolectric.buildActivity(AirCupRemoteControllActivity.class, control).setup().get();
        assertEquals("正在遥控 小明 的设备", ((TextView) controller.findViewById(R.id.aircup_control_username)).getText().toString());
        controller.findViewById(R.id.aircup_control_mode3).performClick();
        AppTestSupport.waitFor(() -> "模式3".equals(((TextView) controller.findViewById(R.id.aircup_control_mode)).getText().toString()));
        assertEquals(3, backend.store().find("aircup_orders", "orderid", String.valueOf(oid)).get("mode").getAsInt());

        controller.findViewById(R.id.aircup_control_close).performClick();
        AppTestSupport.waitFor(controller::isFinishing);
        assertEquals(2, orderState(oid));
    }

    /** Refusing closes the request screen and the order; a command on a closed order is refused by the server. */
    @Test
    public void refusedOrderTakesNoCommands() throws Exception {
        Activity main = logInAsPartner();
        int oid = requestFromOwner(main);
        Intent request = waitForStarted(main, AirCupRemoteRequestActivity.class);
        org.robolectric.android.controller.ActivityController<AirCupRemoteRequestActivity> screen =
                Robolectric.buildActivity(AirCupRemoteRequestActivity.class, request).setup();
        Activity requestScreen = screen.get();
        requestScreen.findViewById(R.id.aircup_request_connect_close).performClick();
        AppTestSupport.waitFor(requestScreen::isFinishing);
        screen.pause().stop().destroy(); // the finished screen goes away, as on a device
        assertEquals(2, orderState(oid));

        Intent control = new Intent(main, AirCupRemoteControllActivity.class).putExtra("orderId", oid);
        Activity controller = Robolectric.buildActivity(AirCupRemoteControllActivity.class, control).setup().get();
        controller.findViewById(R.id.aircup_control_mode5).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
                && AppTestSupport.texts(ShadowToast.getLatestToast().getView()).contains("连接已断开"));
        assertTrue(!"模式5".equals(((TextView) controller.findViewById(R.id.aircup_control_mode)).getText().toString()));
        assertTrue(!backend.store().find("aircup_orders", "orderid", String.valueOf(oid)).has("mode"));
    }
}
