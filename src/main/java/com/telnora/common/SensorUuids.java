/*
 * Holds two sets of accelerometer service and characteristic UUIDs plus an active set that other
 * classes read at each use. The active set starts as the ti values, and selectManufacturer swaps
 * all four fields together; parsePoint decodes one raw sample.
 */
package com.telnora.common;

import java.util.UUID;

public class SensorUuids {
    // TI
    public static final UUID tiAccService =  UUID.fromString("f000aa10-0451-4000-b000-000000000000");
    /**
     * The std values use the standard Bluetooth base UUID.
     */
    public static final UUID stdAccService     =  UUID.fromString("0000aa10-0000-1000-8000-00805F9B34FB");
    
    public static final UUID tiAccData   =  UUID.fromString("f000aa11-0451-4000-b000-000000000000");
    public static final UUID stdAccData       =  UUID.fromString("0000aa11-0000-1000-8000-00805F9B34FB");

    public static final UUID tiAccConfig =  UUID.fromString("f000aa12-0451-4000-b000-000000000000");
    public static final UUID stdAccConfig     =  UUID.fromString("0000aa12-0000-1000-8000-00805F9B34FB");

    public static final UUID tiAccPeriod =  UUID.fromString("f000aa13-0451-4000-b000-000000000000");
    public static final UUID stdAccPeriod     =  UUID.fromString("0000aa13-0000-1000-8000-00805F9B34FB");
    
    /**
     * Shared static state; changing it affects every SensorModeUnit, including one already
     * running.
     */
    public static UUID accService = tiAccService;
    public static UUID accData    = tiAccData;
    public static UUID accConfig  = tiAccConfig;
    public static UUID accPeriod  = tiAccPeriod;

    /**
     * Needs at least three bytes; each signed byte is divided by 16 and z is negated, so bytes 32,
     * -16, 16 give (2.0, -1.0, -1.0), and each axis ranges from -8.0 to 7.9375.
     */
    public static Point3D parsePoint(byte[] value) {
        return new Point3D(
        		value[0] / 16.0,
        		value[1] / 16.0,
        		-value[2] / 16.0);
    }

	public static void selectManufacturer(BleDevice.Manufacturer manufacturer) {
		// Any manufacturer other than TI selects the std set.
		if (manufacturer == BleDevice.Manufacturer.TI) {
			accService = tiAccService;
			accData = tiAccData;
			accConfig = tiAccConfig;
			accPeriod = tiAccPeriod;
		} else {
			accService = stdAccService;
			accData = stdAccData;
			accConfig = stdAccConfig;
			accPeriod = stdAccPeriod;
		}
	}
}
