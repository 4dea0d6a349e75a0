package com.zenveria.android.adremote.common.bluetooth.adbeacon;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.bluetooth.BluetoothController;
import com.zenveria.android.adremote.common.bluetooth.GattConnectionCallback;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.AdBeaconLastUploadImageListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconAccessTokenSendListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconAuthStatusScanListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconCharacteristicWriteListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconDetailsScanListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconDeviceIdScanListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconNotificationListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconWiFiScanListener;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.dataaccess.entities.WifiNetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * GATT client of one AdBeacon. There is one connection at a time, kept by MAC address, so the
 * link opened on a list screen is still the one the details screen uses; each
 * getAdBeaconConnection call hands its events to the caller.
 *
 * Requests go through BluetoothController's BluetoothLEServiceBridge. The answers arrive as
 * GattConnectionCallback broadcasts (and BluetoothLEServiceBridge.ACTION_TIME_OUT) and are passed
 * on the main thread to the listener, and to the other AdBeacon listeners it implements:
 * a written user token only to OnAdBeaconAccessTokenSend, a written preview request only to
 * onAdBeaconRequestPreview, every other write to onAdBeaconCharacteristicWrite.
 *
 * Payloads read, in UTF-8 text:
 * details: JSON object with AdBeacon field names, e.g. {"nameDevice": "Hall", "deviceId": "...",
 * "note": "...", "wifiNetwork": {WiFi network}, "modem": {"carrier": {...}}, "orientationPhoto":
 * "90", "mURL": "...", "mHasImageToShow": true}; keys left out keep their value.
 * WiFi list: JSON array of WiFi networks {"networkName", "macAddress", "signalLevel", "flags",
 * "ip_address"}.
 * auth status: "true" or "false".
 */
public class AdBeaconConnection {

	private static final String TAG = AdBeaconConnection.class.getSimpleName();

	/**
	 * Written to the last upload photo characteristic to ask for a new preview.
	 */
	private static final String REQUEST_PREVIEW = "1";

	private static AdBeaconConnection mAdBeaconConnection;

