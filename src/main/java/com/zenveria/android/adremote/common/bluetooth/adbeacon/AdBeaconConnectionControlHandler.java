/*
 * An abstract type with an empty body that bundles six callback interfaces: characteristic write,
 * details scan, access-token send, device-id scan, device registration and auth status scan. A
 * subclass can then be passed wherever any one of them is expected. Which methods it must write
 * depends on those interfaces.
 */
package com.zenveria.android.adremote.common.bluetooth.adbeacon;

import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconAccessTokenSendListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconAuthStatusScanListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconCharacteristicWriteListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconDetailsScanListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.OnAdBeaconDeviceIdScanListener;
import com.zenveria.android.adremote.view.asynctask.RegisterDeviceAsyncTask;

public abstract class AdBeaconConnectionControlHandler implements OnAdBeaconCharacteristicWriteListener, OnAdBeaconDetailsScanListener, OnAdBeaconAccessTokenSendListener, OnAdBeaconDeviceIdScanListener, RegisterDeviceAsyncTask.OnDeviceRegistration, OnAdBeaconAuthStatusScanListener {

}
