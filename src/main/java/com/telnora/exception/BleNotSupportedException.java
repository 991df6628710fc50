/*
 * Checked exception with a fixed message saying the device lacks Bluetooth Low Energy support.
 */
package com.telnora.exception;

public class BleNotSupportedException extends Exception {

	public BleNotSupportedException() {
		super("This device doesn't support BLE");
	}
}
