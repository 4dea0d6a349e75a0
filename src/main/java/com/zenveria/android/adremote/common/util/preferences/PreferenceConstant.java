/*
 * Holds the preference key strings for the device token and the Bluetooth devices list.
 */
package com.zenveria.android.adremote.common.util.preferences;

public class PreferenceConstant {


    public static final String DEVICE_TOKEN_KEY = "device_token";


    public static final String BLUETOOTH_DEVICES_LIST = "bluetooth_devices_list";


}
