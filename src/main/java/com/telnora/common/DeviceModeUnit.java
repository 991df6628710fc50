/*
 * Listens for mode notifications from the connected device and reports each one to a listener as a
 * BleDevice.DeviceMode. start registers a local broadcast receiver and enables notification on the
 * mode characteristic through the BleConnector; stop reverses both steps. Incoming notify
 * broadcasts are filtered by UUID, and the first byte of their data is mapped to a mode. The
 * running flag turns a repeated start or stop into a no-op.
 */
package com.telnora.common;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.telnora.core.Logger2;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(18)
public class DeviceModeUnit {
    private DeviceModeListener listener;
    /**
     * Serves both as the started/stopped state and as the lock object for start and stop.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private DeviceButtonReceiver receiver = new DeviceButtonReceiver();

    public DeviceModeUnit(DeviceModeListener listener) {
        this.listener = listener;
    }
    
    public void start(Context context, BleConnector connector) {
        synchronized(running) {
            if (!running.get()) {
                Logger2.debug("SAMPLE_SDK.DeviceModeUnit", "Start");
                // The receiver is registered before notifications are enabled, so an early
                // notification is not missed.
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, receiver.createIntentFilter());
                // A failed service or characteristic lookup is only logged; running still becomes
                // true.
                applyNotification(connector, true);
                running.set(true);
            }
        }
    }
    
    public void stop(Context context, BleConnector connector) {
        synchronized(running) {
            if (running.get()) {
                Logger2.debug("SAMPLE_SDK.DeviceModeUnit", "Stop");
                // Notifications are disabled while the receiver is still registered, then the
                // receiver is removed.
                applyNotification(connector, false);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                running.set(false);
            }
        }
    }
    
    /**
     * Looks up the mode service, then its extra characteristic. If any step is missing, it logs
     * and sends nothing. The connector's return value is ignored.
     */
    private void applyNotification(BleConnector connector, boolean enable) {
        if (connector == null) {
            Logger2.warn("SAMPLE_SDK.DeviceModeUnit", "IBleConnector is null");
        } else {
            BluetoothGattService serv = connector.getService(BleDevice.modeServiceUuid);
            if (serv == null) {
                Logger2.warn("SAMPLE_SDK.DeviceModeUnit", "Get service " + BleDevice.modeServiceUuid.toString() + " is null");
            } else {
                BluetoothGattCharacteristic charac = serv.getCharacteristic(BleDevice.modeExtraUuid);
                if (charac == null) {
                    Logger2.warn("SAMPLE_SDK.DeviceModeUnit", "Get characteristic " + BleDevice.modeExtraUuid.toString() + " is null");
                } else {
                    connector.setNotification(charac, enable);
                }
            }
        }
    }

    class DeviceButtonReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
            case "com.sampledev.bluetooth.le.ACTION_DATA_NOTIFY": {
                // Every notification published by the connector arrives here, so this UUID check
                // drops those from other characteristics.
                UUID uuid = (UUID) intent.getSerializableExtra("com.sampledev.bluetooth.le.EXTRA_UUID");
                if (uuid.equals(BleDevice.modeExtraUuid)) {
                    byte[] data = intent.getByteArrayExtra("com.sampledev.bluetooth.le.EXTRA_DATA");
                    if(data != null) {
                        // Byte 0 gives Stop, 1 to 8 give Classic_1 to Classic_8, and any other
                        // value falls back to Stop. For example, 3 gives Classic_3.
                        BleDevice.DeviceMode dMode = BleDevice.DeviceMode.Stop;
                        Logger2.debug("SAMPLE_SDK.DeviceModeUnit", "DeviceButtonReceiver: " + data[0]);
                        switch(data[0]) {
                        case 0:
                            dMode = BleDevice.DeviceMode.Stop;
                            break;
                        case 1:
                            dMode = BleDevice.DeviceMode.Classic_1;
                            break;
                        case 2:
                            dMode = BleDevice.DeviceMode.Classic_2;
                            break;
                        case 3:
                            dMode = BleDevice.DeviceMode.Classic_3;
                            break;
                        case 4:
                            dMode = BleDevice.DeviceMode.Classic_4;
                            break;
                        case 5:
                            dMode = BleDevice.DeviceMode.Classic_5;
                            break;
                        case 6:
                            dMode = BleDevice.DeviceMode.Classic_6;
                            break;
                        case 7:
                            dMode = BleDevice.DeviceMode.Classic_7;
                            break;
                        case 8:
                            dMode = BleDevice.DeviceMode.Classic_8;
                            break;
                        }
                        
                        // The listener is called once for each matching notification that carries
                        // data.
                        listener.doDeviceModeUnitData(dMode);
                    }
                }
                break;
            }
            // Not reached with the filter below, which adds only the notify action.
            default:
                Logger2.error("SAMPLE_SDK.DeviceModeUnit", "error action " + action);
                break;
            }
        }

        /**
         * Matches only the notify action, so read, write and connection broadcasts are not
         * received here.
         */
        public IntentFilter createIntentFilter() {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.sampledev.bluetooth.le.ACTION_DATA_NOTIFY");
            return filter;
        }
    }

    /**
     * Receives the mode decoded from each matching notification.
     */
    public interface DeviceModeListener {
        void doDeviceModeUnitData(BleDevice.DeviceMode mode);
    }
}
