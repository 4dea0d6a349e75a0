package com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces;

/**
 * Preview request and read of the last image the AdBeacon uploaded.
 */
public interface AdBeaconLastUploadImageListener {

	/**
	 * @param lastUploadImage
	 *            URL of the image
	 */
	public void OnAdBeaconGetLastUploadImage(String lastUploadImage);

	public void OnAdBeaconGetLastUploadImageFail();

	/**
	 * The AdBeacon received the preview request; the image can be read now.
	 */
	public void onAdBeaconRequestPreview();
}
