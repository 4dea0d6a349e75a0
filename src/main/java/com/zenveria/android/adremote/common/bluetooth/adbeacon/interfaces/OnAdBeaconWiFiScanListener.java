package com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.WifiNetwork;

import java.util.List;

/**
 * Result of reading the WiFi networks the AdBeacon sees.
 */
public interface OnAdBeaconWiFiScanListener {

	public void onAdBeaconWiFiScan(List<WifiNetwork> wifiNetworksList);

	public void onAdBeaconWiFiScanFailed();
}
