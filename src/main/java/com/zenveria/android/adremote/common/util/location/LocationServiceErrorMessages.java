/*
 * Maps a Google Play services ConnectionResult code to a localized message from the app's string
 * resources. The same text is used when logging a failed connection and when building the error
 * that the location checks compare and show.
 */
package com.zenveria.android.adremote.common.util.location;

import android.content.Context;
import android.content.res.Resources;

import com.zenveria.android.adremote.R;
import com.google.android.gms.common.ConnectionResult;

public class LocationServiceErrorMessages {

	/**
	 * Private to prevent instantiation, this is a utility class
	 */
	private LocationServiceErrorMessages() {
	}

	/**
	 * Define an error message based on the error code
	 * 
	 * @param context
	 *            the context to get the string errors from
	 * @param errorCode
	 *            the error code from google play api
	 * @return the string of the error
	 */
	public static String getErrorString(final Context context,
			final int errorCode) {
		// Every case assigns message, so the empty start value is never returned. Context must not
		// be null, since getResources is called on it at once.
		String message = "";

		final Resources resources = context.getResources();

		switch (errorCode) {
		case ConnectionResult.SERVICE_MISSING:
			message = resources.getString(R.string.connection_error_missing);
			break;

		case ConnectionResult.DEVELOPER_ERROR:
			message = resources
					.getString(R.string.connection_error_misconfigured);
			break;

		case ConnectionResult.INTERNAL_ERROR:
			message = resources.getString(R.string.connection_error_internal);
			break;

		case ConnectionResult.INVALID_ACCOUNT:
			message = resources
					.getString(R.string.connection_error_invalid_account);
			break;

		case ConnectionResult.LICENSE_CHECK_FAILED:
			message = resources
					.getString(R.string.connection_error_license_check_failed);
			break;

		case ConnectionResult.NETWORK_ERROR:
			message = resources.getString(R.string.connection_error_network);
			break;

		case ConnectionResult.RESOLUTION_REQUIRED:
			message = resources
					.getString(R.string.connection_error_needs_resolution);
			break;

		case ConnectionResult.SERVICE_DISABLED:
			message = resources.getString(R.string.connection_error_disabled);
			break;

		case ConnectionResult.SERVICE_INVALID:
			message = resources.getString(R.string.connection_error_invalid);
			break;

		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			message = resources.getString(R.string.connection_error_outdated);
			break;

		case ConnectionResult.SIGN_IN_REQUIRED:
			message = resources
					.getString(R.string.connection_error_sign_in_required);
			break;

		// Default sits before SUCCESS, so any unlisted code and SUCCESS itself get the same
		// unknown-error text. For example, passing a SUCCESS result from
		// isGooglePlayServicesAvailable here would read as an unknown error, so callers ask for a
		// message only after a failure.
		default:
		case ConnectionResult.SUCCESS:
			message = resources.getString(R.string.connection_error_unknown);
			break;
		}

		return message;
	}
}
