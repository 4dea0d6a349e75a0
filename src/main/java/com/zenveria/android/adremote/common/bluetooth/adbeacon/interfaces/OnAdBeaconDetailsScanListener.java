package com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;

/**
 * Result of reading the AdBeacon details.
 */
public interface OnAdBeaconDetailsScanListener {

	/**
	 * @param adBeacon
	 *            the connection's device, updated with the details read
	 */
	public void onAdBeaconDetailsScan(AdBeacon adBeacon);

	public void onAdBeaconDetailsScanFail();
}