	private final String mDeviceMAC;
	/**
	 * Name stays null until the details are read, so isAdBeaconDevice() is false before.
	 */
	private final AdBeacon mDevice;
	private volatile OnAdBeaconCharacteristicWriteListener mListener;
	private BluetoothLEServiceBridge mBluetoothLEServiceBridge;
	private final Handler mMainThread = new Handler(Looper.getMainLooper());
	/**
	 * Set by cancelCurrentOperation: the answer still on its way is dropped. The next request
	 * clears it.
	 */
	private volatile boolean mIsOperationCancelled = false;
	/**
	 * Set by disconnect: requests are dropped until the next connectToDevice.
	 */
	private volatile boolean mIsDisconnectRequested = false;

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// GattConnectionCallback puts a java.util.UUID, whose text is lower case
			final String uuid = String.valueOf(intent.getSerializableExtra(GattConnectionCallback.CHARACTERISTIC_UUID));
			byte[] data = intent.getByteArrayExtra(GattConnectionCallback.CHARACTERISTIC_DATA);
			final String value = data == null ? "" : new String(data, StandardCharsets.UTF_8);
			mMainThread.post(new Runnable() {

				@Override
				public void run() {
					handleUpdate(action, uuid, value);
				}
			});
		}
	};

	private AdBeaconConnection(String deviceMAC) {
		mDeviceMAC = deviceMAC;
		mDevice = new AdBeacon(null, deviceMAC, null, null, null);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GattConnectionCallback.ACTION_GATT_CONNECTED);
		intentFilter.addAction(GattConnectionCallback.ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(GattConnectionCallback.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(GattConnectionCallback.ACTION_DATA_AVAILABLE);
		intentFilter.addAction(GattConnectionCallback.ACTION_DATA_CHANGE);
		intentFilter.addAction(GattConnectionCallback.ACTION_WRITE_DATA);
		intentFilter.addAction(GattConnectionCallback.ACTION_WRITE_FAIL);
		intentFilter.addAction(GattConnectionCallback.ACTION_DATA_FAIL);
		intentFilter.addAction(BluetoothLEServiceBridge.ACTION_TIME_OUT);
		// The broadcasts come from this app only
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			AdRemoteApplication.getContext().registerReceiver(mGattUpdateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			AdRemoteApplication.getContext().registerReceiver(mGattUpdateReceiver, intentFilter);
		}
	}

	/**
	 * Get the connection of a device, made anew when the MAC address changes
	 *
	 * @param deviceMAC
	 *            MAC address of the AdBeacon
	 * @param listener
	 *            receives the connection events from now on
	 * @return connection
	 */
	public static synchronized AdBeaconConnection getAdBeaconConnection(String deviceMAC, OnAdBeaconCharacteristicWriteListener listener) {
		if (mAdBeaconConnection == null || !mAdBeaconConnection.mDeviceMAC.equals(deviceMAC)) {
			if (mAdBeaconConnection != null) {
				mAdBeaconConnection.release();
			}
			mAdBeaconConnection = new AdBeaconConnection(deviceMAC);
		}
		mAdBeaconConnection.mListener = listener;
		return mAdBeaconConnection;
	}

	/**
	 * Stops receiving the events of a connection that was replaced
	 */
	private void release() {
		AdRemoteApplication.getContext().unregisterReceiver(mGattUpdateReceiver);
		cancelTimeOut();
	}

	/**
	 * Connect to the device; the services are discovered next
	 */
	public void connectToDevice() {
		Log.d(TAG, "connectToDevice " + mDeviceMAC);
		mIsDisconnectRequested = false;
		mIsOperationCancelled = false;
		mBluetoothLEServiceBridge = BluetoothController.connectBluetoothLowEnergyDevice(mDeviceMAC);
		startTimeOut();
	}

	public void disconnect() {
		Log.d(TAG, "disconnect " + mDeviceMAC);
		mIsDisconnectRequested = true;
		if (mBluetoothLEServiceBridge != null) {
			mBluetoothLEServiceBridge.cancelTimer();
			mBluetoothLEServiceBridge.disconnectToBluetoothLEDevice();
		}
	}

	/**
	 * Stops waiting for the current request; its answer is not reported
	 */
	public void cancelCurrentOperation() {
		Log.d(TAG, "cancelCurrentOperation");
		mIsOperationCancelled = true;
		cancelTimeOut();
	}

	public String getDeviceMAC() {
		return mDeviceMAC;
	}

	/**
	 * @return the device, with the last details read
	 */
	public AdBeacon getDevice() {
		return mDevice;
	}

	public void sendUserAccessTokenToAdBeacon(String userAccessToken) {
		writeCharacteristic(AdBeaconConstant.ADBEACON_USER_TOKEN_CHARACTERISTIC_UUID, userAccessToken);
	}

	public void getAdBeaconDeviceId() {
		readCharacteristic(AdBeaconConstant.ADBEACON_GET_DEVICE_ID_CHARACTERISTIC_UUID);
	}

	public void writeAdBeaconDeviceToken(String deviceToken) {
		writeCharacteristic(AdBeaconConstant.ADBEACON_SEND_DEVICE_TOKEN_CHARACTERISTIC_UUID, deviceToken);
	}

	public void getAdBeaconAuthStatus() {
		readCharacteristic(AdBeaconConstant.ADBEACON_DEVICE_STATUS_CHARACTERISTIC_UUID);
	}

	public void getAdBeaconDetails() {
		readCharacteristic(AdBeaconConstant.ADBEACON_LIST_DETAILS_CHARACTERISTIC_UUID);
	}

	public void getAdBeaconWiFiConnections() {
		readCharacteristic(AdBeaconConstant.ADBEACON_LIST_WIFI_CHARACTERISTIC_UUID);
	}

	public void getAdBeaconLastUploadImage() {
		readCharacteristic(AdBeaconConstant.ADBEACON_LAST_UPLOAD_PHOTO_CHARACTERISTIC_UUID);
	}

	public void writeAdBeaconName(String adBeaconName) {
		writeCharacteristic(AdBeaconConstant.ADBEACON_SETUP_NAME_CHARACTERISTIC_UUID, adBeaconName);
	}

	public void writeAdBeaconNote(String adBeaconNote) {
		writeCharacteristic(AdBeaconConstant.ADBEACON_SETUP_DESCRIPTION_CHARACTERISTIC_UUID, adBeaconNote);
	}

	public void writeAdBeaconWiFi(String wifiNetworkJson) {
		writeCharacteristic(AdBeaconConstant.ADBEACON_SETUP_WIFI_CHARACTERISTIC_UUID, wifiNetworkJson);
	}

	public void writeAdBeaconDeviceLocation(String locationJson) {
		writeCharacteristic(AdBeaconConstant.ADBEACON_RESPONSE_LOCATION_CHARACTERISTIC_UUID, locationJson);
	}

	public void writeAdBeaconDeviceOrientationPhoto(String orientationJson) {
		writeCharacteristic(AdBeaconConstant.ADBEACON_RESPONSE_ORIENTATION_PHOTO_CHARACTERISTIC_UUID, orientationJson);
	}

	public void writeAdBeaconApnJson(String apnJson) {
		writeCharacteristic(AdBeaconConstant.ADBEACON_RESPONSE_APN_CHARACTERISTIC_UUID, apnJson);
	}

	public void writeAdBeaconRequestPreview() {
		writeCharacteristic(AdBeaconConstant.ADBEACON_LAST_UPLOAD_PHOTO_CHARACTERISTIC_UUID, REQUEST_PREVIEW);
	}

	/**
	 * Receive the AdBeacon error notifications
	 */
	public void subscribeToNotificationCharacteristic() {
		BluetoothGattCharacteristic characteristic = getCharacteristic(AdBeaconConstant.ADBEACON_NOTIFICATION_CHARACTERISTIC_UUID);
		if (characteristic != null) {
			mBluetoothLEServiceBridge.setCharacteristicNotification(characteristic, true);
		}
	}

	private void readCharacteristic(final String characteristicUUID) {
		if (mIsDisconnectRequested) {
			Log.d(TAG, "disconnected, read dropped " + characteristicUUID);
			return;
		}
		mIsOperationCancelled = false;
		BluetoothGattCharacteristic characteristic = getCharacteristic(characteristicUUID);
		if (characteristic != null) {
			startTimeOut();
			mBluetoothLEServiceBridge.readCharacteristic(characteristic);
		} else {
			mMainThread.post(new Runnable() {

				@Override
				public void run() {
					onReadFail(characteristicUUID);
				}
			});
		}
	}

	private void writeCharacteristic(final String characteristicUUID, String value) {
		if (mIsDisconnectRequested) {
			Log.d(TAG, "disconnected, write dropped " + characteristicUUID);
			return;
		}
		mIsOperationCancelled = false;
		BluetoothGattCharacteristic characteristic = getCharacteristic(characteristicUUID);
		if (characteristic != null) {
			startTimeOut();
			mBluetoothLEServiceBridge.writeCharacteristic(characteristic, value);
		} else {
			mMainThread.post(new Runnable() {

				@Override
				public void run() {
					onWriteFail(characteristicUUID);
				}
			});
		}
	}

	/**
	 * @return the AdBeacon characteristic, or null while the services are not discovered
	 */
	private BluetoothGattCharacteristic getCharacteristic(String characteristicUUID) {
		try {
			BluetoothGattService service = mBluetoothLEServiceBridge.getService(AdBeaconConstant.ADBEACON_SERVICE_UUID);
			if (service != null) {
				return service.getCharacteristic(UUID.fromString(characteristicUUID));
			}
		} catch (NullPointerException e) {
			// no connection made yet, or the service is not bound yet
			e.printStackTrace();
		}
		Log.w(TAG, "characteristic not available " + characteristicUUID);
		return null;
	}

	private void startTimeOut() {
		mBluetoothLEServiceBridge.cancelTimer();
		mBluetoothLEServiceBridge.setTimeOutBluetoothCommunication();
	}

	private void cancelTimeOut() {
		if (mBluetoothLEServiceBridge != null) {
			mBluetoothLEServiceBridge.cancelTimer();
		}
	}

	/**
	 * Runs on the main thread
	 */
	private void handleUpdate(String action, String uuid, String value) {
		Log.d(TAG, "update " + action + " " + uuid);
		switch (action) {
		case GattConnectionCallback.ACTION_GATT_CONNECTED:
			mListener.onDeviceConnected();
			return;
		case GattConnectionCallback.ACTION_GATT_DISCONNECTED:
			mListener.onDeviceDisconnected();
			return;
		case GattConnectionCallback.ACTION_DATA_CHANGE:
			if (uuid.equals(AdBeaconConstant.ADBEACON_NOTIFICATION_CHARACTERISTIC_UUID) && mListener instanceof OnAdBeaconNotificationListener) {
				((OnAdBeaconNotificationListener) mListener).onAdBeaconNotificationError(value);
			}
			return;
		case BluetoothLEServiceBridge.ACTION_TIME_OUT:
			mListener.onTimeOut();
			return;
		default:
			break;
		}
		// What is left answers a request
		cancelTimeOut();
		if (mIsOperationCancelled) {
			Log.d(TAG, "operation cancelled, answer dropped");
			return;
		}
		switch (action) {
		case GattConnectionCallback.ACTION_GATT_SERVICES_DISCOVERED:
			mListener.onServicesDiscovered();
			break;
		case GattConnectionCallback.ACTION_DATA_AVAILABLE:
			onRead(uuid, value);
			break;
		case GattConnectionCallback.ACTION_DATA_FAIL:
			onReadFail(uuid);
			break;
		case GattConnectionCallback.ACTION_WRITE_DATA:
			onWrite(uuid);
			break;
		case GattConnectionCallback.ACTION_WRITE_FAIL:
			onWriteFail(uuid);
			break;
		default:
			break;
		}
	}

	private void onRead(String uuid, String value) {
		OnAdBeaconCharacteristicWriteListener listener = mListener;
		switch (uuid) {
		case AdBeaconConstant.ADBEACON_GET_DEVICE_ID_CHARACTERISTIC_UUID:
			// kept as read; the connection handlers take the JSON form apart
			mDevice.setDeviceId(value);
			if (listener instanceof OnAdBeaconDeviceIdScanListener) {
				((OnAdBeaconDeviceIdScanListener) listener).OnAdBeaconDeviceIdScan(value);
			}
			break;
		case AdBeaconConstant.ADBEACON_DEVICE_STATUS_CHARACTERISTIC_UUID:
			if (listener instanceof OnAdBeaconAuthStatusScanListener) {
				((OnAdBeaconAuthStatusScanListener) listener).onAdBeaconAuthStatusScan(Boolean.parseBoolean(value.trim()));
			}
			break;
		case AdBeaconConstant.ADBEACON_LIST_DETAILS_CHARACTERISTIC_UUID:
			if (listener instanceof OnAdBeaconDetailsScanListener) {
				try {
					updateDevice(new JSONObject(value));
				} catch (JSONException e) {
					e.printStackTrace();
					((OnAdBeaconDetailsScanListener) listener).onAdBeaconDetailsScanFail();
					break;
				}
				((OnAdBeaconDetailsScanListener) listener).onAdBeaconDetailsScan(mDevice);
			}
			break;
		case AdBeaconConstant.ADBEACON_LIST_WIFI_CHARACTERISTIC_UUID:
			if (listener instanceof OnAdBeaconWiFiScanListener) {
				List<WifiNetwork> wifiNetworkList = new ArrayList<WifiNetwork>();
				try {
					JSONArray wifiNetworks = new JSONArray(value);
					for (int i = 0; i < wifiNetworks.length(); i++) {
						wifiNetworkList.add(getWifiNetwork(wifiNetworks.getJSONObject(i)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					((OnAdBeaconWiFiScanListener) listener).onAdBeaconWiFiScanFailed();
					break;
				}
				((OnAdBeaconWiFiScanListener) listener).onAdBeaconWiFiScan(wifiNetworkList);
			}
			break;
		case AdBeaconConstant.ADBEACON_LAST_UPLOAD_PHOTO_CHARACTERISTIC_UUID:
			if (listener instanceof AdBeaconLastUploadImageListener) {
				((AdBeaconLastUploadImageListener) listener).OnAdBeaconGetLastUploadImage(value);
			}
			break;
		default:
			break;
		}
	}

	private void onReadFail(String uuid) {
		OnAdBeaconCharacteristicWriteListener listener = mListener;
		switch (uuid) {
		case AdBeaconConstant.ADBEACON_GET_DEVICE_ID_CHARACTERISTIC_UUID:
			if (listener instanceof OnAdBeaconDeviceIdScanListener) {
				((OnAdBeaconDeviceIdScanListener) listener).OnAdBeaconDeviceIdScanFail();
			}
			break;
		case AdBeaconConstant.ADBEACON_DEVICE_STATUS_CHARACTERISTIC_UUID:
			if (listener instanceof OnAdBeaconAuthStatusScanListener) {
				((OnAdBeaconAuthStatusScanListener) listener).onAdBeaconAuthStatusScanFail();
			}
			break;
		case AdBeaconConstant.ADBEACON_LIST_DETAILS_CHARACTERISTIC_UUID:
			if (listener instanceof OnAdBeaconDetailsScanListener) {
				((OnAdBeaconDetailsScanListener) listener).onAdBeaconDetailsScanFail();
			}
			break;
		case AdBeaconConstant.ADBEACON_LIST_WIFI_CHARACTERISTIC_UUID:
			if (listener instanceof OnAdBeaconWiFiScanListener) {
				((OnAdBeaconWiFiScanListener) listener).onAdBeaconWiFiScanFailed();
			}
			break;
		case AdBeaconConstant.ADBEACON_LAST_UPLOAD_PHOTO_CHARACTERISTIC_UUID:
			if (listener instanceof AdBeaconLastUploadImageListener) {
				((AdBeaconLastUploadImageListener) listener).OnAdBeaconGetLastUploadImageFail();
			}
			break;
		default:
			break;
		}
	}

	private void onWrite(String uuid) {
		OnAdBeaconCharacteristicWriteListener listener = mListener;
		if (uuid.equals(AdBeaconConstant.ADBEACON_USER_TOKEN_CHARACTERISTIC_UUID)) {
			if (listener instanceof OnAdBeaconAccessTokenSendListener) {
				((OnAdBeaconAccessTokenSendListener) listener).OnAdBeaconAccessTokenSend();
			}
		} else if (uuid.equals(AdBeaconConstant.ADBEACON_LAST_UPLOAD_PHOTO_CHARACTERISTIC_UUID)) {
			if (listener instanceof AdBeaconLastUploadImageListener) {
				((AdBeaconLastUploadImageListener) listener).onAdBeaconRequestPreview();
			}
		} else {
			listener.onAdBeaconCharacteristicWrite(uuid);
		}
	}

	private void onWriteFail(String uuid) {
		OnAdBeaconCharacteristicWriteListener listener = mListener;
		if (uuid.equals(AdBeaconConstant.ADBEACON_LAST_UPLOAD_PHOTO_CHARACTERISTIC_UUID)) {
			if (listener instanceof AdBeaconLastUploadImageListener) {
				((AdBeaconLastUploadImageListener) listener).OnAdBeaconGetLastUploadImageFail();
			}
		} else {
			listener.onAdBeaconCharacteristicWriteFail(uuid);
		}
	}

	/**
	 * Copies the details read into the device; keys left out keep their value
	 */
	private void updateDevice(JSONObject details) throws JSONException {
		if (details.has("nameDevice")) {
			mDevice.setNameDevice(details.getString("nameDevice"));
		}
		if (details.has("deviceId")) {
			mDevice.setDeviceId(details.getString("deviceId"));
		}
		if (details.has("note")) {
			mDevice.setNote(details.getString("note"));
		}
		if (details.has("wifiNetwork")) {
			mDevice.setWifiNetwork(getWifiNetwork(details.getJSONObject("wifiNetwork")));
		}
		if (details.has("modem")) {
			// an object, or its text; null or "" leaves the device without modem
			Object modem = details.get("modem");
			if (modem instanceof JSONObject) {
				mDevice.setModem((JSONObject) modem);
			} else if (modem instanceof String && !((String) modem).isEmpty()) {
				mDevice.setModem(new JSONObject((String) modem));
			} else {
				mDevice.setModem(null);
			}
		}
		if (details.has("orientationPhoto")) {
			mDevice.setOrientationPhoto(details.getString("orientationPhoto"));
		}
		if (details.has("mURL")) {
			mDevice.setURL(details.getString("mURL"));
		}
		if (details.has("mHasImageToShow")) {
			mDevice.setHasImageToShow(details.getBoolean("mHasImageToShow"));
		}
	}

	/**
	 * WiFi network from its JSON form; the flags tell whether it is secured
	 */
	private WifiNetwork getWifiNetwork(JSONObject network) {
		WifiNetwork wifiNetwork = new WifiNetwork(network.optString("networkName"), network.optString("macAddress"),
				network.optString("signalLevel"), network.optString("flags"));
		wifiNetwork.setIp_address(network.optString("ip_address"));
		return wifiNetwork;
	}
}
