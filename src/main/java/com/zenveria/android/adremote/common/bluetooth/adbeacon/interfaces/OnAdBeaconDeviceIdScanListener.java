package com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces;

/**
 * Result of reading the AdBeacon device id.
 */
public interface OnAdBeaconDeviceIdScanListener {

	/**
	 * @param deviceId
	 *            the bare id, or {"deviceId": "...", "environment": "..."}
	 */
	public void OnAdBeaconDeviceIdScan(String deviceId);

	public void OnAdBeaconDeviceIdScanFail();
}
