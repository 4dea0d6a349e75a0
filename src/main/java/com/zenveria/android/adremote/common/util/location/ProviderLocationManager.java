/*
 * Caches the last fix from a LocationManager provider and delivers it through
 * OnLocationNetworkProvider, falling back to a LocationHandler when no fix has arrived.
 * LocationConnectionClient creates one per configuration and calls setmOnLocationProvider to
 * register. It then calls getLocation to get a result and removeLocationUpdate to stop updates.
 */
package com.zenveria.android.adremote.common.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.location.locationip.LocationHandler;

public class ProviderLocationManager implements android.location.LocationListener {
	public static final int GPS = 0;
	public static final int NETWORK = 1;

	private static final int REQUEST_UPDATE_PERIODIC = 15 * 1000;
	private static final int DISTANCE = 0;
	private Location location;
	private Handler handler;
	private LocationManager mLocationManager;
	private boolean networkEnable;
	private OnLocationNetworkProvider mOnLocationNetworkProvider;
	private LocationHandler mLocationHandler;

	public void setmOnLocationProvider(
			OnLocationNetworkProvider pOnLocationNetworkProvider, int providerType) {
		this.mLocationManager = (LocationManager) AdRemoteApplication
				.getContext().getSystemService(Context.LOCATION_SERVICE);
		// GPS selects the passive provider, which only receives fixes that other requests produce.
		// Any other type value, not just NETWORK, requests network updates every 15000 ms with no
		// distance limit.
		if (providerType == GPS) {
			mLocationManager.requestLocationUpdates(
					LocationManager.PASSIVE_PROVIDER, REQUEST_UPDATE_PERIODIC,
					DISTANCE, this);
		} else {
			mLocationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, REQUEST_UPDATE_PERIODIC,
					DISTANCE, this);
		}

		this.mOnLocationNetworkProvider = pOnLocationNetworkProvider;
	}

	public void getLocation() {
		// With no cached fix, the callback is handed to a new LocationHandler that is then
		// started, so the answer comes from there. Each such call starts a new handler.
		if (location == null) {
			mLocationHandler = new LocationHandler(
					mOnLocationNetworkProvider);
			mLocationHandler.start();
		} else {
			mOnLocationNetworkProvider.onLocationNetworkProvider(location);
		}
	}

	public void removeLocationUpdate() {
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location pLocation) {
		Log.v(LocationUtils.APPTAG, "location ");
		// Each update replaces the previous fix, so only the latest is kept for getLocation.
		this.location = pLocation;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.v(LocationUtils.APPTAG, "onStatusChanged" + provider + " " + status);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.v(LocationUtils.APPTAG, "onProviderEnabled " + provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.v(LocationUtils.APPTAG, "onProviderDisabled  " + provider);
	}

	public interface OnLocationNetworkProvider {
		public void onLocationNetworkProvider(Location pLocation);
	}
}
