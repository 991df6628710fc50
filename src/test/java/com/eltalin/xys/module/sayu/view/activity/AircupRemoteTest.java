/*
 * Drives the remote-control feature end to end under Robolectric, against a local backend started
 * for each test. IM custom messages are injected as if they came from a peer, the screens they
 * start are built from the captured intents, and after each click the order rows in the backend
 * store are checked. An order's state goes from 0 when requested to 1 on accept, and to 2 on
 * refusal or close; a mode column appears only once a command is accepted. The Bluetooth tests use
 * shadow adapters and GATT objects, a recording connector and synchronous local broadcasts to
 * check which bytes reach the device and how notifications are decoded. The manufacturer selection
 * in BleDevice is static and shared between tests, so a test that changes it sets it back.
 */
package com.eltalin.xys.module.sayu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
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

import com.telnora.CloudIDeviceManager;
import com.telnora.common.BleConnector;
import com.telnora.common.BleDevice;
import com.telnora.common.DeviceModeUnit;
import com.telnora.common.SensorModeUnit;
import com.telnora.common.SensorUuids;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remote-controlling a partner's aircup: the request comes as an IM custom message, commands go through the server. */
@RunWith(RobolectricTestRunner.class)
public class AircupRemoteTest {

    /**
     * Local server the app talks to in these tests; each test reads order rows back from its store
     * to check what the screens sent.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        // NimPeer is used only through static calls, so it is reset after each test to keep one
        // test's injected messages from reaching the next.
        NimPeer.reset();
    }

    /** The device owner 10001 has asked 10002 to control his device: his order row, then the IM command message to 10002. */
    private int requestFromOwner(Activity main) throws Exception {
        JsonObject order = new JsonObject();
        order.addProperty("uid", 10001);
        order.addProperty("touid", 10002);
        order.addProperty("state", 0);
        // The store returns the inserted row with its generated orderid, and that id goes into the
        // IM payload as oid so the screens act on this row.
        int oid = backend.store().insert("aircup_orders", "orderid", order).get("orderid").getAsInt();
        // Type 100 with status 0 is the payload the partner's app answers by starting the request
        // screen, as the tests wait for; the name in it is what that screen shows.
        command("{\"ouid\":10001,\"buid\":10002,\"name\":\"小明\",\"type\":100,\"status\":0,\"oid\":" + oid + "}");
        return oid;
    }

    /**
     * Sends as the device owner 10001 under his display name.
     */
    private static void command(String json) {
        command("10001", "小明", json);
    }

    /**
     * Wraps the JSON in a P2P custom message with the aircup command attachment type and delivers
     * it through NimPeer as if it came from that sender, so the app's IM listeners handle it like
     * a real message.
     */
    private static void command(String from, String name, String json) {
        NimPeer.receiveMessage(from, name, MessageBuilder.createCustomMessage(from, SessionTypeEnum.P2P,
                new CustomAttachment(CustomAttachmentType.AircupCommandMsg, json)));
    }

    /** The next started activity of that class (every activity that listens hands the IM event on). */
    private static Intent waitForStarted(Activity activity, Class<?> screen) throws Exception {
        // A one-element array holds the match because the lambda can only capture effectively
        // final locals.
        Intent[] found = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // Each poll drains the shadow's queue of started intents until a match turns up;
            // intents of other classes are consumed and dropped, so a later call cannot find them.
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(activity).getNextStartedActivity()) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            // Returning false makes waitFor poll again, which gives a listener that starts the
            // screen late the time to do so.
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Reads the order's state column back from the store: 0 requested, 1 accepted, 2 refused or
     * closed, as these tests use it.
     */
    private int orderState(int oid) {
        return backend.store().find("aircup_orders", "orderid", String.valueOf(oid)).get("state").getAsInt();
    }

