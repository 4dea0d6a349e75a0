package com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;

/**
 * Connection events AdBeaconConnectionHandler reports to its screen.
 */
public interface AdBeaconConnectionHandlerListener {

	public void onAdBeaconConnectionSuccess(AdBeacon adBeacon);

	/**
	 * Also called with "" when a step ends well, to hide the loading screen.
	 */
	public void onAdBeaconConnectionError(String error);

	public void onDisconnectAdBeaconConnection();

	/**
	 * The AdBeacon services are available again after a reconnection.
	 */
	public void onService();

	public void onTimeOutConnection();

	public void onAdBeaconNotificationError(String error);
}
