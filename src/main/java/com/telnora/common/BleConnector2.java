/*
 * Manages a single GATT connection to a BLE device as a process-wide singleton and sends its own
 * writes one at a time. Callers write characteristics or descriptors; while the busy flag is set,
 * a write can be parked in a bounded queue. Each GATT reply callback releases busy through
 * setBusy(false), which either clears the flag or hands the next queued item to a handler on a
 * dedicated looper thread. Connection changes, notifications, reads and writes are republished as
 * local broadcasts carrying the characteristic UUID, value and status. connect must run first,
 * because isReady refuses every write while no gatt exists.
 */
package com.telnora.common;

import android.annotation.TargetApi;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.telnora.core.Logger2;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Bluetooth Low Energy 连接器
 */
@TargetApi(18)
public class BleConnector2 implements BleConnector {
    /**
     * Created lazily by getInstance. It stays null while BleDevice.checkBle throws, so each later
     * call repeats the check.
     */
    private static BleConnector2 instance;

    /**
     * Returns null instead of throwing when the BLE check fails. It is synchronized so that
     * concurrent first calls build only one instance.
     */
    public static synchronized BleConnector2 getInstance(Application app) {
        if (instance == null) {
            try {
                BleDevice.checkBle(app);
            } catch (Exception e) {
                return null;
            }
            instance = new BleConnector2(app);
        }
        return instance;
    }

    /**
     * Descriptor that setNotification looks up on a characteristic; its value is set to enable or
     * disable notifications and then written through the write queue.
     */
    private static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private String version = null;
    /**
     * Starts as TI. connect recomputes it from the version string each time it opens a new
     * connection.
     */
    private BleDevice.Manufacturer manufacturer = BleDevice.Manufacturer.TI;
    private Application application;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt gatt;
    private String deviceAddress;
    private BluetoothGattCallback gattCallback;

    /**
     * Holds pending BluetoothGattCharacteristic or BluetoothGattDescriptor objects, at most 100.
     * When the queue is full, offer returns false and the write methods report failure. closeGatt
     * empties it.
     */
    private Queue<Object> writeQueue = new LinkedBlockingQueue<Object>(100);
    /**
     * True while a request issued here is outstanding. It is read and changed only under
     * synchronized(this): in setBusy, closeGatt, the write methods and the handler.
     */
    private boolean busy = false;

    /**
     * The callback is built before any connection can need it. The looper thread that creates the
     * write handler is started last.
     */
    private BleConnector2(Application app) {
        application = app;
        bluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        createGattCallback();
        // handler is assigned inside this thread's run method, after Looper.prepare, so dequeued
        // writes are executed on that thread.
        new LooperThread().start();
    }

    /**
     * 获取设备地址
     */
    public String getDeviceAddress() {
        return deviceAddress;
    }
    
    /**
     * 获取版本号
     */
    public String getVersion() {
        return version;
    }

    /**
     * 获取设备名称
     * 
     * @return 如果没有连接，返回null
     */
    public String getDeviceName() {
        // Returns null both when there is no gatt and when the device reports no name.
        String s = null;
        if (gatt != null) {
            BluetoothDevice device = gatt.getDevice();
            if (device != null) {
                s = device.getName();
            }
        }
        return s;
    }

