/*
 * Single callback to show a beacon's details, without BasicUIView's loading and error calls.
 */
package com.zenveria.android.adremote.view.activity.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;

public interface AdBeaconSettingsView {

    void showAdBeaconDetails(AdBeacon mAdBeacon);
}
