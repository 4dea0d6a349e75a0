/*
 * Callbacks a presenter uses to drive the beacon details screen. They cover the Bluetooth prompt,
 * the connection, Wi-Fi and timeout messages, the beacon's details and last image, and its list of
 * Wi-Fi networks, on top of the loading, error and success calls of BasicUIView.
 */
package com.zenveria.android.adremote.view.activity.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.dataaccess.entities.WifiNetwork;

import java.util.ArrayList;

public interface AdBeaconDetailsView extends BasicUIView {

    void showActivateBluetoothView();

    void hideActivateBluetoothView();

    void onDisconnected();

    void onShowInterface();

    void showAlertDialogErrorNotification(String title, String errorMessage);

    void showAlertDialogSetUpWifiNetwork(String title, String errorMessage);

    void onMessageAdBeaconDisconnected();

    void onMessageWifiConnected(String title, String message);

    void onMessageTimeOut();

    void showAdBeaconLastUpdateImage(String lastUpdateImageUrl);

    void disconnectFromAdBeacon();

    void showAdBeaconDetails(AdBeacon mAdBeacon);

    void addWiFiToList(ArrayList<WifiNetwork> wifiListResult);

    void removeWiFiNetworks();

    void showAdBeaconWiFiSettings();
}