    private static Activity logInAsPartner() throws Exception {
        AppTestSupport.logIn("13800000002", "123456");
        // The main screen is built only after the IM login completes, so it exists to receive the
        // command message that follows.
        AppTestSupport.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void acceptTheRequestAndControlThePartnersDevice() throws Exception {
        Activity main = logInAsPartner();
        int oid = requestFromOwner(main);
        // The main activity starts the request screen in answer to the IM command; the intent it
        // used is what the screen is built from below.
        Intent request = waitForStarted(main, AirCupRemoteRequestActivity.class);

        org.robolectric.android.controller.ActivityController<AirCupRemoteRequestActivity> screen =
                Robolectric.buildActivity(AirCupRemoteRequestActivity.class, request).setup();
        Activity requestScreen = screen.get();
        // Before any click, the status and name views show the pending request taken from the
        // intent.
        assertEquals("请求控制中", ((TextView) requestScreen.findViewById(R.id.aircup_request_connect_status)).getText().toString());
        assertEquals("小明", ((TextView) requestScreen.findViewById(R.id.aircup_request_connect_username)).getText().toString());
        requestScreen.findViewById(R.id.aircup_request_connect_accept).performClick();
        // Accepting must move the order to state 1 and finish the screen; both happen
        // asynchronously, so each is awaited.
        AppTestSupport.waitFor(() -> orderState(oid) == 1);
        AppTestSupport.waitFor(requestScreen::isFinishing);
        screen.pause().stop().destroy(); // the finished screen goes away, as on a device
        // The control screen is started from the request screen, not from main, so that activity's
        // shadow is the one drained here.
        Intent control = waitForStarted(requestScreen, AirCupRemoteControllActivity.class);
        assertTrue(requestScreen.isFinishing());

        Activity controller = Robolectric.buildActivity(AirCupRemoteControllActivity.class, control).setup().get();
        assertEquals("正在遥控 小明 的设备", ((TextView) controller.findViewById(R.id.aircup_control_username)).getText().toString());
        controller.findViewById(R.id.aircup_control_mode3).performClick();
        // The label is awaited first; the assertion after it expects the server row to carry mode
        // 3 by the time the label reads mode 3.
        AppTestSupport.waitFor(() -> "模式3".equals(((TextView) controller.findViewById(R.id.aircup_control_mode)).getText().toString()));
        assertEquals(3, backend.store().find("aircup_orders", "orderid", String.valueOf(oid)).get("mode").getAsInt());

        controller.findViewById(R.id.aircup_control_close).performClick();
        AppTestSupport.waitFor(controller::isFinishing);
        // Closing the control screen ends the order with state 2, the same value a refusal leaves.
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
        // Refusing sets state 2 directly, without passing through 1.
        assertEquals(2, orderState(oid));

        // The control screen is opened by hand with only the orderId extra, for an order that is
        // already closed, so the mode command that follows has to be turned down.
        Intent control = new Intent(main, AirCupRemoteControllActivity.class).putExtra("orderId", oid);
        Activity controller = Robolectric.buildActivity(AirCupRemoteControllActivity.class, control).setup().get();
        controller.findViewById(R.id.aircup_control_mode5).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.toastTexts().contains("连接已断开"));
        assertTrue(!"模式5".equals(((TextView) controller.findViewById(R.id.aircup_control_mode)).getText().toString()));
        // The row having no mode column shows the server stored nothing for the refused command.
        assertTrue(!backend.store().find("aircup_orders", "orderid", String.valueOf(oid)).has("mode"));
    }

