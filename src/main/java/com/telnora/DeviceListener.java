/*
 * Callbacks that a registered listener overrides to hear about connection changes, mode switches
 * made by the device's button, and sensor readings. Every method is abstract, so a subclass must
 * implement all four even if it ignores some events.
 */
package com.telnora;

import android.bluetooth.BluetoothDevice;

import com.telnora.common.BleDevice;

/**
 * What CloudIDeviceManager reports to a registered listener, on the main thread.
 */
public abstract class DeviceListener {

    /** The device is connected and its services are discovered. */
    public abstract void onDeviceConnected(BluetoothDevice device);

    /**
     * Called with the device whose connection ended.
     */
    public abstract void onDeviceDisConnected(BluetoothDevice device);

    /** The device's own button switched it to this mode (with enableTelnoraButton on). */
    public abstract void onTelnoraButtonClicked(BleDevice.DeviceMode deviceMode);

    /**
     * A movement of the device (with enableSensorMode on): type is the level 0..255 the speed maps
     * to, data the measured speed.
     */
    public abstract void onSensorDataReceived(int type, double data);
}
