package com.zenveria.android.adremote.common.bluetooth.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;

import java.util.List;

/**
 * Results of AdBeaconScanner.
 */
public interface AdBeaconScanListener {

	public void onAdBeaconStartScan();

	/**
	 * @param list
	 *            AdBeacons found, once per MAC address
	 */
	public void onAdBeaconScanFinish(List<AdBeacon> list);

	public void onAdBeaconScanFail();
}