    /**
     * The standard Bluetooth client characteristic configuration descriptor UUID; the button
     * characteristic carries it so notifications on it can be switched on.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The mode service as a TI aircup has it: the mode and stream characteristics take writes, the button notifies. */
    private static BluetoothGattService modeService() {
        BluetoothGattService mode = new BluetoothGattService(BleDevice.TI_MODE_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mode.addCharacteristic(new BluetoothGattCharacteristic(BleDevice.TI_MODE_DATA_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        mode.addCharacteristic(new BluetoothGattCharacteristic(BleDevice.TI_MODE_STREAM_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic button = new BluetoothGattCharacteristic(BleDevice.TI_MODE_EXTRA_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // Without this descriptor, enabling notifications on the button would have nothing to
        // write to.
        button.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        mode.addCharacteristic(button);
        return mode;
    }

    /**
     * The device owner 10001 connects his own aircup from Mine: the scan lists only devices that advertise a version,
     * the chosen one is connected; then the partner's IM command of mode 3 is written to the device, and the device's
     * going away is reported.
     */
    @Test
    public void connectOwnDeviceAndPlayThePartnersMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // BLE support, the runtime permissions and an enabled adapter are set up before any screen
        // is built, so the scan screen can start scanning and show its searching status.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        AppTestSupport.logIn("13800000001", "123456");
        AppTestSupport.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Idling the main looper lets the Mine tab finish its posted work, so its views exist
        // before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_mycenter_detail_special).performClick();
        Intent scanIntent = waitForStarted(main, AircupScanWifiActivity.class);
        Activity scan = Robolectric.buildActivity(AircupScanWifiActivity.class, scanIntent).setup().get();
        TextView status = scan.findViewById(R.id.aircup_scan_status);
        assertEquals("正在搜索附近的设备…", status.getText().toString());

        BluetoothDevice cup = adapter.getRemoteDevice("00:11:22:33:44:55");
        // getSingleLeScanCallback expects exactly one registered scan, which is the scan screen's
        // own.
        BluetoothAdapter.LeScanCallback scanned = shadowOf(adapter).getSingleLeScanCallback();
        scanned.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:66"), -60, new byte[]{2, 0x01, 0x06}); // no maker's data
        scanned.onLeScan(cup, -50, new byte[]{2, 0x01, 0x06, 5, (byte) 0xFF, 0, 2, 0, 3}); // maker 2 (TI), version 0.3
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = scan.findViewById(R.id.aircup_scan_list);
        // Only the device whose record carries the maker's data is listed, so the adapter holds
        // one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList("空调杯  00:11:22:33:44:55"), AppTestSupport.texts(list.getAdapter().getView(0, null, list)));
        // Clicking the row stops the scan and starts connecting, which the status text and the
        // empty callback list confirm.
        list.performItemClick(null, 0, 0);
        assertEquals("正在连接设备…", status.getText().toString());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // The GATT client the app opened on the chosen device when it connected.
        BluetoothGatt gatt = shadowOf(cup).getBluetoothGatts().get(0);
        BluetoothGattService mode = modeService();
        // The service and the notification permission are registered before the connection change,
        // because service discovery and notification set-up come after the connect.
        shadowOf(gatt).addDiscoverableService(mode);
        shadowOf(gatt).allowCharacteristicNotification(mode.getCharacteristic(BleDevice.TI_MODE_EXTRA_UUID));
        shadowOf(cup).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The scan screen finishes once the device is connected, and the manager then reports a
        // connected device.
        AppTestSupport.waitFor(scan::isFinishing);
        assertEquals("设备已连接", AppTestSupport.toastText());
        assertTrue(CloudIDeviceManager.getInstance().hasDeviceConnected());

        // A type 3 command with status 1 from the partner arrives while the device is connected;
        // the app must turn it into a write of the single byte 3.
        command("10002", "语音小雨", "{\"ouid\":10002,\"buid\":10001,\"name\":\"语音小雨\",\"type\":3,\"status\":1,\"oid\":1}");
        AppTestSupport.waitFor(() -> Arrays.equals(new byte[]{3}, shadowOf(gatt).getLatestWrittenBytes()));
        assertEquals(BleDevice.DeviceMode.Classic_3, BleDevice.getCurrentMode());

        // Dropping the link must raise the disconnect toast and clear the manager's connected
        // flag.
        shadowOf(cup).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        AppTestSupport.waitFor(() -> "设备已断开".equals(AppTestSupport.toastText()));
        assertTrue(!CloudIDeviceManager.getInstance().hasDeviceConnected());
    }

    /** A connector over one service, recording what is written and which notifications are switched. */
    private static final class Connector implements BleConnector {
        final BluetoothGattService service;
        final List<String> log = new ArrayList<String>();

        Connector(BluetoothGattService service) {
            this.service = service;
        }

        @Override
        public BluetoothGattService getService(UUID uuid) {
            // Returns the one service only when its UUID matches; with a null service every lookup
            // yields null, which models a device without the mode service.
            return service != null && service.getUuid().equals(uuid) ? service : null;
        }

        @Override
        public boolean setNotification(BluetoothGattCharacteristic c, boolean enable) {
            // Entries read "on <uuid>" or "off <uuid>" and always report success, so tests can
            // check the order and direction of switching.
            log.add((enable ? "on " : "off ") + c.getUuid());
            return true;
        }

        @Override
        public boolean writeCharacteristic(BluetoothGattCharacteristic c, boolean queued) {
            // Logged as uuid=[bytes] from the value set on the characteristic just before the
            // write; the queued flag is not recorded and the write always succeeds.
            log.add(c.getUuid() + "=" + Arrays.toString(c.getValue()));
            return true;
        }
    }

    /**
     * sendBroadcastSync runs every matching receiver before it returns, so a test can assert on a
     * notification's effect right after this call without waiting.
     */
    private static void notifyData(UUID uuid, byte... data) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(
                new Intent("com.sampledev.bluetooth.le.ACTION_DATA_NOTIFY")
                        .putExtra("com.sampledev.bluetooth.le.EXTRA_UUID", uuid)
                        .putExtra("com.sampledev.bluetooth.le.EXTRA_DATA", data));
    }

    /**
     * A mode goes as its one-byte code to the mode characteristic of the device's maker; a device without the mode
     * service keeps its mode. The button's notifications decode 0..8 to the modes and anything else to Stop, while
     * the unit runs.
     */
    @Test
    public void deviceModesAreWrittenAndTheButtonDecoded() throws Exception {
        // The manufacturer choice in BleDevice is static; it is switched here for this test's
        // service UUIDs and switched back on the test's last line.
        BleDevice.checkManufacturer(BleDevice.Manufacturer.TELINK);
        BluetoothGattService telink = new BluetoothGattService(BleDevice.TELINK_MODE_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        telink.addCharacteristic(new BluetoothGattCharacteristic(BleDevice.TELINK_MODE_DATA_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        telink.addCharacteristic(new BluetoothGattCharacteristic(BleDevice.TELINK_MODE_EXTRA_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
        Connector device = new Connector(telink);
        assertTrue(BleDevice.setDeviceMode(device, BleDevice.DeviceMode.Classic_8, true));
        assertTrue(BleDevice.setDeviceMode(device, BleDevice.DeviceMode.Stream, true));
        // Classic_8 is written as [8] and Stream as [9], one byte each, in the order of the calls.
        assertEquals(Arrays.asList(BleDevice.TELINK_MODE_DATA_UUID + "=[8]", BleDevice.TELINK_MODE_DATA_UUID + "=[9]"), device.log);
        // A connector without the service makes setDeviceMode return false, and the current mode
        // stays Stream from the last write that succeeded.
        assertTrue(!BleDevice.setDeviceMode(new Connector(null), BleDevice.DeviceMode.Classic_1, true));
        assertEquals(BleDevice.DeviceMode.Stream, BleDevice.getCurrentMode());

        List<BleDevice.DeviceMode> pressed = new ArrayList<BleDevice.DeviceMode>();
        // The unit hands each decoded button press to the list's add method.
        DeviceModeUnit button = new DeviceModeUnit(pressed::add);
        Application app = RuntimeEnvironment.getApplication();
        // start switches the button notification on, which becomes log entry 2 after the two
        // writes; stop switches it off as entry 3.
        button.start(app, device);
        notifyData(BleDevice.TELINK_MODE_EXTRA_UUID, (byte) 5);
        notifyData(BleDevice.TELINK_MODE_DATA_UUID, (byte) 6); // another characteristic
        // 12 is outside 0..8, so it decodes to Stop.
        notifyData(BleDevice.TELINK_MODE_EXTRA_UUID, (byte) 12);
        button.stop(app, device);
        // Sent after stop, so it must not reach the list.
        notifyData(BleDevice.TELINK_MODE_EXTRA_UUID, (byte) 2);
        assertEquals(Arrays.asList(BleDevice.DeviceMode.Classic_5, BleDevice.DeviceMode.Stop), pressed);
        assertEquals("on " + BleDevice.TELINK_MODE_EXTRA_UUID, device.log.get(2));
        assertEquals("off " + BleDevice.TELINK_MODE_EXTRA_UUID, device.log.get(3));
        BleDevice.checkManufacturer(BleDevice.Manufacturer.TI);
    }

    /**
     * The movement sensor: accelerometer notifications feed the move detector, whose speed goes out as speed x 50,
     * nothing under 30 (speed 2.0 -> 100, speed 0.5 -> 0).
     */
    @Test
    public void sensorReportsTheSpeedScaled() throws Exception {
        // Selects the sensor UUIDs, accData among them, that the notifications below are sent
        // with.
        SensorUuids.selectManufacturer(BleDevice.Manufacturer.TI);
        LinkedBlockingQueue<double[]> reports = new LinkedBlockingQueue<double[]>();
        // Each report is queued as {value, speed} so speedReported can match on the speed.
        SensorModeUnit sensor = new SensorModeUnit((value, speed) -> reports.add(new double[]{value, speed}));
        Application app = RuntimeEnvironment.getApplication();
        // In this test the sensor data arrives through broadcasts, not through the connector, so a
        // connector with no service is used.
        Connector device = new Connector(null);
        sensor.start(app, device);
        try {
            assertEquals(100, speedReported(reports, 4, 2.0), 0); // |z| = 5 + 0.25 cos(pi i / 2): peak 8 x 0.25
            // Speed 0.5 scales to 25, which is under 30, so the reported value is 0.
            assertEquals(0, speedReported(reports, 1, 0.5), 0);
        } finally {
            // Stopping in finally unregisters the unit even when an assertion fails.
            sensor.stop(app, device);
        }
    }

    /** Sends 16 points whose z wobbles by step/16 around 5 and waits for the speed reported for them. */
    private static double speedReported(LinkedBlockingQueue<double[]> reports, int step, double speed) throws Exception {
        // One cycle of four offsets, so 16 points make four full wobbles; with step 4 the z bytes
        // run -84, -80, -76, -80, which is 5.25, 5, 4.75, 5 after dividing by 16.
        int[] wobble = {step, 0, -step, 0};
        for (int i = 0; i < 16; i++) {
            // x and y stay 0; -(80 + step) fits in a byte only for step up to 48.
            notifyData(SensorUuids.accData, (byte) 0, (byte) 0, (byte) -(80 + wobble[i % 4]));
        }
        // Reports for other speeds, such as ones left over from an earlier call, are skipped until
        // one with the wanted speed arrives or 10 seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // poll waits at most one second, so the deadline is checked at least once a second.
            double[] r = reports.poll(1, TimeUnit.SECONDS);
            if (r != null && Math.abs(r[1] - speed) < 1e-6) {
                return r[0];
            }
        }
        throw new AssertionError("no speed " + speed + " reported");
    }
}
