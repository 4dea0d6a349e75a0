package com.zenveria.android.adremote.common.bluetooth.adbeacon;

import android.annotation.SuppressLint;

/**
 * Has no members; NewApi lint warnings are suppressed on it.
 */
@SuppressLint("NewApi")
public class AdBeaconDeviceDescriptor {
}
