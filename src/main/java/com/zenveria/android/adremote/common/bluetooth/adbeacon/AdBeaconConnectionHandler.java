/*
 * Links one AdBeaconConnection to two listeners. The connection is created with this handler as
 * its callback target, and the handler turns connection, registration, write, scan and
 * notification callbacks into calls on the connection listener or the operation listener. Setup is
 * a chain: registration success writes the device token, and a successful token write reads the
 * auth status after 2000 ms. A true status then reads the details, and the details result is
 * reported as success. Public methods turn user changes into characteristic writes, whose results
 * come back through onAdBeaconCharacteristicWrite or its fail twin. Many connection calls catch
 * NullPointerException and only print it, so the chain can stop without reporting anything.
 */
package com.zenveria.android.adremote.common.bluetooth.adbeacon;

import android.util.Log;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.AdBeaconConnectionHandlerListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.AdBeaconLastUploadImageListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.AdBeaconOperationListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconAccessTokenSendListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconAuthStatusScanListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconCharacteristicWriteListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconDetailsScanListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconDeviceIdScanListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconNotificationListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconWiFiScanListener;
import com.zenveria.android.adremote.common.util.DateUtil;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.dataaccess.entities.WifiNetwork;
import com.zenveria.android.adremote.view.asynctask.RegisterDeviceAsyncTask;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdBeaconConnectionHandler implements OnAdBeaconCharacteristicWriteListener, OnAdBeaconDetailsScanListener, OnAdBeaconAccessTokenSendListener, OnAdBeaconDeviceIdScanListener, OnAdBeaconWiFiScanListener, RegisterDeviceAsyncTask.OnDeviceRegistration, OnAdBeaconAuthStatusScanListener, OnAdBeaconNotificationListener, AdBeaconLastUploadImageListener{
	private static final String TAG = AdBeaconConnectionHandler.class.getSimpleName();
	/**
	 * Gets lifecycle, error and timeout events; it is never null-checked, so it must be non-null
	 * before any callback arrives.
	 */
	private AdBeaconConnectionHandlerListener mAdBeaconConnectionHandlerListener;
	/**
	 * Set only by the three-argument constructor; with the one-argument constructor it stays null,
	 * and every operation callback below would then throw.
	 */
	private AdBeaconOperationListener mAdBeaconOperationListener;
	/**
	 * Null after the one-argument constructor until connect runs; most public methods either catch
	 * the resulting NullPointerException or let it propagate.
	 */
	private AdBeaconConnection mAdBeaconConnection;
	
	/**
	 * Create instance
	 * @param adBeaconConnectionHandlerListener
	 */
	public AdBeaconConnectionHandler(AdBeaconConnectionHandlerListener adBeaconConnectionHandlerListener){
		// Only the listener is kept here; connect must run before any other method that uses the
		// connection.
		mAdBeaconConnectionHandlerListener = adBeaconConnectionHandlerListener; 
	}
	
	
	/**
	 * Create instance and get Connection
	 * @param macAddress
	 * @param adBeaconConnectionHandlerListener
	 * @param adBeaconOperationListener
	 */
	public AdBeaconConnectionHandler(String macAddress, AdBeaconConnectionHandlerListener adBeaconConnectionHandlerListener, AdBeaconOperationListener adBeaconOperationListener){
		mAdBeaconConnectionHandlerListener = adBeaconConnectionHandlerListener;
		mAdBeaconOperationListener = adBeaconOperationListener;
		//instance connection
		mAdBeaconConnection = AdBeaconConnection.getAdBeaconConnection(macAddress, this);
	}
	
	/**
	 * Initialize a new connection with device
	 * @param macAddress
	 */
	public void connect(String macAddress){
		// Replaces any earlier connection with the one for macAddress and registers this handler
		// for its callbacks before connecting, so no connection event is missed.
		mAdBeaconConnection = AdBeaconConnection.getAdBeaconConnection(macAddress, this);
		mAdBeaconConnection.connectToDevice();
	}
	
	/**
	 * Reconnect to AdBeacon previous connected
	 */
	public void reconnect(){
		Log.d(TAG, " reconnect ");
		// Refreshes the stored device record's MAC and connection date from the existing
		// connection; with no earlier connection this throws, uncaught.
		mAdBeaconConnection.getDevice().setMacAddress(mAdBeaconConnection.getDeviceMAC());
		mAdBeaconConnection.getDevice().setDateConnected(DateUtil.getCurrentDateFormat());
		mAdBeaconConnection.connectToDevice();
	}

	/**
	 * Request avBeacon connection cancel operation 
	 */
	public void cancelCurrentOperation(){
		// The null check makes cancelling before any connection a no-op.
		if(mAdBeaconConnection != null){
			mAdBeaconConnection.cancelCurrentOperation();
		}
	}
	
	@Override
	public void onDeviceConnected() {
		Log.d(TAG, " onDeviceConnected ");
		// An empty string goes to the error callback here, on service discovery and on details
		// success alike.
		mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError("");
		
	}

	@Override
	public void onDeviceDisconnected() {
		Log.d(TAG, " onDeviceDisconnected() ");
		mAdBeaconConnectionHandlerListener.onDisconnectAdBeaconConnection();
	}

	@Override
	public void onServicesDiscovered() {
		Log.d(TAG, " onServicesDiscovered( ");
		mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError("");
		// The empty error is sent first, then the listener learns that services are ready.
		mAdBeaconConnectionHandlerListener.onService();
	}
	

	@Override
	public void OnAdBeaconAccessTokenSend() {
		Log.d(TAG, "OnAdBeaconAccessTokenSend send");
		// A sent access token leads on to reading the device id; a null connection is only
		// printed, so the chain stops without any error report.
		try {
			mAdBeaconConnection.getAdBeaconDeviceId();
		} catch (NullPointerException e) {

			e.printStackTrace();
		}
		
	}

	/**
	 * Empty: a scanned device id starts no further step in this handler.
	 */
	@Override
	public void OnAdBeaconDeviceIdScan(String deviceId) {
	}

	@Override
	public void OnAdBeaconDeviceIdScanFail() {
		Log.d(TAG, "OnAdBeaconDeviceIdScanFail");
		// A failed id read drops the link before telling the listener.
		mAdBeaconConnection.disconnect();
		mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError("");
		
	}
	
	@Override
	public void onDeviceRegistrationSuccess(String deviceToken) {
		Log.d(TAG, "onDeviceRegistrationSuccess");
		// The token returned by registration is written to the token characteristic; the write
		// result comes back in onAdBeaconCharacteristicWrite under
		// ADBEACON_SEND_DEVICE_TOKEN_CHARACTERISTIC_UUID.
		mAdBeaconConnection.writeAdBeaconDeviceToken(deviceToken);
	}
	
	
	@Override
	public void onDeviceRegistrationFail(int statusCode, String message) {
		Log.d(TAG, "onDeviceRegistrationFail"+statusCode);
		Log.d(TAG, "onDeviceRegistrationFail"+message);
		// The link is dropped before the status is checked, so every registration failure ends the
		// connection.
		mAdBeaconConnection.disconnect();
		// A 401 whose trimmed message equals either access-token string maps to
		// message_access_token_not_valid. Any other message is passed on verbatim, for example a
		// 500 with "server error" reports "server error". For a 401, message must be non-null
		// because trim is called on it.
		if (statusCode == 401) {
			if (message.trim().equals(AdRemoteApplication.getStringFromId(R.string.access_token)) || message.trim().equals(AdRemoteApplication.getStringFromId(R.string.access_token_expired))) {
				mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(AdRemoteApplication.getStringFromId(R.string.message_access_token_not_valid));
				Log.d(TAG, "onDeviceRegistrationFail - token ingresa");
			} else {
				mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(message);
			}
		} else {
			mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(message);
		}
	}

	@Override
	public void onAdBeaconCharacteristicWrite(String uuid) {
		
		// Switching on a String throws if uuid is null. Each known UUID goes to its matching
		// operation callback, and unknown UUIDs are ignored.
		switch (uuid) {
		case AdBeaconConstant.ADBEACON_SETUP_NAME_CHARACTERISTIC_UUID:
			mAdBeaconOperationListener.onAdBeaconNameChange();
			break;
		case AdBeaconConstant.ADBEACON_SETUP_DESCRIPTION_CHARACTERISTIC_UUID:
			mAdBeaconOperationListener.onAdBeaconDescriptionChange();
			break;
		case AdBeaconConstant.ADBEACON_SETUP_WIFI_CHARACTERISTIC_UUID:
			mAdBeaconOperationListener.onAdBeaconWiFiChange();
			break;
		case AdBeaconConstant.ADBEACON_RESPONSE_LOCATION_CHARACTERISTIC_UUID:
			mAdBeaconOperationListener.onAdBeaconLocationSend();
			break;
		case AdBeaconConstant.ADBEACON_RESPONSE_ORIENTATION_PHOTO_CHARACTERISTIC_UUID:
			mAdBeaconOperationListener.onAdBeaconOrientationPhotoSend();
			break;
		case AdBeaconConstant.ADBEACON_RESPONSE_APN_CHARACTERISTIC_UUID:
			mAdBeaconOperationListener.onAdBeaconApnSend();
			break;
		// On a successful write this UUID starts the next step: after 2000 ms the auth status is
		// read, and a true result goes on to read the details. Its write-fail case disconnects and
		// reports the failure.
		case AdBeaconConstant.ADBEACON_SEND_DEVICE_TOKEN_CHARACTERISTIC_UUID:
			Log.d(TAG, "write onAdBeaconCharacteristicWrite()o ");
			// read the auth status once the device had time to process the write
			final Timer authStatusTimer = new Timer();
			authStatusTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// its only task: the timer's thread ends with it
					authStatusTimer.cancel();
					try {
						mAdBeaconConnection.getAdBeaconAuthStatus();
					} catch (NullPointerException e) {

						e.printStackTrace();
					}
				}

			}, 2000);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onAdBeaconCharacteristicWriteFail(String uuid) {
		
		// Write failures mirror the success routing. A failed token write instead disconnects and
		// reports a process failure, because setup cannot continue.
		switch (uuid) {
		case AdBeaconConstant.ADBEACON_SETUP_NAME_CHARACTERISTIC_UUID:
			mAdBeaconOperationListener.onAdBeaconNameChangeFail();
			break;
		case AdBeaconConstant.ADBEACON_SETUP_DESCRIPTION_CHARACTERISTIC_UUID:
			mAdBeaconOperationListener.onAdBeaconDescriptionChangeFail();
			break;
		case AdBeaconConstant.ADBEACON_SETUP_WIFI_CHARACTERISTIC_UUID:
			mAdBeaconOperationListener.onAdBeaconWiFiChangeFail();
			break;
		case AdBeaconConstant.ADBEACON_RESPONSE_LOCATION_CHARACTERISTIC_UUID:
			mAdBeaconOperationListener.onAdBeaconLocationFail();
			break;
		case AdBeaconConstant.ADBEACON_RESPONSE_ORIENTATION_PHOTO_CHARACTERISTIC_UUID:
			mAdBeaconOperationListener.onAdBeaconOrientationPhotoFail();
			break;
		case AdBeaconConstant.ADBEACON_RESPONSE_APN_CHARACTERISTIC_UUID:
			mAdBeaconOperationListener.onAdBeaconApnFail();
			break;
		case AdBeaconConstant.ADBEACON_SEND_DEVICE_TOKEN_CHARACTERISTIC_UUID:
			mAdBeaconConnection.disconnect();
			mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(AdRemoteApplication.getStringFromId(R.string.message_adbeacon_process_failed));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onAdBeaconAuthStatusScan(boolean deviceAuthStatus) {
		// A true status reads the details, whose result arrives in onAdBeaconDetailsScan. False
		// reports an authentication error but leaves the link open.
		if (deviceAuthStatus) {
			try {
				mAdBeaconConnection.getAdBeaconDetails();
			} catch (NullPointerException e) {

				e.printStackTrace();
			}
		} else {
			mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(AdRemoteApplication.getStringFromId(R.string.error_authentication_adbeacon));
		}
		
	}
	
	@Override
	public void onAdBeaconAuthStatusScanFail() {
		try {
			// The error is reported even when the connection is null and the disconnect throws.
			mAdBeaconConnection.disconnect();
		} catch (NullPointerException e) {

			e.printStackTrace();
		}
		mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(AdRemoteApplication.getStringFromId(R.string.message_adbeacon_process_failed));
		
	}
	
	@Override
	public void onAdBeaconDetailsScan(AdBeacon adBeacon) {
		// End of the setup chain: the empty error is sent first, then success with the scanned
		// AdBeacon.
		mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError("");
		mAdBeaconConnectionHandlerListener.onAdBeaconConnectionSuccess(adBeacon);
		
	}

	/**
	 * Get current AdBeacon Details 
	 * @return AdBeacon details
	 */
	public AdBeacon getAdBeaconDetails(){
		// Returns the connection's stored device record without reading from the device; throws if
		// no connection exists.
		return mAdBeaconConnection.getDevice();
	}

	/**
	 * Read AdBeacon device details from remote device
	 */
	public void readAdBeaconDetails(){
		// The result comes back asynchronously through onAdBeaconDetailsScan or
		// onAdBeaconDetailsScanFail.
		try {
			mAdBeaconConnection.getAdBeaconDetails();
		} catch (NullPointerException e) {

			e.printStackTrace();
		}
	}
	
	@Override
	public void onAdBeaconDetailsScanFail() {
		Log.d(TAG, "OnAdBeaconDetailsScanFail");
		// Unlike a failed id or auth read, a failed details read leaves the link open.
		mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(AdRemoteApplication.getStringFromId(R.string.message_adbeacon_details_failed));
		
	}

	
	@Override
	public void onTimeOut() {
		Log.d(TAG, "onTimeOut");
		try {
			mAdBeaconConnection.disconnect();
		} catch (NullPointerException e) {

			e.printStackTrace();
		}
		// The timeout is reported whether or not the disconnect succeeded.
		mAdBeaconConnectionHandlerListener.onTimeOutConnection();
		}

	/**
	 * Send the new AdBeacon name to remote device
	 * @param adBeaconName
	 */
	public void changeAdBeaconName(String adBeaconName){		
		//trigger AdBeacon change operations
		try {
			// A successful write returns through the name UUID case; a null connection is reported
			// here as a process failure.
			mAdBeaconConnection.writeAdBeaconName(adBeaconName);
		} catch (NullPointerException e) {

			e.printStackTrace();
			mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(AdRemoteApplication.getStringFromId(R.string.message_adbeacon_process_failed));
		}
	}
	
	/**
	 * Send the new AdBeacon description to remote device
	 * @param adBeaconNote
	 */
	public void changeAdBeaconDescription(String adBeaconNote){		
		//trigger AdBeacon change operations
		try {
			// Same pattern as the name change, but routed through the description UUID.
			mAdBeaconConnection.writeAdBeaconNote(adBeaconNote);
		} catch (NullPointerException e) {

			e.printStackTrace();
			mAdBeaconConnectionHandlerListener.onAdBeaconConnectionError(AdRemoteApplication.getStringFromId(R.string.message_adbeacon_process_failed));
		}
	}
	
	/**
	 * Send the new AdBeacon wifi configuration to remote device
	 * @param wifiNetwork
	 */
	public void changeAdBeaconWiFi(WifiNetwork wifiNetwork){		
		// Builds a JSON object with keys ssid, pwd, security and username from the network and
		// sends its string form to the Wi-Fi characteristic. There is no null guard here, unlike
		// the name and description writes.
		JsonObject wifiNetworkJson = new JsonObject();
		wifiNetworkJson.addProperty("ssid", wifiNetwork.getNetworkName());
		wifiNetworkJson.addProperty("pwd", wifiNetwork.getPassword());
		wifiNetworkJson.addProperty("security", wifiNetwork.getSecurity());
		wifiNetworkJson.addProperty("username", wifiNetwork.getUsername());
		String wifiNetworkJsonString = wifiNetworkJson.toString();
		Log.d(TAG,"***************wifi configuration "+wifiNetwork.getNetworkName());
		//trigger AdBeacon change operations
		mAdBeaconConnection.writeAdBeaconWiFi(wifiNetworkJsonString);
	}

	/**
	 * Send the location AdBeacon 
	 */
	public void setAdBeaconLocation(String adBeaconLocationJson){
		//trigger AdBeacon change operations
		mAdBeaconConnection.writeAdBeaconDeviceLocation(adBeaconLocationJson);
	}

	/**
	 * Send the orientation AdBeacon 
	 */
	public void setAdBeaconOrientation(String adBeaconOrientationJson){
		//trigger AdBeacon change operations
		mAdBeaconConnection.writeAdBeaconDeviceOrientationPhoto(adBeaconOrientationJson);
	}
	
	/**
	 * Send the change apn AdBeacon 
	 */
	public void setAdBeaconApnData(String adBeaconApnJson){
		//trigger AdBeacon change operations
		mAdBeaconConnection.writeAdBeaconApnJson(adBeaconApnJson);
	}

	/**
	 * Send the request preview operation
	 */
	public void requestPreviewImage(){
		//trigger AdBeacon change operations
		mAdBeaconConnection.writeAdBeaconRequestPreview();
	}
	/**
	 * Provide device disconnection 
	 */
	public void disconnect(){
		// Disconnecting with no connection only prints the exception.
		try {
			mAdBeaconConnection.disconnect();
		} catch (NullPointerException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Provide get WifiNetworks available to add
	 */
	public void getAdBeaconWiFiList(){
		try {
			// The list arrives in onAdBeaconWiFiScan. On a null connection the fallback disconnect
			// throws again, and both exceptions are only printed.
			mAdBeaconConnection.getAdBeaconWiFiConnections();
		} catch (NullPointerException e) {

			e.printStackTrace();
			try {
				mAdBeaconConnection.disconnect();
			} catch (NullPointerException e1) {

				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onAdBeaconWiFiScan(List<WifiNetwork> wifiNetworksList) {
		// Copies the scanned entries into a new ArrayList, so the listener gets a list separate
		// from the one passed in.
		ArrayList<WifiNetwork> wifiNetworkList = new ArrayList<WifiNetwork>();
		wifiNetworkList.addAll(wifiNetworksList);
		mAdBeaconOperationListener.onAdBeaconWiFiList(wifiNetworkList);
		
	}

	@Override
	public void onAdBeaconWiFiScanFailed() {
		// A failed scan is passed on as a list failure and leaves the link open.
		mAdBeaconOperationListener.onAdBeaconWiFiListFail();
		
	}

	@Override
	public void onAdBeaconNotificationError(String errorMessage) {
		// Device notification errors go to the connection listener, not the operation listener.
		mAdBeaconConnectionHandlerListener.onAdBeaconNotificationError(errorMessage);
		
	}

	@Override
	public void onAdBeaconRequestPreview() {
		// A preview request notification is forwarded to the operation listener as a preview-image
		// event.
		mAdBeaconOperationListener.onRequestPreviewImage();
		
	}
	
	@Override
	public void OnAdBeaconGetLastUploadImage(String lastUploadImage) {
		mAdBeaconOperationListener.onGetAdBeaconLastUpdateImage(lastUploadImage);
		
	}
	@Override
	public void OnAdBeaconGetLastUploadImageFail() {
		// Failure is reported through the success callback with an empty string, so the listener
		// can tell it apart only by that value.
		mAdBeaconOperationListener.onGetAdBeaconLastUpdateImage("");
	}
	
	/**
	 * Obtains last image upload to AdBeacon device
	 */
	public void getAdBeaconLastUploadImage(){
		try {
			// The result returns via OnAdBeaconGetLastUploadImage or its fail callback. A null
			// connection is handled as in getAdBeaconWiFiList.
			mAdBeaconConnection.getAdBeaconLastUploadImage();
		} catch (NullPointerException e) {

			e.printStackTrace();
			try {
				mAdBeaconConnection.disconnect();
			} catch (NullPointerException e1) {

				e1.printStackTrace();
			}
		}
	}
}
