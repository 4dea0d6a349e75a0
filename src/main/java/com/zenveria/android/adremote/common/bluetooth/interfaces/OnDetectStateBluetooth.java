package com.zenveria.android.adremote.common.bluetooth.interfaces;

/**
 * Bluetooth adapter switched on or off.
 */
public interface OnDetectStateBluetooth {

	public void onTurnOnBluetooth();

	public void onTurnOffBluetooth();
}
