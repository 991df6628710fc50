/*
 * Keeps one shared CloudIDeviceManager for a Bluetooth LE cup device, along with the phone's
 * default Bluetooth adapter. The first getInstance call obtains the manager, registers
 * DeviceStatusListener and turns on the device button and sensor modes. changeAricupMode moves the
 * device between stop, modes 1–8 and multimedia mode 9, and records the result in the static
 * mCurrentAircupMode. When the device disconnects during an order tracked by
 * AircupConnectTimeManage, the listener reports it through VoicerModel, stops that timer and
 * closes the remote-show screen.
 */
package com.eltalin.xys.manage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.eltalin.xys.manage.timer.AircupConnectTimeManage;
import com.eltalin.xys.module.sayu.view.activity.AircupRemoteShowActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.telnora.CloudIDeviceManager;
import com.telnora.DeviceListener;
import com.telnora.common.BleDevice;
import com.telnora.exception.BleNotSupportedException;

public class AirCupManage {
	private static final int AIRCUP_STOP = 0;// 停止
	private static final int ARICUP_MODE1 = 1;// 模式1
	private static final int AIRCUP_MODE2 = 2;// 模式2
	private static final int AIRCUP_MODE3 = 3;// 模式3
	private static final int AIRCUP_MODE4 = 4;// 模式4
	private static final int ARICUP_MODE5 = 5;// 模式5
	private static final int AIRCUP_MODE6 = 6;// 模式6
	private static final int AIRCUP_MODE7 = 7;// 模式7
	private static final int AIRCUP_MODE8 = 8;// 模式8
	private static final int AIRCUP_MODE9 = 9;// 模式9
	/**
	 * Public and static, so any class can read the last mode set here; it only ever holds 0 to 9.
	 */
	public static int mCurrentAircupMode = AIRCUP_STOP;// 当前蓝牙杯模式
	private static AirCupManage mInstance;
	private CloudIDeviceManager mDeviceManager;
	/**
	 * getDefaultAdapter returns null on hardware without Bluetooth, which is why both adapter
	 * methods below check for null.
	 */
	private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

	/**
	 * 单例模式
	 */
	private AirCupManage() {
		// If BLE is unsupported, only a toast is shown and construction still completes.
		try {
			mDeviceManager = CloudIDeviceManager.getInstance();
			mDeviceManager.registerListener(new DeviceStatusListener());
			// 启用设备按键
			mDeviceManager.enableTelnoraButton(true);
			// 启用传感器
			mDeviceManager.enableSensorMode(true);
		} catch (BleNotSupportedException e) {
			ToastUtil.showToast("不支持BLE");
		}
	}

	/**
	 * Built lazily on the first call; every later call returns the same instance.
	 */
	public static AirCupManage getInstance() {
		if (mInstance == null) {
			mInstance = new AirCupManage();
		}
		return mInstance;
	}

	public boolean isBluteToothEnabled() {
		return mBluetoothAdapter != null ? mBluetoothAdapter.isEnabled() : false;
	}

	public boolean requestEnableBluteTooth() {
		// Asks the system to turn Bluetooth on; without an adapter it reports false instead of
		// failing.
		return mBluetoothAdapter != null ? mBluetoothAdapter.enable() : false;
	}

	public boolean hasDeviceConnected() {
		return mDeviceManager.hasDeviceConnected();
	}

	public void changeAricupMode(int aircupMode) {
		// Modes 1–8 index BleDevice.DeviceMode.values() directly, so each number must match that
		// enum's ordinal; for example, 3 selects values()[3]. Multimedia is switched off first.
		if (aircupMode > 0 && aircupMode < 9) {// 1-8模式
			mDeviceManager.enableMultiMediaMode(false);
			mCurrentAircupMode = aircupMode;
			mDeviceManager.setDeviceMode(BleDevice.DeviceMode.values()[aircupMode], true);
		} else if (aircupMode == AIRCUP_STOP) {// 停止
			// Leaving multimedia mode only disables multimedia and sends no Stop; otherwise the
			// recorded mode becomes 0 only if the device accepts Stop.
			if (mCurrentAircupMode == AIRCUP_MODE9) {
				mDeviceManager.enableMultiMediaMode(false);
				mCurrentAircupMode = aircupMode;
			} else {
				if (mDeviceManager.setDeviceMode(BleDevice.DeviceMode.Stop, true)) {
					mCurrentAircupMode = aircupMode;
				}
			}
		} else if (aircupMode == AIRCUP_MODE9) {// 多媒体
			// Mode 9 stops the device before enabling multimedia; values below 0 or above 9 fall
			// through every branch and are ignored.
			mDeviceManager.setDeviceMode(BleDevice.DeviceMode.Stop, true);
			mDeviceManager.enableMultiMediaMode(true);
			mCurrentAircupMode = aircupMode;
		}
	}

	private class DeviceStatusListener extends DeviceListener {

		@Override
		public void onDeviceConnected(BluetoothDevice device) {

		}

		@Override
		public void onDeviceDisConnected(BluetoothDevice device) {
			ToastUtil.showToast("设备已断开");
			int oid = AircupConnectTimeManage.getmInstance().getOrderId();
			// An order id of -1 means no order is being timed, so a disconnect outside an order
			// only shows the toast.
			if (oid != -1) {
				VoicerModel voicerModel = new VoicerModel(new VoicerModelResult());
				// Sends 2 with the order id before the timer is stopped and the screen is
				// finished.
				voicerModel.requestConfirmAircupConnect(2, oid);
				AircupConnectTimeManage.getmInstance().stopTimer();
				AircupRemoteShowActivity.finishActivity();
			}
		}

		@Override
		public void onTelnoraButtonClicked(BleDevice.DeviceMode deviceMode) {
		}

		@Override
		public void onSensorDataReceived(int type, double data) {
		}

	};

}
