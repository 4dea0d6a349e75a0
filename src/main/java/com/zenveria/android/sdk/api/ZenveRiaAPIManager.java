/*
 * Holds one server's base URL and the app's client id and secret. Each call turns into a request
 * on UserAuthenticator or DevicesAuthenticator, whose URL is the base URL joined with a path
 * constant. setupClient is the only way to build an instance because the constructor is private,
 * and it trims the base URL first. The fields are final, so an instance keeps its server for life,
 * and pointing at another server needs a new manager.
 */
package com.zenveria.android.sdk.api;

import com.zenveria.android.sdk.api.device.DeviceAPIConstant;
import com.zenveria.android.sdk.api.device.DevicesAuthenticator;
import com.zenveria.android.sdk.api.user.UserAPIConstants;
import com.zenveria.android.sdk.api.user.UserAuthenticator;
import com.zenveria.android.sdk.util.ResultResponse;

/**
 * Client of one server: the base URL and the app's client credentials. Each call joins the base
 * URL with its endpoint path and blocks until the answer, so it must run off the main thread.
 */
public class ZenveRiaAPIManager {

	/**
	 * Stored without a trailing '/', as setupClient trims it.
	 */
	private final String baseUrl;
	private final String clientId;
	private final String clientSecret;

	/**
	 * Private, so the trimming in setupClient cannot be bypassed.
	 */
	private ZenveRiaAPIManager(String baseUrl, String clientId, String clientSecret) {
		this.baseUrl = baseUrl;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	/**
	 * The endpoint paths start with '/', so a trailing '/' of the base URL is dropped.
	 */
	public static ZenveRiaAPIManager setupClient(String baseUrl, String clientId, String clientSecret) {
		String url = baseUrl;
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return new ZenveRiaAPIManager(url, clientId, clientSecret);
	}

	/**
	 * Of the credentials, the client id goes with login and account creation, and the client
	 * secret only with the token refresh. The password and key calls send neither.
	 */
	public ResultResponse authenticateUser(String userName, String password) {
		return UserAuthenticator.sendAuthenticateUserRequest(baseUrl + UserAPIConstants.AUTH_USER_PATH,
				clientId, userName, password);
	}

	public ResultResponse refreshUserAccessToken(String accessToken) {
		return UserAuthenticator.sendRefreshUserAccessTokenRequest(baseUrl + UserAPIConstants.REFRESH_ACCESS_TOKEN,
				clientId, clientSecret, accessToken);
	}

	public ResultResponse sendCreateAccountRequest(String email, String password) {
		return UserAuthenticator.sendRegisterUserRequest(baseUrl + UserAPIConstants.REGISTER_USER_PATH,
				email, password, clientId);
	}

	/**
	 * The three password calls each take the email again: this one asks for a key, the next checks
	 * that key, and the last sends it along with the new password.
	 */
	public ResultResponse sendRestorePasswordRequest(String email) {
		return UserAuthenticator.sendRestorePasswordRequest(baseUrl + UserAPIConstants.TEMPORARY_KEY, email);
	}

	public ResultResponse sendTemporaryPasswordRequest(String key, String email) {
		return UserAuthenticator.sendTemporaryPasswordRequest(baseUrl + UserAPIConstants.VALIDATE_TEMPORARY_KEY,
				key, email);
	}

	public ResultResponse sendResetPasswordRequest(String newPassword, String key, String email) {
		return UserAuthenticator.sendResetPasswordRequest(baseUrl + UserAPIConstants.CHANGE_PASSWORD,
				newPassword, key, email);
	}

	/**
	 * Registration uses the user's access token; the orientation call below is authorised by a
	 * device token instead.
	 */
	public ResultResponse registerDevice(String deviceId, String accessToken, String name) {
		return DevicesAuthenticator.sendRegisterDeviceRequest(baseUrl + DeviceAPIConstant.REGISTER_DEVICE,
				deviceId, accessToken, name);
	}

	public ResultResponse getDeviceData(String[] deviceIds, String accessToken) {
		return DevicesAuthenticator.sendGetDeviceDetailsRequest(baseUrl + DeviceAPIConstant.DEVICE_DETAIL_LIST,
				deviceIds, accessToken);
	}

	/**
	 * The helper takes countryCode before accessToken, the reverse of this method's parameter
	 * order.
	 */
	public ResultResponse getCarrierList(String accessToken, String countryCode) {
		return DevicesAuthenticator.getDeviceCarriersRequest(baseUrl + DeviceAPIConstant.DEVICE_CARRIERS,
				countryCode, accessToken);
	}

	/**
	 * Takes a device token rather than a user access token.
	 */
	public ResultResponse sendOrientationDeviceRequest(String deviceToken, String orientation) {
		return DevicesAuthenticator.sendOrientationDeviceRequest(baseUrl + DeviceAPIConstant.DEVICE_ORIENTATION,
				deviceToken, orientation);
	}
}
