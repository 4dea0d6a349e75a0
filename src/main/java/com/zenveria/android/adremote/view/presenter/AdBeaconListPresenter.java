/*
 * Contract for the presenter of the AdBeacon list: scanning, selecting and deleting beacons,
 * enabling Bluetooth from an Activity, cancelling a scan or connection, and lifecycle hooks.
 */
package com.zenveria.android.adremote.view.presenter;

import android.app.Activity;

import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;

public interface AdBeaconListPresenter {

    void scanAdBeacons();

    void adBeaconSelected(AdBeacon adbeacon);

    void deleteAdBeacon(AdBeacon mAdBeacon, int position);

    void actionEnableBluetooth( Activity activity );

    void cancelAdBeaconScan();

    void cancelAdBeaconConnection();

    void onPause();

    void onResume();

    void onCreate();

    void onDestroy();

}
