package com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces;

/**
 * Result of reading whether the AdBeacon accepted the device token.
 */
public interface OnAdBeaconAuthStatusScanListener {

	public void onAdBeaconAuthStatusScan(boolean deviceAuthStatus);

	public void onAdBeaconAuthStatusScanFail();
}
