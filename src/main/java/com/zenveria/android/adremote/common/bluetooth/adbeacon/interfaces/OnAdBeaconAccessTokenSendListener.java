package com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces;

/**
 * The user's access token was written to the AdBeacon.
 */
public interface OnAdBeaconAccessTokenSendListener {

	public void OnAdBeaconAccessTokenSend();
}
