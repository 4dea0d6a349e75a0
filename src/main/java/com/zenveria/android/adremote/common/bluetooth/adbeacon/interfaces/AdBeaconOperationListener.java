package com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.WifiNetwork;

import java.util.ArrayList;

/**
 * Result of each AdBeacon operation AdBeaconConnectionHandler runs.
 */
public interface AdBeaconOperationListener {

	public void onAdBeaconNameChange();

	public void onAdBeaconNameChangeFail();

	public void onAdBeaconDescriptionChange();

	public void onAdBeaconDescriptionChangeFail();

	public void onAdBeaconWiFiChange();

	public void onAdBeaconWiFiChangeFail();

	public void onAdBeaconWiFiList(ArrayList<WifiNetwork> wifiNetworkList);

	public void onAdBeaconWiFiListFail();

	public void onAdBeaconLocationSend();

	public void onAdBeaconLocationFail();

	public void onAdBeaconOrientationPhotoSend();

	public void onAdBeaconOrientationPhotoFail();

	public void onAdBeaconApnSend();

	public void onAdBeaconApnFail();

	/**
	 * The preview request was received; the last image can be read.
	 */
	public void onRequestPreviewImage();

	/**
	 * @param imageUrl
	 *            URL of the last uploaded image, "" on failure
	 */
	public void onGetAdBeaconLastUpdateImage(String imageUrl);
}
