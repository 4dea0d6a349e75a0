/*
 * Contract for the presenter of one AdBeacon's details screen: editing its name, description and
 * Wi-Fi, sending orientation and APN data, reading details, the Wi-Fi list and the last uploaded
 * image, connection control and lifecycle hooks.
 */
package com.zenveria.android.adremote.view.presenter;

import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.dataaccess.entities.WifiNetwork;

public interface AdBeaconDetailsPresenter {

    void changeAdBeaconName(String name);

    void changeAdBeaconDescription(String description);

    void changeAdBeaconWiFi(WifiNetwork wifiNetwork);

    void sendOrientationPhoto(int orientation);

    void sendApnData(String apnData);

    AdBeacon getAdBeaconDetails();

    void getAdBeaconWiFiConnections();

    void updateAdBeaconDetails();

    void onCreate();

    void onDestroy();

    void disconnect();

    void reconnect();

    void disconnectAdBeacon();

    void goToAdBeaconUrl(String url);

    void getAdBeaconLastUploadImage();

    void showAlertConfigureWifi();

    void cancelCurrentOperation();
}
