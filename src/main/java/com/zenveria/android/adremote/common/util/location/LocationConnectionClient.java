package com.zenveria.android.adremote.common.util.location;

import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * Singleton that gets a single location fix, either through Google Play Services or through a
 * ProviderLocationManager, depending on the location mode. Results and errors go to the static
 * LocationListener, so setLocationConnection must be called first.
 */
public class LocationConnectionClient implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, ProviderLocationManager.OnLocationNetworkProvider {
	public static final int LOCATION_GOOGLE_PLAY_SERVICES_PROVIDER = 0;
	public static final int LOCATION_NETWORK_PROVIDER = 1;
	public static final int LOCATION_GPS_PROVIDER = 2;
	private static LocationConnectionClient mLocationConnectionClient;
	private static LocationListener mLocationListener;
	private GoogleApiClient mGoogleApiClient;
	private ProviderLocationManager mProviderLocationManager;
	private int mLocationMode;

	/**
	 * Created lazily on first use. The constructor starts in Play Services mode and builds the
	 * GoogleApiClient at once.
	 */
	public static LocationConnectionClient getLocationConnectionClient() {
		if (mLocationConnectionClient == null) {
			mLocationConnectionClient = new LocationConnectionClient();
		}
		return mLocationConnectionClient;
	}

	public void setLocationConnection(LocationListener locationListener) {
		LocationConnectionClient.mLocationListener = locationListener;
	}

	private LocationConnectionClient() {
		setLocationMode(LOCATION_GOOGLE_PLAY_SERVICES_PROVIDER);
		locationConfiguration();
	}

	/**
	 * Builds the source for the current mode, so call it again after every setLocationMode. In
	 * provider mode this registers for updates right away, so a cached fix can exist before
	 * getCurrentLocation is called.
	 */
	public void locationConfiguration() {
		Log.d(LocationUtils.APPTAG, "location configuration");
		if (mLocationMode == LOCATION_GOOGLE_PLAY_SERVICES_PROVIDER) {
			mGoogleApiClient = new GoogleApiClient.Builder(
					AdRemoteApplication.getContext())
					.addApi(LocationServices.API).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
		} else if (mLocationMode == LOCATION_NETWORK_PROVIDER) {
			mProviderLocationManager = new ProviderLocationManager();
			mProviderLocationManager.setmOnLocationProvider(LocationConnectionClient.this,ProviderLocationManager.NETWORK);
		} else if (mLocationMode == LOCATION_GPS_PROVIDER) {
			mProviderLocationManager = new ProviderLocationManager();
			mProviderLocationManager.setmOnLocationProvider(LocationConnectionClient.this,ProviderLocationManager.GPS);
		}
	}

	/**
	 * Requires locationConfiguration to have run for the current mode. Otherwise the client or the
	 * provider manager used here is null.
	 */
	public void getCurrentLocation() {
		if (mLocationMode == LOCATION_GOOGLE_PLAY_SERVICES_PROVIDER) {
			Log.d(LocationUtils.APPTAG, "connecting to google api client");
			mGoogleApiClient.connect();
		} else {
			Log.d(LocationUtils.APPTAG, "connecting to location  provider");
			mProviderLocationManager.getLocation();
		}
	}

	/**
	 * Called by Location Services when the request to connect the client
	 * finishes successfully. At this point, you can request the current
	 * location or start periodic updates
	 */
	@Override
	public void onConnected(Bundle dataBundle) {
		Log.d(LocationUtils.APPTAG, "onConnect");
		// getLastLocation may return null, and null is passed on to the listener unchanged.
		Location currentLocation = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		if (currentLocation != null)
			Log.d("Location capture", "lat " + currentLocation.getLatitude()
					+ " long " + currentLocation.getLongitude());
		mLocationListener.onGetCurrentLocation(currentLocation);
		// Disconnects after one read, so each getCurrentLocation call makes a new connect and
		// delivers exactly one onConnected.
		mGoogleApiClient.disconnect();
	}

	/**
	 * Called by Location Services if the connection to the location client
	 * is suspended.
	 */
	@Override
	public void onConnectionSuspended(int reason) {
	    // Do nothing
	}

	/**
	 * Called by Location Services if the attempt to Location Services fails.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (connectionResult.hasResolution()) {
			try {
				// The application context is no Activity, so the resolution starts as a new task
				// and no result comes back. The listener is told only if it cannot start.
				AdRemoteApplication.getContext().startIntentSender(
						connectionResult.getResolution().getIntentSender(), null,
						Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_NEW_TASK, 0);
				Log.d(LocationUtils.APPTAG, "Resolution request connection");
			} catch (IntentSender.SendIntentException e) {
				Log.d(LocationUtils.APPTAG,
						"fail request connection exception");
				e.printStackTrace();
				mLocationListener.onErrorLocationConnect(connectionResult.getErrorCode());
			}
		} else {
			/*
			 * If no resolution is available, report the error code to the
			 * listener.
			 */
			Log.d(LocationUtils.APPTAG, "fail request connection");
			Log.d(LocationUtils.APPTAG,
					"check google play services doesn't available - error  "
							+ LocationServiceErrorMessages
									.getErrorString(
											AdRemoteApplication.getContext(),
											connectionResult.getErrorCode()));
			mLocationListener.onErrorLocationConnect(connectionResult
					.getErrorCode());
		}
	}

	@Override
	public void onLocationNetworkProvider(Location location) {
		mLocationListener.onGetCurrentLocation(location);
	}

	/**
	 * Only stops provider updates. The Play Services client has already disconnected itself in
	 * onConnected.
	 */
	public void disconnectLocationService() {
		if (mProviderLocationManager != null)
			mProviderLocationManager.removeLocationUpdate();
	}

	public int getLocationMode() {
		return mLocationMode;
	}

	public void setLocationMode(int locationMode) {
		this.mLocationMode = locationMode;
	}
}
