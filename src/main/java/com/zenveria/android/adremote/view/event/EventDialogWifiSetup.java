/*
 * Callback that asks the implementer to set up Wi-Fi for one beacon entity.
 */
package com.zenveria.android.adremote.view.event;

import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;

public interface EventDialogWifiSetup {

    void setupWifiNetwork(AdBeacon adBeaconDevice);
}
