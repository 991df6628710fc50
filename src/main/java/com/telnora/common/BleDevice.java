/*
 * Static helpers that switch a BLE device between modes and feed it stream data, using two sets of
 * UUIDs (TI_ and TELINK_). checkManufacturer points the mutable UUID fields at one set, and
 * setDeviceMode and setModeData look up the mode service through a BleConnector and write to one
 * of its characteristics using those fields. The fields start on the TI_ set, so checkManufacturer
 * must run before any write when the other set is needed. currentMode records the last mode whose
 * write succeeded. The rest maps modes to message texts, checks platform BLE support, and reads a
 * version string from advertising data.
 */
package com.telnora.common;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.pm.PackageManager;

import com.telnora.core.Logger2;
import com.telnora.message.Messages;
import com.telnora.message.Messages.MessageId;

import java.util.UUID;

/**
 * Targets API level 18, the level at which the android.bluetooth GATT classes used here became
 * available.
 */
@TargetApi(18)
public class BleDevice {

    private static final String TAG = "TELNORA_SDK." + BleDevice.class.getSimpleName();

    /**
     * Each UUID comes in a TI_ and a TELINK_ form; the mutable field after each pair holds the
     * form in use and is reassigned only by checkManufacturer.
     */
    public static final UUID TI_SERVICE_UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID TELINK_SERVICE_UUID = UUID.fromString("0000ffc0-0000-1000-8000-00805F9B34FB");
    public static UUID serviceUuid = TI_SERVICE_UUID;

    public static final UUID TI_MODE_SERVICE_UUID = UUID.fromString("f000AA70-0451-4000-b000-000000000000");
    public static final UUID TELINK_MODE_SERVICE_UUID = UUID.fromString("0000AA70-0000-1000-8000-00805F9B34FB");
    public static UUID modeServiceUuid = TI_MODE_SERVICE_UUID;

    public static final UUID TI_MODE_DATA_UUID = UUID.fromString("f000AA71-0451-4000-b000-000000000000");
    public static final UUID TELINK_MODE_DATA_UUID = UUID.fromString("0000AA71-0000-1000-8000-00805F9B34FB");
    public static UUID modeDataUuid = TI_MODE_DATA_UUID;

    public static final UUID TI_MODE_STREAM_UUID = UUID.fromString("f000AA72-0451-4000-b000-000000000000");
    public static final UUID TELINK_MODE_STREAM_UUID = UUID.fromString("0000AA72-0000-1000-8000-00805F9B34FB");
    public static UUID modeStreamUuid = TI_MODE_STREAM_UUID;
    
    public static final UUID TI_MODE_EXTRA_UUID = UUID.fromString("f000AA73-0451-4000-b000-000000000000");
    public static final UUID TELINK_MODE_EXTRA_UUID = UUID.fromString("0000AA73-0000-1000-8000-00805F9B34FB");
    public static UUID modeExtraUuid = TI_MODE_EXTRA_UUID;
    
    /**
     * Shared by every caller and changed only by a successful write in setDeviceMode, so it can
     * lag behind the device if the device changes mode by other means.
     */
    protected static DeviceMode currentMode = DeviceMode.Stop;

    public enum Manufacturer {
        TI,
        TELINK
    }

    /**
     * Declaration order matches the byte written by setDeviceMode: Stop is 0x00, Classic_1 to
     * Classic_8 are 0x01 to 0x08, Stream is 0x09.
     */
    public enum DeviceMode {
        Stop,
        Classic_1,
        Classic_2,
        Classic_3,
        Classic_4,
        Classic_5,
        Classic_6,
        Classic_7,
        Classic_8,
        Stream
    }

    public static DeviceMode getCurrentMode() {
        return currentMode;
    }

    /**
     * Encodes the mode as one byte, then writes it to the modeDataUuid characteristic of the
     * modeServiceUuid service; returns false if the service or characteristic is missing or the
     * write fails, and true only after currentMode has been updated.
     */
    public static boolean setDeviceMode(BleConnector bleConnector, DeviceMode mode, boolean waitResult) {
        byte[] value = new byte[1];
        switch (mode) {
            case Stop:
                value[0] = 0x00;
                break;

            case Classic_1:
                value[0] = 0x01;
                break;

            case Classic_2:
                value[0] = 0x02;
                break;

            case Classic_3:
                value[0] = 0x03;
                break;

            case Classic_4:
                value[0] = 0x04;
                break;

            case Classic_5:
                value[0] = 0x05;
                break;

            case Classic_6:
                value[0] = 0x06;
                break;

            case Classic_7:
                value[0] = 0x07;
                break;

            case Classic_8:
                value[0] = 0x08;
                break;

            case Stream:
                value[0] = 0x09;
                break;

            default:
                return false;
        }

        // Service lookup goes through the BleConnector, so it depends on that connector's current
        // connection and discovered services.
        BluetoothGattService modeService = bleConnector.getService(modeServiceUuid);
        if (modeService == null) {
            Logger2.warn(TAG, "Get service " + modeServiceUuid.toString() + " is null");
            return false;
        }

        //获取特征
        BluetoothGattCharacteristic char_mode_control = modeService.getCharacteristic(modeDataUuid);
        if (char_mode_control == null) {
            Logger2.warn(TAG, "Get characteristic " + modeDataUuid.toString() + " is null");
            return false;
        }

        //设置值
        char_mode_control.setValue(value);
        // currentMode changes only when writeCharacteristic returns true; on failure the previous
        // mode is kept.
        if (bleConnector.writeCharacteristic(char_mode_control, waitResult)) {
            currentMode = mode;
        } else {
            return false;
        }

        return true;
    }

