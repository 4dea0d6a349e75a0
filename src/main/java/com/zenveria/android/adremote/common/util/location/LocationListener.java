package com.zenveria.android.adremote.common.util.location;

import android.location.Location;

/**
 * errorCode is the ConnectionResult code that LocationConnectionClient reports when a failed
 * connection has no resolution, or its resolution cannot start.
 */
public interface LocationListener {
	/**
	 * this method receives the current location, which can be null
	 * 
	 * @param currentLocation
	 */
	public void onGetCurrentLocation(Location currentLocation);

	/**
	 * error connect location service
	 * 
	 * @param errorCode
	 */
	public void onErrorLocationConnect(int errorCode);
}
