package com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces;

/**
 * Notification sent by the AdBeacon on its notification characteristic.
 */
public interface OnAdBeaconNotificationListener {

	/**
	 * @param errorMessage
	 *            the text the AdBeacon sent
	 */
	public void onAdBeaconNotificationError(String errorMessage);
}
