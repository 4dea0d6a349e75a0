package com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces;

/**
 * Listener that AdBeaconConnection takes: the link events and the result of each characteristic
 * write. The other AdBeacon listeners the same object implements are called too.
 */
public interface OnAdBeaconCharacteristicWriteListener {

	public void onDeviceConnected();

	public void onDeviceDisconnected();

	/**
	 * The AdBeacon GATT services can be used from now on.
	 */
	public void onServicesDiscovered();

	/**
	 * No answer came within the communication time out.
	 */
	public void onTimeOut();

	/**
	 * @param uuid
	 *            characteristic written, lower case
	 */
	public void onAdBeaconCharacteristicWrite(String uuid);

	/**
	 * @param uuid
	 *            characteristic whose write failed, lower case
	 */
	public void onAdBeaconCharacteristicWriteFail(String uuid);
}