    /**
     * Every callback except onCharacteristicChanged ends with setBusy(false), which either clears
     * busy or sends the next queued write.
     */
    private void createGattCallback() {
        gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                Logger2.info("SAMPLE_SDK.BleConnector", "onConnectionStateChange return state:" + status + ", newState:" + newState);
                String intentAction;
                // Any non-success status, or any state other than connected, is handled as a
                // disconnect. That path closes the gatt, which also drops queued writes and clears
                // busy.
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_CONNECTED) {
                    intentAction = "com.sampledev.bluetooth.le.ACTION_GATT_CONNECTED";
                    // Uses the gatt field, not the callback parameter. A true return marks busy; a
                    // false return is only logged.
                    boolean ret = BleConnector2.this.gatt.discoverServices();
                    if (ret) {
                        setBusy(true);
                    } else {
                        Logger2.error("SAMPLE_SDK.BleConnector", "DiscoverServices failed");
                    }
                    // The shared device mode is reset on every successful connection.
                    BleDevice.currentMode = BleDevice.DeviceMode.Stop;
                } else {
                    intentAction = "com.sampledev.bluetooth.le.ACTION_GATT_DISCONNECTED";
                    closeGatt();
                }
                // The broadcast goes out in both branches, so listeners learn of a failed connect
                // as a disconnect.
                broadcastAction(intentAction);
                setBusy(false);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // The discovered broadcast is sent only on success; a failure is only logged. Busy
                // is released either way.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Logger2.info("SAMPLE_SDK.BleConnector", "onServiceDiscovered status:" + status);
                    broadcastAction("com.sampledev.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
                } else {
                    Logger2.error("SAMPLE_SDK.BleConnector", "onServiceDiscovered status:" + status);
                }
                setBusy(false);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Notifications leave busy untouched because they are not replies to a request
                // sent from here.
                broadcastCharacteristic("com.sampledev.bluetooth.le.ACTION_DATA_NOTIFY", characteristic, BluetoothGatt.GATT_SUCCESS);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // The GATT status travels in EXTRA_STATUS, so receivers can tell a failed read
                // from real data.
                broadcastCharacteristic("com.sampledev.bluetooth.le.ACTION_DATA_READ", characteristic, status);
                setBusy(false);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                broadcastCharacteristic("com.sampledev.bluetooth.le.ACTION_DATA_WRITE", characteristic, status);
                setBusy(false);
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                setBusy(false);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                Logger2.info("SAMPLE_SDK.BleConnector", "onDescriptorWrite " + descriptor.getUuid() + " status:" + status);
                setBusy(false);
            }

        };
    }

    /**
     * 连接指定的设备
     * @param version 设备版本号
     * @return true:等待连接结果 false:连接尝试失败
     */
    public boolean connect(String deviceAddress, String version) {
        // There are three outcomes. A null address fails. A new address, or a missing gatt, opens
        // a fresh connection. The same address with an existing gatt reconnects that gatt.
        boolean result = false;
        if (deviceAddress == null) {
            Logger2.warn("SAMPLE_SDK.BleConnector", "Unspecified address");
        } else if (this.deviceAddress == null || !deviceAddress.equals(this.deviceAddress) || gatt == null) {
            // Create new connection
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
            if (device == null) {
                Logger2.error("SAMPLE_SDK.BleConnector", "Invalid device address");
            } else {
                // Closing first drops any earlier gatt together with its queued writes and busy
                // flag, so writes meant for the old device are never sent to the new one.
                closeGatt();
                // autoConnect is false, so this is a direct connection attempt. The outcome
                // arrives later in onConnectionStateChange.
                gatt = device.connectGatt(application, false, gattCallback);
                Logger2.info("SAMPLE_SDK.BleConnector", "Trying to create a new connection");

                this.deviceAddress = deviceAddress;
                this.deviceAddress = deviceAddress;

                //根据版本号确定manufacturer
                this.version = version;
                if(version != null) {
                    String vendorCode = "";
                    // If the prefix is not an integer, the exception is logged and manufacturer
                    // keeps its previous value; it is not reset to TI.
                    try {
                        vendorCode = version.split("-")[0];
                        int num = Integer.parseInt(vendorCode);
                        if(num == 1){
                            manufacturer = BleDevice.Manufacturer.TELINK;
                        }else{
                            manufacturer = BleDevice.Manufacturer.TI;
                        }
                        Logger2.info("SAMPLE_SDK.BleConnector", "获取硬件厂商信息:" + manufacturer);
                    } catch(Exception e) {
                        Logger2.error("SAMPLE_SDK.BleConnector", "获取硬件厂商信息失败" +e);
                    }
                } else {
                    manufacturer = BleDevice.Manufacturer.TI;
                }

                // Runs on every new connection after manufacturer is settled, including when
                // parsing failed.
                BleDevice.checkManufacturer(manufacturer);

                SensorUuids.selectManufacturer(manufacturer);
                // true only means the connection attempt was started, not that the device is
                // connected.
                result = true;
            }
        } else {
            Logger2.info("SAMPLE_SDK.BleConnector", "Tryint to use an existing mBluetoothGatt for connection");
            // Reconnects the existing gatt. This branch leaves version and manufacturer unchanged.
            if (gatt.connect()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 与设备断开
     */
    public void disconnect() {
        // Only asks the stack to disconnect. The gatt is closed later, when
        // onConnectionStateChange reports the disconnected state.
        if (gatt != null) {
            BluetoothDevice device = gatt.getDevice();
            int state = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
            if (state != BluetoothProfile.STATE_DISCONNECTED) {
                gatt.disconnect();
            } else {
                Logger2.error("SAMPLE_SDK.BleConnector", "Attamp to disconnect in state " + state);
            }
        }
    }

    /**
     * 获取已连接的设备数量
     */
    public int getConnectedDeviceCount() {
        // Counts all GATT devices the system manager reports as connected, but returns 0 while
        // this connector has no gatt.
        return gatt == null ? 0 : bluetoothManager.getConnectedDevices(BluetoothProfile.GATT).size();
    }

    /**
     * 获取已连接的设备列表
     * 
     * @return List 如果没有连接，返回null
     */
    public List<BluetoothDevice> getConnectedDevices() {
        return gatt == null ? null : bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
    }

    @Override
    public BluetoothGattService getService(UUID uuid) {
        return gatt == null ? null : gatt.getService(uuid);
    }

    /**
     * Resets the gatt, the pending queue and busy together under the lock, so no stale queued
     * write survives a closed connection.
     */
    private void closeGatt() {
        synchronized (this) {
            if (gatt != null) {
                gatt.close();
                gatt = null;
                writeQueue.clear();
                busy = false;
            }
        }
    }

    /**
     * Passing true only sets the flag. Passing false pops the next queued item: with none, busy
     * clears; otherwise busy stays true and the item is posted to the looper thread, which writes
     * it. Keeping busy set across this hand-off stops a direct write from starting in between.
     */
    private void setBusy(boolean busy) {
        synchronized (this) {
            if (busy) {
                this.busy = true;
            } else {
                Object obj = writeQueue.poll();
                if (obj == null) {
                    this.busy = false;
                } else {
                    Logger2.info("SAMPLE_SDK.BleConnector", "BleWriterQueue dequeue, size:" + writeQueue.size());
                    Message msg = Message.obtain();
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Uses LocalBroadcastManager, so only receivers registered in this process, such as
     * DeviceModeUnit's, get these intents.
     */
    private void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
    }

    private void broadcastCharacteristic(String action, BluetoothGattCharacteristic charac, int status) {
        final Intent intent = new Intent(action);
        // The UUID is stored as a Serializable extra; receivers read it back with
        // getSerializableExtra.
        intent.putExtra("com.sampledev.bluetooth.le.EXTRA_UUID", charac.getUuid());
        intent.putExtra("com.sampledev.bluetooth.le.EXTRA_DATA", charac.getValue());
        intent.putExtra("com.sampledev.bluetooth.le.EXTRA_STATUS", status);
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
    }

    /**
     * Checks only that the adapter and the gatt exist, not the link state.
     */
    private boolean isReady() {
        boolean result = false;
        if (bluetoothAdapter == null) {
            Logger2.warn("SAMPLE_SDK.BleConnector", "BluetoothAdapter not initialized");
        } else if (gatt == null) {
            Logger2.warn("SAMPLE_SDK.BleConnector", "BluetoothGatt not initialized");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public boolean setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        boolean result = false;
        if (isReady()) {
            // Enabling notification locally only affects delivery to this app. The descriptor
            // write below tells the device to send notifications.
            if (!gatt.setCharacteristicNotification(characteristic, enabled)) {
                Logger2.warn("SAMPLE_SDK.BleConnector", "setCharacteristicNotification failed");
            } else {
                BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(clientConfigUuid);
                if (clientConfig == null) {
                    Logger2.warn("SAMPLE_SDK.BleConnector", "Configuration descriptor is null");
                } else {
                    if (enabled) {
                        Logger2.info("SAMPLE_SDK.BleConnector", "enable notification");
                        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else {
                        Logger2.info("SAMPLE_SDK.BleConnector", "disable notification");
                        clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    }
                    // Always queued when busy. The return value reflects submission or queuing,
                    // not the result of the descriptor write.
                    result = writeDescriptor(clientConfig, true);
                }
            }
        }
        return result;
    }

    @Override
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, boolean safe) {
        boolean result = false;
        if (characteristic != null && isReady()) {
            synchronized (this) {
                if (busy) {
                    if (safe) {
                        result = writeQueue.offer(characteristic);
                        if (result) {
                            Logger2.debug("SAMPLE_SDK.BleConnector", "BleWriterQueue enqueue, size:" + writeQueue.size());
                        } else {
                            Logger2.error("SAMPLE_SDK.BleConnector", "BleWriterQueue enqueue failed");
                        }

                    }
                } else {
                    result = doWriteCharacteristic(characteristic);
                }
            }
        }
        return result;
    }

    /**
     * Called with the lock held, from writeCharacteristic or the handler. Busy is set before the
     * request so a fast completion callback already finds it set. On a false return, busy is
     * released, which may immediately post the next queued item.
     */
    protected boolean doWriteCharacteristic(BluetoothGattCharacteristic characteristic) {
        boolean result = true;
        setBusy(true);
        if (!gatt.writeCharacteristic(characteristic)) {
            setBusy(false);
            Logger2.error("SAMPLE_SDK.BleConnector", "WriteCharacteristic " + characteristic.getUuid() + " return:false");
            result = false;
        }
        return result;
    }

    /**
     * Follows the same busy and queue rules as writeCharacteristic and uses the same queue, so
     * characteristic and descriptor writes go out in the order they were queued.
     */
    public boolean writeDescriptor(BluetoothGattDescriptor descriptor, boolean safe) {
        boolean result = false;
        if (descriptor != null && isReady()) {
            synchronized (this) {
                if (busy) {
                    if (safe) {
                        result = writeQueue.offer(descriptor);
                        if (result) {
                            Logger2.debug("SAMPLE_SDK.BleConnector", "BleWriterQueue enqueue, size:" + writeQueue.size());
                        } else {
                            Logger2.error("SAMPLE_SDK.BleConnector", "BleWriterQueue enqueue failed");
                        }
                    }
                } else {
                    result = doWriteDescriptor(descriptor);
                }
            }
        }
        return result;
    }

    protected boolean doWriteDescriptor(BluetoothGattDescriptor descriptor) {
        boolean result = true;
        setBusy(true);
        if (!gatt.writeDescriptor(descriptor)) {
            setBusy(false);
            Logger2.warn("SAMPLE_SDK.BleConnector", "WriteDescriptor " + descriptor.getUuid() + " return:false");
            result = false;
        }
        return result;
    }

    /**
     * Holds the connector through a weak reference. Each message carries one queued characteristic
     * or descriptor, which is executed under the connector lock.
     */
    static class WriterHandler extends Handler {
        private WeakReference<BleConnector2> connectorRef;

        public WriterHandler(BleConnector2 connector) {
            this.connectorRef = new WeakReference<BleConnector2>(connector);
        }

        @Override
        public void handleMessage(Message msg) {
            BleConnector2 connector = connectorRef.get();
            if (connector != null) {
                synchronized (connector) {
                    // A queued item that arrives after closeGatt is dropped, because the
                    // connection it was meant for is gone.
                    if (connector.gatt == null) {
                        return;
                    }
                    // Objects of any other type are ignored.
                    if (msg.obj instanceof BluetoothGattCharacteristic) {
                        connector.doWriteCharacteristic((BluetoothGattCharacteristic) msg.obj);
                    } else if (msg.obj instanceof BluetoothGattDescriptor) {
                        connector.doWriteDescriptor((BluetoothGattDescriptor) msg.obj);

                    }
                }
            }
        }

    }

    /**
     * Assigned on the looper thread. setBusy posts dequeued writes here.
     */
    private Handler handler;

    /**
     * Runs the looper that processes dequeued writes. Looper.loop blocks until the looper quits,
     * so the closing log line appears only after that.
     */
    class LooperThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            handler = new WriterHandler(BleConnector2.this);
            Logger2.info("SAMPLE_SDK.BleConnector", "looper start");
            Looper.loop();
            Logger2.info("SAMPLE_SDK.BleConnector", "looper end");
        }
    }
}
