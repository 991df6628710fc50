/*
 * Links a BLE accelerometer to MoveDetector and maps the detector's output to a 0–255 level.
 * start() registers a local broadcast receiver for data-notify intents, switches the sensor on
 * through the connector and starts the detector. Each accelerometer payload is parsed into a
 * Point3D and fed in; the per-second peak comes back through onSpeed, is scaled and clamped, and
 * goes to the SensorListener. stop() undoes these steps in reverse order, and the running flag,
 * locked on itself, makes repeated start or stop calls no-ops.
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
public class SensorModeUnit {
    /**
     * One object both receives the broadcasts and takes the detector's speed callbacks.
     */
    class DataReceiver extends BroadcastReceiver implements MoveDetector.MoveListener {

        public IntentFilter createFilter() {
            IntentFilter filter = new IntentFilter(
                    "com.sampledev.bluetooth.le.ACTION_DATA_NOTIFY");
            return filter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            UUID uuid = (UUID) intent
                    .getSerializableExtra("com.sampledev.bluetooth.le.EXTRA_UUID");
            // Only payloads whose UUID extra matches the currently selected accData are fed in;
            // SensorUuids.selectManufacturer changes which UUID that is.
            if (uuid.equals(SensorUuids.accData)) {
                byte[] dataBytes = intent
                        .getByteArrayExtra("com.sampledev.bluetooth.le.EXTRA_DATA");
                if (dataBytes != null) {
                    Point3D point = SensorUuids.parsePoint(dataBytes);
                    if (moveDetect != null) {
                        moveDetect.addPoint(point);
                    } else {
                        Logger2.error(TAG, "MoveDetect null");
                    }
                } else {
                    Logger2.error(TAG, "ACC data null");
                }
            } else {
                Logger2.debug(TAG, "Got other broadcast");
            }
        }

		@Override
		public void onSpeed(double speed) {
			// Scales by 50 and truncates, treats values under 30 as no movement and caps at 255:
			// speed 0.5 gives 25 then 0, 2.0 gives 100, 6.0 gives 300 then 255.
			int value = (int) (speed * 50);
			if (value < 30) {
				value = 0;
			} else if (value > 255) {
				value = 255;
			}
			
			Logger2.info(TAG, "moveDetectCallback " + speed + " -> " + (int) (speed * 50) + " -> " + value);
            // Runs on MoveDetector's worker thread and passes both the clamped value and the raw
            // peak.
            listener.doSensorModeUnitData(value, speed);
		}
    }

    public interface SensorListener {
        public void doSensorModeUnitData(int value, double speed);
    }

    private static final String TAG = "TELNORA_SDK.SensorModeUnit";

    private SensorListener listener;
    /**
     * Must stay declared before moveDetect: field initializers run in order, and the detector
     * takes this receiver as its listener.
     */
    private DataReceiver dataReceiver = new DataReceiver();
    private MoveDetector moveDetect = new MoveDetector(dataReceiver);

	private AtomicBoolean running = new AtomicBoolean(false);

    public SensorModeUnit(SensorListener listener) {
        this.listener = listener;
    }

    public void start(Context context, BleConnector connector) {
    	// Locking on running keeps concurrent start and stop calls from interleaving registration
    	// and sensor switching.
    	synchronized (running) {
    		if (!running.get()) {
	            Logger2.debug(TAG, "Start");
	            LocalBroadcastManager.getInstance(context).registerReceiver(
	                    dataReceiver,
	                    dataReceiver.createFilter());
	            setAccEnabled(connector, true);
	            moveDetect.start();
	            running.set(true);
	        }
    	}
    }

    public void stop(Context context, BleConnector connector) {
    	synchronized (running) {
    		if (running.get()) {
	            Logger2.debug(TAG, "Stop");
	            // The detector is stopped before the sensor and receiver are torn down.
	            moveDetect.stop();
	            setAccEnabled(connector, false);
	            LocalBroadcastManager.getInstance(context).unregisterReceiver(
	                    dataReceiver);
	            running.set(false);
    		}
    	}
    }

    /**
     * Writes 1 or 0 to the config characteristic when it exists, then sets notifications on the
     * data characteristic; a missing service skips both steps, while a missing config
     * characteristic still lets the notification change happen.
     */
    private void setAccEnabled(BleConnector connector, boolean enable) {
        BluetoothGattService accService = connector
                .getService(SensorUuids.accService);
        if (accService == null) {
            Logger2.error(TAG, "ACC service null");
            return;
        }
        BluetoothGattCharacteristic config = accService
                .getCharacteristic(SensorUuids.accConfig);
        if (config != null) {
            if (enable) {
                Logger2.debug(TAG, "Enable ACC");
                config.setValue(new byte[] { 1 });
            } else {
                Logger2.debug(TAG, "Disable ACC");
                config.setValue(new byte[] { 0 });
            }
            connector.writeCharacteristic(config, true);
        } else {
            Logger2.debug(TAG, "No need to Enable ACC");
        }

        BluetoothGattCharacteristic data = accService
                .getCharacteristic(SensorUuids.accData);
        if (data == null) {
            Logger2.error(TAG, "ACC characteristic null");
            return;
        }
        connector.setNotification(data, enable);
    }
}
