package com.zenveria.android.adremote.common.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.zenveria.android.adremote.common.bluetooth.adbeacon.BluetoothLEServiceBridge;

/**
 * Static Bluetooth controller
 */
public class BluetoothController {

    private static BluetoothAdapter bluetoothAdapter;
    private static BluetoothLEServiceBridge mBluetoothLEServiceBridge;
	private static final String TAG = BluetoothController.class.getSimpleName();

    /**
     * Check if current device have bluetooth
     *
     * @return true if device support bluetooth
     */
    public static boolean isBluetoothSupported() {
        return getBluetoothAdapter() != null;
    }

    /**
     * Check to see if Bluetooth is enabled or not.
     *
     * @return true if bluetooth is Enabled
     */
    public static boolean isBluetoothEnable() {
        boolean bluetoothState = false;
        try {
            bluetoothState = getBluetoothAdapter().isEnabled();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "state blue " + bluetoothState);
        return bluetoothState;
    }


    /**
     * Check if current device is Bluetooth Low Energy Compliant
     *
     * @param context
     *            active context
     * @return true if Bluetooth Low Energy is supported on the device.
     */
    public static boolean isBluetoothLowEnergySupported(Context context) {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
    
    /**
     * Connect with BluetoothLowEnergy device
     *
     * @param deviceMacAddress
     *          Mac Address
     * @return Class encapsulating a BLE sending/receiving service
     */
    public static BluetoothLEServiceBridge connectBluetoothLowEnergyDevice(String deviceMacAddress){
    	if (mBluetoothLEServiceBridge == null) {
    		mBluetoothLEServiceBridge = new BluetoothLEServiceBridge(deviceMacAddress);
		} else {
			// The bridge connects by itself only when it is bound, so later connections start here
			mBluetoothLEServiceBridge.setDeviceAddress(deviceMacAddress);
			mBluetoothLEServiceBridge.connectToBluetoothLEDevice();
		}
    	return mBluetoothLEServiceBridge;
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return the local Bluetooth adapter, or null if not supported.
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }
    
}
