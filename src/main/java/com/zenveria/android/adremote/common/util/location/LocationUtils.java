/*
 * Static helpers that check which location sources the device offers and pick one for the
 * LocationConnectionClient singleton, plus a background fetch of a public IP address.
 * validateLocationService is the main path: it reads the GPS feature, gets a
 * GooglePlayServicesResult, checks the network provider, then sets the singleton's mode and calls
 * locationConfiguration before returning a LocationResult. Because it rebuilds the singleton's
 * client, it should run before LocationConnectionClient.getCurrentLocation so the request uses the
 * chosen source.
 */
package com.zenveria.android.adremote.common.util.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public final class LocationUtils {
	public static final String APPTAG = "LocationSample";
	public static final String EMPTY_STRING = "No Data";

	/**
	 * The qualified names let these refer to constants declared below. As compile-time constants
	 * they give 1000 × 1 = 1000 ms here and 1000 × 5 = 5000 ms for the update interval.
	 */
	public static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS = LocationUtils.MILLISECONDS_PER_SECOND
			* LocationUtils.FAST_CEILING_IN_SECONDS;
	public static final long UPDATE_INTERVAL_IN_MILLISECONDS = LocationUtils.MILLISECONDS_PER_SECOND
			* LocationUtils.UPDATE_INTERVAL_IN_SECONDS;
	public static final int FAST_CEILING_IN_SECONDS = 1;
	public static final int MILLISECONDS_PER_SECOND = 1000;
	public static final int UPDATE_INTERVAL_IN_SECONDS = 5;

	public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

	public static final String SHARED_PREFERENCES = "com.example.android.location.SHARED_PREFERENCES";

	public static final String KEY_UPDATES_REQUESTED = "com.example.android.location.KEY_UPDATES_REQUESTED";

	public static String publicIpAddress = "";

	/**
	 * check if the device has enabled the location services
	 * 
	 * @return true if it is enabled
	 */
	public static boolean isLocationServiceEnabled() {
		// An empty Criteria with enabledOnly set to true asks for any enabled provider. A null
		// result means none is on, and the passive provider alone does not count as an enabled
		// location service.
		boolean isEnabled = false;
		final LocationManager manager = (LocationManager) AdRemoteApplication
				.getContext().getSystemService(Context.LOCATION_SERVICE);
		final Criteria criteria = new Criteria();
		final String provider = manager.getBestProvider(criteria, true);
		if ((provider != null) && !LocationManager.PASSIVE_PROVIDER.equals(provider)) {
			isEnabled = true;
		}
		return isEnabled;
	}

	/**
	 * open the settigs location service dialog
	 */
	public static void openLocationSettings() {
		// The application context is no Activity, so the settings screen must start as a new task.
		AdRemoteApplication
				.getContext()
				.startActivity(
						new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Check if it has GPS sensor
	 * 
	 * @return true if it has GPS sensor
	 */
	public static boolean hasGPSSensor() {
		return AdRemoteApplication.getContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
	}

	/**
	 * check if the device has the google play services available
	 * 
	 * @return message error if the service is not available
	 */
	public static GooglePlayServicesResult isGooglePlayServicesConnected() {
		Log.d(LocationUtils.APPTAG, "check google play services");
		// On success the message is the empty string, which validateLocationService treats as no
		// message. On failure it holds the text from LocationServiceErrorMessages, so the caller
		// can match it against a resource string.
		final GooglePlayServicesResult pGooglePlayServicesResult = new GooglePlayServicesResult();
		final int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(AdRemoteApplication.getContext());
		if (resultCode == ConnectionResult.SUCCESS) {
			Log.d(APPTAG, AdRemoteApplication.getContext().getString(R.string.play_services_available));
			pGooglePlayServicesResult.setState(true);
			pGooglePlayServicesResult.setErrorMessage("");
		} else {
			Log.d(LocationUtils.APPTAG,
					"check google play services doesn't available - error  "
							+ LocationServiceErrorMessages.getErrorString(
									AdRemoteApplication.getContext(),
									resultCode));
			pGooglePlayServicesResult.setState(false);
			pGooglePlayServicesResult.setErrorMessage(LocationServiceErrorMessages.getErrorString(
							AdRemoteApplication.getContext(), resultCode));
		}
		return pGooglePlayServicesResult;
	}

	/**
	 * check if the device has the location network provider enable
	 * 
	 * @return true if it has location network provider enable
	 */
	public static boolean isLocationNetworkProvider(){
		final LocationManager service = (LocationManager) AdRemoteApplication
				.getContext().getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = service
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		Log.d(LocationUtils.APPTAG, "is enable Network provider " + enabled);
		return enabled;
	}

	/**
	 * check if the device has the location GPS provider enable
	 * 
	 * @return true if it has location GPS provider enable
	 */
	public static boolean isLocationGPSProvider() {
		final LocationManager service = (LocationManager) AdRemoteApplication
				.getContext().getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.d(LocationUtils.APPTAG, "is enable GPS provider " + enabled);
		return enabled;
	}

	/**
	 * this method validate if the location service is available, if a google
	 * play service, network provider or gps provider are available
	 * 
	 * @return a {@link LocationResult} if it is true, the result of message
	 *         error can be null
	 */
	public static LocationResult validateLocationService() {
		// The enable-location text is the default message. It is replaced only when Play services
		// failed for a reason other than a missing service and that reason has text.
		final LocationResult pLocationResult = new LocationResult();
		pLocationResult.setHasGPS(LocationUtils.hasGPSSensor());
		pLocationResult.setMessageError(AdRemoteApplication.getContext().getString(R.string.message_enable_location));
		final GooglePlayServicesResult googlePlayServicesResult = LocationUtils.isGooglePlayServicesConnected();
				boolean hasGPS = LocationUtils.hasGPSSensor();
				// Both branches take the same decisions; GPS presence changes only the log line
				// and the hasGPS flag set above.
				if (hasGPS) {
					Log.d(LocationUtils.APPTAG, "Has GPS");
					// has gps provider
					if (googlePlayServicesResult.isState()
							&& isLocationNetworkProvider()) {
						//location service  is available
						LocationConnectionClient
								.getLocationConnectionClient()
								.setLocationMode(
										LocationConnectionClient.LOCATION_GOOGLE_PLAY_SERVICES_PROVIDER);
						// Calling locationConfiguration after setLocationMode is what takes
						// effect, because the mode alone does not rebuild the GoogleApiClient or
						// provider manager that getCurrentLocation uses.
						LocationConnectionClient
								.getLocationConnectionClient().locationConfiguration();
						pLocationResult.setState(true);
						Log.d(LocationUtils.APPTAG, "Has Google play services");
					} else {
						// google play services is not available
						if (googlePlayServicesResult
								.getErrorMessage()
								.equals(AdRemoteApplication.getContext().getString(
										R.string.connection_error_missing))) {
							// This branch is reached only when the Play services message equals
							// the missing-service text, and then the network provider is the
							// fallback. A disabled network provider leaves state false with the
							// default message.
							if (isLocationNetworkProvider()) {
								LocationConnectionClient
										.getLocationConnectionClient()
										.setLocationMode(
												LocationConnectionClient.LOCATION_NETWORK_PROVIDER);
								LocationConnectionClient
										.getLocationConnectionClient().locationConfiguration();
								pLocationResult.setState(true);
								Log.d(LocationUtils.APPTAG, "Has gps services");
							} else {
								pLocationResult.setState(false);
							}
						} else {
							// Worked case: Play services available but the network provider off
							// gives an empty message. That does not match the missing text, so
							// state is false and the empty check below keeps the default
							// enable-location message.
							pLocationResult.setState(false);
							if (googlePlayServicesResult.getErrorMessage()!=null && !googlePlayServicesResult.getErrorMessage().isEmpty()) {
								pLocationResult.setMessageError(googlePlayServicesResult
										.getErrorMessage());
							}
						}
					}
				} else {
					Log.d(LocationUtils.APPTAG,"Has don't GPS");
					// Same rule as above: Play services must be available and the network provider
					// enabled for the Play services mode.
					if (googlePlayServicesResult.isState()
							&& isLocationNetworkProvider()) {
						LocationConnectionClient
								.getLocationConnectionClient()
								.setLocationMode(
										LocationConnectionClient.LOCATION_GOOGLE_PLAY_SERVICES_PROVIDER);
						LocationConnectionClient
								.getLocationConnectionClient().locationConfiguration();
						pLocationResult.setState(true);
						Log.d(LocationUtils.APPTAG, "Has Google play services");
					} else {
						// google play services is not available
						if (googlePlayServicesResult
								.getErrorMessage()
								.equals(AdRemoteApplication.getContext().getString(
										R.string.connection_error_missing))) {
							if (isLocationNetworkProvider()) {
								LocationConnectionClient
										.getLocationConnectionClient()
										.setLocationMode(
												LocationConnectionClient.LOCATION_NETWORK_PROVIDER);
								LocationConnectionClient
										.getLocationConnectionClient().locationConfiguration();
								pLocationResult.setState(true);
								Log.d(LocationUtils.APPTAG,"Has network services");
							} else {
								pLocationResult.setState(false);
							}
						} else {
							pLocationResult.setState(false);
							if (googlePlayServicesResult.getErrorMessage()!=null && !googlePlayServicesResult.getErrorMessage().isEmpty()) {
								pLocationResult.setMessageError(googlePlayServicesResult
										.getErrorMessage());
							}
						}
					}
				}
		// When state is true the singleton has been reconfigured; when false no source was chosen
		// and messageError holds the default or Play services text.
		return pLocationResult;
	}

	/**
	 * check the status of the validation services of location
	 */
	public static class LocationResult {
		/**
		 * True when a location source was chosen and configured. messageError is always set, at
		 * least to the enable-location text, and hasGPS reports the device feature, not whether
		 * GPS is switched on.
		 */
		private boolean state;
		private String messageError;
		private boolean hasGPS;

		public String getMessageError() {
			return messageError;
		}

		public void setMessageError(String messageError) {
			this.messageError = messageError;
		}

		public boolean isState() {
			return state;
		}

		public void setState(boolean state) {
			this.state = state;
		}

		public boolean isHasGPS() {
			return hasGPS;
		}

		public void setHasGPS(boolean hasGPS) {
			this.hasGPS = hasGPS;
		}
	}

	/**
	 * store the result of google play services
	 */
	public static class GooglePlayServicesResult {
		/**
		 * state mirrors whether isGooglePlayServicesAvailable returned SUCCESS; errorMessage is
		 * empty on success and the resource text otherwise.
		 */
		private boolean state;
		private String errorMessage;

		public boolean isState() {
			return state;
		}

		public void setState(boolean state) {
			this.state = state;
		}

		public String getErrorMessage() {
			return errorMessage;
		}

		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}
	}

	/**
	 * Receives the fetched address, or null when the request fails, returns a non-success status
	 * or throws.
	 */
	public interface OnPublicIpAddress {
		public void onPublicIpAddress(String publicIpAddress);
	}

	/**
	 * Returns at once, because the request runs on a new thread. The callback is invoked on that
	 * thread, not the main thread, so a listener that touches views must post back itself.
	 */
	public static void getCurrentIP(final OnPublicIpAddress pOnPublicIpAddress) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				OkHttpClient client = new OkHttpClient();
				String publicIpAddress = null;
				try {
					// The response body is used as the address text with no parsing or trimming.
					Request request = new Request.Builder().url("http://ifcfg.me/ip").build();
					Response response = client.newCall(request).execute();
					if(response != null && response.isSuccessful()){
						publicIpAddress = response.body().string();
						Log.i("fotoLocation", publicIpAddress);
					} else if (response != null) {
						response.body().close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs on every path, including after an exception, so the caller always hears
				// back exactly once.
				pOnPublicIpAddress.onPublicIpAddress(publicIpAddress);
			}
		}.start();
	}
}
