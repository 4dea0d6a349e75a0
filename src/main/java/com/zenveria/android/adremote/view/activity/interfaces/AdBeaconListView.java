/*
 * Callbacks for the beacon list screen: adding, removing or clearing beacons, session-expired and
 * error messages, the Bluetooth prompt, starting a scan or a connection by beacon name, and
 * opening a beacon's details.
 */
package com.zenveria.android.adremote.view.activity.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;

public interface AdBeaconListView extends BasicUIView {

    void addAdBeaconToList(AdBeacon mAdBeacon);

    void removeAdBeaconFromList(AdBeacon mAdBeacon);

    void removeAllAdBeaconsFromList();

    void showTitleError(String title, String message);

    void showMessageSessionExpired(String title, String message);

    void onAdBeaconDisconnected();

    void showActivateBluetoothView();

    void hideActivateBluetoothView();

    void initAdBeaconConnection(String adBeaconName);

    void initStartScan();

    void navigateToAdBeaconDetailsView(AdBeacon mSelectedAdBeacon);
}
