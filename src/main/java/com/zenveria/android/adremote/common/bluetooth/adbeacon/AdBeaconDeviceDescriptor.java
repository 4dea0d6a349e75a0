package com.zenveria.android.adremote.common.bluetooth.adbeacon;

import android.annotation.SuppressLint;

/**
 * GATT descriptors of the AdBeacon characteristics; NewApi lint warnings are suppressed on it.
 */
@SuppressLint("NewApi")
public class AdBeaconDeviceDescriptor {

	/**
	 * Client characteristic configuration descriptor: written to switch a characteristic's
	 * notifications on or off.
	 */
	public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
