/*
 * Keeps the latest network-provider fix from periodic LocationManager updates and hands it to a
 * callback on request. setmOnLocationNetworkProvider must come first, since it registers for
 * updates and stores the callback that getLocation and removeLocationUpdate rely on.
 */
package com.zenveria.android.adremote.common.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;

public class NetworkProviderLocationManager implements
		android.location.LocationListener {

	private static final int REQUEST_UPDATE_PERIODIC = 15*1000;
	private static final int DISTANCE = 0;
	private Location location;
	private Handler handler;
	private LocationManager mLocationManager;
	private boolean networkEnable;
	private OnLocationNetworkProvider mOnLocationNetworkProvider;

	public void setmOnLocationNetworkProvider(
			OnLocationNetworkProvider pOnLocationNetworkProvider) {
		this.mLocationManager = (LocationManager) AdRemoteApplication
				.getContext().getSystemService(Context.LOCATION_SERVICE);
		// Updates come every 15000 ms with no minimum distance. Registering a listener this way
		// needs a thread with a Looper, as the main thread has.
		mLocationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, REQUEST_UPDATE_PERIODIC,
				DISTANCE, this);
		this.mOnLocationNetworkProvider = pOnLocationNetworkProvider;
	}

	public void getLocation() {
		// Reports the cached fix at once, which is null until the first update arrives.
		mOnLocationNetworkProvider.onLocationNetworkProvider(location);
	}

	public void removeLocationUpdate() {
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location pLocation) {
		this.location = pLocation;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public interface OnLocationNetworkProvider {
		public void onLocationNetworkProvider(Location pLocation);
	}
}
