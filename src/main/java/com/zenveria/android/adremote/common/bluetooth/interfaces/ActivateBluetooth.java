package com.zenveria.android.adremote.common.bluetooth.interfaces;

/**
 * Watches the Bluetooth adapter state; start and stop must stay paired.
 */
public interface ActivateBluetooth {

	public void startListenerActivateBluetooth();

	public void stopListenerActivateBluetooth();
}
