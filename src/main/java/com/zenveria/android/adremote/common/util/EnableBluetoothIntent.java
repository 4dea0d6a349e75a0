/*
 * Asks the system to turn Bluetooth on via ACTION_REQUEST_ENABLE; the answer reaches the
 * activity's onActivityResult under request code REQUEST_ENABLE_BT, 100.
 */
package com.zenveria.android.adremote.common.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

public class EnableBluetoothIntent {

    public static final int REQUEST_ENABLE_BT = 100;

    public static void enableBluetoothRequest(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }
}
