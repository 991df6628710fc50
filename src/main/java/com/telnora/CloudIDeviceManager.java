/*
 * Singleton facade over BleConnector2 for one device. Its constructor registers a local broadcast
 * receiver. When services are discovered, the receiver marks the device connected, starts
 * whichever of the mode and sensor units were enabled, and notifies listeners. On disconnect it
 * stops both units and notifies listeners only if a connection had been reported. The enable
 * methods remember the request, so calling them before the device is ready takes effect once it
 * is. Unit data is reposted to the main thread before listeners see it.
 */
package com.telnora;

import android.annotation.TargetApi;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.telnora.common.BleConnector2;
import com.telnora.common.BleDevice;
import com.telnora.common.DeviceModeUnit;
import com.telnora.common.MusicVisualizer;
import com.telnora.common.SensorModeUnit;
import com.telnora.core.Logger2;
import com.telnora.exception.BleNotSupportedException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives the Telnora device over BleConnector2: connects it, follows its connection through the
 * connector's broadcasts, sets its mode, and (when enabled) reports its button and movement sensor
 * to the registered listeners on the main thread.
 */
@TargetApi(18)
public class CloudIDeviceManager {

    private static final String TAG = "TELNORA_SDK." + CloudIDeviceManager.class.getSimpleName();

    /**
     * Only the services-discovered and disconnected actions are acted on in onReceive; the
     * connected action is registered but ignored.
     */
    static final String ACTION_GATT_CONNECTED = "com.sampledev.bluetooth.le.ACTION_GATT_CONNECTED";
    static final String ACTION_GATT_DISCONNECTED = "com.sampledev.bluetooth.le.ACTION_GATT_DISCONNECTED";
    static final String ACTION_GATT_SERVICES_DISCOVERED = "com.sampledev.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";

    private static CloudIDeviceManager instance;

    private final Application application;
    private final BleConnector2 connector;
    /**
     * Unit callbacks are posted through this handler, so listener methods run on the main thread
     * whatever thread the units report on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets posted runnables and the receiver iterate while registerListener adds.
     */
    private final List<DeviceListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * True only between a services-discovered and a disconnected broadcast; the enable methods
     * read it to decide whether to start or stop a unit now.
     */
    private boolean connected = false;
    private boolean buttonEnabled = false;
    private boolean sensorEnabled = false;

    private final DeviceModeUnit deviceModeUnit = new DeviceModeUnit(new DeviceModeUnit.DeviceModeListener() {
        @Override
        public void doDeviceModeUnitData(final BleDevice.DeviceMode mode) {
            // The mode is captured as final so the posted runnable can pass it to every listener
            // later.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DeviceListener l : listeners) {
                        l.onTelnoraButtonClicked(mode);
                    }
                }
            });
        }
    });

    private final SensorModeUnit sensorModeUnit = new SensorModeUnit(new SensorModeUnit.SensorListener() {
        @Override
        public void doSensorModeUnitData(final int value, final double speed) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DeviceListener l : listeners) {
                        l.onSensorDataReceived(value, speed);
                    }
                }
            });
        }
    });

    /**
     * Needs CloudI initialised. Throws when the device has no BLE.
     */
    public static synchronized CloudIDeviceManager getInstance() throws BleNotSupportedException {
        if (instance == null) {
            Context context = CloudI.getInstance().getContext();
            // A missing context, meaning CloudI was not initialised, also ends in
            // BleNotSupportedException. The cast relies on CloudI having stored the application
            // context.
            BleConnector2 connector = context == null ? null : BleConnector2.getInstance((Application) context);
            if (connector == null) {
                throw new BleNotSupportedException();
            }
            instance = new CloudIDeviceManager((Application) context, connector);
        }
        return instance;
    }

    private CloudIDeviceManager(Application application, BleConnector2 connector) {
        this.application = application;
        this.connector = connector;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GATT_CONNECTED);
        filter.addAction(ACTION_GATT_DISCONNECTED);
        filter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        // The receiver is registered once for the singleton's lifetime, so connection state is
        // followed from the first getInstance call on.
        LocalBroadcastManager.getInstance(application).registerReceiver(new ConnectionReceiver(), filter);
    }

    public void registerListener(DeviceListener listener) {
        // Null and already-registered listeners are ignored, so each listener is told once per
        // event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Connects the device with this address; version is the one its advertising names
     * (BleDevice.parseDeviceVersion), which picks the manufacturer. True: waiting for the result.
     */
    public boolean connect(String deviceAddress, String version) {
        return connector.connect(deviceAddress, version);
    }

    public void disconnect() {
        connector.disconnect();
    }

    /**
     * True while a device is connected with its services discovered.
     */
    public boolean hasDeviceConnected() {
        return connected;
    }

    /**
     * Reports the device's button (its mode changes) to the listeners.
     */
    public void enableTelnoraButton(boolean enable) {
        buttonEnabled = enable;
        // While disconnected only the flag is stored; the receiver starts the unit once services
        // are discovered.
        if (connected) {
            if (enable) {
                deviceModeUnit.start(application, connector);
            } else {
                deviceModeUnit.stop(application, connector);
            }
        }
    }

    /**
     * Reports the device's movement to the listeners.
     */
    public void enableSensorMode(boolean enable) {
        sensorEnabled = enable;
        if (connected) {
            if (enable) {
                sensorModeUnit.start(application, connector);
            } else {
                sensorModeUnit.stop(application, connector);
            }
        }
    }

    /**
     * Drives the device from the music playing (stream mode), or stops doing so.
     */
    public void enableMultiMediaMode(boolean enable) {
        MusicVisualizer.getInstance(application).setEnabled(enable);
    }

    /**
     * Sets the device's mode; false when no device is connected or the write fails.
     */
    public boolean setDeviceMode(BleDevice.DeviceMode mode, boolean waitResult) {
        return BleDevice.setDeviceMode(connector, mode, waitResult);
    }

    /**
     * Sends one stream-mode level 0..255.
     */
    public boolean setStreamModeData(int value) {
        // The level is cast to one byte, so 255 is sent as the bits 0xFF, and values outside
        // 0..255 keep only their low 8 bits (256 becomes 0).
        return BleDevice.setModeData(connector, new byte[]{(byte) value}, true);
    }

    private BluetoothDevice currentDevice() {
        String address = connector.getDeviceAddress();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns null when the connector has no address or the phone has no Bluetooth adapter,
        // and listeners then receive null.
        return address == null || adapter == null ? null : adapter.getRemoteDevice(address);
    }

    private class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Logger2.info(TAG, "Device ready");
                // Marked connected before the units start and listeners are told, so enable calls
                // made from a listener act at once.
                connected = true;
                if (buttonEnabled) {
                    deviceModeUnit.start(application, connector);
                }
                if (sensorEnabled) {
                    sensorModeUnit.start(application, connector);
                }
                BluetoothDevice device = currentDevice();
                for (DeviceListener l : listeners) {
                    l.onDeviceConnected(device);
                }
            } else if (ACTION_GATT_DISCONNECTED.equals(action)) {
                // Both units are stopped on every disconnect broadcast, but listeners hear of it
                // only after a reported connection, so a failed attempt is not announced as a
                // disconnect.
                boolean wasConnected = connected;
                connected = false;
                deviceModeUnit.stop(application, connector);
                sensorModeUnit.stop(application, connector);
                if (wasConnected) {
                    Logger2.info(TAG, "Device disconnected");
                    BluetoothDevice device = currentDevice();
                    for (DeviceListener l : listeners) {
                        l.onDeviceDisConnected(device);
                    }
                }
            }
        }
    }
}
