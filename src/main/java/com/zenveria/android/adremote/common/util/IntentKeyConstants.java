/*
 * String keys and action names passed through intents. For BluetoothScanService, a start intent
 * carries BLUETOOTH_SCAN_KEY set to START_BLUETOOTH_SCAN or STOP_BLUETOOTH_SCAN. The reply is a
 * BLUETOOTH_LIST_RECEIVER broadcast with the device list under BLUETOOTH_SCAN_RESULT_LIST_DEVICES.
 */
package com.zenveria.android.adremote.common.util;

public class IntentKeyConstants {

    public static final String USER_KEY = "user";
    public static final String NEW_USER = "new_user";
    public static final String TEMPORARY_KEY = "temporary_key";
    public static final String CLEAN_TEXT_KEY = "clean_key";
    public static final String EMAIL_KEY = "email_key";
    public static final String PASSWORD_KEY = "password";

    // Bluetooth  scan
    public static final String BLUETOOTH_LIST_RECEIVER = "com.zenveria.adremote.android.custom.intent.action.bluetooth.list.service";
    public static final String BLUETOOTH_SCAN_RECEIVER = "com.zenveria.adremote.android.custom.intent.action.bluetooth.scan.service";
    /**
     * Used with two meanings: the command in start intents and the result value in the list
     * broadcast.
     */
    public static final String BLUETOOTH_SCAN_KEY = "scan_key";
    public static final String BLUETOOTH_SCAN_RESULT = "scan_result";

    public final static String START_BLUETOOTH_SCAN = "start_scan";
    public static final String STOP_BLUETOOTH_SCAN = "stop_scan";
    public static final String BLUETOOTH_SCAN_RESULT_SUCCESS = "success";
    public static final String BLUETOOTH_SCAN_RESULT_FAIL = "fail";
    public static final String BLUETOOTH_SCAN_RESULT_LIST_DEVICES = "list_bluetooth";

}