    /**
     * Writes the caller's bytes as they are to the modeStreamUuid characteristic of the same mode
     * service; unlike setDeviceMode, currentMode is not touched.
     */
    public static boolean setModeData(BleConnector bleConnector, byte[] data, boolean waitResult) {
        BluetoothGattService modeService = bleConnector.getService(modeServiceUuid);
        if (modeService == null) {
            Logger2.warn(TAG, "Get service " + modeServiceUuid.toString() + " is null");
            return false;
        }

        //获取特征
        BluetoothGattCharacteristic char_mode_control = modeService.getCharacteristic(modeStreamUuid);
        if (char_mode_control == null) {
            Logger2.warn(TAG, "Get characteristic " + modeStreamUuid.toString() + " is null");
            return false;
        }

        //设置值
        char_mode_control.setValue(data);
        return bleConnector.writeCharacteristic(char_mode_control, waitResult);
    }
    
    /**
     * Throws if there is no default adapter or the system lacks the BLE feature; both cases give
     * the same message, and whether Bluetooth is switched on is not checked.
     */
    public static void checkBle(Context context) throws Exception {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            throw new Exception("不支持蓝牙功能(Bluetooth not supported)");
        }

        //判断系统是否支持BLE功能
        if (!context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new Exception("不支持蓝牙功能(Bluetooth not supported)");
        }
    }

    public static String getStringFromDeviceMode(DeviceMode mode) {
        MessageId res = getStringResourceFromDeviceMode(mode);
        return Messages.getText(res);
    }

    /**
     * A null mode, or any value without a case, maps to MessageId.mode_null rather than throwing.
     */
    public static MessageId getStringResourceFromDeviceMode(DeviceMode mode) {
        MessageId ret;

        if (mode == null) {
            ret = MessageId.mode_null;
        } else {
            switch (mode) {
                case Stop:
                    ret = MessageId.mode_stop;
                    break;

                case Classic_1:
                    ret = MessageId.mode_1;
                    break;

                case Classic_2:
                    ret = MessageId.mode_2;
                    break;

                case Classic_3:
                    ret = MessageId.mode_3;
                    break;

                case Classic_4:
                    ret = MessageId.mode_4;
                    break;

                case Classic_5:
                    ret = MessageId.mode_5;
                    break;

                case Classic_6:
                    ret = MessageId.mode_6;
                    break;

                case Classic_7:
                    ret = MessageId.mode_7;
                    break;

                case Classic_8:
                    ret = MessageId.mode_8;
                    break;

                case Stream:
                    ret = MessageId.mode_stream;
                    break;

                default:
                    ret = MessageId.mode_null;
            }
        }
        return ret;
    }

    /**
     * Walks advertising data structures, each a length byte followed by a type byte and payload,
     * and returns at the first manufacturer-specific one (type 0xFF) with length at least 5.
     * Example: bytes 5, 0xFF, 0x01, 0x02, 0x03, 0x04 give company 0x0102 = 258 and the string
     * "258-3.4". Returns null for a null record or when no such structure is found.
     */
    public static String parseDeviceVersion(byte[] scanRecord) {
        if (scanRecord != null) {
            for (int i = 0; i < scanRecord.length;) {
                // The length counts the type byte plus the payload; a zero length or one running
                // past the array ends the walk.
                int lenght = scanRecord[i++] & 0xFF;
                if ((lenght == 0) || ((i + lenght) > scanRecord.length)) {
                    break;
                }
                int flag = scanRecord[i++] & 0xFF;
                switch (flag) {
                    // Manufacturer Specific data
                    case 0xFF:
                        // Length 5 or more guarantees the type byte, two company bytes and at
                        // least two data bytes, so deviceData[0] and deviceData[1] exist.
                        if (lenght >= 5) {
                            // Company is read with the first byte as the high byte.
                            int company = ((scanRecord[i++] & 0xFF) << 8) + (scanRecord[i++] & 0xFF);
                            byte[] deviceData = copyRange(scanRecord, i, lenght - 3);
                            // The data bytes are concatenated as signed Java bytes, so a value
                            // such as 0x80 prints as -128.
                            return "" + company + '-' + deviceData[0] + '.' + deviceData[1];
                        }
                        // i already points past the type byte, so skipping length - 1 bytes lands
                        // on the next length byte.
                        i += lenght - 1;
                        break;

                    default:
                        i += lenght - 1;
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Throws if startIndex + length exceeds the array; parseDeviceVersion keeps within range by
     * its bounds check.
     */
    private static byte[] copyRange(byte[] data, int startIndex, int length) {
        byte[] ret = new byte[length];
        System.arraycopy(data, startIndex, ret, 0, length);
        return ret;
    }

    /**
     * Any value other than TI, including null, selects the TELINK_ set.
     */
    public static void checkManufacturer(Manufacturer manufacturer) {
        if (manufacturer == Manufacturer.TI) {
            serviceUuid = TI_SERVICE_UUID;
            modeServiceUuid = TI_MODE_SERVICE_UUID;
            modeDataUuid = TI_MODE_DATA_UUID;
            modeStreamUuid = TI_MODE_STREAM_UUID;
            modeExtraUuid = TI_MODE_EXTRA_UUID;
        } else {
            serviceUuid = TELINK_SERVICE_UUID;
            modeServiceUuid = TELINK_MODE_SERVICE_UUID;
            modeDataUuid = TELINK_MODE_DATA_UUID;
            modeStreamUuid = TELINK_MODE_STREAM_UUID;
            modeExtraUuid = TELINK_MODE_EXTRA_UUID;
        }
    }

}
