/*
 * Sets up one AdBeacon over Bluetooth LE by answering each callback from AdBeaconConnection with
 * the next request. Once services are discovered it sends the user's access token, and a sent
 * token leads to a device id read. Every characteristic write is followed 2 s later by an auth
 * status read, a good status leads to a details read, and the details end in a notification
 * subscription and a success report. The device id is checked against the app's environment and
 * registered through RegisterDeviceAsyncTask; a successful registration writes the returned id
 * back as the device token. Most failures disconnect first and are then reported to the listener
 * given at construction.
 */
package com.zenveria.android.adremote.common.bluetooth.adbeacon;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.application.Config;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.view.asynctask.RegisterDeviceAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBeaconDeviceConnectionHandler extends AdBeaconConnectionControlHandler {

	private static final String TAG = AdBeaconDeviceConnectionHandler.class
			.getSimpleName();

	/**
	 * Null until connect runs. Most calls on it below are wrapped to catch the
	 * NullPointerException this gives.
	 */
	private AdBeaconConnection mAdBeaconConnection;
	private AdBeaconDeviceConnectionHandlerListener mAdBeaconConnectionHandlerListener;
	/**
	 * One Timer for the handler's lifetime. Each characteristic write schedules another delayed
	 * auth status read on it, and nothing here cancels it.
	 */
	private Timer timer;
	/**
	 * Passed to RegisterDeviceAsyncTask; it stays "adBeacon" unless connect supplies another name.
	 */
	private String adBeaconName="adBeacon";

	public AdBeaconDeviceConnectionHandler(
			AdBeaconDeviceConnectionHandlerListener adbeaconDeviceConnectionHandlerListener) {
		super();
		this.mAdBeaconConnectionHandlerListener = adbeaconDeviceConnectionHandlerListener;
		timer = new Timer();
	}
	
	/**
	 * Must run before any other method does real work, because it creates the connection all later
	 * steps use and hands this handler to it as the callback target.
	 */
	public void connect(String adbeaconAddress, String adBeaconName) {
		this.adBeaconName=adBeaconName;
		mAdBeaconConnection = AdBeaconConnection.getAdBeaconConnection(
				adbeaconAddress, this);
		mAdBeaconConnection.connectToDevice();

	}

	public void cancelCurrentOperation() {
		if (mAdBeaconConnection != null) {
			mAdBeaconConnection.cancelCurrentOperation();
		}
	}

	/**
	 * Only logs; the token exchange starts at onServicesDiscovered instead.
	 */
	@Override
	public void onDeviceConnected() {
		Log.d(TAG, "onDeviceConnected()");

	}

	@Override
	public void onServicesDiscovered() {
		Log.d(TAG, "onServicesDiscovered");
		// Posts to the looper of the calling thread, and the posted task then starts a worker
		// thread, so the token send runs on neither the callback thread nor that looper.
		Handler mainThread = new Handler(Looper.myLooper());
		mainThread.post(new Runnable() {

			@Override
			public void run() {
				Thread thread = new Thread() {
					public void run() {
						try {

							// A null user or a null connection throws NullPointerException here,
							// and the catch turns it into a disconnect plus a details-failed
							// error.
							String userAccessToken = Users.getInstance()
									.getUser().getAccessToken();
							mAdBeaconConnection
									.sendUserAccessTokenToAdBeacon(userAccessToken);

						} catch (NullPointerException ex) {
							ex.printStackTrace();
							try {
								mAdBeaconConnection.disconnect();
							} catch (NullPointerException ex2) {
								ex.printStackTrace();
							}
							mAdBeaconConnectionHandlerListener
									.onAdBeaconConnectionError(
											AdRemoteApplication
													.getStringFromId(R.string.Error),
											AdRemoteApplication
													.getStringFromId(R.string.message_adbeacon_details_failed));
						}
					}
				};

				thread.start();
			}
		});
	}

	@Override
	public void onDeviceDisconnected() {
		Log.d(TAG, "onDeviceDisconnected");
	}

	@Override
	public void onAdBeaconDetailsScan(AdBeacon currentAdBeacon) {
		Log.d(TAG, "OnAdBeaconDetailsScan");
		Log.d(TAG, "device to save NAME "+currentAdBeacon.getDeviceName()+" device MAC "+ currentAdBeacon.getMacAddress() +" device ID "+currentAdBeacon.getDeviceId());
		try{
			// A device id holding JSON is split into its two fields, e.g.
			// {"deviceId":"A1","environment":"dev"} becomes id A1 and environment dev; a plain id
			// is kept as is. A missing key throws JSONException, which is only logged, so success
			// is still reported with whatever was set before the throw.
			if(currentAdBeacon.getDeviceId().contains("{")){
				JSONObject json = new JSONObject(currentAdBeacon.getDeviceId());
				currentAdBeacon.setDeviceId(json.get(AdBeaconConstant.ADBEACON_DEVICE_ID).toString());
				currentAdBeacon.setEnvironment(json.get(AdBeaconConstant.ADBEACON_ENVIRONMENT).toString());
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		// Subscribes to the notification characteristic before the listener hears of success.
		mAdBeaconConnection.subscribeToNotificationCharacteristic();
		mAdBeaconConnectionHandlerListener
				.onAdBeaconConnectionSuccess(currentAdBeacon);

	}

	/**
	 * Details, auth status and device id read failures all end the same way: disconnect, then a
	 * details-failed error.
	 */
	@Override
	public void onAdBeaconDetailsScanFail() {
		Log.d(TAG, "OnAdBeaconDetailsScanFail");
		try {
			mAdBeaconConnection.disconnect();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(
				AdRemoteApplication.getStringFromId(R.string.Error),
				AdRemoteApplication
						.getStringFromId(R.string.message_adbeacon_details_failed));
	}

	@Override
	public void OnAdBeaconAccessTokenSend() {
		Log.d(TAG, "OnAdBeaconAccessTokenSend");
		try {
			// After the token has gone out, this requests the device id from the beacon.
			mAdBeaconConnection.getAdBeaconDeviceId();

		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void OnAdBeaconDeviceIdScan(String deviceIdData) {
		Log.d(TAG, "*******OnAdBeaconDeviceIdScan " + deviceIdData);
		try {
			// A payload without "{" is registered as it is. A payload with "{" that fails to parse
			// falls into the JSONException catch and is also registered raw. Valid JSON must pass
			// the key and environment checks below.
			if (deviceIdData.contains("{")) {
				JSONObject json = new JSONObject(deviceIdData);
				// opt gives null only for an absent key. A key set to JSON null yields
				// JSONObject.NULL, which passes this check and later reads as the text "null".
				if(json.opt(AdBeaconConstant.ADBEACON_DEVICE_ID)==null || json.opt(AdBeaconConstant.ADBEACON_ENVIRONMENT)==null){
					try {
						mAdBeaconConnection.disconnect();
					} catch (NullPointerException ex) {
						ex.printStackTrace();
					}
					mAdBeaconConnectionHandlerListener
							.onAdBeaconConnectionError(
									AdRemoteApplication
											.getStringFromId(R.string.Error),
									AdRemoteApplication
											.getStringFromId(R.string.environment_error));
				}else{
				
					Log.d(TAG, "*******OnAdBeaconDeviceIdScan not null ");
					// Only a trimmed environment equal to Config.DEFAULT_ENVIRONMENT is
					// registered, so " X " matches X. Any other value disconnects and reports an
					// environment error.
					if (json.get(AdBeaconConstant.ADBEACON_ENVIRONMENT).toString().trim().equals(Config.DEFAULT_ENVIRONMENT)) {
						Log.d(TAG, "*******OnAdBeaconDeviceIdScan equals ");
					
						RegisterDeviceAsyncTask task = new RegisterDeviceAsyncTask(
								this, json.get(AdBeaconConstant.ADBEACON_DEVICE_ID).toString(),adBeaconName);
						task.execute();
					}else {
						Log.d(TAG, "*******OnAdBeaconDeviceIdScan not equals ");
						try {
							mAdBeaconConnection.disconnect();
						} catch (NullPointerException ex) {
							ex.printStackTrace();
						}
						mAdBeaconConnectionHandlerListener
								.onAdBeaconConnectionError(
										AdRemoteApplication
												.getStringFromId(R.string.Error),
										AdRemoteApplication
												.getStringFromId(R.string.environment_error));
					}
				}

			} else {
				RegisterDeviceAsyncTask task = new RegisterDeviceAsyncTask(
						this, deviceIdData,adBeaconName);
				task.execute();
			}
		} catch (JSONException ex) {
			// Reached when the payload is not valid JSON. The raw payload is then registered as the
			// device id.
			Log.d(TAG, "*******OnAdBeaconDeviceIdScan no es json "
					+ deviceIdData);
			ex.printStackTrace();
			RegisterDeviceAsyncTask task = new RegisterDeviceAsyncTask(this,
					deviceIdData,adBeaconName);
			task.execute();
		} catch (Exception ex) {
			// Any other failure, such as a null deviceIdData throwing on contains, disconnects and
			// reports an environment error.
			ex.printStackTrace();
			Log.d(TAG, "*******OnAdBeaconDeviceIdScan error");
			try {
				mAdBeaconConnection.disconnect();
			} catch (NullPointerException ex2) {
				ex2.printStackTrace();
			}
			mAdBeaconConnectionHandlerListener
					.onAdBeaconConnectionError(
							AdRemoteApplication
									.getStringFromId(R.string.Error),
							AdRemoteApplication
									.getStringFromId(R.string.environment_error));
		}

	}

	@Override
	public void onAdBeaconAuthStatusScan(boolean isAuthOk) {
		Log.d(TAG, "onAdBeaconAuthStatusScan");
		// A good status moves on to reading the details. A bad one is reported as an
		// authentication error, and unlike the failure callbacks it leaves the connection open.
		if(isAuthOk){
			try {
				mAdBeaconConnection.getAdBeaconDetails();
			} catch (NullPointerException ex) {
				ex.printStackTrace();
			}
		}else{
			mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(
					AdRemoteApplication
							.getStringFromId(R.string.Error),
					AdRemoteApplication
							.getStringFromId(R.string.error_authentication_adbeacon));
		}

	}

	@Override
	public void onAdBeaconAuthStatusScanFail() {
		Log.d(TAG, "OnAdBeaconDetailsScanFail");
		try {
			mAdBeaconConnection.disconnect();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(
				AdRemoteApplication.getStringFromId(R.string.Error),
				AdRemoteApplication
						.getStringFromId(R.string.message_adbeacon_details_failed));

	}

	@Override
	public void OnAdBeaconDeviceIdScanFail() {
		Log.d(TAG, "OnAdBeaconDeviceIdScanFail");
		try {
			mAdBeaconConnection.disconnect();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(
				AdRemoteApplication.getStringFromId(R.string.Error),
				AdRemoteApplication
						.getStringFromId(R.string.message_adbeacon_details_failed));
	}

	@Override
	public void onAdBeaconCharacteristicWrite(String characteristicUUID) {
		Log.d(TAG, "onAdBeaconCharacteristicWrite");
		// Whatever characteristic was written, the auth status is read 2000 ms later on the
		// timer's own thread rather than on the callback thread.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				try {
					mAdBeaconConnection.getAdBeaconAuthStatus();
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}
				
			}
		}, 2000);
	}

	@Override
	public void onAdBeaconCharacteristicWriteFail(String characteristicUUID) {
		// Any failed write, including the token write, ends the setup with a details-failed error.
		Log.d(TAG, "onAdBeaconCharacteristicWriteFail");
		try {
			mAdBeaconConnection.disconnect();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(
				AdRemoteApplication.getStringFromId(R.string.Error),
				AdRemoteApplication
						.getStringFromId(R.string.message_adbeacon_details_failed));

	}


	@Override
	public void onDeviceRegistrationSuccess(String deviceID) {
		Log.d(TAG, "onDeviceRegistrationSuccess");
		try {
			// The id returned by registration is written to the beacon as its device token. A
			// NullPointerException here ends the setup with the time-out message rather than a
			// details error.
			mAdBeaconConnection.writeAdBeaconDeviceToken(deviceID);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			try{
				mAdBeaconConnection.disconnect();
			}catch(NullPointerException ex2){
				ex2.printStackTrace();
			}
			mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(
					AdRemoteApplication.getStringFromId(R.string.Error),
					AdRemoteApplication
							.getStringFromId(R.string.message_time_out));

		}
	}

	@Override
	public void onDeviceRegistrationFail(int codigo, final String message) {
		Log.d(TAG, "onDeviceRegistrationFail code" + codigo);
		Log.d(TAG, "onDeviceRegistrationFail error" + message);
		try {
			mAdBeaconConnection.disconnect();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		// The disconnect above happens on every path. For 401, a trimmed message containing
		// token_error_invalid or equal to token_error_expired goes to
		// onAdBeaconRegistrationConnectionError with the access-token-invalid text. Any other 401,
		// or any other code, passes the server message through onAdBeaconConnectionError.
		if (codigo == 401) {
			if (message.trim().contains(
					AdRemoteApplication
							.getStringFromId(R.string.token_error_invalid))) {

				mAdBeaconConnectionHandlerListener
						.onAdBeaconRegistrationConnectionError(
								AdRemoteApplication
										.getStringFromId(R.string.Error),
								AdRemoteApplication
										.getStringFromId(R.string.message_access_token_not_valid));

			} else if (message.trim().equals(
					AdRemoteApplication
							.getStringFromId(R.string.token_error_expired))) {
				mAdBeaconConnectionHandlerListener
						.onAdBeaconRegistrationConnectionError(
								AdRemoteApplication
										.getStringFromId(R.string.Error),
								AdRemoteApplication
										.getStringFromId(R.string.message_access_token_not_valid));

			} else {
				mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(
						AdRemoteApplication
								.getStringFromId(R.string.Error), message);

			}
		} else {
			mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(
					AdRemoteApplication
							.getStringFromId(R.string.Error), message);

		}
	}

	@Override
	public void onTimeOut() {
		Log.d(TAG, "onTimeOut");
		try {
			mAdBeaconConnection.disconnect();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(
				AdRemoteApplication.getStringFromId(R.string.Error),
				AdRemoteApplication
						.getStringFromId(R.string.message_time_out));
	}

	/**
	 * Before connect, the null connection's NullPointerException is logged and swallowed, so this
	 * can be called at any point.
	 */
	public void disconnectAdBeacon() {
		try {
		
			mAdBeaconConnection.disconnect();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Receives the outcome of the setup. Registration errors are kept apart from connection errors
	 * and are raised only for 401 responses whose message matches an access token error.
	 */
	public interface AdBeaconDeviceConnectionHandlerListener {
		public void onAdBeaconConnectionSuccess(AdBeacon adBeacon);

		public void onAdBeaconConnectionError(String error, String message);

		public void onAdBeaconDisconnected();
		public void onAdBeaconRegistrationConnectionError(String error,
				String message);
	}

}
